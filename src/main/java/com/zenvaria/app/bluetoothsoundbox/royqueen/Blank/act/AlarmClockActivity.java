/*
 * Shows the alarm held by the Bluetooth device's alarm manager as a list with one row. From that
 * row the user can switch the alarm on or off or open it for editing, and a snooze or turn-off
 * dialog appears whenever the manager reports that the alarm is ringing. onCreate joins the shared
 * MySubject and installs the ring listener. Each onResume rebuilds the row data from the manager,
 * creating a default entry if it has none, and attaches a fresh adapter. Rows are AlarmClockNode
 * wrappers around the manager's own entities, so a toggle writes back through remove and set. Two
 * back presses within two seconds end the whole process.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.MySubject;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.Observer;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.OnUpdataUIListener;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Utils;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.viewtwo.FixedCheckbox;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmEntity;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAlarmManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

/*************************************************************************
 * 闹钟管理Activity
 ************************************************************************/
public class AlarmClockActivity extends BaseActivity implements View.OnClickListener, Observer, OnUpdataUIListener {

    private static final String TAG = "AlarmClockActivity";
    private ListView mAlarmClockListView; //闹钟列表View
    /**
     * Rebuilt in place by refreshAlarmEntries; the adapter is given this same list object, so
     * clearing or refilling it changes what the adapter reads.
     */
    private ArrayList<AlarmClockNode> mAlarmEntriesList; //闹钟列表数据
    private AlarmClockAdapter mAlarmClockAdapter; //闹钟列表适配器
    private BluetoothDeviceAlarmManager mBluetoothDeviceAlarmManager; //闹钟管理类
    private BluetoothDeviceManager mBluetoothDeviceManager;
    /**
     * Non-null means selection mode: rows then bind their checkbox to AlarmClockNode.flag instead
     * of to the alarm's on/off state, and onPause finishes the mode.
     */
    private ActionMode mActionMode = null;
    /**
     * This activity's own reference to the MySubject singleton; it hides BaseActivity's static
     * field of the same name.
     */
    private MySubject mSubject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        mSubject = MySubject.getSubject();
        mSubject.attach(this);
        //初始化控件--
        mAlarmClockListView = (ListView) findViewById(R.id.listview_alarmclock);
        //初始化数据--
        mBluetoothDeviceManager = MyApplication.getBluetoothDeviceManager();
        mBluetoothDeviceAlarmManager = MyApplication.getBluetoothDeviceAlarmManager();
        mAlarmEntriesList = new ArrayList<AlarmClockNode>();

        //设置闹钟响时的监听
        mSubject.setActivitytoAlarm("sdf");
        if (mBluetoothDeviceAlarmManager != null) {
            // Ring state 1 means ringing, so a screen opened while the alarm is already sounding
            // shows the dialog straight away.
            if (mBluetoothDeviceAlarmManager.getCurrentRingState() == 1) {
                AlertDialog dialog = createAlarmDialog();
                showAlarmDialog(dialog);
            }
            mBluetoothDeviceAlarmManager.setOnBluetoothDeviceAlarmUIChangedListener(new BluetoothDeviceAlarmManager.OnBluetoothDeviceAlarmUIChangedListener() {
                @Override
                public void onBluetoothDeviceAlarmUIChanged(int ringState) {
                    // Any other state closes the dialog tracked in BaseActivity.mAlarmDialog, so a
                    // ring that stops on the device also clears the prompt here.
                    if (ringState == 1) {
                        System.out.println("闹钟开始响了。。。。。。。。。。。。。。");
                        try {
                            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
                            // The top activity's class name without the package and its dot, as
                            // getLocalClassName gives it; a shorter name throws, and the catch
                            // below leaves the previous value in place.
                            mSubject.setActivitytoAlarm(cn.getClassName().substring(getPackageName().length() + 1));
                        } catch (Exception e) {
                            e.getStackTrace();
                        }

                        // A new dialog is built for each ring and becomes the one showAlarmDialog
                        // tracks.
                        AlertDialog dialog = createAlarmDialog();
                        showAlarmDialog(dialog);
                    } else {
                        System.out.println("闹钟回调的状态----" + ringState);
                        dismissAlarmDialog();
                    }
                }
            });
        }

        Utils.setContext(AlarmClockActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.e("onReady", "onReady tttttttttttt");
        // init builds a new adapter and item listener on every resume, so changes made in
        // EditAlarmClockActivity show up on return.
        init();//初始化
        notifyDataChanged();//刷新列表
        if (mBluetoothDeviceManager != null) {
            // Puts the device manager into mode 8 while this screen is in front.
            mBluetoothDeviceManager.setMode(8);
        }
    }

    // 闹钟响起的对话框
    private AlertDialog createAlarmDialog() {
        // Snooze calls delay and keeps the alarm. The negative button turns it off. Cancelling the
        // dialog, for example with the back key, also turns it off, so every way out except snooze
        // stops the alarm.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alarmclock);
        builder.setPositiveButton(R.string.alarmclock_snooze, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBluetoothDeviceAlarmManager.delay();
                dialog.dismiss();
                Toast.makeText(AlarmClockActivity.this, R.string.alarmclock_snoozing, Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton(R.string.alarmclock_turnoff, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBluetoothDeviceAlarmManager.turnOff();
                // DEFAULT is raised by the adapter when the alarm has no repeat days, so the row
                // of a one-shot alarm is redrawn after it is turned off.
                if (MyApplication.DEFAULT) {
                    mAlarmClockAdapter.notifyDataSetChanged();
                }
                System.out.println("关闭闹钟成功。。。。。。");
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mBluetoothDeviceAlarmManager.turnOff();
            }
        });
        return builder.create();
    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        Log.v(TAG, "onPause!");
        super.onPause();
        MobclickAgent.onPause(this);
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    /**
     * 初始化
     */
    public void init() {
        //加载闹钟数据
        if (mBluetoothDeviceAlarmManager.getCurrentAlarmList().size() == 0) {
            // An empty alarm list is handed a new default entry before the rows are built, so the
            // list has an alarm to show.
            mBluetoothDeviceAlarmManager.set(creatNewAlarmEntry());
        }
        refreshAlarmEntries();
        mAlarmClockAdapter = new AlarmClockAdapter(mAlarmEntriesList, this);//初始化闹钟适配器
        mAlarmClockListView.setAdapter(mAlarmClockAdapter);//设置适配器

        // Reads the ViewHolder that getView stored as the row's tag. In selection mode a tap
        // copies the row checkbox's current state into the node's flag; otherwise the tap opens
        // the editor for that alarm.
        mAlarmClockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlarmClockAdapter.ViewHolder holder = (AlarmClockAdapter.ViewHolder) view.getTag();
                if (mActionMode != null) {
                    if (holder.onOff.isChecked()) {
                        mAlarmEntriesList.get(position).setFlag(true);
                    } else {
                        mAlarmEntriesList.get(position).setFlag(false);
                    }
                } else {
                    changeToAlarmSetting(mAlarmEntriesList.get(position).getAlarmEntry());
                }
            }
        });
    }

    /**
     * 初始化闹钟List
     */
    public void refreshAlarmEntries() {
        // Every node starts unselected. If Constants.mEntry is set, the list is cleared again and
        // holds only that entry, which overrides whatever the manager returned.
        mAlarmEntriesList.clear();
        for (BluetoothDeviceAlarmEntity entry : mBluetoothDeviceAlarmManager.getCurrentAlarmList()) {
            Log.e("entry", "entry tttttttttttt" + entry);
            AlarmClockNode alarmClockNode = new AlarmClockNode(entry, false);
            mAlarmEntriesList.add(alarmClockNode);
        }
        if (Constants.mEntry != null) {
            mAlarmEntriesList.clear();
            AlarmClockNode alarmClockNode = new AlarmClockNode(Constants.mEntry, false);
            mAlarmEntriesList.add(alarmClockNode);
        }
    }

    /**
     * 刷新列表
     */
    private void notifyDataChanged() {
        mAlarmClockAdapter.notifyDataSetChanged();
    }

    /**
     * 创建新闹钟
     */
    private BluetoothDeviceAlarmEntity creatNewAlarmEntry() {

        // Finds the smallest index from 1 to 255 that no current alarm uses; with indices {1, 2,
        // 4} the loop stops at i = 3. If all 255 are taken, index keeps its starting value 1.
        int index = 0x01;
        for (int i = 0x01; i <= 0xFF; i++) {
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
        entry.setTitle("闹钟");
        entry.setIndex(index);
        // The new alarm starts at the current hour and minute with ring type 0; repeat days and
        // state stay as the entity's constructor sets them.
        entry.setRingType(0);
        Calendar calendar = Calendar.getInstance();
        entry.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        entry.setMinute(calendar.get(Calendar.MINUTE));
        System.out.println("小时---" + entry.getHour() + "---分钟" + entry.getMinute());
        return entry;
    }

    /**
     * 切换到设置闹钟界面
     *
     * @param entry 闹钟
     */
    private void changeToAlarmSetting(BluetoothDeviceAlarmEntity entry) {
        Intent intent = new Intent(this, EditAlarmClockActivity.class);
        Bundle bundle = new Bundle();
        // The entry travels to the editor as a Serializable extra under the key "alarm.entry".
        bundle.putSerializable("alarm.entry", entry);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back image is handled; it finishes this screen, and other ids are ignored.
            case R.id.iamgeview_alarmclock_btn_back:
                finish();
                break;
        }
    }

    /***************************************************************************
     * 闹钟列表适配器
     ***************************************************************************/
    private class AlarmClockAdapter extends BaseAdapter {
        /**
         * Cached child views of one row; the holder is stored as the row's tag so recycled rows
         * and the item click listener can reuse it.
         */
        public class ViewHolder {
            TextView time;
            TextView repeat;
            TextView description;
            CheckBox onOff;
        }

        public ArrayList<AlarmClockNode> list;

        public AlarmClockAdapter(ArrayList<AlarmClockNode> list, Context context) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Reports exactly one row whatever the list size, so only the first node is drawn.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private int selectposition = -1;
        private boolean textColorflag = false;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AlarmClockActivity.this).inflate(R.layout.alarmclock_item, null);

                holder = new ViewHolder();
                holder.time = (TextView) convertView.findViewById(R.id.alarmTimeText);
                holder.description = (TextView) convertView.findViewById(R.id.alarmDescriptionText);
                holder.repeat = (TextView) convertView.findViewById(R.id.alarmRepeatText);
                holder.onOff = (FixedCheckbox) convertView.findViewById(R.id.alarmSwitchBox);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AlarmClockNode clock = list.get(position);
            BluetoothDeviceAlarmEntity entry = clock.alarmEntry;

            // In selection mode the switch shows the node's flag with the selection drawable;
            // otherwise it shows whether the alarm itself is on.
            if (mActionMode != null) {
                holder.onOff.setButtonDrawable(R.drawable.checkbox_switch_style);
                holder.onOff.setChecked(list.get(position).flag);
            } else {
                holder.onOff.setButtonDrawable(R.drawable.alarm_on_off_style);
                holder.onOff.setChecked(list.get(position).getAlarmEntry().isState());
                textColorflag = list.get(position).getAlarmEntry().isState();
            }
            // The node rides on the checkbox's tag, so the click handler acts on the alarm the row
            // is bound to when the click happens.
            holder.onOff.setTag(clock);

            holder.onOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectposition = position;
                    AlarmClockNode clock = (AlarmClockNode) v.getTag();
                    CheckBox checkbox = (CheckBox) v;
                    if (mActionMode != null) {
                        if (checkbox.isChecked()) {
                            clock.setFlag(true);
                            textColorflag = true;
                        } else {
                            clock.setFlag(false);
                            textColorflag = false;
                        }
                    } else {
                        // The entity is removed from the manager, its state is set to the
                        // checkbox's new value, and it is set again, so the manager ends up
                        // holding the entry with the updated on/off state.
                        BluetoothDeviceAlarmEntity entry = clock.getAlarmEntry();
                        mBluetoothDeviceAlarmManager.remove(entry);
                        entry.setState(checkbox.isChecked());
                        textColorflag = entry.isState();
                        System.out.println("闹钟修改成功" + entry.isState());
                        mBluetoothDeviceAlarmManager.set(entry);
                    }
                    // Rebinds the row so the switch drawable and checked state match the node
                    // again.
                    notifyDataSetChanged();
                }
            });

            String sunday = AlarmClockActivity.this.getResources().getString(R.string.sun);
            String monday = AlarmClockActivity.this.getResources().getString(R.string.mon);
            String tuesday = AlarmClockActivity.this.getResources().getString(R.string.tue);
            String wednesday = AlarmClockActivity.this.getResources().getString(R.string.wed);
            String thursday = AlarmClockActivity.this.getResources().getString(R.string.thu);
            String friday = AlarmClockActivity.this.getResources().getString(R.string.fri);
            String saturday = AlarmClockActivity.this.getResources().getString(R.string.sat);

            // repeat[0] is Sunday through repeat[6] Saturday. Each chosen day is followed by two
            // spaces, except Saturday; Monday and Friday give the R.string.mon text, two spaces,
            // the R.string.fri text, two spaces.
            String repeat = "";
            if (entry.getRepeat()[0]) {
                repeat = sunday + "  ";
            }
            if (entry.getRepeat()[1]) {
                repeat += monday + "  ";
            }
            if (entry.getRepeat()[2]) {
                repeat += tuesday + "  ";
            }
            if (entry.getRepeat()[3]) {
                repeat += wednesday + "  ";
            }
            if (entry.getRepeat()[4]) {
                repeat += thursday + "  ";
            }
            if (entry.getRepeat()[5]) {
                repeat += friday + "  ";
            }
            if (entry.getRepeat()[6]) {
                repeat += saturday;
            }

            // No repeat days means a one-shot alarm: the default repeat text is shown and
            // MyApplication.DEFAULT is raised for the turn-off handler.
            if (!repeat.equalsIgnoreCase("")) {
                holder.repeat.setText(repeat);
                holder.repeat.setTextColor(Color.WHITE);
            } else {
                repeat = AlarmClockActivity.this.getResources().getString(R.string.alarmclock_repeat_default);
                holder.repeat.setText(repeat);
                holder.repeat.setTextColor(Color.WHITE);
                MyApplication.DEFAULT = true;
            }

            // 格式化为时分显示
            String time = String.format("%02d:%02d", entry.getHour(), entry.getMinute());
            holder.time.setText(time);

            String description = AlarmClockActivity.this.getResources().getString(R.string.alarmclock_description_hint);
            if (entry.getTitle() != null && !entry.getTitle().equalsIgnoreCase("")) {
                holder.description.setText(description);
            } else {
                holder.description.setText(description);
            }
            // The holder is tagged at the end for new and recycled rows alike; onItemClick reads
            // it back from here.
            convertView.setTag(holder);
            return convertView;
        }
    }

    /**
     * Pairs an alarm entity with the selection flag used only in selection mode; the entity itself
     * keeps the alarm's on/off state.
     */
    private class AlarmClockNode {
        public BluetoothDeviceAlarmEntity alarmEntry;
        public Boolean flag;

        AlarmClockNode(BluetoothDeviceAlarmEntity alarmEntry, Boolean flag) {
            this.alarmEntry = alarmEntry;
            this.flag = flag;
        }

        public BluetoothDeviceAlarmEntity getAlarmEntry() {
            return alarmEntry;
        }

        public void setFlag(Boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * These MySubject and OnUpdataUIListener callbacks do nothing here except fin, which only
     * logs. Overriding toAlarm also replaces BaseActivity's call to MainActivity.alram(4) with an
     * empty body.
     */
    @Override
    public void update() {

    }

    @Override
    public void fin() {
        System.out.println("销毁了AlarmClockActivity。。。。。。");
    }

    @Override
    public void toAlarm() {

    }

    @Override
    public void updateVolume() {

    }

    @Override
    public void updatePlayState() {

    }

    @Override
    public void updataUi() {

    }

    @Override
    public void updateBattery() {

    }

    /**
     * Time of the last back press that showed the quit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms quit. A press at 10,000 ms shows the hint and records
        // the time; a press at 11,500 ms differs by 1,500, so it finishes the activity and ends
        // the process with System.exit(0). Returning true stops the default back handling.
        if (keyCode == event.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN) {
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
}
