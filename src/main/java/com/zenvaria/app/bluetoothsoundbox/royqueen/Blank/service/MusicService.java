/*
 * Plays background music through one static MediaPlayer that other classes reach through static
 * methods. It is driven by broadcasts on the action registered in onCreate, which ask for the next
 * track, the previous track, a given track, or start/pause. The current track is
 * MyApplication.cur_play_position over MyApplication.musicList. judgeModeAndPlayer moves that
 * index according to the stored play mode, and startPlayer then plays whatever it points at.
 * startPlayer stops the progress loop, queues a MediaPlayerRunnable on a single-thread executor,
 * broadcasts the cover and names, and records the track as recently played. The runnable resets
 * and prepares the player, then broadcasts position and duration once a second until isRun is
 * cleared.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.IBinder;
import android.util.Log;
import android.widget.SeekBar;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.Music2;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db.DownloadDao;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db.RecentPlayDao;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download.DownloadInfo;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download.DownloadStatus;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.setting.SettingPrefences;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class MusicService extends Service {
	private final static String TAG = "MusicService";
	private static DownloadDao downloadDao;
	private static RecentPlayDao recentDao; //最近播放的dao
	/**
	 * Application context saved in onCreate; judgeModeAndPlayer uses it to reread the play mode on
	 * each track change.
	 */
	private static Context mContext;
	public static int playing_flag = 0;
	public final static String PLAYING_ACTION_NEXT    = "next"; // 下一曲
	public final static String PLAYING_ACTION_PRE     = "pre";  // 上一曲
	public final static String PLAYING_ACTION_DEFAULT = "default";  // 默认
	private MusicPlayerReceiver musicPlayerReceiver;
	/**
	 * Read in onCreate and reread before each next or previous move, so a changed setting applies
	 * from the next track on.
	 */
	private int playerMode;
	/**
	 * Shared by every static helper and by each MediaPlayerRunnable; its listeners are attached
	 * once, in setListener.
	 */
	public static MediaPlayer mediaPlayer = new MediaPlayer();
	final Semaphore mSemaphore = new Semaphore(1);
	/**
	 * Index handed from startPlayer to the runnable that runs next on the executor.
	 */
	private static int currentPosition = 0;
	/**
	 * Id of the last track started through FLAG_PLAYING_START; the starting value "0" lets the
	 * first such request through unless that track's id is also "0".
	 */
	private String musicId = "0";
	/**
	 * Single worker thread, so a newly queued runnable only begins after the previous progress
	 * loop has returned.
	 */
	private static ExecutorService mExecutorService = null;
	// 判断线程是否应该继续运行
	private static boolean isRun = false;
	public static String PLAYING_ACTION_CURRENT = PLAYING_ACTION_DEFAULT;
	/**
	 * True only when getMusicPath chose an existing finished download for the most recently
	 * prepared track.
	 */
	public static boolean isPlayerLocal = false;

	@Override
	public void onCreate() {
		super.onCreate();
		mExecutorService = Executors.newSingleThreadExecutor();
		mContext = this.getApplicationContext();
		playerMode = SettingPrefences.getIntance(mContext).getPlayMode();
		setListener();
		musicPlayerReceiver = new MusicPlayerReceiver();
		// Control requests arrive on this action, and startPlayer, the buffering listener and the
		// progress loop also send their updates on it.
		registerReceiver(musicPlayerReceiver, new IntentFilter("com.rqstyle.soundbox.player.brocast"));
		downloadDao = DownloadDao.getDao(getApplicationContext());
		recentDao = RecentPlayDao.getDao(getApplicationContext());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(musicPlayerReceiver);
		super.onDestroy();
	}

	private class MusicPlayerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as -1; a flag that matches no case does nothing.
			int flag = intent.getIntExtra(Constants.FLAG, -1);
			int position = 0;
			switch (flag) {
			case Constants.FLAG_PLAYING_NEXT:// 下一曲
				startNext(true);
				break;
			case Constants.FLAG_PLAYING_PRE:// 上一曲
				startPre(true);
				break;
			case Constants.FLAG_PLAYING_START:// 指定位置的歌曲
				// The track is played only when the current track's id differs from the last one
				// started here, so sending the same selection again does not restart it.
				position = intent.getIntExtra(Constants.POSITION, 0);
				Music2 music2 = getMusic2();
				if (music2 != null && musicId != null && music2.getId() != null) {
					if (!music2.getId().equals(musicId)) {
						startPlayer(position);
						// Recorded after startPlayer, so repeated requests for this track are
						// ignored until a different one is chosen.
						musicId = music2.getId();
					}
				}
				break;
			case Constants.FLAG_PLAYING_STARTORPAUSE:// 开始/暂停
				startOrPause();
			break;
			}
		}
	}

	/**
	 * Completion and error both advance with isClick false, so in single-track loop mode the same
	 * track is replayed.
	 */
	private void setListener() {
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.i(TAG,"onCompletion: ");
				startNext(false);
			}
		});

		mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.i(TAG,"error what: " + what);
				Log.i(TAG,"error extra: " + extra);
				startNext(false);
				return false;
			}
		});

		mediaPlayer.setOnInfoListener(new OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});

		mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Sends buffer progress in percent with the current track name; getMusic2 must not
				// return null at this point.
				sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast").putExtra(Constants.FLAG, Constants.FLAG_BUFFERING).putExtra("percent", percent).putExtra("title", getMusic2().getName()));
			}
		});
	}

	public static boolean getIsPlaying() {
		return mediaPlayer.isPlaying();
	}

	/**
	 * Does nothing when the index is past the list or the track has no id. pos selects the path to
	 * prepare, while the names, cover and recent-play record come from getMusic2, which reads
	 * cur_play_position.
	 */
	public void startPlayer(int pos) {
		if (getMusic2() != null && getMusic2().getId() != null) {
			// Clearing isRun lets the running progress loop exit at its next check, within about a
			// second, so the single-thread executor can reach the newly queued runnable.
			isRun = false;
			sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast.service"));
			// 停止进度更新线程
			setisRu(false);
			currentPosition = pos;
			mExecutorService.execute(new MediaPlayerRunnable());

			// 更新界面
			String imageUrl ;
			// Uses the track's own cover unless it is null or equals the fixed default URL
			// compared here; in those cases the album cover is used.
			if(getMusic2().getCoverpath()!=null && !getMusic2().getCoverpath().equals("http://resource.example/Upload/Default/special.png")) {
				imageUrl = getMusic2().getCoverpath();
			}else{
				imageUrl = getMusic2().getAlbumCoverpath();
			}
			sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast").putExtra(Constants.FLAG, Constants.FLAG_PLAYING_RESERT_TIME).putExtra("imageUrl", imageUrl).putExtra("name",getMusic2().getName()).putExtra("name_en",getMusic2().getName_en()));
			//把当前播放的歌曲写到SP中去
			SettingPrefences.saveShareMusic2(getMusic2());
			if(recentDao.exist(getMusic2().getId())){//如果已经存在数据库中了话，只需要更新数据库就可以了
				Music2 m2 = MusicService.getMusic2();
				// Stamped with the current time in milliseconds in both branches, so the
				// recent-play date is always the latest play and no duplicate row is added.
				m2.setDate(System.currentTimeMillis());
				recentDao.updateDate(m2);
			}else{
				Music2 m2 = MusicService.getMusic2();
				m2.setDate(System.currentTimeMillis());
				recentDao.insert(m2);
			}
		}
	}

	public static Music2 getMusic2() {
		// An index at or past the size gives null; for example, an empty list with index 0 returns
		// null.
		return MyApplication.cur_play_position < MyApplication.musicList.size() ? MyApplication.musicList.get(MyApplication.cur_play_position):null;
	}

	private class MediaPlayerRunnable implements Runnable {
		@Override
		public void run() {
			try {
				// Reset returns the player to idle so that setDataSource can be called for the new
				// track.
				mediaPlayer.reset();
				// prepare catches its own exceptions, so the loop below starts even when the
				// source could not be loaded.
				prepare(currentPosition);
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mediaPlayer.start();
					}
				});
				// Set here rather than before queuing, so the false written by startPlayer only
				// stops the loop that was already running.
				isRun = true;
				while (isRun) {
					// Each tick sends position and duration in milliseconds plus the track name;
					// any exception, including an interrupted sleep, ends the loop without a
					// message.
					sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast").putExtra(Constants.FLAG, Constants.FLAG_PLAYING).putExtra("currentPosition", getCurrentPosition()).putExtra("duration", getDuration()).putExtra("title", getMusic2().getName()));
					Thread.sleep(1000);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stops a playing player, then loads the chosen path and prepares it synchronously on the
	 * executor thread.
	 */
	private void prepare(int pos) {
		String path;
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			path = getMusicPath(pos);
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}catch (Exception e) {
		}
	}

	private String getMusicPath(int pos){
		Music2 music = MyApplication.getMusicList().get(pos);
		String path = null;
		// Cleared first, so the flag reflects only this lookup.
		isPlayerLocal = false;

		if(downloadDao.exist(music.getId()))
		{
			DownloadInfo info = downloadDao.select(music.getId());
			if(info.status == DownloadStatus.FINISH){
				// path takes the local path before the existence check, and the else branch
				// overwrites it if the file is gone.
				File file = new File(path = info.getLocal_path());
				if(file.exists()){
					isPlayerLocal = true;
				}else {
					path = music.getPath();
				}
			}else{
				path = music.getPath();
			}
		}
		else{
			path = music.getPath();
		}
		return path;
	}

	public static void seekTo(SeekBar seekBar) {
		// Multiplies before dividing to keep precision; for example, progress 50 of max 100 with a
		// duration of 200000 ms seeks to 100000 ms.
		mediaPlayer.seekTo(seekBar.getProgress() * mediaPlayer.getDuration()
				/ seekBar.getMax());
	}

	/**
	 * isClick true marks a user request; false comes from completion or error.
	 */
	public void startNext(boolean isClick) {
		Log.i(TAG,"startNext");
		judgeModeAndPlayer(isClick, true);
		startPlayer(MyApplication.cur_play_position);
	}
	
	public void startPre(boolean isClick){
		judgeModeAndPlayer(isClick,false);
		startPlayer(MyApplication.cur_play_position);
	}

	/**
	 * 判断模式是什么，然后来区分上一首下一首
	 */
	private void judgeModeAndPlayer(boolean isClick, boolean isNext) {
		// With an empty list the index is left alone, so the following startPlayer gets null from
		// getMusic2 and plays nothing. With 5 tracks in sequence mode, next from 4 wraps to 0 and
		// previous from 0 wraps to 4; any other mode value leaves the index unchanged.
		if(MyApplication.musicList == null || MyApplication.musicList.size()<= 0)return;
		playerMode = SettingPrefences.getIntance(mContext).getPlayMode();
		if (playerMode == Constants.PLAY_MODE_RANDOM) {// 随机执行
			// Any index from 0 to size-1, possibly the current one.
			MyApplication.cur_play_position = new Random().nextInt(MyApplication.getMusicList().size());
		} else if (playerMode == Constants.PLAY_MODE_CIRCLEONE) {// 单曲循环
			// 这里就按照顺序播放一下
			if (!isClick) {
				// An automatic advance keeps the same index so the track repeats, while a click
				// steps with wraparound as in sequence mode.
				MyApplication.cur_play_position = MyApplication.cur_play_position;
			} else {
				if (!isNext) {
					if (MyApplication.cur_play_position == 0) {
						MyApplication.cur_play_position = MyApplication.getMusicList().size() - 1;
					} else {
						MyApplication.cur_play_position--;
					}

				} else {
					if (MyApplication.cur_play_position == MyApplication.getMusicList().size() - 1) {
						MyApplication.cur_play_position = 0;
					} else {
						MyApplication.cur_play_position++;
					}
				}
			}
		} else if (playerMode == Constants.PLAY_MODE_SEQUENCE) {// 顺序循环
			if (!isNext) {
				if (MyApplication.cur_play_position == 0) {
					MyApplication.cur_play_position = MyApplication.getMusicList().size() - 1;
				} else {
					MyApplication.cur_play_position--;
				}
			} else {
				if (MyApplication.cur_play_position == MyApplication.getMusicList().size() - 1) {
					MyApplication.cur_play_position = 0;
				} else {
					MyApplication.cur_play_position++;
				}
			}
		}
	}

	public void startOrPause() {// 首次播放的时候需要开始
		// Toggles on the player's current state, so two calls in a row pause and then resume.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.start();
		}
	}

	public static void start() {
		mediaPlayer.start();
	}

	public static void stop() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	public static int getDuration() {
		// Durations above 10,000,000 ms (about 2 h 46 min) are reported as 0.
		return mediaPlayer.getDuration() > 10000000 ? 0 : mediaPlayer.getDuration();
	}

	public static int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	public static void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public static void setisRu(boolean r) {
		// Lets other classes stop the progress loop without queuing a new track.
		isRun = r;
	}
}
