/*
 * A serializable text/value pair that several response bodies hold in lists.
 */
package com.valnolor.wcf.insurance.mode;

import java.io.Serializable;

public class Describe implements Serializable {
  private static final long serialVersionUID = 741077320542745562L;
  public String text;
  public String value;
}
