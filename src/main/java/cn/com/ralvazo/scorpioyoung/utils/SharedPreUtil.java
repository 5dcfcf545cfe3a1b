/*
 * Wraps one private preferences file, share_data, for string arrays and for objects turned into
 * text by Java serialization and Base64. Writes use apply, so they reach memory at once and disk
 * in the background. serializeObject and deSerializeObject are inverses, and both return null
 * instead of throwing when I/O fails.
 */
package cn.com.ralvazo.scorpioyoung.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences store. A String[] is kept as one string joined with commas, so its items must
 * hold no comma; serializeObject gives Base64 text, which never does.
 */
public class SharedPreUtil {
    private static final String FILE_NAME = "share_data";
    private static final String SEPARATOR = ",";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String[] values) {
        // An empty array is stored as "", which reads back as {""}. An item that holds a comma
        // splits, e.g. {"a,b"} reads back as {"a", "b"}.
        getSharedPreferences(context).edit().putString(key, TextUtils.join(SEPARATOR, values)).apply();
    }

    /**
     * Returns {""} when nothing is saved under the key.
     */
    public static String[] getStringArray(Context context, String key) {
        // String.split drops trailing empty strings, so {"a", ""} is saved as "a," and reads back
        // as {"a"}.
        return getSharedPreferences(context).getString(key, "").split(SEPARATOR);
    }

    public static void remove(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    public static String serializeObject(Object object) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing flushes the object stream into bos; encoding before this could miss buffered
            // bytes.
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // NO_WRAP keeps the Base64 text on one line, with no newlines inside the stored value.
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    public static <T> T deSerializeObject(String str, Class<T> clazz) {
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            // clazz.cast throws a ClassCastException, which is not caught here, when the stored
            // object has another type.
            T object = clazz.cast(ois.readObject());
            ois.close();
            return object;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
