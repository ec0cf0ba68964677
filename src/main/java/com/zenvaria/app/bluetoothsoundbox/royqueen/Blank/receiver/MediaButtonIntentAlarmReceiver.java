/*
 * Filters media-button commands before the player engine's receiver handles them. When an alarm is
 * playing, a pause command is swapped for the string "null" and the alarm flag is cleared. Every
 * other command reaches the superclass unchanged. Any exception raised while handling is caught
 * and dropped.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.sysazo.lib.playerengine.core.local.MediaButtonIntentReceiver;

/**
 * MediaButtonIntentReceiver For MediaPlayer
 * 具体代码查看MediaButtonIntentReceiver
 * 更改内容：
 *      当为闹钟播放状态时，把com.chiemy.pause转换为null，
 *      不影响闹钟播放，其他音频播放都为停止播放状态。
 * 备注：
 *      可参照 MyApplication.isPlay2Alarm = true; 设置闹钟播放状态
 *      MyApplication.isPlay2Alarm = false; 取消闹钟播放状态
 */
public class MediaButtonIntentAlarmReceiver extends MediaButtonIntentReceiver {

    @Override
    protected void onReceiveCommand(Context context, String command) {
        try{
            if (TextUtils.equals(command, "com.chiemy.pause")) {

                if (MyApplication.isPlay2Alarm) { //设置当前状态为闹铃时，把com.chiemy.pause转换为null，不影响闹铃播放
                    // Clearing the flag means only the first pause after the alarm starts is
                    // swapped; the next pause reaches the superclass as a real pause.
                    MyApplication.isPlay2Alarm = false;
                    command = "null";
                }
            }

            super.onReceiveCommand(context, command);
        }catch (Exception e){

        }
    }
}
