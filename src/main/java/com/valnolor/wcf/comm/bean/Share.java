/*
 * Serializable bundle of public strings for sharing: a title, content, an image URL and a target
 * URL, with no checks.
 */
package com.valnolor.wcf.comm.bean;

import java.io.Serializable;

public class Share implements Serializable {

    private static final long serialVersionUID = -4335625417902222338L;
    public String title;
    public String content;
    public String imgUrl;
    public String shareUrl;
}
