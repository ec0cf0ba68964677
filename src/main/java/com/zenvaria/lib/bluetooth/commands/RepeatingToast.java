/*
 * Shows a long toast with a fixed message over and over, driven by a Handler that re-posts an
 * empty message to itself. start stores the shared static message, interval and context and posts
 * the first message one second later; stop clears them and removes pending messages.
 */
package com.zenvaria.lib.bluetooth.commands;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class RepeatingToast {
    public static boolean enabled = true;
    private static String message;
    private static long intervalMillis;
    private static Context appContext;

    /**
     * Handler() binds to the looper of the thread that first loads this class, so that thread
     * needs a looper.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A zero interval or a cleared flag ends the chain without showing a toast.
            if (intervalMillis != 0 && enabled) {
                Toast.makeText(appContext, message == null ? "" : message, Toast.LENGTH_LONG).show();
                // Show the toast again after the interval
                handler.sendMessageDelayed(Message.obtain(), intervalMillis);
            }
        }
    };

    public static void stop() {
        message = null;
        intervalMillis = 0;
        // Pending messages are removed, so a start() that follows runs only its own chain.
        handler.removeCallbacksAndMessages(null);
        enabled = false;
    }

    public static void start(Context context, String commandToast, int intervalMillis) {
        appContext = context;
        message = commandToast;
        RepeatingToast.intervalMillis = intervalMillis;
        enabled = true;
        handler.sendMessageDelayed(Message.obtain(), 1000L);
    }

}
