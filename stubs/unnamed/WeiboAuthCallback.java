/* Part of the Weibo SDK stand-in (not served by any registry): the sign-in listener as the login screen names it. */
package unnamed;

public interface WeiboAuthCallback extends WeiboAuthListener {
}
