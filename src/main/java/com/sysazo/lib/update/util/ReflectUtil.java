package com.sysazo.lib.update.util;

import android.content.Context;

import com.velraria.util.ResourceHelper;

/**
 * Reads resource ids from a package's R class by name.
 */
public class ReflectUtil {

    /** R's nested class of the type, or null. */
    public static Class<?> findClassInR(String packageName, String type) {
        return ResourceHelper.getResourceClass(packageName, type);
    }

    /** The id, or -1 when the class or the field is missing. */
    public static int getIntInClassR(Context context, Class<?> cls, String field) {
        // Looked up by name, so a renamed resource gives -1 rather than a compile error.
        return ResourceHelper.getResourceId(context, cls, field);
    }
}
