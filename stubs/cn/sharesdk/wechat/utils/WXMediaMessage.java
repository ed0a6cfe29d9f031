/* Stand-in for the sharing SDK's WeChat message (not served by any registry). */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
