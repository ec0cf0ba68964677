/*
 * Checks each device type's sub-manager against the simulated speaker at the byte level. A command
 * method is called and the last frame the speaker received is compared as hex. Then a hex frame is
 * sent from the speaker, and the recorded listener calls are compared exactly. Each test builds
 * its own LibraryHost for one device type number, connects and clears events, so only the
 * callbacks caused by its own answers are heard. LibraryHost.answer idles the main looper after
 * sending, so the callbacks are already recorded when heard() compares.
 */
package com.zenvaria.lib.bluetooth.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceAlarmClockManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceAromatherapyEquipmentManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceBuildingBlockManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceCommonLampManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceElectricFanManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceFmSenderManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceLEDPanelManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceOBDManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDevicePiggyBankManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceReadingPenManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceRemoteControllerManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceRobotManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceSoundBoxManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceTranslateManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each kind of device through the library: a command reaches the speaker as its frame, and the
 * device's frame reaches the manager's listener parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagersTest
{
    /**
     * Set by device() and read by heard(); JUnit makes a new test instance per method, so each
     * test has its own host.
     */
    private LibraryHost host;

    /**
     * The type number picks the device kind, paired in each test with its sub-manager, for example
     * 1 with the common lamp and 16 with the robot.
     */
    private BluetoothDeviceManager device(int type) throws Exception
    {
        host = new LibraryHost(type).connect();
        // Drops the connection and ready events from connect(), so heard() sees only what the
        // test's answers cause.
        host.events.clear();
        return host.manager;
    }

    private void heard(String... events)
    {
        // Exact equality, so a missing, extra or reordered callback fails the test.
        assertEquals(List.of(events), host.events);
    }

    @Test
    public void commonLamp() throws Exception
    {
        BluetoothDeviceCommonLampManager lamp = device(1).getBluetoothDeviceCommonLampManager();
        lamp.setOnBluetoothDeviceCommonLampStatusChangedListener(host.record(BluetoothDeviceCommonLampManager.OnBluetoothDeviceCommonLampStatusChangedListener.class));
        lamp.turnOn();
        // The command reaches the speaker as one frame, compared as hex with the expected bytes.
        assertEquals("0D07010301010E", host.lastFrame());
        host.answer("0D0801020201320E");
        heard("onBluetoothDeviceCommonLampStatusChanged[2, true, 50]");
    }

    @Test
    public void commonLampAsksAgainForColdAndWarmWhiteAndAnUnansweredQueryMeansUnsupported() throws Exception
    {
        BluetoothDeviceCommonLampManager lamp = device(1).getBluetoothDeviceCommonLampManager();
        lamp.setOnBluetoothDeviceCommonLampGlobalUIChangedListener(host.record(BluetoothDeviceCommonLampManager.OnBluetoothDeviceCommonLampGlobalUIChangedListener.class));
        // The first query is answered and reports true; the second gets no answer and must report
        // false by itself.
        lamp.getSupportColdAndWarmWhiteStatus();
        host.answer("0D0801020401010E");
        // Real sleeps and polling, not looper time, because the unanswered query's false result
        // arrives only after a wait measured outside the main looper.
        Thread.sleep(700);
        lamp.getSupportColdAndWarmWhiteStatus();
        for (int i = 0; i < 300 && host.events.size() < 2; i++)
        {
            Thread.sleep(10);
            host.idle();
        }
        heard("onBluetoothDeviceCommonLampSupportColdAndWarmWhite[true]", "onBluetoothDeviceCommonLampSupportColdAndWarmWhite[false]");
    }

    @Test
    public void colorLampAndItsShortGroupAnswer() throws Exception
    {
        BluetoothDeviceColorLampManager lamp = device(2).getBluetoothDeviceColorLampManager();
        lamp.setOnBluetoothDeviceColorLampNightEffectListener(host.record(BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampNightEffectListener.class));
        lamp.turnOnNightEffect();
        assertEquals("0D0702030E010E", host.lastFrame());
        host.answer("0D0702020E010E");
        // A group-control answer without its mask byte is dropped, not read past its end.
        host.answer("0D07020210010E");
        // Only the night-effect answer is heard: the short group answer neither calls a listener
        // nor throws.
        heard("onBluetoothDeviceColorLampNightEffectListener[true]");
    }

    @Test
    public void colorLampCalibratesTheColourOfAFlowSpeedStatus() throws Exception
    {
        BluetoothDeviceColorLampManager lamp = device(2).getBluetoothDeviceColorLampManager();
        lamp.setOnBluetoothDeviceColorLampStatusChangedListener(host.record(BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampStatusChangedListener.class));
        // Calibration is on before both answers; both carry the same colour bytes, and both are
        // reported with the same calibrated values for status types 2 and 4.
        lamp.setColorCalibration(true);
        host.answer("0D1002020301050000FF32010203040E");
        host.answer("0D1002040201050000FF32010203040E");
        heard("onBluetoothDeviceColorLampStatusChanged[2, true, 5, 0, 0, 220, 50, 1, 2, 3, 4]",
                "onBluetoothDeviceColorLampStatusChanged[4, true, 5, 0, 0, 220, 50, 1, 2, 3, 4]");
    }

    @Test
    public void fmSender() throws Exception
    {
        BluetoothDeviceFmSenderManager sender = device(3).getBluetoothDeviceFmSenderManager();
        sender.setOnBluetoothDeviceFmSenderStatusChangedListener(host.record(BluetoothDeviceFmSenderManager.OnBluetoothDeviceFmSenderStatusChangedListener.class));
        sender.getStatus();
        assertEquals("0D0B03020300000000000E", host.lastFrame());
        host.answer("0D0B0302030100018D440E");
        // The answer is parsed into the on flag and the channel 101700, the same channel unit the
        // radio test uses.
        heard("onBluetoothDeviceFmSenderStatusChanged[true, 101700]");
    }

    @Test
    public void soundBoxLampVolumeSleepAndScene() throws Exception
    {
        BluetoothDeviceSoundBoxManager box = device(5).getBluetoothDeviceSoundBoxManager();
        box.setOnBluetoothDeviceSoundBoxLampVolumeChangedListener(host.record(BluetoothDeviceSoundBoxManager.OnBluetoothDeviceSoundBoxLampVolumeChangedListener.class));
        box.setLampEffectType(3);
        box.setLampVolume(9);
        box.getLampVolume();
        // The lamp volume status 9 is heard without any answer() call, so the simulated speaker
        // answers getLampVolume itself while idling.
        host.idle();
        box.setCustomMode(BluetoothDeviceSoundBoxManager.CustomMode.SLEEP, false);
        assertEquals("0D0805030401020E", host.lastFrame());
        box.getDeviceSceneStatus(host.record(BluetoothDeviceSoundBoxManager.OnBluetoothDeviceSoundBoxDeviceSceneStatusChangedListener.class));
        host.answer("0D090504050402070E");
        // The scene status arrives only through the listener passed to getDeviceSceneStatus.
        heard("onBluetoothDeviceSoundBoxLampVolumeStatus[9]", "onBluetoothDeviceSoundBoxDeviceSceneStatusChanged[false, 7]");
    }

    @Test
    public void soundBoxFavouriteListKeepsTheFirstSongWhole() throws Exception
    {
        BluetoothDeviceSoundBoxManager box = device(5).getBluetoothDeviceSoundBoxManager();
        box.getFavoriteList(host.record(BluetoothDeviceSoundBoxManager.OnBluetoothDeviceSoundBoxFavoriteListListener.class));
        host.answer("0D1405020502010000000201000002000000030E");
        // 16777218 equals 0x01000002, a value needing all four bytes of an int, so the first entry
        // is read whole; 3 is the second entry.
        heard("onBluetoothDeviceSoundBoxFavoriteList[[16777218, 3]]");
        host.answer("0D0805020501010E");
        // A second, separate answer switches favourite-list mode on, read back through
        // isFavoriteListModeOn.
        assertTrue(box.isFavoriteListModeOn());
    }

    @Test
    public void remoteControllerAnswersReachIt() throws Exception
    {
        BluetoothDeviceRemoteControllerManager remote = device(6).getBluetoothDeviceRemoteControllerManager();
        remote.getDeviceType(host.record(BluetoothDeviceRemoteControllerManager.OnBluetoothDeviceRemoteControllerTypeListener.class));
        assertEquals("0D07060202000E", host.lastFrame());
        host.answer("0D07060202030E");
        // The type reaches only the listener passed with the query.
        heard("onBluetoothDeviceRemoteControllerType[3]");
    }

    @Test
    public void readingPen() throws Exception
    {
        BluetoothDeviceReadingPenManager pen = device(7).getBluetoothDeviceReadingPenManager();
        pen.setOnBluetoothDeviceReadingPenReadingListener(host.record(BluetoothDeviceReadingPenManager.OnBluetoothDeviceReadingPenReadingListener.class));
        pen.getTimeInfo();
        assertEquals("0D060702020E", host.lastFrame());
        host.answer("0D0A070401000001020E");
        // The answer sent is a reading report, not a reply to the time query, and is delivered to
        // the reading listener.
        heard("onBluetoothDeviceReadingPenReading[258]");
    }

    @Test
    public void alarmClockAnswersOnceAndReadsNoticeAndStopLight() throws Exception
    {
        BluetoothDeviceAlarmClockManager clock = device(8).getBluetoothDeviceAlarmClockManager();
        clock.setOnAlarmClockAlarmGlobalStateChangeListener(host.record(BluetoothDeviceAlarmClockManager.OnAlarmClockAlarmGlobalStateChangeListener.class));
        clock.setOnAlarmClockAlarmWithWhiteLampOnAheadOfTimeChangeListener(host.record(BluetoothDeviceAlarmClockManager.OnAlarmClockAlarmWithWhiteLampOnAheadOfTimeChangeListener.class));
        clock.setAlarmStopLightState(1, true);
        assertEquals("0D0808031901010E", host.lastFrame());
        host.answer("0D0708021B010E");
        host.answer("0D090804170201000E");
        host.answer("0D0808021901010E");
        host.answer("0D0808040901C80E");
        // Each of the four answers yields exactly one call, in the order sent; all four come from
        // the two recorded listeners.
        heard("onBluetoothDeviceAlarmClockKeyLockStateChanged[true]", "onBluetoothDeviceAlarmClockAlarmNoticeStateChanged[2, true, false]",
                "onBluetoothDevicealarmClockAlarmStopedLightStateChanged[1, true]", "onBluetoothDeviceAlarmClockAlarmWithWhiteLampOnAheadOfTime[1, 200]");
    }

    @Test
    public void anAckFrameOpensTheApplicationOnlyWhenAListenerIsSet() throws Exception
    {
        BluetoothDeviceManager manager = device(5);
        // Sent before any listener is set: it must be dropped without an error, so only the
        // second, identical frame is heard.
        host.answer("54444448000701");
        manager.setTencentListener(host.record(BluetoothDeviceManager.TencentListener.class));
        host.answer("54444448000701");
        heard("openApplication[]");
    }

    @Test
    public void obd() throws Exception
    {
        BluetoothDeviceOBDManager obd = device(9).getBluetoothDeviceOBDManager();
        obd.setOnBluetoothDeviceOBDActivateInfoListener(host.record(BluetoothDeviceOBDManager.OnBluetoothDeviceOBDActivateInfoListener.class));
        obd.activateOBDDevice();
        assertEquals("0D060903010E", host.lastFrame());
        host.answer("0D07090401010E");
        heard("onBluetoothDeviceOBDActivateInfo[1]");
    }

    @Test
    public void buildingBlockNamesItsPath() throws Exception
    {
        BluetoothDeviceBuildingBlockManager block = device(10).getBluetoothDeviceBuildingBlockManager();
        block.setOnBluetoothDeviceBuildingBlockCurrentPathListener(host.record(BluetoothDeviceBuildingBlockManager.OnBluetoothDeviceBuildingBlockCurrentPathListener.class));
        block.getBluetoothDeviceBuildingBlockCurrentPath();
        assertEquals("0D080A050102020E", host.lastFrame());
        host.answer("0D0B0A050102020402030E");
        // The third argument is text the library builds for the path, not a raw byte.
        heard("onCurrentPath[4, 2, Program 3]");
    }

    @Test
    public void piggyBankEncodesEveryAmount() throws Exception
    {
        BluetoothDevicePiggyBankManager bank = device(11).getBluetoothDevicePiggyBankManager();
        bank.setBluetoothDevicePiggyBankMoneyDeposit(123.45f, 10f);
        String first = host.lastFrame();
        bank.setBluetoothDevicePiggyBankMoneyDeposit(133.45f, 10f);
        // Both deposits share this frame start; only the amount differs, and the frames must
        // differ because of it.
        assertTrue(first, first.startsWith("0D0E0B030301"));
        assertNotEquals(first, host.lastFrame());
    }

    @Test
    public void ledPanel() throws Exception
    {
        BluetoothDeviceLEDPanelManager panel = device(12).getBluetoothDeviceLEDPanelManager();
        panel.setOnBluetoothDeviceLEDPanelScreenLightStatusListener(host.record(BluetoothDeviceLEDPanelManager.OnBluetoothDeviceLEDPanelScreenLightStatusListener.class));
        panel.getScreenLightStatus();
        assertEquals("0D060C02010E", host.lastFrame());
        host.answer("0D070C0201010E");
        heard("onLEDPanelScreenLightStatusChanged[true]");
    }

    @Test
    public void translator() throws Exception
    {
        BluetoothDeviceTranslateManager translator = device(13).getBluetoothDeviceTranslateManager();
        translator.setOnBluetoothDeviceTranslateKeyChangedListener(host.record(BluetoothDeviceTranslateManager.OnBluetoothDeviceTranslateKeyChangedListener.class));
        translator.setCustomCommand(1, 2);
        assertEquals("0D080D056301020E", host.lastFrame());
        host.answer("0D080D040105010E");
        // The key answer is unrelated to the custom command and reaches the key listener.
        heard("onTranslateKeyChanged[5, 1]");
    }

    @Test
    public void electricFan() throws Exception
    {
        BluetoothDeviceElectricFanManager fan = device(14).getBluetoothDeviceElectricFanManager();
        fan.setElectricFanStatusListener(host.record(BluetoothDeviceElectricFanManager.OnBluetoothDeviceElectricFanStatusListener.class));
        fan.setCountDownTime(1, 2, 3);
        assertEquals("0D090E03050102030E", host.lastFrame());
        host.answer("0D080E040300020E");
        // The answer is a speed-stage status, unrelated to the countdown command, reported as
        // stage 2.
        heard("onBluetoothDeviceElectricFanSpeedStageStatusReceived[2]");
    }

    @Test
    public void aromatherapy() throws Exception
    {
        BluetoothDeviceAromatherapyEquipmentManager diffuser = device(15).getBluetoothDeviceAromatherapyEquipmentManager();
        diffuser.setAromatherapyEquipmentStatusListener(host.record(BluetoothDeviceAromatherapyEquipmentManager.OnBluetoothDeviceAromatherapyEquipmentStatusListener.class));
        diffuser.turnOn();
        assertEquals("0D070F0303010E", host.lastFrame());
        host.answer("0D080F040300010E");
        // The switch status answer is reported as true.
        heard("onBAromatherapyEquipmentSwitchStatusReceived[true]");
    }

    @Test
    public void robot() throws Exception
    {
        BluetoothDeviceRobotManager robot = device(16).getBluetoothDeviceRobotManager();
        robot.setOnBluetoothDeviceRobotManagerCustomCommandListener(host.record(BluetoothDeviceRobotManager.OnBluetoothDeviceRobotManagerCustomCommandListener.class));
        robot.sendCommand(5, new byte[] {1, 2});
        assertEquals("0D07100501020E", host.lastFrame());
        host.answer("0D07100509010E");
        // The recorder shows byte-array arguments as hex, so the received command prints as
        // "050901".
        heard("onCustomCommandReceived[050901]");
    }
}
