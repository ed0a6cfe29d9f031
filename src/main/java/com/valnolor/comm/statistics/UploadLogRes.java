package com.valnolor.comm.statistics;

import com.valnolor.wcf.comm.BaseRes;

/**
 * Reply to the log upload: head and a body naming the uploaded file.
 */
public class UploadLogRes extends BaseRes<com.valnolor.wcf.comm.statistics.UploadLogRes> {

    private static final long serialVersionUID = -2650383402180954717L;
}
