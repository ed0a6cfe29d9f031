/*
 * A full-screen error overlay for network or server failures. onCreate inflates the layout and
 * sets a touch listener on the root view. setErrorState or setErrorStateWithIcon then picks the
 * image and message, and lifting a finger anywhere on the root calls
 * RefreshListener.triggerRefresh. The setters use views found in initViews, so they need onCreate
 * to have run, which happens on the first show().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;

public class NetworkErrorDialog extends Dialog{
    private TextView messageText;
    private ImageView errorImage;
    private NetworkErrorDialog.RefreshListener refreshListener;

    public NetworkErrorDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_load_fail_pythia);
        this.initViews();
    }

    private void initViews() {
        messageText = (TextView) this.findViewById(R.id.tv_fresh);
        errorImage = (ImageView) this.findViewById(R.id.iv);
        // Outside taps never dismiss this dialog. The root view takes every touch.
        setCanceledOnTouchOutside(false);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root_view);
        rootView.setOnTouchListener(new RetryTouchListener());
    }


    /**
     * One flag chooses both the image and the text: the server-error pair when true, the
     * network-failure pair when false.
     */
    public void setErrorState(boolean isServerError) {
        if (isServerError) {
            errorImage.setImageResource(R.mipmap.network_service_error);
            messageText.setText(getContext().getString(R.string.server_error));
        } else {
            errorImage.setImageResource(R.mipmap.network_load_fail);
            messageText.setText(getContext().getString(R.string.net_error_n));
        }
    }

    /**
     * Uses the same two texts as setErrorState but always shows the single wcf_network_error
     * drawable.
     */
    public void setErrorStateWithIcon(boolean isServerError) {
        errorImage.setImageResource(R.drawable.wcf_network_error);
        if (isServerError) {
            messageText.setText(getContext().getString(R.string.server_error));
        } else {
            messageText.setText(getContext().getString(R.string.net_error_n));
        }
    }

    public void show() {
        super.show();
        // Setting the layout after super.show() stretches the window to fill the screen in both
        // directions.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setRefreshListener(NetworkErrorDialog.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    class RetryTouchListener implements View.OnTouchListener {
        private RetryTouchListener() {
        }

        public boolean onTouch(View view, MotionEvent event) {
            // refreshListener must be set before the first tap or this throws
            // NullPointerException. The image dims to alpha 100 for 100 ms as press feedback.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                refreshListener.triggerRefresh();
                errorImage.setAlpha(100);
                errorImage.postDelayed(new Runnable() {
                    public void run() {
                        errorImage.setAlpha(255);
                    }
                }, 100L);
            }

            // It returns true for every action. The root must take ACTION_DOWN, or Android never
            // sends it the ACTION_UP that triggers the retry.
            return true;
        }
    }

    public static interface RefreshListener {
        void triggerRefresh();
    }
}
