package unnamed;

/**
 * Captures a generic type for Gson: {@code new TypeToken<BaseRes<X>>() {}.getType()}.
 */
public class TypeToken<T> extends com.google.gson.reflect.TypeToken<T> {
}
