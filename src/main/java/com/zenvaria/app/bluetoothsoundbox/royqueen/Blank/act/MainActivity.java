/*
 * Hosts the app's main tab screen, where four radio buttons at the bottom switch a TabHost between
 * six activity tabs: Bluetooth mode, cloud, two lamp-effect screens and two alarm screens.
 * onCreate wires the buttons, builds the shared Bluetooth device manager and stores it in
 * MyApplication, creates the tab intents in prepareIntent, and only then adds the tabs in
 * setupIntent, which reads those intents. The third and fourth buttons act only while
 * MyApplication reports a relay connection, and they choose a tab variant from the connected
 * device's MAC value. onResume requests storage and location permissions and, once all are
 * granted, loads local music into PlayerManager on a background task. Version-check HTTP results
 * come back through onFinish and are turned into an update dialog whose buttons post messages to
 * the handler.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.zenvaria.app.bluetoothsoundbox.media.Music;
import com.zenvaria.app.bluetoothsoundbox.media.PlayerManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.sysazo.lib.update.bean.Version;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.VersionEntity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth.BlueToothActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net.HttpCallback;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net.HttpFactory;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net.HttpRequest;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net.HttpType;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net.NetworkState;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.MySubject;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.Observer;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.AutoManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicInfo;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicLoader;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.NoRepeatToast;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.UpdateUtil;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceSoundBoxManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAlarmManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sysazo.lib.update.core.UpdateAgent;
import com.sysazo.lib.update.listener.OnCheckUpdateListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity implements View.OnClickListener,HttpCallback,Observer,AutoManager.OnAutoListener {
	/**
	 * Identifier that versionUpdate passes to UpdateAgent.checkUpdate.
	 */
	private static final String mIdentifyName = "BTSoundBox_Royqueen_Blank";
	/**
	 * The buttons are static so that the static methods initRadioStatus, setBackGround and alram
	 * can reach them without an instance; they hold the views from the most recent onCreate.
	 */
	private static RadioButton mRadioFisrt;
	private static RadioButton mRadioSecond;
	private static RadioButton mRadioThird;
	private static RadioButton mRadioFourch;

	/**
	 * Static so that alram can switch tabs from a static context; it is assigned in setupIntent.
	 */
	private static TabHost mTabHost;
	private Intent mModeIntent;// 蓝牙
	private Intent cloudIntent;// 云
	private Intent mHDeviceAlarmIntent;//闹钟音效，用于H1设备
	private Intent mHDeviceEffectIntent;//氛围灯音效，用于H1设备
	private Intent mTDeviceAlarmIntent;//闹钟音效，用于T600设备
	private Intent mTDeviceEffectIntent;//氛围灯音效，用于T600设备
	private Context mContext;
	private MySubject mSubject;
	/**
	 * Time of the last back press that showed the quit toast. Starting at zero means the first
	 * press always shows the toast, because the current time minus zero is far above 2000.
	 */
	private long exitTime = 0;
	private BluetoothDeviceSoundBoxManager mBluetoothDeviceSoundBoxManager;
	private BluetoothDeviceAlarmManager mBluetoothDeviceAlarmManager;

	/**
	 * Completion type read from the update-check result. The negative dialog button compares it
	 * with "1".
	 */
	private String mUpdateString;
	private BluetoothDeviceManager mBluetoothDeviceManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext=this;
		// Attaching to the shared subject routes the Observer callbacks further down to this
		// activity.
		mSubject=MySubject.getSubject();
		mSubject.attach(this);
		initView();
		initBluetoothDeviceManager();
		prepareIntent();
		setupIntent();
		registerReceiver(mBroadcastReceiver,new IntentFilter("com.example.broadcastreceiver"));
		// Registers onAuto with the AutoManager singleton.
		AutoManager autoManager=AutoManager.getInstance(this);
		autoManager.addAutoListener(this);
	}

	/**
	 * Configures the BluetoothDeviceManager singleton with a device type and a MAC prefix filter,
	 * builds it, and stores it in MyApplication so that the tab activities work with the same
	 * instance.
	 */
	private void initBluetoothDeviceManager(){
		String macAddressPrefix = "C9:51";
		mBluetoothDeviceManager = BluetoothDeviceManager.getInstance(getApplicationContext())
				.setDeviceType(5, 2)
				.setMacAddressFilterPrefix(macAddressPrefix)
				.build();
		MyApplication.setBluetoothDeviceManager(mBluetoothDeviceManager);
	}
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * Starts the version request only when the network is available. The answer arrives in
	 * onFinish with HttpType.GET_VERSION, and the request handle is kept in httpcheck.
	 */
	private void getCheckVersion() {
		if(NetworkState.isAvailable(mContext)){
			httpcheck=HttpFactory.getVersion(mContext, this);
		}
	}
	/**
	 * Set once the settings screen has been opened, so each activity instance sends the user there
	 * at most once.
	 */
	private boolean mPermissionSettingsShown;
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Tells the manager the app is in the foreground. The null check covers a resume that
		// happens before the manager was built.
		if(mBluetoothDeviceManager!=null) mBluetoothDeviceManager.setForeground(true);
		// The request runs on every resume, so permissions revoked while the app is away are asked
		// for again.
		XXPermissions.with(this)

				.permission(Permission.Group.STORAGE, Permission.Group.LOCATION)
				.request(new OnPermission() {

					@Override
					public void hasPermission(List<String> granted, boolean isAll) {
						if(isAll){
							// Scans for music only if PlayerManager has no list yet, so coming
							// back to this screen does not reload and reset the playlist.
							if (PlayerManager.getInstance(getApplicationContext()).getMusicList()==null)
								new LoadAsyncTask().execute();
                            Toast.makeText(MainActivity.this, "Get permission successfully", Toast.LENGTH_SHORT).show();
						}else{
                            Toast.makeText(MainActivity.this, "Get permission successfully", Toast.LENGTH_SHORT).show();
                        }
					}

					@Override
					public void noPermission(List<String> denied, boolean quick) {
						// When quick is true the system will not show the dialog again, so the
						// user is sent to the settings screen instead, once: coming back from it
						// without granting does not send them there again.
						if(quick){
                            Toast.makeText(MainActivity.this, "Please grant permissions manually", Toast.LENGTH_SHORT).show();
							if (!mPermissionSettingsShown) {
								mPermissionSettingsShown = true;
								XXPermissions.gotoPermissionSettings(MainActivity.this);
							}
						}else{
                            Toast.makeText(MainActivity.this, "Failed to get permission", Toast.LENGTH_SHORT).show();
                        }
					}
				});
	}
	
	/**
	 * The first button starts checked, which matches the first tab added in setupIntent, since
	 * that tab is the one TabHost shows first.
	 */
	private void initView() {
		mRadioFisrt=(RadioButton)findViewById(R.id.radio_first);
		mRadioSecond=(RadioButton)findViewById(R.id.radio_second);
		mRadioThird=(RadioButton)findViewById(R.id.radio_third);
		mRadioFourch = (RadioButton) findViewById(R.id.radio_fourch);
		mRadioFisrt.setOnClickListener(this);
		mRadioSecond.setOnClickListener(this);
		mRadioThird.setOnClickListener(this);
		mRadioFourch.setOnClickListener(this);
		mRadioFisrt.setChecked(true);
	}

	/**
	 * 准备好各个界面
	 */
	private void prepareIntent() {
		mModeIntent = new Intent(this, BlueToothActivity.class);//模式界面
		cloudIntent = new Intent(this,CloudServiceActivity.class);//云界面
		mHDeviceEffectIntent = new Intent(this,LampEffectActivity.class);//氛围灯音效界面，用于H1设备
		mTDeviceEffectIntent = new Intent(this,RainbowLampEffectActivity.class);//用于T600、T600P设备
		mHDeviceAlarmIntent = new Intent(this, AlarmNewClockActivity.class); //用于H1设备
		mTDeviceAlarmIntent = new Intent(this, AlarmClockActivity.class);//用于T600设备
	}

	/**
	 * The tags given here are the keys that onClick and alram pass to setCurrentTabByTag. The
	 * radio buttons choose tabs only by tag, never by index, so the order in which tabs are added
	 * does not matter.
	 */
	private void setupIntent() {
		this.mTabHost = getTabHost();
		mTabHost.addTab(buildTabSpec(Constants.TAB_AUDIO,
				R.drawable.select_icon_audio, mModeIntent));// 蓝牙
		mTabHost.addTab(buildTabSpec(Constants.TAB_ABOUT,R.drawable.select_icon_cloud,
				cloudIntent));// 云
		mTabHost.addTab(buildTabSpec(Constants.TAB_EFFECT_H,R.drawable.select_icon_more,
				mHDeviceEffectIntent));// 音效
		mTabHost.addTab(buildTabSpec(Constants.TAB_EFFECT_T,R.drawable.select_icon_more,
				mTDeviceEffectIntent));// 音效

		mTabHost.addTab(buildTabSpec(Constants.TAB_ALARM_H,R.drawable.select_icon_cloud,
				mHDeviceAlarmIntent));// 定时器
		mTabHost.addTab(buildTabSpec(Constants.TAB_ALARM_T,R.drawable.select_icon_cloud,
				mTDeviceAlarmIntent));// 定时器
	}

	/**
	 * resLabel is used as a drawable resource id for the indicator, and the label is null. Because
	 * the content is an Intent, each tab runs its own activity inside this TabActivity.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, final Intent content) {
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(
						null,getResources().getDrawable(resLabel))
				.setContent(content);
	}

	@Override
	public void onClick(View v) {
		// Each branch calls initRadioStatus, so exactly one button stays checked after a switch.
		switch (v.getId()) {
		case R.id.radio_first:
			initRadioStatus(mRadioFisrt);
			mTabHost.setCurrentTabByTag(Constants.TAB_AUDIO);
				break;
		case R.id.radio_second:
			initRadioStatus(mRadioSecond);
			mTabHost.setCurrentTabByTag(Constants.TAB_ABOUT);
				break;
		case R.id.radio_third:
			// Without a relay connection the third button is unchecked again and a no-repeat toast
			// explains why, so the tab never changes.
			if(MyApplication.getRelay()){
				initRadioStatus(mRadioThird);
				mBluetoothDeviceSoundBoxManager =MyApplication.getBluetoothDeviceSoundBoxManager();
            if(	MyApplication.getConnectedBluetoothDeviceMac()!=null){
            	// The seven listed MAC values open TAB_EFFECT_T, which hosts
            	// RainbowLampEffectActivity. Any other MAC opens TAB_EFFECT_H, which hosts
            	// LampEffectActivity. If no MAC is known, the third button is checked but the tab
            	// does not change.
            	if( MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||
            			MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")||
					 MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||
					 MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||					
					 MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")||
					 MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07")||
					 MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")	)	
            	
            	 mTabHost.setCurrentTabByTag(Constants.TAB_EFFECT_T);
            	else  mTabHost.setCurrentTabByTag(Constants.TAB_EFFECT_H);
            }	
			}else{
				mRadioThird.setChecked(false);
				NoRepeatToast.showToast(this,getString(R.string.dialog_bluetooth_disconnect), Toast.LENGTH_SHORT);
			}
			break;
		case R.id.radio_fourch:

			// Follows the same gate as the third button. When a MAC is known it switches the
			// device into mode 8 and raises the alarm flags in MyApplication, but it does not
			// change the tab here.
			if(MyApplication.getRelay()) {
				initRadioStatus(mRadioFourch);
				mBluetoothDeviceAlarmManager = mBluetoothDeviceManager.getBluetoothDeviceAlarmManager();
				if (MyApplication.getConnectedBluetoothDeviceMac() != null) {

					if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01") ||
							MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
						//蓝牙接收器，设置8模式

						mBluetoothDeviceManager.setMode(8);

					} else{
						//sound box
						mBluetoothDeviceManager.setMode(8);
					}

					// These flags are set only when a MAC is known, after setMode has been called.
					MyApplication.isAlarmView = true;
					MyApplication.isPlay2Alarm = true;
				}
				System.out.println("设置了闹钟模式--------------");
			}else{
				mRadioFourch.setChecked(false);
				NoRepeatToast.showToast(this,getString(R.string.dialog_bluetooth_disconnect), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends mode 8 only when the manager reports a different current mode, and does nothing when
	 * no manager has been built.
	 */
	private void setModeAlarm(){
		if(mBluetoothDeviceManager!=null){
			if(8!=mBluetoothDeviceManager.getCurrentMode()){
				mBluetoothDeviceManager.setMode(8);
			}
		}
	}

	/**
	 * Unchecks all four buttons and then checks the chosen one, so exactly one stays checked. This
	 * works even when the buttons are not in a RadioGroup. It is static because alram calls it.
	 */
	private static void initRadioStatus(RadioButton radio_select) {
		mRadioFisrt.setChecked(false);
		mRadioSecond.setChecked(false);
		mRadioThird.setChecked(false);
		mRadioFourch.setChecked(false);
		radio_select.setChecked(true);
	}

	/**
	 * The positive button posts HANDLER_LOGIN (7) when isLogin is true and GET_VERSION_UPDATE (3)
	 * otherwise. The negative button posts GET_VERSION_NOUPDATE (4) only when isLogin is false.
	 * Prefixing with an empty string makes a null description show as the text "null".
	 */
	public void showExitGameAlert(final Activity activity,Version version,final Handler handler,final boolean isLogin) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(""+version.getDescription());
		builder.setTitle(getString(R.string.dialog_prompt_message));
		builder.setPositiveButton(getString(R.string.dialog_line_in_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int whichButton) {
				dialog.dismiss();
				if (isLogin) {
					handler.sendEmptyMessage(HANDLER_LOGIN);
				} else {
					handler.sendEmptyMessage(GET_VERSION_UPDATE);

				}			}
			});
		builder.setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int whichButton) {

				if (!isLogin) {
					handler.sendEmptyMessage(GET_VERSION_NOUPDATE);
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Runs update steps on the main thread. For 3 it shows the update dialog, for 5 it installs
	 * the APK at the "path" extra, and for 7 it starts an activity by action name. Any other
	 * value, including 4 and 6, is ignored.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_VERSION_UPDATE:
				// updateUtil is assigned in onFinish before the dialog that can post this message
				// is shown.
				updateUtil.showUpdataDialog(MainActivity.this);
				break;
			case DOWNLOAD_SUCCESS:
				String path = msg.getData().getString("path");
				installFile(path);
				break;
			// 7 is the same value as HANDLER_LOGIN. If no activity handles the action, the
			// exception is swallowed and nothing happens.
			case 7:
				try {
					Intent intent = new Intent();
					intent.setAction("com.sysazo.app.huohuorabbit");
					startActivity(intent);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};
	UpdateUtil updateUtil;
	public static final int HANDLER_LOGIN = 7;
	HttpRequest httpcheck;
	/**
	 * Opens the file through ACTION_VIEW with the package-archive MIME type so the system
	 * installer handles it. The NEW_TASK flag starts it in its own task.
	 */
	private void installFile(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),"application/vnd.android.package-archive");
		startActivity(intent);
	}

	private VersionEntity versionEntity;
	public static final int GET_VERSION_NOUPDATE=4;
	public static final int GET_VERSION_UPDATE = 3;
	public static final int DOWNLOAD_ERROR=6;
	public static final int DOWNLOAD_SUCCESS=5;

	@Override
	public void onStart(String threadName) {

	}
	@Override
	public void onFinish(boolean success, String respond, HttpType type, String threadName) {
		// Failed requests and other request types are ignored.
		if (success&&type==HttpType.GET_VERSION) {
			versionEntity=parse(respond, VersionEntity.class);
			// If any level of the parsed result is missing, including a null from parse on bad
			// JSON, the handler is told there is no update.
			if(versionEntity==null||versionEntity.getContent()==null||versionEntity.getContent().getInfo()==null||versionEntity.getContent().getInfo().getId()==null){
				handler.sendEmptyMessage(GET_VERSION_NOUPDATE);
			}else{
				// updateUtil must exist before the dialog is shown, because its positive button
				// leads to handler case 3, which uses it.
				updateUtil=new UpdateUtil(mContext, handler, versionEntity.getContent().getInfo());
				Version version=versionEntity.getContent().getInfo();
				showExitGameAlert(this,version,handler,false);
			}
		}
	}

	@Override
	public void onCancel(String threadName) {

	}

	/**
	 * Returns null instead of throwing when Gson fails, so callers need only a null check. T is
	 * inferred from the assignment target and is not checked against cls.
	 */
	protected <T> T parse(String json, Type cls) {
		T t = null;
		try {
			Gson gson = new Gson();
			 t=gson.fromJson(json,cls);
		}catch (Exception e){
			
		}
		return t;
	}

	/**
	 * Unchecks the third and fourth buttons and replaces their top drawables.
	 * setCompoundDrawablesRelativeWithIntrinsicBounds needs API 17, and the annotation silences
	 * the lint check for it. Because the method is static, it relies on initView having already
	 * run.
	 */
	@SuppressLint("NewApi")
	public static void setBackGround(Drawable lampDrawable,Drawable alarmDrawable) {
		mRadioThird.setChecked(false);
		mRadioFourch.setChecked(false);
		mRadioThird.setCompoundDrawablesRelativeWithIntrinsicBounds(null,lampDrawable, null, null);
		mRadioFourch.setCompoundDrawablesRelativeWithIntrinsicBounds(null,alarmDrawable, null, null);
		
	}
	
	/**
	 * The Observer callbacks from MySubject and the fin callback take no action on this screen.
	 */
	@Override
	public void update() {
	
	}

	@Override
	public void updateBattery() {

	}

	@Override
	public void updateVolume() {

	}

	@Override
	public void updatePlayState() {

	}

	@Override
	public void toAlarm() {

	}

	@Override
	public void fin() {

	}

	@Override
	protected void onDestroy() {
		if(mBluetoothDeviceManager!=null){
			System.out.println("在MainActivity执行了这个方法。。。。。。。。。。。");

			//退出程序
			System.exit(0);
			//通知系统会收集了
			System.gc();
			mBluetoothDeviceManager.release();
		}
		super.onDestroy();

	}

	@Override
    protected void onPause() {
            super.onPause();
            // Paired with MobclickAgent.onResume in onResume, so Umeng analytics can time the
            // session on this screen.
            MobclickAgent.onPause(this);
    }
	/**
	 * Starts the library update check under mIdentifyName. The result listener stores the
	 * completion type. When the negative dialog button is pressed and that type is "1", the
	 * activity finishes.
	 */
	private void versionUpdate() {
		UpdateAgent.checkUpdate(mIdentifyName, this);
		UpdateAgent.setOnCheckUpdateListener(new OnCheckUpdateListener() {

			@Override
			public boolean onCheckResult(int status, boolean updateInfo, com.sysazo.lib.update.bean.VersionEntity info) {
				if(info!=null&&info.getContent()!=null&&info.getContent().getInfo()!=null){
			       mUpdateString=info.getContent().getInfo().getCompeltype();	
		       }
				return false;
			}
		});
		UpdateAgent.setDialogButtonClickListener(new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case  DialogInterface.BUTTON_NEGATIVE:
					if(mUpdateString.equals("1")){
						finish();
					}
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Static entry point that switches tabs from outside an instance. Only value 4 does anything:
	 * it checks the fourth button and then picks an alarm tab. If no MAC is known, the button is
	 * checked but the tab stays as it was.
	 */
	public static void alram(int itemp){
		switch (itemp) {
		case 4:
			initRadioStatus(mRadioFourch);
			if(MyApplication.getConnectedBluetoothDeviceMac()!=null){
				// The seven listed MAC values get the TAB_ALARM_T tab, which hosts
				// AlarmClockActivity. Every other connected MAC gets TAB_ALARM_H, which hosts
				// AlarmNewClockActivity. The same list is checked in onClick for the effect tabs,
				// so the two lists must be changed together.
				if( MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||
						MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")||
						MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||
						MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||
						MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")||
						MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07")||
						MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")	)
					mTabHost.setCurrentTabByTag(Constants.TAB_ALARM_T);
				else{
					//sound box
					mTabHost.setCurrentTabByTag(Constants.TAB_ALARM_H);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within 2000 ms exit the app. For example, a press at 10000 ms shows the
		// toast and sets exitTime to 10000. A press at 11500 gives a difference of 1500, which is
		// not above 2000, so the app finishes and exits. A press at 12500 instead gives 2500 and
		// shows the toast again.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			if(System.currentTimeMillis()-exitTime> 2000){  
				Toast.makeText(getApplicationContext(),getString(R.string.message_press_quit), Toast.LENGTH_SHORT).show();                                
				exitTime = System.currentTimeMillis();
			}else{
				//退出程序
				finish();
				System.exit(0);
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onAuto(AutoManager.AutoType type) {
		// For AutoMusic, Open calls toggle, which flips the player's state, and any other action
		// pauses. Other auto types are ignored.
		if(type==AutoManager.AutoType.AutoMusic){
			if(type.getAction()==AutoManager.AutoType.AutoAction.Open){
				Log.e("", "------------Auto play music!");
				PlayerManager.getInstance(getApplicationContext()).toggle();
			}else{
				Log.e("", "------------Auto close music!");
				PlayerManager.getInstance(getApplicationContext()).pause();
			}
		}
	}

	/**
	 * Reads local tracks through MusicLoader on a background thread and maps each MusicInfo to a
	 * Music item. The URL is used as both the path and the picture path, and each item is marked
	 * as local. It resets the index to 0 and gives the list to PlayerManager as local playback.
	 */
	class LoadAsyncTask extends AsyncTask<String, Integer, List<MusicInfo>>{

		@Override
		protected List<MusicInfo> doInBackground(String... params) {
			MusicLoader musicLoader=MusicLoader.instance(getContentResolver());
			List<MusicInfo>result=musicLoader.getMusicList();
			List<Music> mAllMusicList=new ArrayList<Music>();
			for (int i = 0; i < result.size(); i++) {
				Music music=new Music();
				music.setName(result.get(i).getTitle());
				music.setClassname(result.get(i).getArtist());
				music.setPath(result.get(i).getUrl());
				music.setPicpath_m(result.get(i).getUrl());
				music.setLocalMusic(true);
				mAllMusicList.add(music);
			}
			Log.e("----", "-------------MainActivity  LoadAsyncTask   mMusicList = "+mAllMusicList);
			// Takes the first track's duration; with no tracks the duration is 0.
			Constants.duration=result.size()>0?result.get(0).getDuration():0;
			Constants.currentIndex=0;
			MyApplication.setPotion(0);
			PlayerManager.getInstance(getApplicationContext()).setMusicList(mAllMusicList,Constants.currentIndex, PlayerManager.PlayType.Local,false);
			return result;
		}
		
	}

}
