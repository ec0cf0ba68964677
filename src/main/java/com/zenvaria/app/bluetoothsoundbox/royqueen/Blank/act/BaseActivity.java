/*
 * Common base for the app's activities. Each activity attaches itself to the shared MySubject
 * registry in onCreate, detaches in onDestroy, and receives broadcasts through the Observer
 * callbacks, all of which are empty here except toAlarm. The class also offers toast helpers, Gson
 * parsing, a reusable progress dialog and a tracked alarm dialog for subclasses to show and
 * dismiss. onStop and onResume together keep MyApplication.isActive recording whether the app is
 * in the foreground.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.MySubject;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.Observer;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MyLog;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.viewtwo.CarProgressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

public class BaseActivity extends Activity implements Observer {

    /**
     * Static, so every activity shares one reference to the subject singleton; a subclass may
     * declare its own field that hides this one.
     */
    protected static MySubject mSubject;
    public ImageLoader imageLoader;

    /**
     * 设置上下文
     */
    public Context mContext;

    public int limit = 12;
    public DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initImageLoad();
        mSubject = MySubject.getSubject();
        mSubject.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubject.deleteach(this);
    }

    private void initImageLoad() {
        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory only, not on disk, and EXIF orientation is not applied.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(false).considerExifParams(false)
                .build();
    }

    /**
     * toast提示
     *
     * @param string
     */
    public void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * toast提示
     *
     * @param string
     */
    public void showToast(int string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * toast提示
     *
     * @param context
     * @param msg
     */
    public static void showToast(Context context, String msg) {
        // The Context versions center the toast on screen; the instance versions keep the default
        // position.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * toast提示
     *
     * @param context
     * @param resId
     */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * 数据解析方法
     *
     * @param json
     * @param cls
     * @return T
     */
    protected <T> T parse(String json, Type cls) {
        // Returns null when Gson throws, after logging the message, so callers have to check for
        // null; cls may be a parameterised Type for generic targets.
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            MyLog.d(this, e.getMessage());
        }
        return t;
    }

    /**
     * startActivity
     *
     * @param clz
     */
    public void startActivityBase(Class<?> clz) {
        Intent intent = new Intent();
        intent.setClass(mContext, clz);
        startActivity(intent);
    }

    protected Dialog pd = null;

    /**
     * Builds the progress dialog once and then reuses it. When this activity is embedded in a
     * parent activity, getParent is non-null and the dialog is created on the parent instead.
     */
    public void createPD() {
        if (pd == null) {
            if (getParent() != null) {
                pd = new CarProgressDialog(getParent(), R.style.add_dialog);
            } else {
                pd = new CarProgressDialog(this, R.style.add_dialog);
            }
            showPD();
        } else {
            showPD();
        }
    }

    private void showPD() {
        if (pd != null && !pd.isShowing()) {
            pd.show();
        }
    }

    public void dismissPD() {
        // pd is cleared only when it was showing, so the next createPD builds a fresh dialog; a pd
        // that is not showing is kept.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
    }

    protected AlertDialog mAlarmDialog = null;

    public void showAlarmDialog(AlertDialog dialog) {
        // Only the last dialog passed in is remembered, and dismissAlarmDialog closes that one.
        mAlarmDialog = dialog;
        if (mAlarmDialog != null) {
            mAlarmDialog.show();
        }
    }

    public void dismissAlarmDialog() {
        if (mAlarmDialog != null && mAlarmDialog.isShowing()) {
            mAlarmDialog.dismiss();
            Log.e("mAlarmDialog", "mAlarmDialog : close");
        }
    }


    @Override
    public void update() {
    }

    @Override
    public void fin() {
    }

    @Override
    public void toAlarm() {
        // Default reaction to an alarm broadcast: delegates to MainActivity.alram with 4.
        MainActivity.alram(4);
    }

    @Override
    public void updateVolume() {
    }

    @Override
    public void updatePlayState() {

    }

    @Override
    public void updateBattery() {
    }

    /**
     * Scans the running processes for one named like the package with IMPORTANCE_FOREGROUND; a
     * null process list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        // 取当前正在运行的顶部Activity
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        // 查看本应用进程是否处于前台（IMPORTANCE_FOREGROUND）
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Switching to another activity of this app keeps the process in the foreground, so
        // isActive drops only when the whole app goes to the background. The next onResume in any
        // subclass sets it back.
        if (!isAppOnForeground()) {
            MyLog.i("AlarmNewClockActivity", "后台onStop");
            MyApplication.isActive = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!MyApplication.isActive) {
            MyLog.i("AlarmNewClockActivity", "前台onResume");
            MyApplication.isActive = true;
        }
    }

}
