/*
 * Opens the same "preferences" file on every call, storing Integers with putInt and everything
 * else as its toString text. A read picks its type from the default value's type. A key written as
 * an int must therefore be read with an Integer default, because reading it as a String makes
 * SharedPreferences throw ClassCastException.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in one preferences file, numbers as int and others as text: a value is read back as
 * the type of its default.
 */
public class Preferences {

    private static SharedPreferences of(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static Object getPreferences(Context context, String key, Object defaultValue) {
        SharedPreferences sp = of(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // Any non-Integer default reads as text: a Long default of 3L asks for the string "3", and
        // a stored Long also comes back as text.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void setPreferences(Context context, String key, Object value) {
        SharedPreferences.Editor editor = of(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // A null value goes through putString with null, which SharedPreferences treats as
            // removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.commit();
    }

    public static void removePreferences(Context context, String key) {
        of(context).edit().remove(key).commit();
    }
}
