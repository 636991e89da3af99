/*
 * Wraps one private SharedPreferences file, choosing the typed put and get methods from the
 * runtime class of the value or default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value store; a value is read back with the type of its default. */
public final class SpHelper {
    /**
     * Every key shares this one preferences file.
     */
    private static final String NAME = "inews";

    private static SharedPreferences sp() {
        return AppContext.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value is stored as its string form, so a null value is saved as the text
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background and returns immediately.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A String or null default reads a string; any other unmatched default type, such as a
        // Double, fails with a ClassCastException in this cast. Reading a key under a different
        // type than the one it was stored with also throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
