package unnamed;

import com.google.gson.reflect.TypeToken;

/**
 * Captures a generic type for Gson: {@code new ResponseType<BaseRes<X>>() {}.getType()}.
 */
public class ResponseType<T> extends TypeToken<T> {
}
