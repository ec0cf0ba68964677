/*
 * Shows the song list of the card in the connected Bluetooth sound box and controls playback on
 * it. onCreate sets up the views, then registers the card music manager's play-state, song-change
 * and loop-mode callbacks. onResume starts loading the song list through mHandler in pages of at
 * most 20 songs, and each page that comes back asks for the next one. It also starts a thread that
 * refreshes the progress display every 500 ms while the screen is showing. Buttons and list taps
 * send commands to the manager, whose callbacks update the icons, and the shared MySubject passes
 * volume, battery and connection changes in through the Observer methods.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act.MainActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.MySubject;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.Observer;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.NoRepeatToast;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.MyTextView;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceMusicSongEntity;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceSoundBoxManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceCardMusicManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceMusicManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BluetoothBoxPlayListActivity extends BluetoothBaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener, Observer {

	private static final int MESSAGE_TIME_PLUS = 3;
	private static final int MESSAGE_GET_PLISTENTRY = 4;
	/**
	 * True from sending a page request until its list callback arrives, so a page is never asked
	 * for twice at once.
	 */
	private boolean mPageRequested;
	private static final int MESSAGE_DELAY_ONE = 5;
	private static final int FADEUP = 6;
	private static final int TRACK_WENT_TO_NEXT = 7;
	private static final int SERVER_DIED = 8;
	private static final int FOCUSCHANGE = 9;
	private static final int FADEDOWN = 10;

	/**
	 * Filled page by page in device order; a page starts at index size + 1, so list position i
	 * holds device song index i + 1.
	 */
	private List<BluetoothDeviceMusicSongEntity> mMusicList = new ArrayList<BluetoothDeviceMusicSongEntity>();
	private BluetoothDeviceManager mBluetoothDeviceManager;
	private BluetoothDeviceCardMusicManager mMusicManager;

	private long mExitTime;
	public TextView bt_play_current_tv, EQ_tv;
	public SeekBar bt_play_progress;
	private SeekBar mVolumeSeekBar;
	public TextView bt_play_duration_tv;
	/**
	 * Static, so its value outlives this activity instance, and scrollToPlayingItem on a new
	 * instance can use it before any song-change callback arrives.
	 */
	public static BluetoothDeviceMusicSongEntity mCurrentMusicEntry;
	public ImageView btn_back, mBatteryImageView, battery_info, bt_loop_mode,
	bt_previous, bt_play, bt_next;
	/**
	 * Last play state reported by the device, or -1 before the first report; 1 is treated as
	 * playing by onClick and setView4EQ.
	 */
	private int mPlayStatePreset = -1;
	public MusicListAdapter adapter;
	public ListView playList_lv;

	/**
	 * Stays false until one second after onResume, so the loop-mode call made during findViews
	 * shows no toast.
	 */
	private boolean mIsComeIn = false;
	private MySubject mSubject;
	private AudioManager mAudioManager;
	private static final String TAG = "BluetoothBoxPlayListActivity";
	/**
	 * True from the end of onCreate until onDestroy; only while it is true does each arriving page
	 * trigger a request for the next one.
	 */
	private boolean mIsExit = false;
	/**
	 * Latest volume seek bar position; it is sent to the device only when the drag ends.
	 */
	private int mVolumeNumber = 0;
	private int left, result;
	private boolean isShowing;
	private BluetoothDeviceSoundBoxManager mBluetoothDeviceSoundBoxManager;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_GET_PLISTENTRY:
				System.out.println(TAG + " MMusicList.size>>>>>>>>>>>>>"
						+ mMusicList.size());
				// A page still on its way is not asked for again (a resume meanwhile).
				if (mPageRequested) {
					break;
				}
				mPageRequested = true;
				// Example: the card has 45 songs and 40 are loaded, so left is 5 and the request
				// is for 5 songs from index 41. On the first page the request is for 20 songs from
				// index 1.
				left = (mMusicManager.getSongSize() - mMusicList.size());
				mMusicManager.getSongList(mMusicList.size() + 1,
						left < 20 ? left : 20, mOnMusicSongListener);
				break;
			case MESSAGE_TIME_PLUS:
				// Converts milliseconds to whole seconds for the time labels and the ratio below.
				int duration = mMusicManager.getCurrentSongDuration() / 1000;
				int position = mMusicManager.getCurrentSongCurrentPosition()
						/ 1000;
				bt_play_duration_tv.setText(StringUtils
						.getTimeFromSeconds(duration));
				bt_play_current_tv.setText(StringUtils
						.getTimeFromSeconds(position));
				// The guard skips the progress update while the duration is still 0, which would
				// otherwise divide by zero.
				if (duration > 0) {
					// Multiplies before dividing so integer math keeps precision. Example: max
					// 100, position 30 s and duration 120 s give 100 * 30 / 120 = 25.
					int result = bt_play_progress.getMax() * position / duration;
					bt_play_progress.setProgress(result);
				}
				break;
			}
		}
	};
	private BluetoothDeviceMusicManager.OnBluetoothDeviceMusicSongListChangedListener mOnMusicSongListener = new BluetoothDeviceMusicManager.OnBluetoothDeviceMusicSongListChangedListener() {

		@Override
		public void onBluetoothDeviceMusicSongListChanged(
				List<BluetoothDeviceMusicSongEntity> entry) {
			// Clears the in-flight flag first, so the request sent below is not dropped.
			mPageRequested = false;
			System.out
			.println(TAG + " 设备音乐歌曲列表改变  ： " + entry.size());
			for (int i = 0; i < entry.size(); i++) {
				System.out.println(TAG + " " + entry.get(i).getName() + "-------"
						+ entry.get(i).getIndex());
			}
			mMusicList.addAll(entry);
			adapter.notifyDataSetChanged();
			// Chains the next page while songs remain; after onDestroy sets mIsExit to false, the
			// chain stops.
			if (mMusicList.size()<mMusicManager.getSongSize()&&mIsExit) {
				mHandler.sendEmptyMessage(MESSAGE_GET_PLISTENTRY);
			}
			// Runs only when the loaded count equals the card's song count exactly.
			if (mMusicList.size()==mMusicManager.getSongSize()) {
				dismissPD();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetoothbox_playlist);
		getApplicationContext();
		mSubject = MySubject.getSubject();
		mSubject.attach(this);
		mBluetoothDeviceManager = MyApplication.getBluetoothDeviceManager();
		mMusicManager = mBluetoothDeviceManager
				.getBluetoothDeviceCardMusicManager();
		mBluetoothDeviceSoundBoxManager = MyApplication
				.getBluetoothDeviceSoundBoxManager();
		// findViews must run before the callbacks are registered, because those callbacks use
		// adapter, bt_play and playList_lv, which findViews assigns.
		findViews();
		initDeviceManager();
		mIsExit = true;
		System.out.println(TAG + "卡播放界面OnCreate方法-----------");
	}

	private void initDeviceManager() {
		if (mMusicManager != null) {
			mMusicManager
			.setOnBluetoothDeviceMusicPlayStateChangedListener(new BluetoothDeviceMusicManager.OnBluetoothDeviceMusicPlayStateChangedListener() {

				@Override
				public void onBluetoothDeviceMusicPlayStateChanged(
						int paramInt) {
					System.out.println(TAG
							+ "获取了当前音乐播放状态-----------------++"
							+ paramInt + "    mMusicList.size = "
							+ mMusicList.size());
					mPlayStatePreset = paramInt;
					changeBackground(paramInt);
				}
			});
			mMusicManager
			.setOnBluetoothDeviceMusicSongChangedListener(new BluetoothDeviceMusicManager.OnBluetoothDeviceMusicSongChangedListener() {

				@Override
				public void onBluetoothDeviceMusicSongChanged(
						final BluetoothDeviceMusicSongEntity entity) {
					mCurrentMusicEntry = entity;
					// The adapter marks the playing song by its 1-based device index; setSelection
					// below subtracts 1 to get the list position.
					adapter.setCorrentPlay(mCurrentMusicEntry.getIndex());
					System.out.println(TAG + " "
							+ mCurrentMusicEntry.getArtist() + "歌曲改变了----------"
							+ mCurrentMusicEntry.getName());
					adapter.notifyDataSetChanged();
					playList_lv.setSelection(entity.getIndex() - 1);
				}
			});
			mMusicManager
			.setOnBluetoothDeviceMusicLoopModeChangedListener(new BluetoothDeviceMusicManager.OnBluetoothDeviceMusicLoopModeChangedListener() {

				@Override
				public void onBluetoothDeviceMusicLoopModeChanged(int loop) {
					System.out.println(TAG + " loop---------------" + loop);
					modeChange(loop);
				}
			});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the TimePlusThread loop within one sleep period.
		isShowing = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Every resume asks for the next page. If a page is still pending, mPageRequested drops
		// this request; if the list is already complete, left works out to 0.
		mHandler.sendEmptyMessage(MESSAGE_GET_PLISTENTRY);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mIsComeIn = true;
			}
		}, 1000);
		isShowing = true;
		scrollToPlayingItem();
		// The thread runs while isShowing is true, and onStop ends it.
		new TimePlusThread().start();
	}

	private void setView4LoopMode() {
		if (mMusicManager != null) {

			mMusicManager.switchLoopMode();
		}
	}

	private void setView4EQ(String eq) {
		// The effect name is shown only while the last reported state is 1; any other state shows
		// UNKNOWN.
		if (mPlayStatePreset == 1) {

			EQ_tv.setText(eq);
		} else {
			EQ_tv.setText("UNKNOWN");
		}

	}

	private void findViews() {
		createPD();
		mVolumeSeekBar = (SeekBar) this.findViewById(R.id.sound_seekbar);
		mVolumeSeekBar.setProgress(mSubject.getVolume());
		mVolumeSeekBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sends the volume once at the end of the drag instead of on every step.
				if (mBluetoothDeviceManager != null)
					mBluetoothDeviceManager.setVolume(mVolumeNumber);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mVolumeNumber = progress;
			}
		});
		mBatteryImageView = (ImageView) findViewById(R.id.battery_iv_tf);
		mBatteryImageView.setImageLevel(mSubject.getBattery());
		mBatteryImageView.setImageResource(R.drawable.battery);
		btn_back = (ImageView) findViewById(R.id.btn_left);
		btn_back.setOnClickListener(this);
		battery_info = (ImageView) findViewById(R.id.btn_right);
		bt_play_current_tv = (TextView) findViewById(R.id.bt_play_current_tv);

		bt_play_duration_tv = (MyTextView) findViewById(R.id.bt_play_duration_tv);// 总时长
		bt_play_progress = (SeekBar) findViewById(R.id.bt_play_progress);
		// Only displays progress; it is disabled so the user cannot drag it.
		bt_play_progress.setEnabled(false);
		bt_loop_mode = (ImageView) findViewById(R.id.bt_loop_mode);
		bt_loop_mode.setOnClickListener(this);
		// Takes the current loop mode and play state directly from the manager; mIsComeIn is still
		// false here, so no toast appears.
		modeChange(mMusicManager.getCurrentLoopMode());
		bt_previous = (ImageView) findViewById(R.id.bt_previous);
		bt_previous.setOnClickListener(this);
		System.out.println(TAG + " bt_play先初始化了。。。。。。。。。。");
		bt_play = (ImageView) findViewById(R.id.bt_play);
		bt_play.setOnClickListener(this);
		changeBackground(mMusicManager.getCurrentPlayState());
		bt_next = (ImageView) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(this);

		adapter = new MusicListAdapter(this, mMusicList);
		playList_lv = (ListView) findViewById(R.id.playList_lv);
		playList_lv.setAdapter(adapter);
		playList_lv.setOnItemClickListener(this);

		EQ_tv = (TextView) findViewById(R.id.sound_effect_tv);
		EQ_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		mExitTime = System.currentTimeMillis();
		switch (v.getId()) {
		case R.id.btn_left:
			Loger.e(TAG, "btn_left");
			finish();
			break;
		case R.id.sound_effect_tv:
			Loger.e(TAG, "sound_effect_tv");
			break;
		case R.id.bt_previous:
			Loger.e(TAG, "bt_previous");
			mMusicManager.previous();
			break;
		case R.id.bt_play:
			Loger.e(TAG, "bt_play");
			// Chooses pause or play from the last reported state; the button icon changes only
			// when the device reports the new state.
			if (mPlayStatePreset == 1) {
				Loger.e(TAG, "调用 pause");
				mMusicManager.pause();
			} else {
				Loger.e(TAG, "调用 play");
				mMusicManager.play();
			}
			break;
		case R.id.bt_next:
			Loger.e(TAG, "bt_next");
			mMusicManager.next();
			break;
		case R.id.bt_loop_mode:

			Loger.e(TAG, "bt_loop_mode");
			// 播放模式
			setView4LoopMode();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Device songs are numbered from 1, so list position 0 selects song 1.
		mMusicManager.select(position + 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops page chaining, and removeMessages below drops a page request that has not yet been
		// handled.
		mIsExit = false;
		mSubject.deleteach(this);
		mMusicList.clear();
		System.out.println(TAG + " mMusicList.size()----------" + mMusicList.size());
		mIsComeIn = false;
		mHandler.removeMessages(MESSAGE_GET_PLISTENTRY);
	}


	private void scrollToPlayingItem() {
		// Posted to the list so that it runs after pending layout. It matches the playing song by
		// name and jumps to the first row with that name.
		playList_lv.post(new Runnable() {

			@Override
			public void run() {
				if (mCurrentMusicEntry == null || mMusicList.size() <= 0)
					return;
				for (int i = 0; i < mMusicList.size(); i++) {
					if (mMusicList.get(i).getName()
							.equals(mCurrentMusicEntry.getName())) {
						Loger.e(TAG, "跳到第" + i + "首歌曲");
						playList_lv.setSelection(i);
						return;
					}
				}
			}
		});

	}

	/**
	 * Runs off the main thread and only posts a tick to mHandler, so the views are updated on the
	 * main thread.
	 */
	private class TimePlusThread extends Thread {

		@Override
		public void run() {
			while (isShowing) {
				try {
					sleep(500);
					mHandler.sendEmptyMessage(MESSAGE_TIME_PLUS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * State 1 shows the playing icon and state 2 the paused one; either way the state is stored in
	 * MyApplication and MySubject is notified. Other states leave the icon as it is.
	 */
	private void changeBackground(int mPlayState) {

		switch (mPlayState) {
		case 1:

			bt_play.setImageResource(R.drawable.select_bluetooth_playing_play);
			MyApplication.setIsPlay(true);
			mSubject.changePlayState();
			break;
		case 2:
			bt_play.setImageResource(R.drawable.select_bluetooth_playing_pause);
			MyApplication.setIsPlay(false);
			mSubject.changePlayState();
			break;
		case 3:

			break;

		default:
			break;
		}
	}

	/**
	 * Loop codes 0, 1 and 3 each get their own icon and toast text; any other code changes
	 * nothing.
	 */
	private void modeChange(int loop) {
		switch (loop) {
		case 0:
			bt_loop_mode.setImageResource(R.drawable.select_bt_loop_all);
			showModeToast(getString(R.string.order));
			break;
		case 1:
			bt_loop_mode.setImageResource(R.drawable.select_bt_loop_one);
			showModeToast(getString(R.string.single_reapet));
			break;
		case 3:
			bt_loop_mode.setImageResource(R.drawable.select_bt_loop_random);
			showModeToast(getString(R.string.shuffle));
			break;

		default:
			break;
		}
	}

	private void showModeToast(String string) {
		if (mIsComeIn) {
			System.out.println(TAG + " mIsComeIn-----" + mIsComeIn);
			NoRepeatToast.showToast(mContext, string, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void update() {
		// A connection state of 0 closes this screen.
		if (mSubject.getConnectState() == 0) {
			finish();
		}
	}

	@Override
	public void fin() {
		System.out.println(TAG + " 销毁了BluetoothBoxPlayListActivity。。。");
		finish();
	}

	@Override
	public void toAlarm() {
		System.out.println(TAG + "走了这个方法。。。。。。。。。");
		finish();
		MainActivity.alram(4);
	}

	@Override
	public void updateBattery() {
		refreshBattery();
	}

	@Override
	public void updatePlayState() {

	}

	private void refreshBattery() {
		mBatteryImageView.setImageLevel(mSubject.getBattery());
		mBatteryImageView.setImageResource(R.drawable.battery);
	}

	@Override
	public void updateVolume() {
		mVolumeSeekBar.setProgress(mSubject.getVolume());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
