package unnamed;

import com.valnolor.wcf.bankcard.CardInputInfoActivity;

/**
 * Run off the main thread: waits until the screen has settled, then gives the holder name field
 * the focus on the main thread.
 */
public class FocusNameTask implements Runnable {
    private final CardInputInfoActivity activity;

    public FocusNameTask(CardInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && CardInputInfoActivity.nameEdit != null) {
                    CardInputInfoActivity.nameEdit.getEditText().requestFocus();
                }
            }
        });
    }
}
