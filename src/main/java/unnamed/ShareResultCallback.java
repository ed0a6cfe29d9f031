/*
 * Each of the three outcomes hides the loading indicator, so it closes whichever way the share
 * ends; a cancel is the only outcome that shows no message.
 */
package unnamed;

import com.valnolor.wcf.comm.BaseActivity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * The outcome of a recommendation share: the wait dialog closes, and success or failure is told.
 */
public class ShareResultCallback implements PlatformActionListener {

    private final BaseActivity activity;

    public ShareResultCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        activity.hideLoading();
        // Success and failure each get a toast; the texts are fixed and do not name the platform.
        activity.showToast("推荐好友成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        activity.hideLoading();
        activity.showToast("推荐好友失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        activity.hideLoading();
    }
}
