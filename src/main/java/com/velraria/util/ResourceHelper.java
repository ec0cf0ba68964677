/*
 * Resolves Android resource ids by reflection. getResourceClass finds and instantiates a static
 * nested class of the package's R class, and getResourceId reads a named int field from that
 * class. Every failure becomes null or -1 rather than an exception.
 */
package com.velraria.util;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ResourceHelper {
    public static int getResourceId(Context context, Class<?> cls, String fieldName) {
        if (cls != null) {
            try {
                Field field = cls.getField(fieldName);
                // The field is static, so the object argument is ignored; any lookup or access
                // error falls through to -1.
                return field.getInt(field);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (Resources.NotFoundException e) {
            }
        }
        return -1;
    }

    public static Class<?> getResourceClass(String packageName, String typeName) {
        Class<?> resourceClass = null;
        Object findResourceHolder = findResourceHolder(packageName, typeName);
        if (findResourceHolder != null) {
            // Only the class is returned, but producing it still requires the nested class to have
            // a public no-argument constructor.
            resourceClass = findResourceHolder.getClass();
        }
        return resourceClass;
    }

    // Looks up the static nested class "<packageName>.R$<typeName>" and instantiates it
    private static Object findResourceHolder(String packageName, String typeName) {
        try {
            for (Class<?> cls : Class.forName(new StringBuilder(String.valueOf(packageName)).append(".R").toString()).getClasses()) {
                int modifiers = cls.getModifiers();
                String name = cls.getName();
                // Matches by modifier text and name suffix, for example com.app.R$string for
                // typeName string. The first match wins, and any failure, including a missing R
                // class, yields null.
                if (Modifier.toString(modifiers).contains("static") && name.endsWith('$' + typeName)) {
                    return cls.getConstructor(new Class[0]).newInstance(new Object[0]);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
