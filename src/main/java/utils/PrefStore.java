/*
 * Every setting is a string in one private preferences file named settings. put writes with apply,
 * and getString and get read values back; get turns the text into an int, giving 0 when unset.
 * Writers and readers across the app agree only by sharing the key names.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept as text in SharedPreferences. Numeric settings are read back with get.
 */
public class PrefStore {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The stored text, "" when unset. */
    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    /** The stored value as a number, 0 when unset. */
    public static int get(String key, Context context) {
        String value = getString(key, context);
        // Text that is not a whole number makes parseInt throw, so keys read with get must only be
        // written with digits.
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
