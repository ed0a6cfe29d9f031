/*
 * Response body of a log upload, whose name tells UploadLog which log file to delete.
 */
package com.valnolor.wcf.comm.statistics;

import java.io.Serializable;

public class UploadLogRes implements Serializable {

    private static final long serialVersionUID = 816042936811489351L;
    public String name;

    public String getName() {
        return name;
    }

}
