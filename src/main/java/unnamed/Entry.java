package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * An entry of the app menus (H5 pages, messages): the menus create it by its class name and call
 * entry, so each subclass keeps a public no-argument constructor.
 */
public abstract class Entry {

    /**
     * Opens the entry's screen from context with the given extras.
     */
    public abstract void entry(Context context, Bundle bundle);
}
