/* Stand-in for the sharing SDK's ShortMessage target (not served by any registry): its name only. */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME);
    }
}
