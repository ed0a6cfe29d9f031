/*
 * Serializable pair of public strings, a value and its display text, with no behaviour.
 */
package com.valnolor.wcf.comm.bean;

import java.io.Serializable;

public class Array implements Serializable{
    private static final long serialVersionUID = 186193017517129480L;
    public String value;
    public String text;
}
