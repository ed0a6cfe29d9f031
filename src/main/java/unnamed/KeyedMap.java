package unnamed;

import java.util.HashMap;

/**
 * A map of cached replies by key ("overview", "AU" ...), stored as JSON by FinanceJsonCache.
 */
public class KeyedMap<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 6024217309115420563L;
}
