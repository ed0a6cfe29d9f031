/*
 * A plain serializable text/value pair. It is used as the list item type in GetInsuranceBuyInfo,
 * GetInsuranceDetail and GetInsuranceList.Insurance.
 */
package com.valnolor.wcf.finances.insurance.insurance_old.model;

import java.io.Serializable;

/**
 * 描述对象
 */
public class Describe implements Serializable {
    private static final long serialVersionUID = 5792679030628045984L;

    public String text;
    public String value;
}
