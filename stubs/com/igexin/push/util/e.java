/* Stand-in for the push SDK's settings helper (not served by any registry): re-reads the saved settings. */
package com.igexin.push.util;

public class e {
    public static void a() {
        com.igexin.push.core.b.f.a().f();
    }
}
