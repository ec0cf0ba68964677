/*
 * Keeps two players from sounding at once by reacting to three custom broadcast actions. The
 * Bluetooth action pauses MusicService's static player if it is playing and asks the SD-card side
 * to stop. The SD-card action only pauses that player. The service action asks the SD-card side to
 * stop and starts MediaPlayerService with state PAUSE and the PLOPA flag, so the service pauses
 * its own player. MediaPlayerService sends the Bluetooth action whenever it starts a track.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.service.MediaPlayerService;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.service.MusicService;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;

 public class MusicReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String interfl = intent.getAction();
		if (interfl.equals("com.rqstyle.soundbox.player.brocast.bluetooth")) {
			Log.e("MusicReceiver", "赵一发送的广播，停止钱二和孙三的音乐");
			if (MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying()) {
				MusicService.mediaPlayer.pause();
			}
			context.sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast.stop_sdcard"));
		} else if (interfl.equals("com.rqstyle.soundbox.player.brocast.sdcard")) {
			Log.e("MusicReceiver", "孙三发送的广播，停止钱二和赵一的音乐");
			if (MusicService.mediaPlayer != null && MusicService.mediaPlayer.isPlaying()) {
				MusicService.mediaPlayer.pause();
			}
		} else if (interfl.equals("com.rqstyle.soundbox.player.brocast.service")) {
			Log.e("MusicReceiver", "钱二发送的广播，停止赵一和孙三的音乐");
			context.sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast.stop_sdcard"));
			Intent mIntent=new Intent(context, MediaPlayerService.class);
			// This must be set before startService, because the service's PLOPA branch decides
			// between play and pause by reading this field.
			Constants.currentState = Constants.PAUSE;
			mIntent.putExtra(Constants.FLAG, Constants.PLOPA);
			context.startService(mIntent);
		}
	}
 
}
