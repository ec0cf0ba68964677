/*
 * Plays sleep tracks bundled as assets under myFolder in an endless loop, using the tracks whose
 * index is flagged true in SleepMusicInfo's map. Each start command rebuilds that selection, loads
 * the track at the current index, then starts or stops according to the string extra under
 * Constants.FLAG. When a track finishes, onCompletion advances the index with wraparound and plays
 * the next track.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.IBinder;
import android.widget.Toast;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.SleepMusicInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 睡眠音乐服务
 * */
public class SleepService extends Service implements OnCompletionListener {
	private List<String> list;
	private MediaPlayer mp;
	/**
	 * Index into list, kept across start commands so that a restart resumes at the same position
	 * in the selection.
	 */
	private int musiCcurrentIndex = 0;
	private String[] music;
	private AssetManager am;
	private Map<Integer, Boolean> data;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		list = new ArrayList<String>();
		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
		am = this.getAssets();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			play(intent);
		} catch (IOException e) {
			// Failures while listing or opening the assets are shown to the user as a long toast
			// instead of stopping the service.
			Toast.makeText(this, "读取睡眠音乐出错！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * @param intent
	 *            用来控制开始/停止播放的传递过来的数据
	 * */
	private void play(Intent intent) throws IOException {
		// Asset names in listing order; the map's integer keys index into this array.
		music = this.getAssets().list("myFolder");
		data = SleepMusicInfo.getMap();
		list.clear();
		// Nothing is chosen until SleepMusicInfo.setMap has run.
		if (data == null) {
			data = new HashMap<Integer, Boolean>();
		}
		// Expects keys 0 through size-1, each present with a non-null value, and an entry in music
		// at each of those indexes.
		for (int i = 0; i < data.size(); i++) {
			boolean flag = data.get(i);
			if (flag) {
				list.add(music[i]);
			}
		}
		// A null intent only rebuilds the selection and leaves playback as it was.
		if (intent != null) {
			// The player is reset and reloaded before the flag is read, so even a stop request
			// reloads the current track first.
			init();
			String flag = intent.getStringExtra(Constants.FLAG);
			if (flag != null) {
				if (flag.equals(Constants.SLEEPSTART)) {
					start();
				} else if (flag.equals(Constants.SLEEPSTOP)) {
					stop();
				}
			}
		}
	}

	private void init() throws IOException {
		// With no selected tracks the data source is never set, and start() plays nothing. An
		// index past a shorter new selection starts it from its first track.
		if (list.size() > 0) {
			if (musiCcurrentIndex >= list.size()) {
				musiCcurrentIndex = 0;
			}
			reset();
			// openFd requires the asset to be stored uncompressed; the offset and length pick the
			// track out of the package file.
			AssetFileDescriptor afd = am.openFd("myFolder/" + list.get(musiCcurrentIndex));
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		}
	}

	/**
	 * 重置
	 * */
	private void reset() {
		mp.stop();
		mp.reset();
	}

	/**
	 * 播放
	 * */
	public void start() throws IllegalStateException, IOException {
		if (list.size() > 0) {
			// Synchronous prepare is required between setting the data source in init and calling
			// start.
			mp.prepare();
			mp.start();
		}
	}

	/**
	 * 停止播放
	 * */
	public void stop() {
		mp.stop();
		mp.reset();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			// Wraps to the first track after the last: with 3 tracks index 2 goes to 0, and with
			// an empty list index 0 stays 0, so init and start do nothing.
			if (musiCcurrentIndex >= list.size() - 1) {
				musiCcurrentIndex = 0;
			} else {
				musiCcurrentIndex++;
			}
			init();
			start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
