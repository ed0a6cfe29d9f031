/* Part of the Weibo SDK stand-in (not served by any registry): the token that a sign-in hands back. */
package unnamed;

import android.os.Bundle;

public class WeiboToken {
    private final String uid;
    private final String token;

    protected WeiboToken(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public static WeiboToken parseAccessToken(Bundle values) {
        return new WeiboToken(values.getString("uid"), values.getString("access_token"));
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
