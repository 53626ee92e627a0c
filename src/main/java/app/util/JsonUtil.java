package app.util;

import com.google.gson.Gson;

public class JsonUtil {

    public static final Gson gson = new Gson();

    /**
     * Gson parse; an empty text gives null, malformed JSON throws.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
