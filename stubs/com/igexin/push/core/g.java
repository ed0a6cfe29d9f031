/* Stand-in for the push SDK's runtime values (not served by any registry), set while it runs. */
package com.igexin.push.core;

public class g {
    /** the client id */
    public static long q_2;
    public static String r = "";
    public static String w = "";
    public static String y = "";
}
