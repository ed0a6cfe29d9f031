package unnamed;

import com.valnolor.wcf.finances.fund.redemption.FundRedeemPayPwdActivity;

/**
 * Opens the keyboard on the pay password input shortly after the screen resumes. The wait runs
 * on the pool; the keyboard call is posted back to the UI thread.
 */
public class SaltTask implements Runnable {
    private final FundRedeemPayPwdActivity activity;

    public SaltTask(FundRedeemPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.openSoftInput(FundRedeemPayPwdActivity.getPayPwdInput(activity).getEditText());
                }
            });
        } catch (InterruptedException e) {
            LogUtils.logError("SaltTask", e.toString());
        }
    }
}
