/*
 * Sends display and mode commands to a building-block device and decodes its reply frames into
 * calls on six static listeners. Frames enter through setCommand. Only frames starting with 0x05
 * are handled, branching on command[2] and then command[3]. Three instance fields link outgoing
 * commands to later replies: operateMode, set by the two operate-image methods, decides how key
 * numbers in replies map to BuildingBlockKeyEvent values; currentMode, taken from the last decoded
 * path reply, decides how content bytes become strings; and inputMode, set by the idiom and
 * English mode methods, is the mode byte reused by the group right and error replies.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import com.velraria.sdk.core.log.LogUtil;
import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.extend.data.BuildingBlockData;

public class BluetoothDeviceBuildingBlockManager {
    /**
     * Created eagerly. Building it runs the constructor, which sends the navigation icon command
     * as soon as the class initialises.
     */
    private static BluetoothDeviceBuildingBlockManager instance = new BluetoothDeviceBuildingBlockManager();

    public static BluetoothDeviceBuildingBlockManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceBuildingBlockManager();
        }
        return instance;
    }

    /**
     * Starts at 0x04, so content replies decoded before any path reply are looked up in
     * contentStrings.
     */
    private int currentMode = 0x04;
    /**
     * Zero until the constructor sets it to 1. Values other than 1 or 2 drop pressed-key replies,
     * but the no-button case still reports EventBack.
     */
    private int operateMode = 0;
    /**
     * Stays 0 until setBuildingBlockIdiomsMode or setBuildingBlockEnglishMode succeeds. Group
     * replies sent before then carry mode byte 0.
     */
    private int inputMode = 0;
    /**
     * 接收积木的命令
     */
    private void dispatchBuildingBlockCommand(byte[] command) {
        // command[2] is the reply kind (2, 4 or 5) and command[3] the sub-command inside it.
        if (command[0] == 0x05) {
            switch (command[2]) {
                case 2:// <--- 查询积木属性指令
                    switch (command[3]) {
                        case 0x02://当前第一程序和第二程序名称回复
                            handleCurrentPath(command);
                            break;
                        case 0x03: // 请求内容数据
                            handleCurrentContent(command);
                            break;
                    }
                    break;
                case 4:// <--- 在第二个位置在数据
                    switch (command[3]) {
                        case 1: // 返回按键事件
                            // Here the raw key byte is forwarded unmapped, unlike the kind-5 key
                            // reply, which is translated through operateMode.
                            if (command.length > 4 && keyChangeListener != null) {
                                keyChangeListener.onKeyChanged(command[4]);
                            } else {
                                LogUtil.log("command", "无效的反馈状态命令");
                            }
                            break;
                        case 2: // 返回当前内容名称
                            handleCurrentPath(command);
                            break;
                        case 3: // 请求内容数据
                            handleCurrentContent(command);
                            break;
                        case 4: // 返回积木当前状态
                            if (globalListener != null) {
                                // The five flags come from command[4] to command[8], each true
                                // only for 0x01, so the frame needs at least 9 bytes.
                                globalListener.onCurrentStatus(
                                        command[4] == 0x01 ? true : false,
                                        command[5] == 0x01 ? true : false,
                                        command[6] == 0x01 ? true : false,
                                        command[7] == 0x01 ? true : false,
                                        command[8] == 0x01 ? true : false
                                );
                            }
                            break;
						// Carries no payload: it only tells the global listener that idiom content
						// is ready.
						case 6: // 成语内容
							if (globalListener != null) {
								globalListener.onModeIdiomsReady();
							}
							break;
						case 7: // 英语内容
							if (globalListener != null) {
								globalListener.onModeEnglishReady();
							}
							break;
                    }
                    break;
                case 5:// <--- 在第二个位置在数据 回复：设备状态返回
                    switch (command[3]) {
                        case 4:
                            if (globalListener != null) {
                                globalListener.onCurrentStatus(
                                        command[4] == 0x01 ? true : false,
                                        command[5] == 0x01 ? true : false,
                                        command[6] == 0x01 ? true : false,
                                        command[7] == 0x01 ? true : false,
                                        command[8] == 0x01 ? true : false
                                );
                            }
                            // This runs after the listener has been told the status. Only when all
                            // five flags are 0x01 are the navigation icons resent, which also
                            // resets operateMode to 1.
                            if (command[4] == 0x01
                                    && command[5] == 0x01
                                    && command[6] == 0x01
                                    && command[7] == 0x01
                                    && command[8] == 0x01) {
                                setBuildingBlockOperateImageCode();
                            }
                            break;
                        case 5:
                            if (keyChangeListener != null) {
                                // command[4] == 0x01 means a key was pressed, and command[5] holds
                                // its number from 1 to 5. For example, command[5] = 3 gives
                                // EventDown (6) when operateMode is 1 and EventFastForward (9)
                                // when it is 2. Numbers outside 1 to 5 give no callback.
                                if (command[4] == 0x01) {
                                    if (operateMode == 1) {
                                        switch (command[5]) {
                                            case 1:
                                                keyChangeListener.onKeyChanged(BuildingBlockKeyEvent.EventLeft);
                                                break;
                                            case 2:
                                                keyChangeListener.onKeyChanged(BuildingBlockKeyEvent.EventRight);
                                                break;
                                            case 3:
                                                keyChangeListener.onKeyChanged(BuildingBlockKeyEvent.EventDown);
                                                break;
                                            case 4:
                                                keyChangeListener.onKeyChanged(BuildingBlockKeyEvent.EventUP);
                                                break;
                                            case 5:
                                                keyChangeListener.onKeyChanged(BuildingBlockKeyEvent.EventConfirm);
                                                break;
                                        }
                                    } else if (operateMode == 2) {
                                        switch (command[5]) {
                                            case 1:
                                                keyChangeListener.onKeyChanged(BuildingBlockKeyEvent.EventPlay);
                                                break;
                                            case 2:
                                                keyChangeListener.onKeyChanged(BuildingBlockKeyEvent.EventBack);
                                                break;
                                            case 3:
                                                keyChangeListener.onKeyChanged(BuildingBlockKeyEvent.EventFastForward);
                                                break;
                                            case 4:
                                                keyChangeListener.onKeyChanged(BuildingBlockKeyEvent.EventFastBackward);
                                                break;
                                            case 5:
                                                keyChangeListener.onKeyChanged(BuildingBlockKeyEvent.EventPause);
                                                break;
                                        }
                                    }
                                } else { // 没有按钮按下返回 8 "返回"
                                    // Any command[4] other than 0x01 reports EventBack, whatever
                                    // operateMode holds.
                                    keyChangeListener.onKeyChanged(BuildingBlockKeyEvent.EventBack);
                                }
                            }
                            break;
                        case 6: // 成语内容
                            if (groupIdiomsListener != null) {
                                // Copies command[4] to command[13] into the shared groupContent,
                                // so the frame needs at least 14 bytes. The same array is passed
                                // every time and is overwritten by the next idiom or English
                                // reply.
                                for (int i = 0; i < 10; i++) {
                                    groupContent[i] = command[i + 4];
                                }
                                groupIdiomsListener.onGroupIdiomsChanged(groupContent);
                            }
                            break;
                        case 7: // 英语内容
                            if (groupEnglishListener != null) {
                                for (int i = 0; i < 10; i++) {
                                    groupContent[i] = command[i + 4];
                                }
                                groupEnglishListener.onGroupEnglishChanged(groupContent);
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 处理显示内容路径信息
     * @param command
     * data[4]:第一级程序
     * data[5]:第二级程序
     * data[6]:第三级(名称)程序
     */
    private void handleCurrentPath(byte[] command) {
        if (command.length > 6 && currentPathListener != null) {
            // currentMode changes only when the frame is long enough and a path listener is set.
            // Without a listener, path replies leave the content decoding mode as it was.
            currentMode = command[4];
            // A name byte of 0 gives an empty string; otherwise it is a 1-based index. For
            // example, bytes 0x04, 0x01, 0x03 select firstPathNames[2], while any other first path
            // selects from secondPathNames.
            currentPathListener.onCurrentPath(
            		command[4], 
            		command[5], 
            		command[6] == 0 ? "" : currentMode == 0x04 ? BuildingBlockData.firstPathNames[command[6] - 1] : BuildingBlockData.secondPathNames[command[6] - 1]);
        } else {
            LogUtil.log("command", "无效的反馈状态命令");
        }
    }

    /**
     * 处理显示内容
     */
    private void handleCurrentContent(byte[] command) {
        // More than 8 bytes means at least five content bytes after the four-byte header.
        if (command.length > 8 && currentContentListener != null) {
        	currentContentListener.onCurrentContent(parseContentStrings(command));
        } else {
        	LogUtil.log("command", "无效的反馈状态命令");
        }
    }
    
    /**
     * 数字积木通过这命令返回
     */
    private String [] parseContentStrings(byte[] command) {
    	int dataLength = command.length;
    	// One string per byte after the four header bytes, so a 9-byte frame yields 5 entries.
    	String[] contents = new String[dataLength -4];
    	// For a currentMode other than 0x04 or 0x05, no case runs and every entry stays null.
    	switch (currentMode) {
    	case 0x04:
    		for (int i = 4; i < dataLength; i++) {
    			// 0xff marks an empty slot; any other byte value is used as an index into
    			// contentStrings.
    			contents[i - 4] = command[i] == (byte) 0xff ? "" : BuildingBlockData.contentStrings[command[i]];
    		}
			break;
    	case 0x05:
    		for (int i = 4; i < dataLength; i++) {
    			// In mode 0x05 the byte is shown as its decimal value, so 0x07 becomes "7" and
    			// 0xff becomes "".
    			contents[i - 4] = command[i] == (byte) 0xff ? "" : command[i] + "";
    		}
    		break;
    	}
    	return contents;
    }

    /**
     * 构造命令：查询当前显示路径
     */
    public void getBluetoothDeviceBuildingBlockCurrentPath() {
        // The trailing 0x03 selects the path request. Its reply carries sub-command 0x02 and is
        // decoded by handleCurrentPath.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                10,
                5, 0x01, new int[]{
                        0x02, 0x02});
        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 构造命令：查询当前显示内容
     */
    public void getBluetoothDeviceBuildingBlockCurrentContent() {
        // The trailing 0x03 matches sub-command 0x03, whose replies go to handleCurrentContent.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                10,
                5, 0x01, new int[]{
                        0x02, 0x03});
        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 构造命令：设置显示内容
     */
    public void setBluetoothDeviceBuildingBlockCurrentPath(final int firstPath, final int secondPath, final int currentContent) {
        // Sends 0x03 and 0x02 followed by the three path values in the order first, second,
        // content.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                10,
                5, 0x1, 0x03, 0x02, firstPath, secondPath, currentContent);
        BluetoothDeviceCommandManager.sendCommand(command);
    }

    // 积木当前第一程序
    public static final class BuildingBlockFirstPath {

        public static final int SONG = 0x01;
        public static final int STORY = 0x02;
        public static final int NATURE = 0x03;
        /**
         * 0x04 is the first-path value that handleCurrentPath checks to choose firstPathNames and
         * that parseContentStrings uses to index contentStrings.
         */
        public static final int STUDY = 0x04; // 积木游戏（下面又有第二程序）
        public static final int TXAM = 0x05;
    }

    /**
     * <pre>
     * 第一层：积木游戏(0x04)，第二层：数字(0x01)
     * 第一层：积木游戏(0x04)，第二层：英语(0x02)
     * 第一层：积木游戏(0x04)，第二层：成语(0x03)
     * 第一层：积木游戏(0x04)，第二层：音乐(0x04)
     * 第一层：积木游戏(0x04)，第二层：玩耍(0x05)
     * </pre>
     */
    public static final class BuildingBlockSecondPath {
        public static final int MATH = 0x01;
        public static final int ENGLISH = 0x02;
        public static final int IDIOM = 0x03;
        public static final int MUSIC = 0x04;
        public static final int AMUSE = 0x05;
    }

    // 积木按键事件值
    public static final class BuildingBlockKeyEvent {
        /**
         * These are the values passed to onKeyChanged after translation, and they differ from the
         * raw key numbers 1 to 5 in the frames.
         */
        public static final int EventLeft = 1;
        public static final int EventRight = 4;
        public static final int EventUP = 5;
        public static final int EventDown = 6;
        public static final int EventConfirm = 7;
        public static final int EventBack = 8;
        public static final int EventPlay = 2;
        public static final int EventPause = 3;
        public static final int EventFastForward = 9;
        public static final int EventFastBackward = 10;
    }

    public static final class BuildingBlockContent {
        public static final int Idiom_first = 0x01;
        public static final int Idiom_second = 0x02;
        public static final int Idiom_third = 0x03;
        public static final int Idiom_fourth = 0x04;
        public static final int Idiom_fifth = 0x05;
        public static final int Idiom_sixth = 0x06;
    }

    // 积木反馈状态接口定义类
    public interface OnBluetoothDeviceBuildingBlockGlobalListener {
        /**
         * The parameters follow command[4] to command[8] in order.
         */
        void onCurrentStatus(boolean right, boolean writingProgram, boolean
                gesture, boolean expression, boolean action);

        void onModeIdiomsReady();

        void onModeEnglishReady();
    }

    // 积木键盘监听内容
    public interface OnBluetoothDeviceBuildingBlockKeyChangeListener {
        void onKeyChanged(int key);
    }

    // 当前路径反馈接口
    public interface OnBluetoothDeviceBuildingBlockCurrentPathListener {
        void onCurrentPath(int firstPath, int secondPath, String path);
    }

    /**
     * 积木内容反馈接口
     */
    public interface OnBluetoothDeviceBuildingBlockCurrentContentListener {
        void onCurrentContent(String[] images);
    }

    /**
     * One listener of each kind, shared by all code: setting one replaces the previous one, and
     * null silences that callback.
     */
    private static OnBluetoothDeviceBuildingBlockGlobalListener globalListener;
    private static OnBluetoothDeviceBuildingBlockKeyChangeListener keyChangeListener;
    private static OnBluetoothDeviceBuildingBlockCurrentPathListener currentPathListener;
    private static OnBluetoothDeviceBuildingBlockCurrentContentListener currentContentListener;
    private static OnBluetoothDeviceBuildingBlockGroupIdiomsListener groupIdiomsListener;
    private static OnBluetoothDeviceBuildingGroupEnglishListener groupEnglishListener;

    /**
     * A single reused 10-byte buffer for the idiom and English group replies.
     */
    private byte[] groupContent = new byte[10];

    private BluetoothDeviceBuildingBlockManager() {
        // Sends the navigation icon set and sets operateMode to 1 while the instance is being
        // built.
        setBuildingBlockOperateImageCode();
    }

    /**
     * 设置积木状态返回回调接口
     */
    public void setOnBluetoothDeviceBuildingBlockGlobalListener(
            OnBluetoothDeviceBuildingBlockGlobalListener listener) {
        globalListener = listener;
    }

    /**
     * 积木键盘回调接口，按键值见 BuildingBlockKeyEvent
     */
    public void setBluetoothDeviceBuildingBlockKeyChangeListener(OnBluetoothDeviceBuildingBlockKeyChangeListener
                                                                         listener) {
        keyChangeListener = listener;
    }

    /**
     * 当前路径反馈
     */
    public void setOnBluetoothDeviceBuildingBlockCurrentPathListener(
            OnBluetoothDeviceBuildingBlockCurrentPathListener listener) {

        currentPathListener = listener;
    }

    /**
     * 积木内容反馈接口
     */
    public void setOnBluetoothDeviceBuildingBlockCurrentContentListener(
            OnBluetoothDeviceBuildingBlockCurrentContentListener listener) {

        currentContentListener = listener;
    }

    // 成语
    public interface OnBluetoothDeviceBuildingBlockGroupIdiomsListener {
        /**
         * 成语分组内容（10 个字节）
         */
        public void onGroupIdiomsChanged(byte[] val);
    }

    public void setOnBluetoothDeviceBuildingBlockGroupIdiomsListener(OnBluetoothDeviceBuildingBlockGroupIdiomsListener listener) {
        groupIdiomsListener = listener;
    }

    public interface OnBluetoothDeviceBuildingGroupEnglishListener {
        public void onGroupEnglishChanged(byte[] val);
    }

    public void setOnBluetoothDeviceBuildingGroupEnglishListener(OnBluetoothDeviceBuildingGroupEnglishListener listener) {
        groupEnglishListener = listener;
    }

    public void setCommand(byte[] command) {
        dispatchBuildingBlockCommand(command);
    }

    /**
     * <pre>
     * 数字积木设置为成语模式。
     * </pre>
     */
    public void setBuildingBlockIdiomsMode(byte[] content) {
        // Only content of exactly 10 bytes is accepted. Anything else is logged, and inputMode
        // keeps its old value.
        if (content.length == 10) {
            // Value 6 matches sub-command 6, under which idiom group replies arrive.
            inputMode = 6;
            byte[] command = BluetoothDeviceCommandManager.buildCommand(10, 5, 0x1, 0x03, inputMode, content);
            BluetoothDeviceCommandManager.sendCommand(command);
        } else {
            LogUtil.log("command", "无效的成语命令！");
        }
    }

    /**
     * <pre>
     * 数字积木设置为英文模式。
     * </pre>
     */
    public void setBuildingBlockEnglishMode(byte[] content) {
        if (content.length == 10) {
            // Value 7 matches sub-command 7, under which English group replies arrive.
            inputMode = 7;
            byte[] command = BluetoothDeviceCommandManager.buildCommand(10, 5, 0x1, 0x03, inputMode, content);
            BluetoothDeviceCommandManager.sendCommand(command);
        } else {
            LogUtil.log("command", "无效的英语命令！");
        }
    }

    /**
     * <pre>
     * 发送分组错误：当前模式下内容置 0。
     * </pre>
     */
    public void setBuildingBlockGroupError() {
        // Sub-command 0x6 with the current inputMode, followed by five zero bytes.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(10, 5, 0x1, 0x6,
                inputMode, 0x00, 0x00, 0x00, 0x00, 0x00);
        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * <pre>
     * 发送分组正确：当前模式下发送给定内容。
     * </pre>
     */
    public void setBuildingBlockGroupRight(byte[] content) {
        // Same header as the error reply but with the caller's content. Unlike the mode setters,
        // it does not check the length.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(10, 5, 0x1, 0x6, inputMode, content);
        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * <pre>
     *  设置操作图标。
     * </pre>
     */
    public void setBuildingBlockOperateImageCode() {
        // operateMode is set before sending, so later key replies map to navigation events.
        operateMode = 1;
        byte[] bytes = BluetoothDeviceCommandManager.buildCommand(10, 5, 0x1, 0x03, 0x04, BuildingBlockData.operateImageCode);
        BluetoothDeviceCommandManager.sendCommand(bytes);
    }

    /**
     * <pre>
     *  设置媒体播放操作图标。
     * </pre>
     */
    public void setBuildingBlockOperateImageCodeMediaPlayer() {
        // Later key replies map to play, back, fast-forward, fast-backward and pause.
        operateMode = 2;
        byte[] bytes = BluetoothDeviceCommandManager.buildCommand(10, 5, 0x1, 0x03, 0x04, BuildingBlockData.operateImageCodeMediaPlayer);
        BluetoothDeviceCommandManager.sendCommand(bytes);
    }
}
