/* Part of the Weibo SDK stand-in (not served by any registry): the sign-in listener. */
package unnamed;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
