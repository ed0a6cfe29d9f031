/* Stand-in for the BlueWare crash agent (not served by any registry): records nothing. */
package com.blueware.agent.android;

import android.content.Context;

public class BlueWare {
    public static BlueWare withApplicationToken(String token) {
        return new BlueWare();
    }

    public void start(Context context) { }
}
