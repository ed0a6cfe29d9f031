package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valnolor.wcf.comm.BaseRes;

import java.lang.reflect.Type;

/**
 * Converts between JSON text and the app's model objects with Gson. A Class is a Type, so every
 * reader takes either. A reply class that extends BaseRes and declares its own typed body reads
 * the body into that field instead of BaseRes's generic one.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();
    private static final Gson OWN_BODY_GSON = new GsonBuilder()
            .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass() == BaseRes.class && "body".equals(f.getName());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass() == BaseRes.class && "body".equals(f.getName());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    public <T> T fromJson(String json, Type type) {
        return gsonFor(com.google.gson.reflect.TypeToken.get(type).getRawType()).fromJson(json, type);
    }

    public <T> T parse(String json, Type type) {
        return fromJson(json, type);
    }

    public String toJson(Object object) {
        return object == null ? GSON.toJson(null) : gsonFor(object.getClass()).toJson(object);
    }

    private static Gson gsonFor(Class<?> raw) {
        for (Class<?> c = raw; c != null && c != BaseRes.class && BaseRes.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                c.getDeclaredField("body");
                return OWN_BODY_GSON;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        return GSON;
    }
}
