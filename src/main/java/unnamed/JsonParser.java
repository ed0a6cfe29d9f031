package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Converts between JSON text and the app's model objects with Gson. A Class is a Type, so every
 * reader takes either.
 */
public class JsonParser {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T parse(String json, Type type) {
        return fromJson(json, type);
    }

    public <T> T a(String json, Type type) {
        return fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public String a(Object object) {
        return toJson(object);
    }
}
