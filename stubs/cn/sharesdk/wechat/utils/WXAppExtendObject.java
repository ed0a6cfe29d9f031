/* Stand-in for the sharing SDK's WeChat app-extension content (not served by any registry). */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
