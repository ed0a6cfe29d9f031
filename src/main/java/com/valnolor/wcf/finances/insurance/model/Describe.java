/*
 * A single text/value pair, used as the description rows of the product list, detail and buy-info
 * models.
 */
package com.valnolor.wcf.finances.insurance.model;

import java.io.Serializable;

//保险详情描述
public class Describe implements Serializable {


    /**
     * text : 保障期限
     * value : 2016.10.08-2017.10.08
     */

    public String text;
    public String value;


    private static final long serialVersionUID = 5792679030628045984L;
}
