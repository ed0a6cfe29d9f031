/*
 * Serializable holder for an error code and message, with public fields only.
 */
package com.valnolor.wcf.checkstand.mode;

import java.io.Serializable;

public class CheckResult implements Serializable {

    private static final long serialVersionUID = -1502256011378968492L;
    public String errorCode;
    public String errorMsg;

}
