/* Part of the Weibo SDK stand-in (not served by any registry): the token as the login screen names it. */
package unnamed;

import android.os.Bundle;

public class WeiboAccessToken extends WeiboToken {
    private WeiboAccessToken(String uid, String token) {
        super(uid, token);
    }

    public static WeiboAccessToken parse(Bundle values) {
        return new WeiboAccessToken(values.getString("uid"), values.getString("access_token"));
    }
}
