package unnamed;

/**
 * Captures a generic type for Gson: {@code new TypeHolder<BaseRes<X>>() {}.getType()}.
 */
public class TypeHolder<T> extends com.google.gson.reflect.TypeToken<T> {
}
