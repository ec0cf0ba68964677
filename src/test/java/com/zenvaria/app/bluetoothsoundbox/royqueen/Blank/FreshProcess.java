package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank;

import java.lang.reflect.Field;

/**
 * The host's part: each test runs as a new process would, so the singletons an earlier test left
 * in static fields (bound to that test's files) are dropped.
 */
public final class FreshProcess
{
    public static void clear(Class<?> owner, String... fields) throws Exception
    {
        for (String name : fields)
        {
            // Only fields declared on owner itself. A wrong name throws NoSuchFieldException.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // The target is null because the fields are static. A static final field makes set
            // throw IllegalAccessException.
            field.set(null, null);
        }
    }
}
