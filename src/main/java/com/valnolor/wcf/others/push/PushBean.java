/*
 * A serializable holder that showNotification fills from a push payload's JSON, taking the
 * notification text and title from it.
 */
package com.valnolor.wcf.others.push;

import java.io.Serializable;

/**
 * 推送
 */
public class PushBean  implements Serializable{
    private static final long serialVersionUID = 1424093224061772151L;
    public String text;                //内容
    public String title;               //标题
    public String pageType;            //各页面类别（点击跳转页面）
    public String msgVer;              //消息版本
    public String noticeId;            //消息id
}
