package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: a new text replaces the one showing instead of queueing behind it.
 */
public class NoRepeatToast {

    private static Toast toast;

    /**
     * Call on the main thread. The static field is unguarded, and makeText needs a thread with a
     * looper.
     */
    public static void showToast(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static toast from holding an activity.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }
}
