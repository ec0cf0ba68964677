/*
 * Shows a local music player screen. It loads the device's audio list in the background, shows it,
 * and drives a shared PlayerManager from the buttons, list taps and two seek bars. onCreate builds
 * the views, gets the player, starts LoadAsyncTask and then wires the listeners. The task's
 * onPostExecute fills the adapter, turns each track into a Music entry and registers a
 * MyPlayListener. Player callbacks come back through that listener and refresh the times,
 * progress, play button and album art. Static Constants fields (current index, duration, state,
 * seek position) carry playback state between these parts.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.actions.ibluz.manager.BluzManager;
import com.zenvaria.app.bluetoothsoundbox.media.Music;
import com.zenvaria.app.bluetoothsoundbox.media.PlayListener;
import com.zenvaria.app.bluetoothsoundbox.media.PlayUtil;
import com.zenvaria.app.bluetoothsoundbox.media.PlayerManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.adapter.MusicListAdapter;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth.BluetoothBoxManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.service.MediaPlayerService;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.setting.SettingPrefences;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.FormatHelper;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicInfo;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicLoader;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicTimeUtil;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MyLog;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.NoRepeatToast;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.MyTextView;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayerModeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	public static final String TAG = "[MusicPlayerModeActivity]";
	private ImageView mBtnLeftTitle;
	private ImageView mAlbumBmt;//专辑图片
	private ListView mMusicListView;//音乐列表
	private ImageView mImagviewPre;//前一首
	private ImageView mImagviewPlay;//播放
	private ImageView mImagviewNext;//下一首
	private MyTextView mModePlayTime;//播放时间
	private MyTextView mModeTotalTime;//总时长
	private SeekBar mSbModeProgress;//播放进度
	/**
	 * Filled by LoadAsyncTask and also returned to onPostExecute as its result, so its positions
	 * match the adapter rows and mAllMusicList.
	 */
	private List<MusicInfo> mMusicList = new ArrayList<MusicInfo>();
	private MusicListAdapter mAdapter;
	private MyTextView mModeName;
	private int pro;
	private ImageView mAnimation;
	
	
	private MyTextView mMusicSoft;//音效
	
	private ImageView mPlayMode;//播放模式
	
	private Animation mAnimationUtils;
	

	private PlayerManager playerManager;
	private Intent  mIntent;
	private BluetoothDeviceManager mBluetoothDeviceManager;
	private SeekBar mVolumeSeekBar;
	private int mSeekBarVolume;
	/**
	 * Starts false and is only ever set to true, so the full refresh in onMusicProgress runs at
	 * most once per activity, and only if no onMusicChange came first.
	 */
	private boolean flag;
	private BluzManager mBluzManagert;
	/**
	 * Music copies of mMusicList, built in the same order in onPostExecute, so a list position
	 * indexes both lists; this is the list handed to the player.
	 */
	private List<Music> mAllMusicList=new ArrayList<Music>();
	private Music currentMusic;
	private ImageView mBatteryImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_music);
        mBluetoothDeviceManager = MyApplication.getBluetoothDeviceManager();
		initImageLoadPlayer();
        initView();
        // The player is fetched before the load task starts, because onPostExecute calls
        // playerManager.
        playerManager=PlayerManager.getInstance(getApplicationContext());
        
        // 执行异步任务，加载数据
        new LoadAsyncTask().execute();
         
        initListener();
        Log.i(TAG, "--oncreate");
        
        getApplicationContext();

	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		mIntent = new Intent(MusicPlayerModeActivity.this,MediaPlayerService.class);
		mVolumeSeekBar = (SeekBar) findViewById(R.id.bt_sound_seekbar);
		// The volume bar and battery icon start from the values mSubject holds now; updateVolume
		// and updateBattery keep them current later.
		mVolumeSeekBar.setProgress(mSubject.getVolume());
		mSbModeProgress = (SeekBar) findViewById(R.id.sb_mode_progress);
		mImagviewPre = (ImageView) findViewById(R.id.imagev_mode_pre);
		mImagviewPlay = (ImageView) findViewById(R.id.imagev_mode_pstart);
		mImagviewNext = (ImageView) findViewById(R.id.imagev_mode_next);
		mModePlayTime = (MyTextView) findViewById(R.id.textv_mode_play_time);
		mModeTotalTime = (MyTextView) findViewById(R.id.textv_mode_total_time);
		mMusicListView = (ListView) findViewById(R.id.listv_music_mode);
		
		mModeName = (MyTextView) findViewById(R.id.mytextg_title_mode_name);
		mBtnLeftTitle = (ImageView) findViewById(R.id.imagev_mode_left_back);
	
		mBatteryImageView = (ImageView) findViewById(R.id.battery_iv);
		mBatteryImageView.setImageLevel(mSubject.getBattery());
		mBatteryImageView.setImageResource(R.drawable.battery);
		
		
		mPlayMode = (ImageView) findViewById(R.id.imagev_music_mode);//播放模式
		
		
		mAnimation = (ImageView) findViewById(R.id.imagev_animation);
		mAlbumBmt = (ImageView) findViewById(R.id.imagev_album_bmt);
		
		mMusicSoft = (MyTextView) findViewById(R.id.imagev_music_soft);//音效
		mMusicSoft.setText(BluetoothBoxManager.EQ_MAP.get(Integer.valueOf(BluetoothBoxManager.CURRENT_EQ)));
		
		//加载动画
		mAnimationUtils = AnimationUtils.loadAnimation(MusicPlayerModeActivity.this,R.anim.rotate);
		mAnimationUtils.setDuration(2000);
		mAnimationUtils.cancel();
		
		mModeName.setText(getString(R.string.title_bluetoothmusic));
		// A 0–1000 scale that matches the per-mille math in onMusicProgress and the seek listener;
		// updataDisplay later replaces the max with Constants.duration.
		mSbModeProgress.setMax(1000);
		// The saved play mode is pushed into PlayUtil before the icon is chosen, because
		// getCurrentModeRes reads the mode PlayUtil holds.
		int index = SettingPrefences.getIntance(mContext).getPlayMode();
		PlayUtil.setCurrentModeIndex(index);
		mPlayMode.setImageResource(PlayUtil.getCurrentModeRes());
	}
	private void initListener() {
		mImagviewPre.setOnClickListener(this);
		mImagviewPlay.setOnClickListener(this);
		mImagviewNext.setOnClickListener(this);
		mMusicListView.setOnItemClickListener(this);
		mBtnLeftTitle.setOnClickListener(this);
		mPlayMode.setOnClickListener(this);
		mMusicSoft.setOnClickListener(this);
		// The same listener class serves both bars and tells them apart by reference in its
		// callbacks.
		mSbModeProgress.setOnSeekBarChangeListener(new MyOnseekBarChangeListener());
		mVolumeSeekBar.setOnSeekBarChangeListener(new MyOnseekBarChangeListener());
		
	}
	/**
	 * 异步加载本地音乐列表
	 */
	class LoadAsyncTask extends AsyncTask<String, Integer, List<MusicInfo>> {

		@Override
		protected List<MusicInfo> doInBackground(String... params) {
			// Runs off the UI thread; the list it returns is handed to onPostExecute on the UI
			// thread.
			MusicLoader musicLoader = MusicLoader.instance(getContentResolver());
			mMusicList = musicLoader.getMusicList();
			Log.e(TAG,"---LoadAsyncTask---doInBackground  size = "+mMusicList.size());
			return mMusicList;
		}
		@Override
		protected void onPostExecute(List<MusicInfo> result) {
			super.onPostExecute(result);
			mAdapter = new MusicListAdapter(MusicPlayerModeActivity.this, result);
			mMusicListView.setAdapter(mAdapter);
			// For each track, title goes to name, artist to classname and file URL to path. The
			// URL also goes to picpath_m, which setAlbumImage later decodes for local playback.
			for(int i=0;i< result.size();i++){
				
				Music m = new Music();
				
				m.setName(result.get(i).getTitle());
				m.setClassname(result.get(i).getArtist());
				m.setPath(result.get(i).getUrl());
				//将本地音乐的路径设置为专辑图片路径
				m.setPicpath_m(result.get(i).getUrl());
				m.setLocalMusic(true);
				mAllMusicList.add(m);
			}
			// Registered before the current-music check below, so callbacks already reach this
			// screen even when the player is already running a track.
			playerManager.setPlayListener(new MyPlayListener(MusicPlayerModeActivity.this), PlayerManager.PlayType.Local,true);
			
			// Constants.currentIndex can still hold a value from an earlier session here. It is
			// used to index mMusicList before it is refreshed from the player below, so only an
			// index within the new list shows its art.
			if (null != mMusicList && Constants.currentIndex < mMusicList.size()
					&& Constants.currentIndex != -1) {
				Uri uri = MusicLoader.instance(mContext.getContentResolver())
						.getArtwork(mContext, mMusicList.get(Constants.currentIndex).getId(),
								mMusicList.get(Constants.currentIndex).getAlbumid(), true);
				System.out.println("uri-->"+uri);
				imageLoader.displayImage(uri.toString(), mAlbumBmt, options);
			}
			
			Log.e(TAG,"------onPostExecute size = "+mMusicList.size());
				
			// The index is refreshed from the player so that the list selection and art follow
			// what is actually loaded, not the older static value.
			currentMusic = playerManager.getCurrentMusic();
			Constants.currentIndex = playerManager.getCurrentPosition();
			Log.e(TAG,"---------currentMusic="+String.valueOf(currentMusic)+"  Constants.currentIndex = "+Constants.currentIndex
					+"   mMusic.size="+mMusicList.size()+"  allMusic.size = "+mAllMusicList.size());
			// With nothing loaded in the player, the first track is loaded in a paused state:
			// duration from track 0, index 0, the full list passed at position 0. The trailing
			// false differs from the true that onItemClick passes.
			if (null == currentMusic) {
				Log.e(TAG,"--------------------首次播放  默认加载第一首歌");
				Constants.duration = mMusicList.size() > 0 ? mMusicList
						.get(0).getDuration() : 0;
				Constants.currentIndex = 0;
				Constants.currentState = Constants.PAUSE;
				MyApplication.setPotion(0);
				PlayerManager.getInstance(getApplicationContext()).setMusicList(mAllMusicList, Constants.currentIndex, PlayerManager.PlayType.Local,false);
				playerManager.setPlayListener(new MyPlayListener(MusicPlayerModeActivity.this), PlayerManager.PlayType.Local, true);
				mAdapter.notifyDataSetChanged();
				if (null != mMusicList && mMusicList.size() > 0
						&& Constants.currentIndex != -1) {
					Uri uri = MusicLoader.instance(mContext.getContentResolver())
							.getArtwork(mContext, mMusicList.get(Constants.currentIndex).getId(),
									mMusicList.get(Constants.currentIndex).getAlbumid(), true);
					System.out.println("uri--首次播放  默认加载第一首歌图片>"+uri);
					imageLoader.displayImage(uri.toString(), mAlbumBmt, options);
				}
			}
			
		}
		
	}
	
	/**
	 * Static and holding the activity only through a WeakReference, so the player can keep this
	 * listener without keeping a finished activity reachable; every callback checks for null
	 * first.
	 */
	private static class MyPlayListener extends PlayListener {
		private WeakReference<MusicPlayerModeActivity> ref;
		public MyPlayListener(MusicPlayerModeActivity act) {
			ref = new WeakReference<MusicPlayerModeActivity>(act);
		}
		@Override
		public void onMusicChange(String musicSymbol) {
			MyLog.i("[MusicPlayerModeActivity]", "onMusicChange");
			MusicPlayerModeActivity act = ref.get();
			if(act != null){
				// flag is set here so the next progress callback does not repeat this refresh.
				act.flag = true;
				act.setMusicUi();
				act.updataDisplay();
				act.mAdapter.notifyDataSetChanged();
			}
			
		}

		@Override
		public void onMusicPause(String musicSymbol) {
			MyLog.i("[MusicPlayerModeActivity]", "onMusicPause");
			MusicPlayerModeActivity act = ref.get();
			if(act != null){
				act.mImagviewPlay.setImageResource(R.drawable.select_playimode_start);
				MyApplication.setmIsBtPlay(true);
				MyApplication.setIsPlay(false);
				mSubject.changePlayState();
			}
		}

		@Override
		public void onMusicError(String musicSymbol, int what, int errorCode) {
		}

		@Override
		public void onMusicProgress(String musicSymbol, long currentDuration,
				long duration, int percent) {
			MusicPlayerModeActivity act = ref.get();
			if(act != null){
				//更新播放进度
				act.mSbModeProgress.setProgress((int)(act.mSbModeProgress.getMax() * percent / 1000.0F));
				//播放 当前时间
				act.mModePlayTime.setText(MusicTimeUtil.getTotalTime((int) currentDuration));
				//播放 最大时间
				act.mModeTotalTime.setText(MusicTimeUtil.getPlayingTime((int) duration));
				if(!act.flag){
					act.flag = true;
					act.setMusicUi();
					act.updataDisplay();
					act.mAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onMusicStart(String musicSymbol) {
			MyLog.i("[MusicPlayerModeActivity]", "onMusicStart");
			MusicPlayerModeActivity act = ref.get();
			if(act != null){
				act.mImagviewPlay.setImageResource(R.drawable.select_playimode_stop);
				MyApplication.setIsPlay(true);
				MyApplication.setmIsBtPlay(true);
				mSubject.changePlayState();
			}
		}
	}
	
	
	private void initImageLoadPlayer() {
		// Empty or failed image loads fall back to ic_sd_cd_list; images are cached in memory but
		// not on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_sd_cd_list)
				.showImageOnFail(R.drawable.ic_sd_cd_list).cacheInMemory(true)
				.cacheOnDisc(false).considerExifParams(false).build();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private void setMusicUi(){
		
		//更新播放音乐信息
		currentMusic = playerManager.getCurrentMusic();
		Constants.currentIndex = playerManager.getCurrentPosition();
		// Posting the selection runs it after the list has laid out its rows, so setSelection and
		// getChildAt see the current views.
		mMusicListView.post(new Runnable() {
			
			@Override
			public void run() {
				mMusicListView.setSelection(Constants.currentIndex);
				View v = mMusicListView.getChildAt(Constants.currentIndex);
				if (v != null) {
					v.requestFocus();
				}
			}
		});
		MyLog.i(TAG,"播放器中Position-->"+playerManager.getCurrentPosition());
		
		// With no current track only the list selection moves; art, times and play button keep
		// their old state.
		if(null != currentMusic) {
			//更新专辑图片
			setAlbumImage();
			
			//更新播放时间与播放进度
			resetTimeAndProgress();
			
			//设置开始按钮的图片
			setStartBtnImage();
		}
	}
	
	private void setAlbumImage(){
		
		//加载专辑图片
		String imageUrl=currentMusic.getPicpath_l();
		// A null large-picture path, or one equal to the fixed default-image address, is replaced
		// by the album cover path; this choice only affects network playback below.
		if (imageUrl ==null || imageUrl.equals("http://resource.media-host.example/Upload/Default/special.png")) {
			imageUrl = currentMusic.getAlbumCoverpath();
		}
		// Local tracks decode picpath_m, the audio file path set in onPostExecute; a null bitmap
		// leaves the current image shown.
		if(playerManager.getPlayType() == PlayerManager.PlayType.Local){
			Bitmap bm = BitmapFactory.decodeFile(currentMusic.getPicpath_m());
			if (null != bm) {
				mAlbumBmt.setImageBitmap(bm);
			}
		}else if(playerManager.getPlayType() == PlayerManager.PlayType.Net){
			imageLoader.displayImage(imageUrl, mAlbumBmt, options, null);
		}
	}
	
	private void resetTimeAndProgress(){
		mModePlayTime.setText("00:00");
		mModeTotalTime.setText("00:00");
		mSbModeProgress.setProgress(0);
		mSbModeProgress.setSecondaryProgress(0);
	}
	
	private void setStartBtnImage(){
		if(playerManager.isPlaying()){
			mImagviewPlay.setImageResource(R.drawable.select_playimode_stop);
		}else{
			mImagviewPlay.setImageResource(R.drawable.select_playimode_start);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//更新播放音乐信息
	private void updataDisplay() {
		mModeTotalTime.setText(FormatHelper.formatDuration(Constants.duration));
		// The bar is rescaled from the shared duration and positioned at Constants.seekBarCurr, so
		// both values must be current before this is called.
		mSbModeProgress.setMax(Constants.duration);
		mSbModeProgress.setProgress(Constants.seekBarCurr);
		mMusicListView.smoothScrollToPosition(Constants.currentIndex);
		
		if (mMusicList != null && mMusicList.size() > 0) {
			// The art is looked up in the device media list at Constants.currentIndex, which
			// setMusicUi has just taken from the player.
			Uri uri = MusicLoader.instance(mContext.getContentResolver())
					.getArtwork(mContext, mMusicList.get(Constants.currentIndex).getId(),
							mMusicList.get(Constants.currentIndex).getAlbumid(), true);
			imageLoader.displayImage(uri.toString(), mAlbumBmt, options);
			
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagev_music_soft:// 切换下一个音效
			mMusicSoft.setText(BluetoothBoxManager.changeEQMode2Next());
			break;
		case R.id.imagev_mode_pre:// 上一首
			playerManager.prev();
			break;
		case R.id.imagev_mode_pstart:// 播放
			// From the idle state the shared duration is taken from the first track before
			// toggling, matching the first-load default in onPostExecute.
			if (Constants.currentState == Constants.IDLE) {
				Constants.duration = mMusicList.size() > 0 ? mMusicList
						.get(0).getDuration() : 0;
			}
			playerManager.toggle();
			break;
		case R.id.imagev_mode_next:// 下一首
			playerManager.next();
			break;
		case R.id.imagev_music_mode:// 播放模式
			changePlaybackMode();
			break;
		case R.id.imagev_mode_left_back:// 退出播放页面
			finish();
			break;
		}
		// This runs for every button, including back after finish(), once the load task has set
		// mAdapter.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		
	}

	private void changePlaybackMode() {
		// nextModeRes moves PlayUtil to the next mode first; the toast text, player mode and saved
		// index below are all read from that new mode. The saved index is what initView restores
		// on the next create.
		int res=PlayUtil.nextModeRes();
		mPlayMode.setImageResource(res);
		int textRes=PlayUtil.getCurrentModeTextRes();
		NoRepeatToast.showToast(mContext, textRes, 0);
		playerManager.changePlaymode(PlayUtil.getModeWithRes(res));
		SettingPrefences.getIntance(getApplicationContext()).savePlayMode(PlayUtil.getCurrentModeIndex());
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shared state is set before the player gets the list, so the UI that reacts to the new
		// track reads the tapped position and its duration.
		Constants.duration = mMusicList.get(position).getDuration();
		Constants.currentIndex = position;
		Constants.currentState = Constants.PLAY;
		MyApplication.setPotion(position);
		
		// The whole Music list is given to the player, starting at the tapped position, since
		// mAllMusicList and mMusicList share positions.
		PlayerManager.getInstance(getApplicationContext()).setMusicList(mAllMusicList, Constants.currentIndex, PlayerManager.PlayType.Local, true);
		playerManager.setPlayListener(new MyPlayListener(MusicPlayerModeActivity.this), PlayerManager.PlayType.Local, true);
		
		mAdapter.notifyDataSetChanged();
	}

		/**
		 * 低电量提醒对话框
		 */
	   private void showLowElectricityRemindDialog() {
			// Builds a warning dialog with a single cancel button that only dismisses it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.charge_warm);
			builder.setMessage(R.string.charge_tip);
			builder.setNegativeButton(R.string.action_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	   
	
	   
		
		@Override
		public void update() {
			// Sends the sdcard broadcast action and then closes this screen.
			sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast.sdcard"));
			finish();
		}
		@Override
		public void fin() {
			System.out.println("销毁了MusicPlayerModeActivity。。。");
			finish();
		}
		@Override
		public void toAlarm() {
			finish();
			// The screen is closed first, and then MainActivity.alram is called with 4.
			MainActivity.alram(4);
		}
		@Override
		public void updateBattery() {
			refreshBattery();
		}
		private void refreshBattery(){
			// The level is set from the battery value before the battery drawable is applied, the
			// same order initView uses.
			mBatteryImageView.setImageLevel(mSubject.getBattery());
			mBatteryImageView.setImageResource(R.drawable.battery);
		}
		@Override
		public void updateVolume() {
			// The new volume is kept in mSeekBarVolume too, so a later drag-release without
			// movement still sends the current value.
			mSeekBarVolume = mSubject.getVolume();
			MyLog.i(TAG,"音量："+mSeekBarVolume);
			mVolumeSeekBar.setProgress(mSubject.getVolume());
		}

		private static final int STATE_CHARGE[] = { R.attr.state_incharge };
		private static final int STATE_NONE[] = {};

		@Override
		protected void onDestroy() {
			// This activity is passed to mSubject.deleteach before the superclass teardown, so no
			// subject callback is sent to it after this.
			mSubject.deleteach(this);
			super.onDestroy();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			//按返回键直接关闭页面
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				

			}
			return false;
		}
	   class MyOnseekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				//音量
				if (seekBar == mVolumeSeekBar) {
					// Dragging the volume bar only records the value; it is sent to the device
					// once the touch ends.
					mSeekBarVolume = progress;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (seekBar == mSbModeProgress) {
					// Seeks on release on a 0–1000 scale of the bar's fraction: progress 250 of
					// max 1000 gives 250; progress 30000 of max 240000 gives 125.
					playerManager.seekTo( (int)( 1000 * ((float)seekBar.getProgress()/seekBar.getMax()) ));
				}
				//音量
				else {
					// Without a device manager from MyApplication the volume change is dropped.
					if (null == mBluetoothDeviceManager) {
						return;
					}
					Log.d(TAG, "mSeekBarVolume-->"+mSeekBarVolume);
					mBluetoothDeviceManager.setVolume(mSeekBarVolume);
				}
			}
	    	
	    }
		
	   
}
