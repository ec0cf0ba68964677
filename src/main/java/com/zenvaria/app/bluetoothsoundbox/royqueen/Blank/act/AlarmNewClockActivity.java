/*
 * Drives an alarm and schedule screen for a Bluetooth device. Device alarms with indexes 1 to 4
 * back two light-schedule pickers and two alarm pickers, while the two music-schedule pickers are
 * stored by AutoManager instead. On creation the activity loads the saved toggle states, tops the
 * device's alarm list up to four entries, shows each alarm's time in its picker, and only then
 * attaches listeners. A confirm click goes through updateClockTime and a toggle through
 * closeClock; both rewrite an entry by remove and then set, then reload the local snapshot. A
 * listener on the alarm manager reacts to a ringing alarm by showing a popup or turning the alarm
 * off.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.AutoManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MyLog;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.OnUpdataUIListener;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.PreferenceUtil;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.ExpandLayout;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.MyTimePicker;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.TimePickerLayout;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.WindowUtils;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmEntity;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmRingEntity;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAlarmManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the listener for every toggle, picker time change, expand toggle and picker button on
 * the screen, and as the UI-update callback. Which control fired is decided by view id, or by tag
 * for the toggles inside the alarm layouts.
 */
public class AlarmNewClockActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, MyTimePicker.OnTimeChangeListener,
        ExpandLayout.OnExpandToggleListener, OnUpdataUIListener ,TimePickerLayout.OnButtonClickListener{
    private ScrollView alarm_scrollView;
    private ToggleButton autoLightToggleBtn;
    private ToggleButton autoMusicToggleBtn;
    private TimePickerLayout autoLightStartTimePicker, autoLightCloseTimePicker;
    private TimePickerLayout autoMusicStartTimePicker, autoMusicCloseTimePicker;

    private TimePickerLayout alarm1TimePickerLayout, alarm2TimePickerLayout;
    private PreferenceUtil preference;
    private AutoManager autoManager;

    /**
     * Holds the activity itself as a Context from onCreate onward. addTitle and createAlarmDialog
     * read it, so neither can run before onCreate.
     */
    private Context getContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_new_clock);
        getContent = this;
        // PreferenceUtil keeps the saved on/off state of auto light, auto music and the two
        // alarms, and initUI applies it before the device data arrives.
        preference = PreferenceUtil.getIntance(this);
        autoManager = AutoManager.getInstance(getApplicationContext());

        initUI();
        // initAlarm calls addTitle itself when the title pool is short, so clockeTitle is loaded
        // before refreshAlarmEntries needs it.
        initAlarm();
        // Refills the title pool, which initAlarm has emptied of titles already on the device, so
        // a later initAlarm from updataUi starts from the full list.
        addTitle();

        closeUIAlarm();
        // Listeners are attached only after initUI and initAlarm, so the setChecked calls made
        // there reach no handler. The refresh below runs with them attached, and a toggle whose
        // state it changes fires onCheckedChanged.
        initListener();


        refreshAlarmEntries();

    }


    /**
     * Binds the views and applies saved preferences. The light pickers get no time here, because
     * refreshAlarmEntries fills them from device alarms 1 and 2. Only the music pickers are filled
     * from AutoManager.
     */
    private void initUI() {

        alarm_scrollView = (ScrollView)findViewById(R.id.alarm_scrollView);

        autoLightToggleBtn = (ToggleButton) findViewById(R.id.toggle_auto_light);
        autoMusicToggleBtn = (ToggleButton) findViewById(R.id.toggle_auto_music);

        autoLightStartTimePicker = (TimePickerLayout) findViewById(R.id.light_start_time);
        autoLightCloseTimePicker = (TimePickerLayout) findViewById(R.id.light_close_time);

        autoMusicStartTimePicker = (TimePickerLayout) findViewById(R.id.music_start_time);
        autoMusicCloseTimePicker = (TimePickerLayout) findViewById(R.id.music_close_time);

        alarm1TimePickerLayout = (TimePickerLayout) findViewById(R.id.alarm1);
        alarm2TimePickerLayout = (TimePickerLayout) findViewById(R.id.alarm2);

        autoLightToggleBtn.setChecked(preference.isAutoLight());
        autoMusicToggleBtn.setChecked(preference.isAutoMusic());

        autoLightStartTimePicker.setExpandable(preference.isAutoLight());
        autoLightCloseTimePicker.setExpandable(preference.isAutoLight());

        autoMusicStartTimePicker.setExpandable(preference.isAutoMusic());
        autoMusicCloseTimePicker.setExpandable(preference.isAutoMusic());

        alarm1TimePickerLayout.setExpandable(preference.isAlarm1Auto());
        alarm2TimePickerLayout.setExpandable(preference.isAlarm2Auto());

        /**
         * 初始化
         */
        initTimePickerTime(autoMusicStartTimePicker, autoManager.getAutoTime(AutoManager.AutoType.AutoMusic, true));

        initTimePickerTime(autoMusicCloseTimePicker, autoManager.getAutoTime(AutoManager.AutoType.AutoMusic, false));
    }


    /**
     * Copies only hour of day and minute from the Calendar. The date part is ignored.
     */
    private void initTimePickerTime(TimePickerLayout picker, Calendar calendar) {
        picker.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }


    /**
     * Makes sure the device holds four alarms. It counts the current entries, removes from the
     * title pool every title already in use, then creates 4 minus count new entries, taking titles
     * from the front of what remains.
     */
    private void initAlarm(){
        initAlarmManager();
        if(mBluetoothDeviceAlarmManager != null) {
            int AlarmSize = mBluetoothDeviceAlarmManager.getCurrentAlarmList().size();
            // The pool is refilled only when it is short. Otherwise titles removed in an earlier
            // pass would stay removed.
            if(alarmTitle.size() < 4){
                addTitle();
            }
            removeAlarmTitle4List(mBluetoothDeviceAlarmManager.getCurrentAlarmList());
            // Example: with two alarms titled clockeTitle[0] and clockeTitle[1], the pool shrinks
            // to clockeTitle[2] and clockeTitle[3], and case 2 creates those two. With four or
            // more alarms nothing is created.
            if(AlarmSize < 4) {
                switch (AlarmSize) {
                    case 0:
                        mBluetoothDeviceAlarmManager.set(creatNewAlarmEntry(alarmTitle.get(0)));
                        mBluetoothDeviceAlarmManager.set(creatNewAlarmEntry(alarmTitle.get(1)));
                        mBluetoothDeviceAlarmManager.set(creatNewAlarmEntry(alarmTitle.get(2)));
                        mBluetoothDeviceAlarmManager.set(creatNewAlarmEntry(alarmTitle.get(3)));
                        break;
                    case 1:
                        mBluetoothDeviceAlarmManager.set(creatNewAlarmEntry(alarmTitle.get(0)));
                        mBluetoothDeviceAlarmManager.set(creatNewAlarmEntry(alarmTitle.get(1)));
                        mBluetoothDeviceAlarmManager.set(creatNewAlarmEntry(alarmTitle.get(2)));
                        break;
                    case 2:
                        mBluetoothDeviceAlarmManager.set(creatNewAlarmEntry(alarmTitle.get(0)));
                        mBluetoothDeviceAlarmManager.set(creatNewAlarmEntry(alarmTitle.get(1)));
                        break;
                    case 3:
                        mBluetoothDeviceAlarmManager.set(creatNewAlarmEntry(alarmTitle.get(0)));
                        break;
                }
            }
        }
        refreshAlarmEntries();
    }



    /**
     * Builds a default alarm under the lowest index from 1 to 255 that no entry in the manager's
     * current list holds. If every one is taken, index stays 1. Example: with indexes 1 and 3 in
     * use, the new entry gets 2.
     */
    private BluetoothDeviceAlarmEntity creatNewAlarmEntry(String title) {
        int index = 1;
        for (int i = 1; i < 256; i++) {
            boolean isHolded = false;
            for (BluetoothDeviceAlarmEntity entry : mBluetoothDeviceAlarmManager.getCurrentAlarmList()) {
                if (entry.getIndex() == i) {
                    isHolded = true;
                    break;
                }
            }
            if (!isHolded) {
                index = i;
                break;
            }
        }

        BluetoothDeviceAlarmEntity entry = new BluetoothDeviceAlarmEntity();
        entry.setTitle(title);
        entry.setIndex(index);
        // Ring type 3 is passed to the device as is. The ring id is set only when the manager
        // reports at least one supported ring, and then it is the first one.
        entry.setRingType(3);
        if (mBluetoothDeviceAlarmManager.getSupportRingList().size() > 0) {
            entry.setRingId(mBluetoothDeviceAlarmManager.getSupportRingList().get(0).getId());
        }
        // Every slot of the seven-element repeat array is set, so the new alarm repeats on every
        // day.
        for (int i = 0; i < 7; i++) {
            entry.getRepeat()[i] = true;
        }
        // Two minutes from now, carried into the hour, so at 14:59 this stores 15:01.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 2);
        entry.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        entry.setMinute(calendar.get(Calendar.MINUTE));
        return entry;
    }

    /**
     * Local snapshot of the device's alarm list, rebuilt by refreshAlarmEntries. closeClock,
     * alarmIsSame and updateClockTime search only this copy, so it must be refreshed after any
     * change on the device.
     */
    private ArrayList<BluetoothDeviceAlarmEntity> mAlarmEntriesList = new ArrayList<>();
    private BluetoothDeviceAlarmManager mBluetoothDeviceAlarmManager;
    private BluetoothDeviceManager mBluetoothDeviceManager;
    private BluetoothDeviceColorLampManager mBluetoothDeviceColorLampManager;
    private MyApplication application;
    /**
     * Rebuilds the snapshot and pushes each alarm into its picker by device index. Position k of
     * clockeTitle belongs to index k plus 1. An entry whose title differs from that name is
     * renamed and written back before its time is shown.
     */
    public void refreshAlarmEntries() {
        mAlarmEntriesList.clear();
        initAlarmManager();
        // With no alarm manager the snapshot stays empty and the pickers keep the times they
        // already had.
        if(mBluetoothDeviceAlarmManager != null){
            for(int i =0;i<mBluetoothDeviceAlarmManager.getCurrentAlarmList().size();i++){
                BluetoothDeviceAlarmEntity entry = mBluetoothDeviceAlarmManager.getCurrentAlarmList().get(i);
                mAlarmEntriesList.add(entry);
            }

            for (BluetoothDeviceAlarmEntity alarmEntity : mAlarmEntriesList) {
                if(alarmEntity.getIndex() == 1) {
                    if(!alarmEntity.getTitle().equals(clockeTitle[0])){
                        alarmEntity.setTitle(clockeTitle[0]);
                        // The rename is written as remove followed by set, the same pattern used
                        // everywhere this activity stores an edited entry.
                        mBluetoothDeviceAlarmManager.remove(alarmEntity);
                        mBluetoothDeviceAlarmManager.set(alarmEntity);
                    }
                    autoLightStartTimePicker.setTime(alarmEntity.getHour(), alarmEntity.getMinute());
                    // Indexes 1 and 2 both drive the single auto-light toggle, so the entry that
                    // comes later in the list decides its final state.
                    autoLightToggleBtn.setChecked(alarmEntity.isState());
                }
                if(alarmEntity.getIndex() == 2) {
                    if(!alarmEntity.getTitle().equals(clockeTitle[1])){
                        alarmEntity.setTitle(clockeTitle[1]);
                        mBluetoothDeviceAlarmManager.remove(alarmEntity);
                        mBluetoothDeviceAlarmManager.set(alarmEntity);
                    }
                    autoLightCloseTimePicker.setTime(alarmEntity.getHour(), alarmEntity.getMinute());
                    autoLightToggleBtn.setChecked(alarmEntity.isState());
                }
                if(alarmEntity.getIndex() == 3){
                    if(!alarmEntity.getTitle().equals(clockeTitle[2])){
                        alarmEntity.setTitle(clockeTitle[2]);
                        mBluetoothDeviceAlarmManager.remove(alarmEntity);
                        mBluetoothDeviceAlarmManager.set(alarmEntity);
                    }
                    alarm1TimePickerLayout.setTime(alarmEntity.getHour(), alarmEntity.getMinute());
                    // For the two alarm pickers the entry's on/off state goes to setExpandable,
                    // while the light pair uses the shared toggle button instead.
                    alarm1TimePickerLayout.setExpandable(alarmEntity.isState());
                }
                if(alarmEntity.getIndex() == 4){
                    if(!alarmEntity.getTitle().equals(clockeTitle[3])){
                        alarmEntity.setTitle(clockeTitle[3]);
                        mBluetoothDeviceAlarmManager.remove(alarmEntity);
                        mBluetoothDeviceAlarmManager.set(alarmEntity);
                    }
                    alarm2TimePickerLayout.setTime(alarmEntity.getHour(), alarmEntity.getMinute());
                    alarm2TimePickerLayout.setExpandable(alarmEntity.isState());
                }
            }
        }
    }


    /**
     * Takes out of the title pool every name in clockeTitle that an existing alarm already
     * carries. List.remove(Object) drops one occurrence, and a name missing from the pool is
     * simply not found.
     */
    private void removeAlarmTitle4List(List<BluetoothDeviceAlarmEntity> lists) {
        for (BluetoothDeviceAlarmEntity alrmEntity : lists) {
            if (alrmEntity.getTitle().equals(clockeTitle[0])){
                alarmTitle.remove(clockeTitle[0]);
            }
            if (alrmEntity.getTitle().equals(clockeTitle[1])){
                alarmTitle.remove(clockeTitle[1]);
            }
            if (alrmEntity.getTitle().equals(clockeTitle[2])){
                alarmTitle.remove(clockeTitle[2]);
            }
            if (alrmEntity.getTitle().equals(clockeTitle[3])){
                alarmTitle.remove(clockeTitle[3]);
            }
        }
    }

    /**
     * Fetches each manager from MyApplication only while its field is still null, so repeated
     * calls are cheap. The color lamp manager comes from the device manager, and the application
     * field is set in the same branch.
     */
    private void initAlarmManager(){
        if(mBluetoothDeviceAlarmManager == null) {
            mBluetoothDeviceAlarmManager = MyApplication.getBluetoothDeviceAlarmManager();
        }
        if(mBluetoothDeviceManager == null ){
            mBluetoothDeviceManager = MyApplication.getBluetoothDeviceManager();
        }
        if(mBluetoothDeviceColorLampManager == null){
            application = (MyApplication)getApplication();
            mBluetoothDeviceColorLampManager = MyApplication.getBluetoothDeviceManager().getBluetoothDeviceColorLampManager();
        }
    }


    /**
     * Every listener is the activity itself. Only the two alarm layouts expose their inner toggle,
     * and the light and music toggles are standalone buttons.
     */
    private void initListener() {
        autoLightToggleBtn.setOnCheckedChangeListener(this);
        autoMusicToggleBtn.setOnCheckedChangeListener(this);
        alarm1TimePickerLayout.setToggleButtonOnCheckedChangeListener(this);
        alarm2TimePickerLayout.setToggleButtonOnCheckedChangeListener(this);

        autoLightStartTimePicker.setOnTimeChangedListener(this);
        autoLightCloseTimePicker.setOnTimeChangedListener(this);
        autoMusicStartTimePicker.setOnTimeChangedListener(this);
        autoMusicCloseTimePicker.setOnTimeChangedListener(this);
        alarm1TimePickerLayout.setOnTimeChangedListener(this);
        alarm2TimePickerLayout.setOnTimeChangedListener(this);

        autoLightStartTimePicker.setOnExpandToggleListener(this);
        autoLightCloseTimePicker.setOnExpandToggleListener(this);
        autoMusicStartTimePicker.setOnExpandToggleListener(this);
        autoMusicCloseTimePicker.setOnExpandToggleListener(this);
        alarm1TimePickerLayout.setOnExpandToggleListener(this);
        alarm2TimePickerLayout.setOnExpandToggleListener(this);

        autoLightStartTimePicker.setOnButtonClickListener(this);
        autoLightCloseTimePicker.setOnButtonClickListener(this);
        autoMusicStartTimePicker.setOnButtonClickListener(this);
        autoMusicCloseTimePicker.setOnButtonClickListener(this);
        alarm1TimePickerLayout.setOnButtonClickListener(this);
        alarm2TimePickerLayout.setOnButtonClickListener(this);

    }

    /**
     * The dialog handed in through showAlarmDialog. It is kept so that a later stop signal can
     * dismiss it.
     */
    private AlertDialog mAlarmDialog = null;
    /**
     * Registers the ringing handler on the alarm manager. When the manager is null nothing is
     * registered, and updataUi calls this again after initAlarm.
     */
    private void closeUIAlarm(){
        if(mBluetoothDeviceAlarmManager != null) {
            mBluetoothDeviceAlarmManager.setOnBluetoothDeviceAlarmUIChangedListener(new BluetoothDeviceAlarmManager.OnBluetoothDeviceAlarmUIChangedListener() {
                @Override
                public void onBluetoothDeviceAlarmUIChanged(int alartState) {
                    System.out.println(alartState + "sadsakjdkasj");
                    // State 1 triggers a query for which alarm index is ringing. Any other value
                    // hides the popup and closes the stored dialog.
                    if (alartState == 1) {
                        mBluetoothDeviceColorLampManager.getRingingAlarmIndex(new BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampRingingAlarmIndexListener() {
                            @Override
                            public void onBluetoothDeviceColorLampRingingAlarmIndex(int index) {
                                MyApplication.isBacka2dpView = true;
                                // Indexes 3 and 4 are the two user alarms, as mapped in
                                // refreshAlarmEntries, so they get a popup for the user to act on.
                                // Other indexes, the light-schedule alarms, are turned off at once
                                // without asking.
                                if (index == 3 || index == 4) {


                                    System.out.println("进入关闭闹钟！");
                                    // Both branches show the same popup. Only the logged text
                                    // tells foreground from background.
                                    if (MyApplication.isActive) {
                                        MyLog.i("AlarmNewClockActivity", "前台");
                                        WindowUtils.showPopupWindow(AlarmNewClockActivity.this);
                                    } else {
                                        MyLog.i("AlarmNewClockActivity", "后台");
                                        WindowUtils.showPopupWindow(AlarmNewClockActivity.this);
                                    }

                                } else{
                                    if (mBluetoothDeviceAlarmManager != null) {
                                        mBluetoothDeviceAlarmManager.turnOff();
                                    }
                                }
                            }
                        });

                    } else {
                        WindowUtils.hidePopupWindow();
                        dismissAlarmDialog();
                    }


                }
            });
        }
    }

    /**
     * Stores the dialog even when it is null, which replaces any earlier one. Only a non-null
     * dialog is shown.
     */
    @Override
    public void showAlarmDialog(AlertDialog alertDialog) {
        mAlarmDialog = alertDialog;
        if (mAlarmDialog != null) {
            mAlarmDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is currently showing, so calling it with none stored or one
     * already closed has no effect.
     */
    @Override
    public void dismissAlarmDialog() {
        if (mAlarmDialog != null && mAlarmDialog.isShowing()) {
            mAlarmDialog.dismiss();
        }
    }

    /**
     * Builds a dialog whose only button turns off the ringing alarm. It returns null before
     * onCreate has set the context.
     */
    private AlertDialog createAlarmDialog() {
        if (getContent == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContent);
        builder.setTitle(R.string.alarmclock);

        builder.setNegativeButton(R.string.alarmclock_turnoff, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("准备关闭闹钟");
                mBluetoothDeviceAlarmManager.turnOff();
                dialog.dismiss();
            }
        });
        return builder.create();
    }



    /**
     * Pool of alarm names still free for new device entries. initAlarm shrinks it and addTitle
     * refills it.
     */
    private List<String> alarmTitle = new ArrayList<String>();
    private String [] clockeTitle  ;

    /**
     * Loads the names from the clock_alarm_name array resource. Later code reads positions 0 to 3,
     * so the array must have at least four items.
     */
    private void addTitle(){
        alarmTitle.clear();
        clockeTitle =   getContent.getResources().getStringArray(R.array.clock_alarm_name);
        for (String title : clockeTitle){
            alarmTitle.add(title);
        }
    }


    /**
     * Live time changes are ignored. A time is stored only when the picker's confirm button is
     * clicked, through onClick.
     */
    @Override
    public void onTimeChange(View view, int hour, int minute, boolean isFromUser) {

    }

    @Override
    public void onTimeChangeEnd(View view, int hour, int minute, boolean isFromUser) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.toggle_auto_light:
                toggleAutoLight(isChecked);
                break;
            case R.id.toggle_auto_music:
                toggleAutoMusic(isChecked);
                break;
            case R.id.toggle_btn:
                int id =  (Integer) buttonView.getTag();
                if (id == R.id.alarm1) {
                    preference.saveAutoAlarm1(isChecked);
                    // alarm1 maps to clockeTitle[2] and alarm2 to clockeTitle[3], the names that
                    // refreshAlarmEntries gives to indexes 3 and 4.
                    closeClock(clockeTitle[2], isChecked);
                } else if (id == R.id.alarm2) {
                    preference.saveAutoAlarm2(isChecked);
                    closeClock(clockeTitle[3], isChecked);
                }
                break;
            default:

        }
    }

    private void closeClock(String title1, boolean isChecked) {
        closeClock(title1, null, isChecked);
    }
    /**
     * Sets the on/off state of each snapshot entry whose title equals either argument, and writes
     * it back by remove then set. A null title matches nothing. Entries added to the device after
     * the last refresh are not seen.
     */
    private void closeClock(String title1, String title2, boolean isChecked) {
        for (BluetoothDeviceAlarmEntity alrmEntity : mAlarmEntriesList) {
            if (title1 != null && alrmEntity.getTitle().equals(title1)){
                alrmEntity.setState(isChecked);
                mBluetoothDeviceAlarmManager.remove(alrmEntity);
                mBluetoothDeviceAlarmManager.set(alrmEntity);
            }
            if(title2 != null && alrmEntity.getTitle().equals(title2)){
                alrmEntity.setState(isChecked);
                mBluetoothDeviceAlarmManager.remove(alrmEntity);
                mBluetoothDeviceAlarmManager.set(alrmEntity);
            }
        }

    }

    private void toggleAutoLight(boolean toggle) {
        preference.saveAutoLight(toggle);
        autoLightStartTimePicker.setExpandable(toggle);
        autoLightCloseTimePicker.setExpandable(toggle);
        // Matches entries whose title is exactly autolighton or autolightoff, two literal strings,
        // rather than names from clockeTitle.
        closeClock("autolighton", "autolightoff", toggle);
    }

    /**
     * Auto music is stored on the phone side through AutoManager and changes no device alarm
     * entry.
     */
    private void toggleAutoMusic(boolean isChecked) {
        preference.saveAutoMusic(isChecked);
        autoMusicStartTimePicker.setExpandable(isChecked);
        autoMusicCloseTimePicker.setExpandable(isChecked);
        autoManager.setAuto(AutoManager.AutoType.AutoMusic, isChecked);
    }
    @Override
    public void updataUi() {
        MyApplication.isBacka2dpView = false;
        MyLog.i("AlarmNewClockActivity", "UI改变了！");
        /**
         * 初始化
         */
        initAlarm();
        closeUIAlarm();
    }
    @Override
    public void onClick(TimePickerLayout parent, View view) {
        if (view.getId() == R.id.confirm) {
            int h = parent.getHour();
            int m = parent.getMinute();
            switch (parent.getId()) {
                case R.id.alarm1:
                    updateClockTime(h,m,clockeTitle[2]);
                    break;

                case R.id.alarm2:
                    updateClockTime(h,m,clockeTitle[3]);
                    break;
                    case R.id.light_start_time :
                        updateClockTime(h,m,clockeTitle[0]);
                        break;

                    case R.id.light_close_time:
                        updateClockTime(h,m,clockeTitle[1]);
                    break;
                case R.id.music_start_time:
                    autoManager.setAutoTime(AutoManager.AutoType.AutoMusic, true, h, m);
                    break;
                case R.id.music_close_time:
                    autoManager.setAutoTime(AutoManager.AutoType.AutoMusic, false, h, m);
                    break;
            }
        }

    }

    /**
     * Time of the last back press that showed the quit hint, in milliseconds. It starts at zero,
     * so the first press always shows the hint.
     */
    private long exitTime = 0;

    /**
     * Returns true when any snapshot entry already has this hour and minute, whatever its title.
     * Example: with alarm1 at 07:30, confirming 07:30 on alarm2 is reported as a repeat, and so is
     * confirming alarm1's own unchanged time.
     */
    private boolean alarmIsSame(int h, int m, String title){
        mBluetoothDeviceAlarmManager = MyApplication.getBluetoothDeviceAlarmManager();
        boolean isSame = false;
        for (BluetoothDeviceAlarmEntity alrmEntity : mAlarmEntriesList) {

            if(h == alrmEntity.getHour() && m == alrmEntity.getMinute()){
                isSame = true;
                break;
            }
        }

        return isSame;
    }


    private void updateClockTime(int h,int m,String title) {
        // Before any write, the device is switched to mode 8 if it is in another mode, and the two
        // MyApplication flags are set first.
        if(8 != MyApplication.getBluetoothDeviceManager().getCurrentMode()){
            MyApplication.isAlarmView =true;
            MyApplication.isPlay2Alarm =true;
            MyApplication.getBluetoothDeviceManager().setMode(8);
        }
        if(alarmIsSame(h,m,title)){
            // The Toast duration 1 is Toast.LENGTH_LONG. The refresh that follows puts the stored
            // time back into the picker the user changed.
            Toast.makeText(getContent,getString(R.string.prompt_setrepet),1).show();
            refreshAlarmEntries();
        }else{
            // Sets the time of the entry with the matching title and switches that alarm on. It is
            // written back by remove then set, and the snapshot is reloaded so the pickers show
            // the stored values.
            for (BluetoothDeviceAlarmEntity alrmEntity : mAlarmEntriesList) {

                if(alrmEntity.getTitle().equals(title)){
                    mBluetoothDeviceAlarmManager = MyApplication.getBluetoothDeviceAlarmManager();
                    alrmEntity.setHour(h);
                    alrmEntity.setMinute(m);
                    alrmEntity.setState(true);

                if (alrmEntity.getHour() == h && alrmEntity.getMinute() == m) {
                    mBluetoothDeviceAlarmManager.remove(alrmEntity);
                    mBluetoothDeviceAlarmManager.set(alrmEntity);
                }

                }

            }
            refreshAlarmEntries();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms finish the activity and end the process. Example: a
        // press at time t shows the hint, a press at t plus 1500 exits, and a press at t plus 2500
        // shows the hint again and resets the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.message_press_quit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps at most one picker open: each picker gets true only when it is the one toggled and
     * expand is true, so a collapse closes all six.
     */
    @Override
    public void onExpandToggle(View parent, boolean expand) {
        autoLightStartTimePicker.setExpand(parent.getId() == autoLightStartTimePicker.getId() && expand);
        autoLightCloseTimePicker.setExpand(parent.getId() == autoLightCloseTimePicker.getId() && expand);
        autoMusicStartTimePicker.setExpand(parent.getId() == autoMusicStartTimePicker.getId() && expand);
        autoMusicCloseTimePicker.setExpand(parent.getId() == autoMusicCloseTimePicker.getId() && expand);

        alarm1TimePickerLayout.setExpand((parent.getId() == alarm1TimePickerLayout.getId()) && expand);
        alarm2TimePickerLayout.setExpand((parent.getId() == alarm2TimePickerLayout.getId()) && expand);
        // The alarm pickers are at the bottom of the scroll view, so opening one sends message 16
        // to scroll down. The scroll runs later from the handler's queue, not inside this call.
        if(((parent.getId() == alarm1TimePickerLayout.getId())|
                (parent.getId() == alarm2TimePickerLayout.getId()))&& expand) {
            if (alarm_scrollView != null) {
                mHandler.sendEmptyMessage(16);
            }
        }
    }

    /**
     * Handles only message 16, which scrolls the alarm scroll view to its end. Other message codes
     * do nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    alarm_scrollView.fullScroll(ScrollView.FOCUS_DOWN) ;
            }
        }
    };
}
