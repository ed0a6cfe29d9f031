package unnamed;

/**
 * Captures a generic reply type for the request helpers: {@code new zb<BaseRes<X>>() {}.getType()}
 * gives the full type {@code BaseRes<X>} that Gson reads the reply into.
 */
public class zb<T> extends TypeToken<T> {
}
