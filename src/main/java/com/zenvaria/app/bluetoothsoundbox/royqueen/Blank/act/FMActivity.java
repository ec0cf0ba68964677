/*
 * Runs the FM radio screen of a Bluetooth speaker: it shows the tuned frequency on a RadioDial and
 * a text label, and tunes the device from the dial, fine-step buttons, next/previous buttons over
 * scanned channels, and a favourites dialog. Events from the device arrive through listeners on
 * BluetoothDeviceRadioManager; they move the dial, update band limits, show or hide the scan
 * progress dialog and post text updates through mHandler. Favourites are written both to per-band
 * preference keys ("bd{band}_channel_{i}" with a count under "channelNum_band_{band}") and to
 * FMDBDao. The dialog starts from the database list and is rebuilt from preferences whenever the
 * band changes. As an Observer of MySubject, the screen closes when the subject reports a
 * disconnect and refreshes the volume bar on volume events.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db.FMDBDao;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.MySubject;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.Observer;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.NoRepeatToast;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Preferences;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.RadioDial;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceRadioChannelEntity;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceRadioManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FMActivity extends Activity implements View.OnClickListener,Observer {
	
	private static final int MESSAGE_UPDATE_SEEKBAR = 1;
	
	/**
	 * Display formats chosen per band; every band case below picks index 0, which gives one
	 * decimal place, so 101700 × 0.001 shows as "101.7".
	 */
	private static final DecimalFormat[] mDF = {
		new DecimalFormat("###.0"),
		new DecimalFormat("###.00")			
    };
    /**
     * Scale factors from the stored channel integer to the displayed figure; the code uses index
     * 1, so 87500 becomes 87.5, shown with the "MHz" suffix in the favourites list.
     */
    private static final float[] mCoefficient ={
    	0.1f,
    	0.001f    	
    }; //设置系数就这样，在使用时乘一下，日
	
	/**
	 * Preference key prefixes indexed by mBandnum, so a band value outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException wherever favourites are read or written.
	 */
	private static final String[] mPreFix = { 
        "bd0_",
        "bd1_",
        "bd2_"        
    };
	
	private DecimalFormat mDecimalFormat = new DecimalFormat("###.0");;
	
	private Button mFmLoveBtn; 
	private ImageView mMuteButton; 
	private ImageView mCollectButton;
	private Button mBandBtn; 
	private ImageView mChannelAddBtn; 
	private ImageView mChannelReductionBtn; 
	private ImageView mAutomaticSearchBtn; 
	private ImageView mTrimAddBtn; 
	private ImageView mTrimReductionBtn; 
	private SeekBar mVolumeSeekBar;
	private ImageView backLeft;
	/**
	 * True only while a scan started from the search button is running; the progress dialog's
	 * dismiss listener uses it to decide whether to cancel the scan on the device.
	 */
	private boolean mScan = false;
	
	/**
	 * Current band as reported by the device; it selects both the preference prefix and the
	 * favourites count key.
	 */
	private int mBandnum = 0;
	/**
	 * Channel value the screen treats as tuned, in the same integer units as the dial (87500 to
	 * 108000). Button handlers change it locally before sending it to the device, and device
	 * callbacks overwrite it.
	 */
	private int mCurrentChannelNum;
	private TextView mRadioTextView;
	/**
	 * Band limits and step used by the fine-tune buttons; they stay 0 until the first band
	 * callback assigns 87500, 108000 and 100.
	 */
	private int mStartSet;
	private int mEndSet;
	private int mStep; 
    private ArrayList<HashMap<String, String>> mStoreChannelArrayList;
    private int mRadioSystem;
 /** 
     * 保存已搜索的radio频道 
     */  
    private static List<Integer> mChannelSearchedList = new ArrayList<Integer>();
	private ActionMode mActionMode = null;
	private RadioStoreChannelAdapter mRadioStoreChannelAdapter;
	private BluetoothDeviceManager mBluetoothDeviceManager;
	private BluetoothDeviceRadioManager mBluetoothDeviceRadioManager;
	private RadioDial mRadioDial;
	/**
	 * Latest seek bar position; it is sent to the device only when the user lifts a finger, not on
	 * every move.
	 */
	private int mVolumeNumber = 0;
	private ProgressDialog mProgressDialog;
	private FMDBDao fmdbDao;
	private MySubject mSubject;
	private View mDialogView;
	private Dialog mDialog;
	private Button mDismissDialogButton;
	private ListView mDialogListView;
	private RelativeLayout mChannelLayout;
	private List<String> mlist;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm);
		fmdbDao = FMDBDao.getInstance(FMActivity.this);
		mSubject =MySubject.getSubject();
		mSubject.attach(this);
		System.out.println("FmFragment---->");
		mBluetoothDeviceManager = MyApplication.getBluetoothDeviceManager();
		mBluetoothDeviceRadioManager = mBluetoothDeviceManager .getBluetoothDeviceRadioManager();
		// initView must run before initListener, because it looks up every view that initListener
		// registers, including the dialog's dismiss button.
		initView();
		initListener();
		// Without a radio manager the screen shows only the saved channel and the favourites; no
		// device callbacks are registered.
		if (mBluetoothDeviceRadioManager != null) {
			// This overrides the channel that initView took from MyApplication.mCurrentChannelNum,
			// so a device reading wins over the value saved at the last onDestroy.
			mCurrentChannelNum = mBluetoothDeviceRadioManager.getCurrentChannel();
			System.out.println("mBluetoothDeviceRadionManager---------->"+mBluetoothDeviceRadioManager+"      mCurrentChannelNum = "+mCurrentChannelNum);
			setBluetoothDeviceRadioManagerListener();
			// The screen starts at the band, channel and state the device reported before it opened.
			mBluetoothDeviceRadioManager.onBandChanged(mBluetoothDeviceRadioManager.getCurrentBand());
			mBluetoothDeviceRadioManager.onChannelChanged(mCurrentChannelNum);
			mBluetoothDeviceRadioManager.onStateChanged(mBluetoothDeviceRadioManager.getCurrentState());
		}
    }
	
	@Override
    public void onResume() {
        super.onResume();
    }

	private void initListener() {
		mMuteButton.setOnClickListener(FMActivity.this);
		mCollectButton.setOnClickListener(FMActivity.this);
		mFmLoveBtn.setOnClickListener(FMActivity.this);
		mBandBtn.setOnClickListener(FMActivity.this);
		mChannelAddBtn.setOnClickListener(FMActivity.this);
		mChannelReductionBtn.setOnClickListener(FMActivity.this);
		mTrimAddBtn.setOnClickListener(FMActivity.this);
		mTrimReductionBtn.setOnClickListener(FMActivity.this);
		mAutomaticSearchBtn.setOnClickListener(FMActivity.this);
		backLeft.setOnClickListener(FMActivity.this);
		mDismissDialogButton.setOnClickListener(FMActivity.this);
		
	}

	/**
	 * Builds the views and the favourites dialog, and loads both the searched-channel list (when
	 * the device has a radio manager) and the favourites.
	 */
	private void initView() {
		// Reseeds the shared searched list from the channels the device already holds, so next and
		// previous work without a new scan.
		mChannelSearchedList.clear();
		if (mBluetoothDeviceRadioManager != null) {
			List<BluetoothDeviceRadioChannelEntity> list = mBluetoothDeviceRadioManager.getList();
			Log.e("FMActivity", ">>>>>>>获取设备端搜台 size() ： "+list.size());
			for(BluetoothDeviceRadioChannelEntity en : list){
				mChannelSearchedList.add(en.getChannel());
			}
		}
		
		for(int channelValue : mChannelSearchedList){
			Log.e("FMActivity", ">>>>>>>当前搜台 ： "+channelValue);
		}
		
		// The adapter gets this very list object, so initListItemData and the delete handler can
		// refill it in place and only need notifyDataSetChanged.
		mStoreChannelArrayList = new ArrayList<HashMap<String, String>>();
		ArrayList<Integer> loveList = fmdbDao.findAllChannel();
		Log.e("FMActivity", ">>>>>>>当前搜藏列表频道  size()： " + loveList.size());
		for(int i = 0; i<loveList.size(); i++){
			HashMap<String, String> map = new HashMap<String, String>();
   			map.put("content", ""+ String.valueOf(loveList.get(i)));
   			map.put("flag", "false");
   			mStoreChannelArrayList.add(map);
   			Log.e("FMActivity", ">>>>>>>当前收藏的频道： " + String.valueOf(loveList.get(i)));
		}
		
		mRadioStoreChannelAdapter = new RadioStoreChannelAdapter(mStoreChannelArrayList);
		mDialogView = getLayoutInflater().inflate(R.layout.layout_fmlove_item, null);
		mDialog = new Dialog(FMActivity.this, R.style.transparentFrameWindowStyle);
        mDialog.setContentView(mDialogView, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(wl);
        mDismissDialogButton = (Button) mDialogView.findViewById(R.id.btn_hidden_dialog);
        mChannelLayout = (RelativeLayout) findViewById(R.id.channel_layout);
		mDialogListView = (ListView) mDialogView.findViewById(R.id.radiostore_list);
		mDialogListView.setAdapter(mRadioStoreChannelAdapter);
		mDialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				if (mActionMode == null) {
					// Reads the tapped favourite's stored integer and tunes to it; the dialog is
					// dismissed in either branch.
					mCurrentChannelNum = Integer.valueOf(mRadioStoreChannelAdapter.list.get(position).get("content").toString());
					if(mBluetoothDeviceRadioManager != null){
						mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
					}
				} else {
					RadioStoreChannelAdapter.ViewHolder holder = (RadioStoreChannelAdapter.ViewHolder) view.getTag();
				}
				mDialog.dismiss();
			}
		});
		mRadioTextView = (TextView) findViewById(R.id.textview_channel);
		// A value of 0 means nothing was saved by an earlier onDestroy, so the label keeps its
		// layout default.
		if(MyApplication.mCurrentChannelNum  != 0){
			mRadioTextView.setText(String.valueOf(mDecimalFormat.format(MyApplication.mCurrentChannelNum  * mCoefficient[1])));
			mCurrentChannelNum = MyApplication.mCurrentChannelNum;
		}
		mFmLoveBtn = (Button) findViewById(R.id.btn_fm_love);
		// The star shows as selected when the starting channel is already a database favourite;
		// loveList holds Integers, so the int is boxed for contains.
		if(loveList.contains(mCurrentChannelNum)){
			mFmLoveBtn.setBackgroundResource(R.drawable.btn_fm_star_down);
		}
		mMuteButton = (ImageView) findViewById(R.id.btn_mute);
		mCollectButton = (ImageView) findViewById(R.id.btn_collect);
		mBandBtn = (Button) findViewById(R.id.btn_band);
		mAutomaticSearchBtn = (ImageView) findViewById(R.id.btn_automatic_search);
		mChannelAddBtn = (ImageView) findViewById(R.id.btn_channel_add);
		mChannelReductionBtn = (ImageView) findViewById(R.id.btn_channel_reduction);
		mTrimAddBtn = (ImageView) findViewById(R.id.btn_trim_add);
		mTrimReductionBtn = (ImageView) findViewById(R.id.btn_trim_reduction);
		mVolumeSeekBar = (SeekBar) findViewById(R.id.bt_sound_seekbar);
		mVolumeSeekBar.setProgress(mSubject.getVolume());
		backLeft= (ImageView) findViewById(R.id.btn_left);
		// What 1 means here is MESSAGE_UPDATE_SEEKBAR: the bar re-reads the subject's volume about
		// 100 ms after setup.
		mHandler.sendEmptyMessageDelayed(1, 100);
		System.out.println("FM模式修改了电量显示------------->"+MyApplication.getDeviceVolume());
		// Dragging only records the progress; the device gets one setVolume call with the final
		// value in onStopTrackingTouch.
		mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				if (mBluetoothDeviceManager != null) {
					mBluetoothDeviceManager.setVolume(mVolumeNumber);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				mVolumeNumber = progress;
			}
		});
		// Shown while scanning or while the device reports state 3, and dismissed when it reports
		// state 1 or the scan finishes.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.setMessage(getString(R.string.dialog_searching));
		final WindowManager.LayoutParams params = mProgressDialog.getWindow()
				.getAttributes();
		mProgressDialog.getWindow().setGravity(Gravity.CENTER);
		mProgressDialog.getWindow().setAttributes(params);
		mProgressDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						// Any dismissal, including a tap outside the dialog, cancels the device
						// scan while mScan is still true.
						if (mScan)
							mBluetoothDeviceRadioManager.cancelScan();
					}
				});
		mRadioDial = (RadioDial) findViewById(R.id.radiodial);
		// Dragging the dial updates only the text label through message 16; the device is retuned
		// once, when the drag stops.
		mRadioDial.setFrequence(mCurrentChannelNum);
		
		mRadioDial.setOnChannelListener(new RadioDial.OnChannelChangeListener() {
			@Override
			public void onStopTrackingTouch(RadioDial dial) {
				mCurrentChannelNum = dial.getFrequence();
				System.out.println("---------------->"+mCurrentChannelNum);
				mRadioDial.setFrequence(mCurrentChannelNum);
				if (mBluetoothDeviceRadioManager != null) {
					mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
				}	
			}
			@Override
			public void onStartTrackingTouch(RadioDial arg0) {
				
			}
			@Override
			public void onChannelChanged(RadioDial dial, int frequency) {
				// Posting through mHandler, rather than setting the text directly, routes the
				// label update to the handler's thread.
				final Message msg = new Message();
				msg.what = 16;
				msg.obj = String.valueOf(mDecimalFormat.format(frequency* mCoefficient[1]));
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Registers the device callbacks. onCreate calls this before asking the manager to report
	 * band, channel and state, so those first reports reach these listeners.
	 */
	private void setBluetoothDeviceRadioManagerListener() {
		mBluetoothDeviceRadioManager
				.setOnBluetoothDeviceRadioStateChangedListener(new BluetoothDeviceRadioManager.OnBluetoothDeviceRadioStateChangedListener() {
					// 播放状态改变
					@Override
					public void onBluetoothDeviceRadioPlayStateChanged(int state) {
						// The state codes match the logged names: 1 playing, 2 paused, 3 waiting
						// (shows the searching dialog and hides the channel layout), -1 unknown.
						switch (state) {
						case 1:
							System.out.println("BluetoothDeviceRadioManager.PlayState.PLAYING");
							mMuteButton.setBackgroundResource(R.drawable.btn_fm_mute_press);
							if(mProgressDialog.isShowing()){
								mProgressDialog.dismiss();
							}
							mChannelLayout.setVisibility(View.VISIBLE);
							break;
						case 2:
							System.out.println("BluetoothDeviceRadioManager.PlayState.PAUSED");
							mMuteButton.setBackgroundResource(R.drawable.btn_fm_mute_down);
							break;
						case 3:
							System.out.println("BluetoothDeviceRadioManager.PlayState.WAITING");
							if(!mProgressDialog.isShowing()){
								mProgressDialog.show();
							}
							mChannelLayout.setVisibility(View.GONE);
							break;
						case -1:
							System.out.println("BluetoothDeviceRadioManager.PlayState.UNKNOWN");
							break;
						default:
							break;
						}
					}

					@Override
					public void onBluetoothDeviceRadioChannelChanged(int frequency) {
						// Keeps the local channel in step with the device, so the fine-step and
						// next/previous buttons start from the real frequency.
						mCurrentChannelNum = frequency;
						mRadioDial.setFrequence(frequency);
						System.out.println("frequency-------------------------->"+frequency);
						int perferenceTotalChannel = getPerferenceTotalChannelNumber(mBandnum);
						System.out.println(perferenceTotalChannel+"--------->");
						// The star is set selected when the new channel matches any favourite of
						// the current band, otherwise reset; with no favourites stored it keeps
						// its previous look.
						if (perferenceTotalChannel > 0) {
							for (int i = 1; i <= perferenceTotalChannel; i++) {
								HashMap<String,String> map = new HashMap<String, String>();
								String channel = Integer.toString((Integer) Preferences.getPreferences(
										FMActivity.this, mPreFix[mBandnum] + "channel_" + i, 0));
								System.out.println(channel+"----------------->"+Integer.toString(mCurrentChannelNum));
								if(channel.equals(Integer.toString(mCurrentChannelNum))){
									mFmLoveBtn.setBackgroundResource(R.drawable.btn_fm_star_down);
									break;
								}else{
									mFmLoveBtn.setBackgroundResource(R.drawable.fm_collect_nor);
								}
							}
						}
						System.out.println("String---------------------->"+String.valueOf(mDecimalFormat.format(frequency* mCoefficient[1])));
						final Message msg = new Message();
						msg.what = 16;
						msg.obj = String.valueOf(mDecimalFormat.format(frequency* mCoefficient[1]));
						mHandler.sendMessage(msg);
					}

					@Override
					public void onBluetoothDeviceRadioBandChanged(int band) {
						mBandnum = band;
						System.out.println("mBandnum---------------------->"+mBandnum);
						// The band is persisted under "radio_band_sign"; all three band cases set
						// the same 87500–108000 range with step 100.
						Preferences.setPreferences(FMActivity.this,"radio_band_sign", band);
						switch (mBandnum) {
						case 0:
							mRadioDial.setRadioSystem(0);
							mStartSet = 87500;
							mEndSet = 108000;
							mStep = 100;
							mDecimalFormat = mDF[0];
							mRadioSystem = 0;
							mBandBtn.setBackgroundResource(R.drawable.select_btn_switch_cn);
							break;
						case 1:
							mRadioDial.setRadioSystem(0);
							mStartSet = 87500;
							mEndSet = 108000;
							mStep = 100;
							mDecimalFormat = mDF[0];
							mRadioSystem = 0;
							mBandBtn.setBackgroundResource(R.drawable.select_btn_switch_cn);
							break;
						case 2:
							mRadioDial.setRadioSystem(0);
							mStartSet = 87500;
							mEndSet = 108000;
							mStep = 100;
							mDecimalFormat = mDF[0];
							mRadioSystem = 0;
							mBandBtn.setBackgroundResource(R.drawable.select_btn_switch_cn);
							break;
						default:
							break;
						}
						mFmLoveBtn.setBackgroundResource(R.drawable.fm_collect_nor);
						// Replaces the dialog contents with the favourites stored for this band,
						// which can differ from the database list loaded in initView.
						initListItemData();
					}
				});
		mBluetoothDeviceRadioManager
				.setOnBluetoothDeviceRadioScanFinishedListener(new BluetoothDeviceRadioManager.OnBluetoothDeviceRadioScanFinishedListener() {
					@Override
					public void onBluetoothDeviceRadioScanFinished(List<BluetoothDeviceRadioChannelEntity> list) {
						// The device list may repeat channels, so duplicates are dropped before
						// sorting into ascending order.
						mChannelSearchedList.clear();
						for (BluetoothDeviceRadioChannelEntity re : list) {
							if (!mChannelSearchedList.contains(re.getChannel())) {
								mChannelSearchedList.add(re.getChannel());
								System.out.println("search channel----------------->"+re.getChannel());
							}
						}
						Collections.sort(mChannelSearchedList);
						// mScan is cleared before cancel(), because cancel() triggers the dismiss
						// listener, which would otherwise send cancelScan after the scan has
						// already finished.
						mScan = false;
						mProgressDialog.cancel();
					}
				});
	}
	
	/**
	 * Created on the thread that builds the activity, so messages run on that thread's looper;
	 * code 16 carries a formatted frequency string in obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {	
			// The label shows obj as given; senders format it with mDecimalFormat, for example
			// 95300 × 0.001 gives "95.3".
			case 16:
				Log.e("", "---------------更新UI ： "+msg.obj.toString() +"   "+ mCurrentChannelNum);
				mRadioTextView.setText(msg.obj.toString());
				break;
			case MESSAGE_UPDATE_SEEKBAR:
				mVolumeSeekBar.setProgress(mSubject.getVolume());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Rebuilds the favourites list in place from the preferences of the current band, and tells
	 * the adapter, which shares this list.
	 */
	public void initListItemData() {// 初始化 ListItem 的数据
		// A missing preference reads as 0, so a gap in the numbered keys shows up as a "0" entry
		// in the list.
		mStoreChannelArrayList.clear();
		int perferenceTotalChannel = getPerferenceTotalChannelNumber(mBandnum);
		if (perferenceTotalChannel > 0) {
			for (int i = 1; i <= perferenceTotalChannel; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				String channel = Integer.toString((Integer) Preferences
						.getPreferences(this,mPreFix[mBandnum] + "channel_" + i, 0));
				
					map.put("content", channel);
					map.put("flag", "false");
				mStoreChannelArrayList.add(map);
			}
		}
		mRadioStoreChannelAdapter.notifyDataSetChanged();
	}

	
	/**
	 * 获取对应波段偏好设置的最大可用位置
	 * 
	 * @param bandnum
	 *            波段类型
	 * @return 最大可用位置 (1 --> n)
	 */
	private int getPerferenceTotalChannelNumber(int bandnum) {
		// Returns how many favourite slots are used for the band; slots are numbered from 1 up to
		// this count, and 0 means none.
		return (Integer) Preferences.getPreferences(this, "channelNum_band_" + String.valueOf(bandnum), 0);
	}
	
	@Override
	public void onClick(View v) {
		// Taken before the switch, so the next and previous branches index with the list size from
		// the moment of the click.
		int total = mChannelSearchedList.size();
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			mDialog.dismiss();
			break;
		case R.id.btn_band:
			// Only radio system 0 is handled; it asks the device for band 0, and the band callback
			// then updates the screen.
			switch (mRadioSystem) {
			case 0:
				mBluetoothDeviceRadioManager.setBand(0);
				break;
			default:
				break;
			}
			break;
		case R.id.btn_fm_love:
			// Collects the current band's favourites as strings so the current channel can be
			// checked for a duplicate.
			mlist = new ArrayList<String>();
			int sum = getPerferenceTotalChannelNumber(mBandnum);
			if (sum > 0) {
				for(int i = 1; i <= sum; i++){
					String channel = Integer.toString((Integer) Preferences
							.getPreferences(FMActivity.this,mPreFix[mBandnum] + "channel_" + i, 0));
					mlist.add(channel);
				}
			}
			// Appends to the next free slot. With 2 favourites stored, channel 98100 goes to
			// "bd0_channel_3" and the count becomes 3.
			if(!mlist.contains(Integer.toString(mCurrentChannelNum))){
				Preferences.setPreferences(FMActivity.this, mPreFix[mBandnum]+ "channel_" + (sum+1), mCurrentChannelNum);
				Preferences.setPreferences(FMActivity.this, "channelNum_band_"+ String.valueOf(mBandnum), sum+1);
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("content", String.valueOf(mCurrentChannelNum ));
			map.put("flag", "false");
			// HashMap equality compares entries, so an item with the same content and flag already
			// in the dialog list blocks both the duplicate row and the database insert.
			if(!mRadioStoreChannelAdapter.list.contains(map)){
			mRadioStoreChannelAdapter.list.add(map);
			notifyDataChanged();
			fmdbDao.addChannel(mCurrentChannelNum);
			}
			mFmLoveBtn.setBackgroundResource(R.drawable.btn_fm_star_down);
			break;
		case R.id.btn_automatic_search:
			// The old results are dropped at once; the list is refilled only by the scan-finished
			// callback.
			mChannelSearchedList.clear();
			mProgressDialog.show();
			mScan = true;
			mBluetoothDeviceRadioManager.scan();
			break;
			
		// 点击下一个电台

		case R.id.btn_channel_add:
			// Next channel: the current channel becomes the first scanned one if it is not in the
			// list, the first one again after the last, and otherwise the following entry.
			if(mChannelSearchedList.size() == 0){
				NoRepeatToast.showToast(this, getString(R.string.prompt_search_forward), Toast.LENGTH_SHORT);
			}else{
			// A frequency reached with the dial or fine-step buttons is usually not a scanned
			// channel, so this jumps to the lowest one.
			if(!mChannelSearchedList.contains(mCurrentChannelNum)){
				mCurrentChannelNum = mChannelSearchedList.get(0);
				mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
			}else if(mCurrentChannelNum > mChannelSearchedList.get(mChannelSearchedList.size()-1)){
				mCurrentChannelNum = mChannelSearchedList.get(0);
				mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
			}else{
				// Trace with [88100, 95300, 101700]: at 88100 the first pass hits the range test
				// and picks 95300; at 95300 the second pass matches index 1 and picks 101700; at
				// 101700 the first pass wraps to 88100.
				for(Integer channel:mChannelSearchedList){
				int index = mChannelSearchedList.indexOf(channel);
				if(mCurrentChannelNum == mChannelSearchedList.get(total - 1)){
					mCurrentChannelNum = mChannelSearchedList.get(0);
					mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
					break;
				}else if (mCurrentChannelNum < mChannelSearchedList.get(0)) {
					mCurrentChannelNum = mChannelSearchedList.get(0);
					mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
					break;
				}else if(mCurrentChannelNum == channel && index!=0){
					mCurrentChannelNum = mChannelSearchedList.get(index+1);
					mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
					break;
				}else if(mCurrentChannelNum < mChannelSearchedList.get(index+1) && mCurrentChannelNum >= channel){
					mCurrentChannelNum = mChannelSearchedList.get(index+1);
					mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
					break;
				}
				}
				}
			}
			break;
			// 点击上一个电台
		case R.id.btn_channel_reduction:
			// Previous channel: mirrors the next logic, wrapping from the first scanned channel to
			// the last.
			if(mChannelSearchedList.size() == 0){
				NoRepeatToast.showToast(this, getString(R.string.prompt_search_forward), Toast.LENGTH_SHORT);
			}else{
			// As with next, a channel outside the scanned list jumps to the lowest entry rather
			// than the highest.
			if(!mChannelSearchedList.contains(mCurrentChannelNum)){
				mCurrentChannelNum = mChannelSearchedList.get(0);
				mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
			}else if(mCurrentChannelNum < mChannelSearchedList.get(0)){
				mCurrentChannelNum = mChannelSearchedList.get(total - 1);
			mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
			}else{
				// Trace with [88100, 95300, 101700]: at 101700 the third pass matches index 2 and
				// picks 95300; at 88100 the first pass wraps to 101700.
				for(Integer channel:mChannelSearchedList){
					int index = mChannelSearchedList.indexOf(channel);
					if(mCurrentChannelNum == mChannelSearchedList.get(0)){
						mCurrentChannelNum = mChannelSearchedList.get(total - 1);
						mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
						break;
					}else if(mCurrentChannelNum == channel && index!=0){
						mCurrentChannelNum = mChannelSearchedList.get(index-1);
						mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
						break;
					}else if(mCurrentChannelNum < mChannelSearchedList.get(index+1) && mCurrentChannelNum >= channel){
						mCurrentChannelNum = channel;
						mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
						break;
					}else if(mCurrentChannelNum > mChannelSearchedList.get(total - 1)){
						mCurrentChannelNum = mChannelSearchedList.get(total - 1);
						mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
						break;
					}
				}
			}
			}
			break;
		case R.id.btn_trim_reduction:
			// Steps stop only when the value equals the band limit exactly; from 87600 one press
			// gives 87500, and further presses do nothing.
			if (mCurrentChannelNum != mStartSet) {
				mCurrentChannelNum = mCurrentChannelNum - mStep;
				mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
			}
			break;
		case R.id.btn_trim_add:
			// Same rule at the top: from 107900 one press reaches 108000, and the button then
			// stops.
			if (mCurrentChannelNum != mEndSet) {
				mCurrentChannelNum = mCurrentChannelNum + mStep;
				mBluetoothDeviceRadioManager.setChannel(mCurrentChannelNum);
			}
			break;
		case R.id.btn_collect:
			// The dialog opens only when there are favourites to show; otherwise a toast that does
			// not repeat tells the user there are none.
			if (mStoreChannelArrayList.size() != 0) {
				mDialog.show();
			} else {
				NoRepeatToast.showToast(this, getString(R.string.prompt_no_collect_channel),Toast.LENGTH_SHORT);
			}
			break;
		case R.id.btn_mute:
			if (mBluetoothDeviceRadioManager != null) {
				mBluetoothDeviceRadioManager.switchMute();

			}
			break;
		case R.id.btn_hidden_dialog:
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void update() {
		// A connect state of 0 from the subject closes this screen.
		if(mSubject.getConnectState() == 0){
			finish();
		}
		
	}

	@Override
	public void fin() {
		finish();
		
	}

	@Override
	public void toAlarm() {
		finish();
		// The screen closes first, then MainActivity's static alram is called with 4.
		MainActivity.alram(4);
		
	}

	@Override
	public void updateBattery() {
		refreshBattery();
		
	}
	private void refreshBattery() {
	}
	@Override
	public void updateVolume() {
		mVolumeSeekBar.setProgress(mSubject.getVolume());
		
	}
	@Override
	public void updatePlayState() {
		
	}
	/**
	 * Lists favourite channels in the bottom dialog. Each row shows the stored integer scaled to
	 * MHz and has a delete button that renumbers the band's preference slots and removes the
	 * channel from the database.
	 */
	private class RadioStoreChannelAdapter extends BaseAdapter {

		private ArrayList<HashMap<String, String>> list;

		public RadioStoreChannelAdapter(
				ArrayList<HashMap<String, String>> list) {
			this.list = list;
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(FMActivity.this).inflate(R.layout.radiostore_item, null);
				
				holder.storedChannelTextView = (TextView) convertView.findViewById(R.id.stored_name);
				holder.deleteButton = (ImageView) convertView.findViewById(R.id.stored_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows store the channel as a decimal string, so it is parsed back here for display
			// and for the database delete.
			final int mChannel = Integer.valueOf(list.get(position).get("content").toString());
			holder.storedChannelTextView.setText("FM "+mDecimalFormat.format(mChannel* mCoefficient[1])+ "MHz");
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// list and mStoreChannelArrayList are the same object, so the iterator below
					// walks the list after this removal.
					list.remove(position);
					Iterator<HashMap<String, String>> iterator = mStoreChannelArrayList.iterator();
					// Removing the last favourite closes the dialog and resets the star, since
					// nothing is left to show.
					if(list.size() == 0){
						mDialog.dismiss();
						mFmLoveBtn.setBackgroundResource(R.drawable.fm_collect_nor);
						}
					// Every numbered slot for the band is erased first, so the rewrite below
					// cannot leave stale entries past the new count.
					for(int i=0;i<getPerferenceTotalChannelNumber(mBandnum);i++){
						Preferences.removePreferences(FMActivity.this,mPreFix[mBandnum] + "channel_" + (i + 1));
					}
					Preferences.setPreferences(FMActivity.this,"channelNum_band_"+ String.valueOf(mBandnum), 0);
					// 按剩余的收藏重新写入偏好设置
					int j = 1;
						// Renumbers the remaining favourites from 1 with no gaps: deleting B from
						// [A, B, C] leaves slot 1 = A, slot 2 = C and count 2.
						while (iterator.hasNext()) {
							HashMap<String, String> temp = iterator.next();
							// Entries built in this class always carry flag "false"; any other
							// flag is dropped from the list instead of being stored.
							if (temp.get("flag").equals("false")) {
								Preferences.setPreferences(FMActivity.this,mPreFix[mBandnum] + "channel_" +  j,Integer.valueOf(temp.get("content")));
								Preferences.setPreferences(FMActivity.this,"channelNum_band_"+ String.valueOf(mBandnum), j);
								j++;
							}else{
								iterator.remove();
							}
					}
					// Recomputes the star against the rewritten slots, so deleting the tuned
					// channel unmarks it.
					int perferenceTotalChannel = getPerferenceTotalChannelNumber(mBandnum);
					System.out.println(perferenceTotalChannel+"--------->");
					if (perferenceTotalChannel > 0) {
						for (int i = 1; i <= perferenceTotalChannel; i++) {
							HashMap<String,String> map = new HashMap<String, String>();
							String channel = Integer.toString((Integer) Preferences.getPreferences(
									FMActivity.this, mPreFix[mBandnum] + "channel_" + i, 0));
							System.out.println(channel+"----------------->"+Integer.toString(mCurrentChannelNum));
							if(channel.equals(Integer.toString(mCurrentChannelNum))){
								mFmLoveBtn.setBackgroundResource(R.drawable.btn_fm_star_down);
								break;
							}else{
								mFmLoveBtn.setBackgroundResource(R.drawable.btn_fm_star_nor);
							}
						}
					}
					notifyDataChanged();
					Log.e("", "------------要删除的 频道 ： "+mChannel);
					// The database is updated last, after preferences and the list, using the
					// channel captured when the row was bound.
					fmdbDao.deleteChannel(mChannel);
				}

			});

			return convertView;
		}
		final class ViewHolder {
			TextView storedChannelTextView;
			ImageView deleteButton;
		}
	}

	private void notifyDataChanged() {
		mRadioStoreChannelAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the shared searched list from the device's channel list, without duplicates and in
	 * ascending order, so next and previous can walk it.
	 */
	private void reinstallChannelSearchedList() {
		mChannelSearchedList.clear();  
        for (BluetoothDeviceRadioChannelEntity re : mBluetoothDeviceRadioManager  
                .getList()) {  
            if (!mChannelSearchedList.contains(re.getChannel())) {  
            	mChannelSearchedList.add(re.getChannel());  
            }  
        }  
        Collections.sort(mChannelSearchedList);  
		notifyDataChanged();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen here instead of through the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching stops the subject from calling finish or volume updates on a destroyed
		// activity.
		mSubject.deleteach(this);
		// Saved so the next instance can show this channel in initView before the device reports
		// one.
		MyApplication.mCurrentChannelNum = mCurrentChannelNum;
		Log.e("", "-------------"+mCurrentChannelNum);
	}
}
