/*
 * A sticky service that owns one MediaPlayer and plays tracks from the MusicLoader list as
 * directed by the FLAG and POSITION extras of each start intent. It shares state with the rest of
 * the app through static Constants fields: index, URL, duration, play state, play mode and seek
 * position. Every track start runs reset, setDataSource and then init. init prepares and starts
 * the player and queues run(), which broadcasts the current position every 400 ms. On completion
 * the next track is chosen by play mode, an "sdcard" broadcast pauses playback, and onDestroy
 * starts the service again.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.setting.SettingPrefences;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicInfo;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicLoader;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener,
Runnable {

	
	private MediaPlayer mp;
	private List<MusicInfo> listinfo;
	/**
	 * reset clears this flag to end the previous track's progress loop, and init sets it again.
	 */
	private boolean running=true;
	/**
	 * One intent is reused for progress and display broadcasts, and its extras are overwritten on
	 * each send.
	 */
	private Intent intent;
	private ExecutorService executor;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base implementation forwards to onStart, where the command is handled.
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onCreate() {
		registerStopReceiver();

		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
		intent = new Intent("com.lingxin.mediaplay.receiver");
		super.onCreate();
	}

	/**每次启动服务时调用*/
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A new single-thread executor is made for each start command, and init queues its
		// progress loop on it.
		executor = Executors.newSingleThreadExecutor();
		// The restart from onDestroy carries no flag, so there is nothing to play.
		if(intent != null && intent.getStringExtra(Constants.FLAG) != null){
			String flag = intent.getStringExtra(Constants.FLAG);
			// For ALL this is a list index; for SEEKBAR it is a millisecond offset.
			int position = intent.getIntExtra(Constants.POSITION, 0);
			play(intent, position, flag);
		}
	}
	/**设置如何播放*/
	private void play(Intent intent, int position ,String flag)  {
		// The list and the play mode are reloaded for every command, and onCompletion later uses
		// the mode stored here.
		listinfo=MusicLoader.instance(getContentResolver()).getMusicList();
		Constants.playModler = SettingPrefences.getIntance(this).getPlayMode();
		try {
			if(flag.equals(Constants.NEXT)){
				if (Constants.playModler == Constants.PLAY_MODE_RANDOM) {
					play(getRandomPosition());
				} else {
					next();
				}

			}else if(flag.equals(Constants.PREVIOUS)){
				if (Constants.playModler == Constants.PLAY_MODE_RANDOM) {
					play(getRandomPosition());
				} else {
					previous();
				}
			}else if (flag.equals(Constants.ALL)) {
				// Only the URL is recorded here; currentIndex and duration keep their earlier
				// values.
				Constants.url = listinfo.get(position).getUrl();
				startPlay(Constants.url);
			} else if (flag.equals(Constants.SEEKBAR)) {
				mp.seekTo(position);
			}else if(flag.equals(Constants.PLOPA)){
				// 20 means playing and 10 means paused. Only a play request loads the first track,
				// so a pause request never starts playback. Playing announces the Bluetooth
				// broadcast first so that other players stop.
				switch (Constants.currentState) {
				case Constants.PLAY:
					// With no music on the phone there is nothing to play.
					if (listinfo.isEmpty()) {
						break;
					}
					// This loads track 0 only when no track has been chosen yet; otherwise the
					// mp.start below resumes the paused track.
					onePaly();
					sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast.bluetooth"));
					mp.start();
					break;
				case Constants.PAUSE:
					mp.pause();
					break;
				default:
					break;
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 

	}
	public void onePaly() throws IOException{
		// -1 means no track has been chosen. For example, the first PLAY after launch sets the
		// index to 0 and plays the first song, and later PLAY requests skip this block.
		if (Constants.currentIndex == -1) {
			Constants.currentIndex = 0;
			String url = listinfo.get(0).getUrl();
			Constants.url = url;
			Constants.duration = listinfo.get(0).getDuration();
			sendBRDisplay();
			startPlay(url);
		}	
	}
	/**播发指定路径音乐**/
	private void startPlay(String url) throws IOException {
		// MediaPlayer accepts a new data source only after it has been reset to the idle state.
		reset();
		mp.setDataSource(url);
		init();
	}
    /**重置播发器**/
	private void reset() {
		running = false;
		mp.stop();
		mp.reset();
	}

	/**启动播发器**/
	private void init() throws IOException {
		// MusicReceiver reacts to this broadcast by pausing the other player.
		sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast.bluetooth"));
		// prepare is synchronous, so the calling thread waits until the track is ready.
		mp.prepare();
		mp.start();
		running = true;
		Constants.currentState=Constants.PLAY;
		// The single thread runs one loop at a time; a newly queued loop starts once the earlier
		// one ends.
		executor.execute(this);
	}
    /**播放前一首音乐**/
	private void previous() {
		// The index wraps to the end: in a 5-song list, index 0 goes to 4.
		if(Constants.currentIndex-1<0){
			Constants.currentIndex = listinfo.size()-1;
		}else{
			Constants.currentIndex--;
		}
		setAllMusic();
		play();		
		sendBRDisplay();
	}


  /**播放后一首音乐**/
	private void next() {
		
		// The index wraps to the start: in a 5-song list, index 4 goes to 0.
		if(Constants.currentIndex+1>listinfo.size()-1){
			Constants.currentIndex = 0;
		}else{
			Constants.currentIndex++;
		}
		setAllMusic();
		play();
		sendBRDisplay();
	}
	/**设置当前音乐的信息**/
	private void setAllMusic() {
		Constants.duration= listinfo.get(Constants.currentIndex).getDuration();
		Constants.url = listinfo.get(Constants.currentIndex).getUrl();
	}
    /**播发**/
	private void play() {
		// Unlike startPlay, which passes IOException to its callers, this catches and prints its
		// own errors.
		try {
			reset();
			mp.setDataSource(listinfo.get(Constants.currentIndex).getUrl());
			init();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
     /**循环广播当前播放进度**/
	@Override
	public void run() {	
		while(running){
			// The loop stops once the position reaches the duration, meaning the track has ended.
			if(mp.getCurrentPosition()<mp.getDuration()){
				intent.putExtra(Constants.FLAG, Constants.CURR);
				intent.putExtra(Constants.CURR,mp.getCurrentPosition());
				Constants.seekBarCurr = mp.getCurrentPosition();
				sendBroadcast(intent);
			}else{
				running=false;
			}
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}		
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Uses the mode stored by the last command; a mode outside these three cases changes no
		// track but still sends the broadcasts below.
		switch (Constants.playModler) {
		case Constants.PLAY_MODE_SEQUENCE:
			next();
			break;
		case Constants.PLAY_MODE_RANDOM:
			play(getRandomPosition());
			break;
		case Constants.PLAY_MODE_CIRCLEONE:
			try {
				startPlay(Constants.url);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
		Intent intent = new Intent(Constants.UPDATACTION);
		sendBroadcast(intent);
		sendBRDisplay();
	}

	/**播放指定位置的音乐**/
	private void play(int currentMusic) {
		Constants.currentIndex = currentMusic;
		setAllMusic();
		play();
		sendBRDisplay();
	}

	/**设置随机**/
	private int getRandomPosition() {
		// Math.random is in [0,1), so a 5-song list gives 0 to 4; the current track may be picked
		// again.
		return (int) (Math.random() * listinfo.size());
	}

	/**通知界面更新显示**/
	private void sendBRDisplay() {
		// Any CURR extra left from the last progress broadcast is still attached when this is
		// sent.
		intent.putExtra(Constants.FLAG, Constants.UPDATADIAPALY);
		sendBroadcast(intent);
	}
	@Override
	public void onDestroy() {
		unregisterStopReceiver();

		Intent localIntent = new Intent();
		// The new start goes through onCreate again, which registers a fresh receiver and creates
		// a new player.
		localIntent.setClass(this, MediaPlayerService.class); // 销毁时重新启动Service
		this.startService(localIntent);
	}
	
	/**注册暂停播放的广播**/
	private void registerStopReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.rqstyle.soundbox.player.brocast.sdcard");
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	private void unregisterStopReceiver(){
		if(mBroadcastReceiver != null){
			unregisterReceiver(mBroadcastReceiver);
		}
	}
	//收到广播时暂停播放
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast acts only on a playing player, then records PAUSE so a later PLOPA
			// command resumes rather than pauses.
			if(mp != null && mp.isPlaying()){
				mp.pause();
				Constants.currentState = Constants.PAUSE;
				sendBRDisplay();
			}
		}
	};
}
