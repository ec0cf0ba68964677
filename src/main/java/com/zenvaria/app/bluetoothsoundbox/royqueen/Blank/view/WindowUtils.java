/*
 * Builds the alarm popup in code and adds it straight to the window manager as an overlay window,
 * which needs the app's draw-over-other-apps permission. The view and the manager are kept in
 * static fields. A second show is skipped, and hide can remove the window from anywhere. The
 * button turns off the speaker alarm through the application's Bluetooth device manager and then
 * hides the popup.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAlarmManager;

/**
 * The ringing alarm's window, shown over every screen, even with the app in the background; its
 * button turns the speaker's alarm off.
 */
public class WindowUtils {

    /**
     * Non-null exactly while the popup is attached; it is the only guard against adding a second
     * window.
     */
    private static View popup;
    private static WindowManager windowManager;

    public static void showPopupWindow(Context context) {
        if (popup != null) {
            return;
        }
        // The application context is used for the views and the service because they are kept in
        // static fields beyond the caller's lifetime.
        Context app = context.getApplicationContext();
        LinearLayout content = new LinearLayout(app);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.setPadding(48, 48, 48, 48);
        TextView title = new TextView(app);
        title.setText(R.string.alarmclock);
        title.setTextSize(24);
        title.setTextColor(0xFF000000);
        content.addView(title);
        Button turnOff = new Button(app);
        turnOff.setText(R.string.alarmclock_turnoff);
        turnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either manager may be null; then the button only closes the popup.
                BluetoothDeviceAlarmManager alarm = MyApplication.getBluetoothDeviceManager() == null ? null
                        : MyApplication.getBluetoothDeviceManager().getBluetoothDeviceAlarmManager();
                if (alarm != null) {
                    alarm.turnOff();
                }
                hidePopupWindow();
            }
        });
        content.addView(turnOff);
        // API 26 and later take TYPE_APPLICATION_OVERLAY and older releases TYPE_SYSTEM_ALERT.
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach whatever is behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(content, params);
        // Set only after addView returns, so if adding throws, popup stays null and the next call
        // tries again.
        popup = content;
    }

    /** Does nothing when no window shows. */
    public static void hidePopupWindow() {
        if (popup != null) {
            // windowManager is always assigned before popup, so it is set whenever this branch
            // runs.
            windowManager.removeView(popup);
            popup = null;
        }
    }
}
