/*
 * Drives a Bluetooth desk lamp. Request methods build byte commands through
 * BluetoothDeviceCommandManager and send them. Replies handed to setCommand are decoded by
 * parseCommand and routed to whichever static listener is registered for that kind of data. The
 * first reply byte picks inquiry answers (0x02) or device feedback (0x04), and the second picks
 * the topic: power and brightness, cold/warm white stage, cold/warm support, hourly on/off ranges
 * or stored records. Stored records arrive over several replies and are gathered in
 * suckleRecordList, which getDeviceCommomLampSuckleRecordsList empties before asking again; the
 * support query also starts a 500 ms timer that reports no support unless a reply clears the
 * pending flag first.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import android.os.Handler;
import android.util.SparseArray;

import com.velraria.log.LogUtils;
import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.commands.ByteUtils;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceSuckleDataEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 普通台灯设备管理器
 */
public class BluetoothDeviceCommonLampManager {

    //单例
    private static BluetoothDeviceCommonLampManager instance = new BluetoothDeviceCommonLampManager();

    //常用参数
    public static class Brightness {
        /**
         * Brightness levels span 1 to 16; setBrightness forwards its argument unchanged, so
         * callers keep it in this range.
         */
        public static final int MIN = 0x01;
        public static final int MAX = 0x10;
    }

    /**
     * Values of a reply's first byte; they are also passed to the status and cold/warm listeners,
     * so a callback can tell an answer to its own query from a change the device reported.
     */
    public static final class CommandType {
        public static final int INQUIRY = 0x02;
        public static final int FEEDBACK = 0x04;
    }

    //监听器
    private static OnBluetoothDeviceCommonLampGlobalUIChangedListener globalUIListener;
    /**
     * Listeners are static, so every caller of getInstance shares one registration per kind and a
     * later setter replaces the earlier one; while a listener is null, its replies are not
     * delivered.
     */
    private static OnBluetoothDeviceCommonLampStatusChangedListener statusChangedListener;
    private static OnBluetoothDeviceCommonLampOnOffDataListener onOffDataListener;
    private static OnBluetoothDeviceCommonLampColdAndWarmWhiteChangedListener coldAndWarmWhiteListener;
    private static OnBluetoothDeviceCommonLampSuckleDataChangeListener suckleDataListener;

    /**
     * 台灯数据记录实体列表
     */
    private SparseArray<BluetoothDeviceSuckleDataEntity> suckleRecordsBySlot = new SparseArray<>();
    /**
     * Accumulates stored records across several 0x06 inquiry replies; this same list object is
     * handed to the listener, so its contents change when the next query clears it.
     */
    private List<BluetoothDeviceSuckleDataEntity> suckleRecordList = new ArrayList<>();

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that initialises
     * this class; the support timeout uses it to move its callback off the Timer thread.
     */
    private static Handler handler = new Handler();

    /**
     * Private, so the only instance comes from the singleton field and getInstance.
     */
    private BluetoothDeviceCommonLampManager(){}

    /**
     * command[0] and command[1] are read before any length check, so a reply needs at least two
     * bytes, and each branch needs more. Bytes are signed in Java: brightness from command[3]
     * arrives as a signed int, while the cold/warm stage goes through ByteUtils.toUnsigned.
     */
    private void parseCommand(byte[] command) {

        switch (command[0]) {
            case CommandType.INQUIRY:// 查询
                switch (command[1]) {
                    case 0x02:// 反馈状态
                        // Exactly four bytes: command[2] equal to 0x01 means on, any other value
                        // off, and command[3] is the brightness.
                        if (command.length == 4) {
                            if (statusChangedListener != null)
                                statusChangedListener.onBluetoothDeviceCommonLampStatusChanged(
                                        CommandType.INQUIRY, command[2] == 0x01 ? true : false, command[3]);

                        } else
                            LogUtils.log("command", "无效的反馈状态命令");
                        break;

                    case 0x03:// 查询冷暖光
                        // Exactly three bytes, with the stage in command[2].
                        if (command.length == 3) {

                            if (coldAndWarmWhiteListener != null) {
                                coldAndWarmWhiteListener.onBluetoothDeviceCommonLampColdAndWarmWhiteChanged(
                                        CommandType.INQUIRY, ByteUtils.toUnsigned(command[2]));
                            }
                        } else
                            LogUtils.log("command", "无效的反馈状态命令");
                        break;

                    case 0x04:     // “查询冷暖光支持”的反馈
                        // The support answer is handled only while globalUIListener is set;
                        // without it, coldAndWarmWhiteSupportPending stays true.
                        if (globalUIListener != null) {
                            if (command.length == 4) {
                                // Only sub-query 0x01 is answered. In command[3], 0x01 means
                                // supported and 0x02 not, and either one clears the pending flag
                                // so the 500 ms timeout stays silent.
                                if (command[2] == 0x01) { // 查询冷暖光支持
                                    if (command[3] == 0x01) {// 支持冷暖光
                                        coldAndWarmWhiteSupportPending = false;
                                        globalUIListener.onBluetoothDeviceCommonLampSupportColdAndWarmWhite(true);
                                    } else if (command[3] == 0x02) {// 不支持冷暖光
                                        coldAndWarmWhiteSupportPending = false;
                                        globalUIListener.onBluetoothDeviceCommonLampSupportColdAndWarmWhite(false);
                                    } else {
                                        LogUtils.log("command", "命令无效");
                                    }
                                }
                            } else {
                                LogUtils.log("command", "命令无效");
                            }
                        }
                        break;
                    case 0x06:// 查询所有已保存的记录
                        if (suckleDataListener != null) {
                            // command[3] is the total record count expected and command[5] the
                            // count carried in this reply; each record is six bytes starting at
                            // index 6. E.g. length 18 with command[5]=2: record 0 uses bytes 6-11,
                            // record 1 uses bytes 12-17, and the loop stops at i=2 because 23 is
                            // not below 18.
                            if (command.length >= 12) {
                                for (int i = 0; i < command[5] && i * 6 + 11 < command.length; i++) {
                                    BluetoothDeviceSuckleDataEntity record = new BluetoothDeviceSuckleDataEntity(
                                            command[i * 6 + 6],
                                            command[i * 6 + 7],
                                            command[i * 6 + 8],
                                            command[i * 6 + 9],
                                            command[i * 6 + 10],
                                            command[i * 6 + 11]);
                                    suckleRecordList.add(record);
                                }
                                // The listener fires only once the gathered list reaches the
                                // announced total, e.g. command[3]=5 over replies carrying 2, 2
                                // and 1 records; if the total is never matched, no callback
                                // happens.
                                if (command[3] == suckleRecordList.size()) {
                                    suckleDataListener.onSuckleRecordsListDidReceived(suckleRecordList);
                                }
                            } else {
                                // A reply under 12 bytes carries no full record, so the list
                                // gathered so far is delivered as it is, possibly empty.
                                suckleDataListener.onSuckleRecordsListDidReceived(suckleRecordList);
                            }
                        }
                        break;
                    case 0x05:
                        switch (command[2]) {
                            case 0x02:      // 查询整点开关数据
                                // command[3] is the number of 10-byte entries after a 4-byte
                                // header. With 2 entries the length must be 24, and the 20 payload
                                // bytes are copied into d for ByteUtils.parseTimeRanges.
                                int len = command[3];
                                if (len * 10 + 4 == command.length) {
                                    byte[] d = new byte[command.length - 4];
                                    for (int i = 0; i < d.length; i++) {
                                        d[i] = command[i + 4];
                                    }
                                    if (onOffDataListener != null) {
                                        List<long[]> timeRanges = ByteUtils.parseTimeRanges(d);
                                        onOffDataListener.OnBluetoothDeviceCommonLampOnOffData(timeRanges);
                                    }

                                } else {
                                    LogUtils.log("数据命令格式错误！");
                                }
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case CommandType.FEEDBACK:
                switch (command[1]) {
                    case 0x01:
                        // Four bytes: 0x01 means on, 0x02 off, and any other value is only logged;
                        // command[3] is the brightness. Other lengths are ignored without a log.
                        if (command.length == 4) {
                            if (statusChangedListener != null) {
                                if (command[2] == 0x01) {//开
                                    statusChangedListener.onBluetoothDeviceCommonLampStatusChanged(
                                            CommandType.FEEDBACK, true, command[3]);
                                } else if (command[2] == 0x02) {//关
                                    statusChangedListener.onBluetoothDeviceCommonLampStatusChanged(
                                            CommandType.FEEDBACK, false, command[3]);
                                } else {
                                    LogUtils.log("tester", "无效命令");
                                }


                            }
                        }
                        break;
                    case 0x03:// 冷暖光
                        if (command.length == 3) {

                            if (coldAndWarmWhiteListener != null) {
                                coldAndWarmWhiteListener.onBluetoothDeviceCommonLampColdAndWarmWhiteChanged(
                                        CommandType.FEEDBACK, ByteUtils.toUnsigned(command[2]));

                            }
                        } else
                            LogUtils.log("command", "无效的反馈状态命令");
                        break;
                    case 0x06:// 存储记录反馈
                        if (suckleDataListener != null) {
                            // command[2] picks the record reply. Form 0x01 reads bytes 3 to 6 with
                            // no length check, so it needs at least seven bytes.
                            switch (command[2]) {

                                case 0x01:       // 查询“存储的所有记录条数”的反馈
                                    suckleDataListener.onSuckleRecordsDidReceived(
                                            command[3] == 0x01 ? true : false, command[4], command[5], command[6]);
                                    break;

                                case 0x02:  // 查询“存储的所有记录的记录”的反馈
                                    // One stored record: six bytes from index 3, nine bytes in
                                    // total.
                                    if (command.length == 9) {

                                        BluetoothDeviceSuckleDataEntity suckleDataEntity =
                                                new BluetoothDeviceSuckleDataEntity(command[3], command[4], command[5],
                                                        command[6], command[7], command[8]);
                                        suckleDataListener.onSingleSuckleRecordDidReceived(suckleDataEntity);

                                    } else
                                        LogUtils.log("DATA_STORAGE command", "无效的反馈状态命令");
                                    break;
                            }
                        }
                        break;
                }
                break;
        }
    }

    public static BluetoothDeviceCommonLampManager getInstance() {
        // instance is created when the class loads, so this branch only covers a null field.
        if (instance == null) instance = new BluetoothDeviceCommonLampManager();

        return instance;
    }

    /**
     * Entry point for raw reply bytes; decoding and the listener callbacks run on the calling
     * thread.
     */
    public void setCommand(byte[] command) {
        parseCommand(command);
    }

    //是否尚未收到冷暖光支持的反馈
    private static volatile boolean coldAndWarmWhiteSupportPending = true;

    // 开
    public void turnOn() {
        // Every lamp request passes 0x01 first. Settings pass 0x03 and queries 0x02 second,
        // followed by a sub-command and its values; value 0x01 here and 0x02 in turnOff use the
        // same on/off codes as feedback replies.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x01,
                0x03,
                0x01, new int[]{0x01});
        BluetoothDeviceCommandManager.sendCommand(command);
    }

    // 关
    public void turnOff() {

        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x01,
                0x03,
                0x01, new int[]{0x02});
        BluetoothDeviceCommandManager.sendCommand(command);

    }

    // 设置亮度
    public void setBrightness(int brightness) {
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x01,
                0x03,
                0x02, new int[]{brightness});

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    // 设置冷暖光
    public void setColdAndWarmWhite(int coldAndWarmWhiteStage) {
        // Sub-command 0x03, the same code that cold/warm replies carry in command[1].
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x01,
                0x03,
                0x03, new int[]{coldAndWarmWhiteStage});

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    // 设置亮度和冷暖光
    public void setBrightnessAndColdAndWarmWhite(int brightnessStage, int coldAndWarmWhiteStage) {
        // Sends both stages in one command under sub-command 0x04.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x01,
                0x03,
                0x04, new int[]{brightnessStage, coldAndWarmWhiteStage});

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    // 设置存储记录
    public void setDeviceCommomLampSuckleRecordsWithRecordList(int hour, int minute, int second,
                                                               List<BluetoothDeviceSuckleDataEntity> suckleRecordList) {
        // Payload is hour, minute and second followed by six bytes per record (year, month, day,
        // hour, minute, second); two records give 3 + 12 = 15 bytes. Each int keeps only its low
        // eight bits. The parameter shadows the field, so the cached list is not touched.
        byte[] commandBytes = new byte[3 + 6 * suckleRecordList.size()];
        commandBytes[0] = (byte) hour;
        commandBytes[1] = (byte) minute;
        commandBytes[2] = (byte) second;

        for (int i = 0; i < suckleRecordList.size(); i++) {
            commandBytes[3 + i * 6] = (byte) suckleRecordList.get(i).getYear();
            commandBytes[4 + i * 6] = (byte) suckleRecordList.get(i).getMonth();
            commandBytes[5 + i * 6] = (byte) suckleRecordList.get(i).getDay();
            commandBytes[6 + i * 6] = (byte) suckleRecordList.get(i).getHour();
            commandBytes[7 + i * 6] = (byte) suckleRecordList.get(i).getMinute();
            commandBytes[8 + i * 6] = (byte) suckleRecordList.get(i).getSecond();
        }

        // Uses the buildCommand form that takes sub-command 0x06, an extra 0x01 and the byte
        // payload.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x01,
                0x03,
                0x06, 0x01, commandBytes);

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 查询台灯当前状态
     */
    public void getLampstatus() {
        // Answered by inquiry replies with command[1] 0x02, which reach statusChangedListener with
        // CommandType.INQUIRY.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x01,
                0x02,
                0x02, new int[]{0x00, 0x00});
        BluetoothDeviceCommandManager.sendCommand(command);

    }

    /**
     * 查询设备是否支持冷暖光
     */
    public void getSupportColdAndWarmWhiteStatus() {
        // Each query waits for its own answer; only an answer clears this before the 500 ms end.
        coldAndWarmWhiteSupportPending = true;

        // Answered by inquiry case 0x04, which clears the pending flag.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x01,
                0x02,
                0x04, new int[]{0x01, 0x00});

        BluetoothDeviceCommandManager.sendCommand(command);

        // 500ms后回调，如果协议没响应，默认该设备不支持
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on a Timer thread that each call creates; the flag is volatile, so this
                // read sees a clear written by parseCommand. The default false answer is sent only
                // when globalUIListener is set, and it runs on handler's thread.
                if (coldAndWarmWhiteSupportPending) {
                    if (globalUIListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                globalUIListener.onBluetoothDeviceCommonLampSupportColdAndWarmWhite(false);
                            }
                        });

                    } else {
                        coldAndWarmWhiteSupportPending = true;
                    }
                }
            }
        }, 500);
    }

    /**
     * 查询冷暖光
     */
    public void getColdAndWarmWhite() {
        // Answered by inquiry case 0x03, where ByteUtils.toUnsigned converts the stage byte before
        // delivery.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x01,
                0x02,
                0x03, new int[]{0x00});

        BluetoothDeviceCommandManager.sendCommand(command);

    }

    /**
     * 查询当前存储的数据列表
     */
    public void getDeviceCommomLampSuckleRecordsList() {
        // Clearing first lets the 0x06 inquiry replies count up from zero toward the announced
        // total; a list already given to the listener is this same object and is emptied too.
        suckleRecordList.clear();
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x01,
                0x02,
                0x06, new int[]{0x01});

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 查询整点开关台灯
     *
     * @param onOff true 开，false 关
     * @param date 日期
     */
    public void getLampOnOffData(boolean onOff, int date) {
        // Sends 0x02, then 0x01 for on or 0x02 for off, then date; parseCommand handles the answer
        // under inquiry 0x05 with command[2] equal to 0x02.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x01,
                0x02,
                0x05,
                new int[]{0x02, onOff?0x01:0x02, date});

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /******************
     * start listener monitor
     *******************/

    public void setOnBluetoothDeviceCommonLampStatusChangedListener(OnBluetoothDeviceCommonLampStatusChangedListener listener) {
        // Each setter stores into a static field; pass null to stop callbacks of that kind.
        BluetoothDeviceCommonLampManager.statusChangedListener = listener;
    }

    public void setOnBluetoothDeviceCommonLampGlobalUIChangedListener(OnBluetoothDeviceCommonLampGlobalUIChangedListener listener) {
        BluetoothDeviceCommonLampManager.globalUIListener = listener;
    }

    public void setOnBluetoothDeviceCommonLampColdAndWarmWhiteChangedListener(OnBluetoothDeviceCommonLampColdAndWarmWhiteChangedListener listener) {
        BluetoothDeviceCommonLampManager.coldAndWarmWhiteListener = listener;
    }

    public void setOnBluetoothDeviceCommonLampOnOffDataListener(OnBluetoothDeviceCommonLampOnOffDataListener listener) {
        BluetoothDeviceCommonLampManager.onOffDataListener = listener;
    }

    public void setOnSuckleDataChangeListener(OnBluetoothDeviceCommonLampSuckleDataChangeListener listener) {
        BluetoothDeviceCommonLampManager.suckleDataListener = listener;
    }


    /******************
     * stop listener monitor
     *******************/

    public interface OnBluetoothDeviceCommonLampStatusChangedListener {
        void onBluetoothDeviceCommonLampStatusChanged(int commandType, boolean isOn, int brightness);
    }

    public interface OnBluetoothDeviceCommonLampColdAndWarmWhiteChangedListener {
        void onBluetoothDeviceCommonLampColdAndWarmWhiteChanged(int commandType, int coldAndWarmWhiteStage);
    }

    public interface OnBluetoothDeviceCommonLampOnOffDataListener {
        void OnBluetoothDeviceCommonLampOnOffData(List<long[]> onOffTimeRanges);
    }

    public interface OnBluetoothDeviceCommonLampGlobalUIChangedListener {
        void onBluetoothDeviceCommonLampSupportColdAndWarmWhite(boolean isSupport);
    }

    public interface OnBluetoothDeviceCommonLampSuckleDataChangeListener {

        /**
         * 查询存储的所有记录的条数
         *
         * @param have                      是否有存储记录
         * @param oneDayMaxRecordsCount     一天最多记录数
         * @param allDayMaxRecordsCount     最多记录总数
         * @param currentSaveRecordsCount 当前已经存储的记录数
         */
        void onSuckleRecordsDidReceived(boolean have, int oneDayMaxRecordsCount, int allDayMaxRecordsCount,
                                        int currentSaveRecordsCount);

        /**
         * 当收到查看到的记录
         *
         * @param suckleDataEntity 数据实体
         */
        void onSingleSuckleRecordDidReceived(BluetoothDeviceSuckleDataEntity suckleDataEntity);

        /**
         * 所有的存储记录
         *
         * @param suckleDataEntityList 数据实体列表
         */
        void onSuckleRecordsListDidReceived(List<BluetoothDeviceSuckleDataEntity> suckleDataEntityList);
    }

}
