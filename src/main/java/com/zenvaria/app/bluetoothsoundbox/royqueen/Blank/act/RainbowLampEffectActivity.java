/*
 * Screen for controlling a speaker's lamp effect over Bluetooth: the effect type, the brightness
 * and on/off. onCreate registers the screen as an observer of the shared MySubject, fetches the
 * device managers from MyApplication and calls initView, which wires the views and preselects a
 * type from the static mLampType. onResume sets icons from the connected MAC string and the play
 * state, registers a status listener and asks the device for its status. The device's reply then
 * updates the switch, mLampOff, the effect picture, the radio selection and the brightness bar.
 * User actions send type, brightness and on/off commands back through the sound-box manager.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.MySubject;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.Observer;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.NoRepeatToast;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceSoundBoxManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceSoundBoxManager.OnBluetoothDeviceSoundBoxLampEffectStatusChangedListener;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 灯效果设置
 *
 */
@SuppressLint("NewApi")
public class RainbowLampEffectActivity extends BaseActivity implements OnClickListener, Observer {
	
	/**
	 * The radio buttons are static, so each instance overwrites them in initView; onResume, the
	 * status listener and updatePlayState use whatever initView last stored.
	 */
	private static RadioButton mRainbow;
	private static RadioButton mPulsation;
	private static RadioButton mParty;
	private static RadioButton mStroll;
	private static RadioButton mMeteor;
	private ImageView mEffect;//灯效果显示
	private SeekBar luminance;//亮度调节
	private ImageView mLuminanceOn;
	private CheckBox mOnOrOff;//灯效开关
	private long exitTime;
	/**
	 * Static, so the last type reported by the device is kept across instances of this screen.
	 * Codes follow the device: 1 party, 2 pulsation, 3 stroll, 4 rainbow, 5 meteor, as the status
	 * listener's switch and onClick's setLampEffectType calls show. Only the status listener
	 * assigns it; radio clicks do not.
	 */
	private static int mLampType = 1; // 当前灯效类型，默认派对效果
	private int[] lampEffect = new int[] { 4, 2, 1, 3,5 };

	private BluetoothDeviceManager mBluetoothDeviceManager;
	private BluetoothDeviceSoundBoxManager mBluetoothDeviceSoundBoxManager;
	/**
	 * Handler created with the no-argument constructor, so it is bound to the looper of the thread
	 * that builds this activity; any message it handles finishes the screen.
	 */
	private Handler mHandler  =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			finish();
		}
		
	};
	/**
	 * True while the device last reported the effect as on, in step with the switch. The
	 * brightness bar's listeners read it to decide whether a change may be sent.
	 */
	private boolean mLampOff = true;   //false 显示关
	private MySubject mSubject;
	/**
	 * Bar position saved when a drag starts. While the lamp is off the bar is put back to it, so a
	 * drag or tap leaves no visible change. It starts at 6, the default position initView sets.
	 */
	private int mSeekBarLength=6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this screen with the shared subject so its Observer callbacks, such as
		// updatePlayState and toAlarm, are delivered here.
		mSubject=MySubject.getSubject();
		mSubject.attach(this);
		setContentView(R.layout.activity_lampeffect);
		mBluetoothDeviceManager = MyApplication.getBluetoothDeviceManager();
		mBluetoothDeviceSoundBoxManager = MyApplication.getBluetoothDeviceSoundBoxManager();
		// initView must run before onResume, because onResume sets drawables on the radio buttons
		// that initView looks up.
		initView();
	}

	@Override
	protected void onPause() {
		// Reports the analytics session pause before the framework pause.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		
			Drawable firstBitmap;
			Drawable secondBitmap;
			//判断灯列表图标
			if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
					firstBitmap=getResources().getDrawable(R.drawable.select_icon_neon);
					secondBitmap=getResources().getDrawable(R.drawable.select_icon_rainbow);
					mRainbow.setCompoundDrawablesRelativeWithIntrinsicBounds(null, firstBitmap, null, null);
					mMeteor.setCompoundDrawablesRelativeWithIntrinsicBounds(null, secondBitmap, null, null);

            }else{
				secondBitmap=getResources().getDrawable(R.drawable.select_icon_meteor);
				firstBitmap=getResources().getDrawable(R.drawable.select_icon_rainbow);
				mRainbow.setCompoundDrawablesRelativeWithIntrinsicBounds(null, firstBitmap, null, null);
				mMeteor.setCompoundDrawablesRelativeWithIntrinsicBounds(null, secondBitmap, null, null);
        	}

			// Pulsation and party show their active icons only while music plays, and greyed ones
			// otherwise. updatePlayState repeats this choice when the play state changes later.
			if(MyApplication.getIsPlay()){
				firstBitmap=getResources().getDrawable(R.drawable.select_icon_pulsation);
				secondBitmap=getResources().getDrawable(R.drawable.select_icon_party);
				mPulsation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, firstBitmap, null, null);
				mParty.setCompoundDrawablesRelativeWithIntrinsicBounds(null, secondBitmap, null, null);
        	}else{
				secondBitmap=getResources().getDrawable(R.drawable.btn_led_club_gray);
				firstBitmap=getResources().getDrawable(R.drawable.btn_led_equalize_gray);
				mParty.setCompoundDrawablesRelativeWithIntrinsicBounds(null, secondBitmap, null, null);
				mPulsation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, firstBitmap, null, null);
        	}
			MobclickAgent.onResume(this);
			
			if (mBluetoothDeviceManager != null) {
				// Each resume registers a fresh listener with the sound-box manager. The device's
				// status reply is the one place that sets mLampType and the switch from real
				// device state.
				mBluetoothDeviceSoundBoxManager.setOnBluetoothDeviceSoundBoxLampEffectStatusChangedListener(new OnBluetoothDeviceSoundBoxLampEffectStatusChangedListener() {

					@Override
					public void onBluetoothDeviceSoundBoxLampEffectStatusChanged(boolean OnOrOff, int Brightlevel, int type) {
						System.out.println("当前是否开打" + OnOrOff+","+MyApplication.getIsPlay());

						// In both branches the switch and mLampOff follow OnOrOff and the
						// brightness icon is set to the same image, so the play state has no
						// effect here.
						if(MyApplication.getIsPlay()){
							if (OnOrOff) {
								mLuminanceOn.setImageResource(R.drawable.brightness_icon_01);
								mOnOrOff.setChecked(true);
								mLampOff = true;
							} else {
								mLuminanceOn.setImageResource(R.drawable.brightness_icon_01);
								mOnOrOff.setChecked(false);
								mLampOff = false;
							}
						}else{
							if (OnOrOff) {
								mLuminanceOn.setImageResource(R.drawable.brightness_icon_01);
								mOnOrOff.setChecked(true);
								mLampOff = true;
							} else {
								mLuminanceOn.setImageResource(R.drawable.brightness_icon_01);
								mOnOrOff.setChecked(false);
								mLampOff = false;
							}
						}

						System.out.println(OnOrOff+"-----------"+type+"------------------"+type);
						// The reported type chooses the picture through the MAC comparisons,
						// stores the code in mLampType and checks the matching radio button. An
						// unknown type changes nothing. A MAC that matches none of the strings
						// keeps the old picture, but the type and selection are still updated.
						switch (type) {
						case 1:
							if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
								mEffect.setImageResource(R.drawable.image_led_club_04);
							}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
								mEffect.setImageResource(R.drawable.image_led_club_03);
							}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
								mEffect.setImageResource(R.drawable.image_led_club_02);
							}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
								mEffect.setImageResource(R.drawable.image_led_club_01);
							}
							
							mLampType = 1;
							initRadioStatus(mParty);
							break;
						case 2:
							if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
								mEffect.setImageResource(R.drawable.image_led_equalize_04);
							}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
								mEffect.setImageResource(R.drawable.image_led_equalize_03);
							}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
								mEffect.setImageResource(R.drawable.image_led_equalize_02);
							}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
								mEffect.setImageResource(R.drawable.image_led_equalize_01);
							}
							
							mLampType = 2;
							initRadioStatus(mPulsation);
							break;
						case 3:
							if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
								mEffect.setImageResource(R.drawable.image_led_groove_04);
							}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
								mEffect.setImageResource(R.drawable.image_led_groove_03);
							}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
								mEffect.setImageResource(R.drawable.image_led_groove_02);
							}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
								mEffect.setImageResource(R.drawable.image_led_groove_01);
							}
							
							mLampType = 3;
							initRadioStatus(mStroll);
							break;
						case 4:
							if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
								mEffect.setImageResource(R.drawable.image_led_meteor_04);
							}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
								mEffect.setImageResource(R.drawable.image_led_rainbow_03);
							}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
								mEffect.setImageResource(R.drawable.image_led_rainbow_02);
							}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
								mEffect.setImageResource(R.drawable.image_led_rainbow_01);
							}
							
							mLampType = 4;
							initRadioStatus(mRainbow);
							break;
						case 5:
							if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
								mEffect.setImageResource(R.drawable.image_led_rainbow_04);
							}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
								mEffect.setImageResource(R.drawable.image_led_meteor_03);
							}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
								mEffect.setImageResource(R.drawable.image_led_meteor_02);
							}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
								mEffect.setImageResource(R.drawable.image_led_meteor_01);
							}
							mLampType = 5;
							initRadioStatus(mMeteor);
							break;
						default:
							break;
						}
						// Device levels 1 to 4 map to bar positions 0, 2, 4 and 6, the even steps
						// onProgressChanged keeps. For example, level 3 sets progress 4, which
						// onStopTrackingTouch sends back as level 3. Any other level leaves the
						// bar where it is.
						switch (Brightlevel) {
						case 1:
							luminance.setProgress(0);
							break;
						case 2:
							luminance.setProgress(2);
							break;
						case 3:
							luminance.setProgress(4);
							break;
						case 4:
							luminance.setProgress(6);
							break;

						default:
							break;
						}
					}

				});
				// 每次进入界面都重新请求灯效状态
				mBluetoothDeviceSoundBoxManager.getLampEffectStatus();

			}

		if (mBluetoothDeviceSoundBoxManager != null) {}
	}

	/**
	 * Looks up the views, attaches the listeners and preselects a button from the static
	 * mLampType, so the screen shows the last known type before the device answers.
	 */
	private void initView() {
		
		mRainbow=(RadioButton) findViewById(R.id.radiobutton_rainbow);
		mPulsation=(RadioButton) findViewById(R.id.radiobutton_pulsation);
		mParty=(RadioButton) findViewById(R.id.radiobutton_party);
		mStroll=(RadioButton) findViewById(R.id.radiobutton_stroll);
		mMeteor=(RadioButton) findViewById(R.id.radiobutton_meteor);
		
		mEffect=(ImageView) findViewById(R.id.imageview_effect);
		luminance=(SeekBar) findViewById(R.id.seekBar_luminance);
		mLuminanceOn=(ImageView) findViewById(R.id.imageview_on);
		mOnOrOff=(CheckBox) findViewById(R.id.checkbox_onoroff);
		//监听
		
		mRainbow.setOnClickListener(this);
		mPulsation.setOnClickListener(this);
		mParty.setOnClickListener(this);
		mStroll.setOnClickListener(this);
		mMeteor.setOnClickListener(this);
		// Types 1 to 3 only check their radio button. Types 4 and 5 also choose the effect picture
		// from the MAC string. Any other value checks rainbow.
		switch (mLampType) {
		case 1:
			initRadioStatus(mParty);
			break;
		case 2:
			initRadioStatus(mPulsation);
			break;
		case 3:
			initRadioStatus(mStroll);
			break;
		case 4:
			if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
				mEffect.setImageResource(R.drawable.image_led_meteor_04);
			}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
				mEffect.setImageResource(R.drawable.image_led_rainbow_03);
			}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
				mEffect.setImageResource(R.drawable.image_led_rainbow_02);
			}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
				mEffect.setImageResource(R.drawable.image_led_rainbow_01);
			}
			
			initRadioStatus(mRainbow);
			break;
		case 5:
			if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
				mEffect.setImageResource(R.drawable.image_led_rainbow_04);
			}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
				mEffect.setImageResource(R.drawable.image_led_meteor_03);
			}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
				mEffect.setImageResource(R.drawable.image_led_meteor_02);
			}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
				mEffect.setImageResource(R.drawable.image_led_meteor_01);
			}
			break;
		default:
			//初始化默认选取彩灯效果
			mRainbow.setChecked(true);
			break;
		}
		//设置默认进度条
		luminance.setProgress(6);
		// A tap on the bar while mLampOff is false restores the saved position and shows the
		// effect-off prompt.
		luminance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mLampOff) {
					System.out.println("seekBar点击---"+luminance.getProgress());
					luminance.setProgress(mSeekBarLength);
					NoRepeatToast.showToast(RainbowLampEffectActivity.this, getString(R.string.prompt_effect_off), 0);
				}
			}
		});
		
		luminance.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 如果开灯了才能请求切换亮度
				if (mLampOff) {
					// The bar's position, also after a tap without moving, is turned into device
					// levels 1 to 4: 0 sends 1, 1 or 2 sends 2, 3 or 4 sends 3, 5 or 6 sends 4.
					switch (seekBar.getProgress()) {
					case 0:
						mBluetoothDeviceSoundBoxManager.setLampEffectBrightness(1);
						break;
					case 1:
					case 2:
						mBluetoothDeviceSoundBoxManager.setLampEffectBrightness(2);
						break;
					case 3:
					case 4:
						mBluetoothDeviceSoundBoxManager.setLampEffectBrightness(3);
						break;
					case 5:
					case 6:
						mBluetoothDeviceSoundBoxManager.setLampEffectBrightness(4);
						break;

					default:
						break;
					}
				} else {
					// Lamp reported off: the drag is undone by restoring the position saved in
					// onStartTrackingTouch, and no brightness is sent.
					luminance.setProgress(mSeekBarLength);
					//关灯后
					NoRepeatToast.showToast(RainbowLampEffectActivity.this, getString(R.string.prompt_effect_off), 0);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				System.out.println("seekBar开始---"+luminance.getProgress());
				// Saves the starting position so onStopTrackingTouch can undo this drag if the
				// lamp turns out to be off.
				mSeekBarLength=seekBar.getProgress();

			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
					if (fromUser) {
						// Progress is forced onto even steps: a user drag to 1, 3 or 5 is pushed
						// up to 2, 4 or 6, so the bar rests only on 0, 2, 4 or 6, which the device
						// listener maps back from levels 1 to 4. Calling setProgress here
						// re-enters this method with fromUser false.
						if (progress != 0 && progress%2 != 0) { //设置2档为1级
							seekBar.setProgress(progress + 1);
						}
					}
			}
		});
		
		mOnOrOff.setButtonDrawable(R.drawable.alarm_on_off_style);
		// A CheckBox toggles itself before its click listener runs, so isChecked inside this
		// handler is the state the user has just asked for.
		mOnOrOff.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Types 1 and 2 can be turned on only while music plays. Otherwise the box is
				// forced back to unchecked and the device is not contacted; turning off always
				// reaches the device.
				switch (mLampType) {
				case 1:
					// Worked cases: paused and just ticked gives false || false, so the tick is
					// undone and nothing is sent. Paused and just unticked gives false || true, so
					// turnLampEffect sends off.
					if(MyApplication.getIsPlay() || !mOnOrOff.isChecked()){
						turnLampEffect();
					}else{
							mOnOrOff.setChecked(false);
							NoRepeatToast.showToast(RainbowLampEffectActivity.this, getString(R.string.prompt_effect_off), 0);

					}
					break;
				case 2:
					// 非播放状态，不允许开灯效；关灯效总可以
					if(MyApplication.getIsPlay() || !mOnOrOff.isChecked()){
						turnLampEffect();
					}else{
						mOnOrOff.setChecked(false);
						NoRepeatToast.showToast(RainbowLampEffectActivity.this, getString(R.string.prompt_effect_off), 0);
					}
					break;
				case 3:
					// Types 3 to 5 are not tied to playback, so the requested state is sent
					// directly.
					turnLampEffect();
					break;
				case 4:
					turnLampEffect();
					break;
				case 5:
					turnLampEffect();
					break;
				default:
					break;
				}

			}
		});
	}
	
	/**
	 * Each radio click shows the matching picture locally and sends the type code. mLampType is
	 * not touched here; it changes only when the device's status reply reaches the listener
	 * registered in onResume.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radiobutton_rainbow: //彩灯
			//判断当前品类
			if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
				mEffect.setImageResource(R.drawable.image_led_meteor_04);
			}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
				mEffect.setImageResource(R.drawable.image_led_rainbow_03);
			}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
				mEffect.setImageResource(R.drawable.image_led_rainbow_02);
			}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
				mEffect.setImageResource(R.drawable.image_led_rainbow_01);
			}

				
			// Rainbow sends code 4, the same code case 4 of the status listener maps back to this
			// button.
			mBluetoothDeviceSoundBoxManager.setLampEffectType(4);
			break;
		case R.id.radiobutton_pulsation://脉动
			
			// Without playback no type is sent. A status request is made instead, so the device's
			// reply, through the listener, re-checks the button of the type it is actually
			// running.
			if(MyApplication.getIsPlay()){
				//判断当前品类
				if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
					mEffect.setImageResource(R.drawable.image_led_equalize_04);
				}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
					mEffect.setImageResource(R.drawable.image_led_equalize_03);
				}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
					mEffect.setImageResource(R.drawable.image_led_equalize_02);
				}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
					mEffect.setImageResource(R.drawable.image_led_equalize_01);
				}

				
				// Pulsation sends code 2, matching case 2 of the status listener.
				mBluetoothDeviceSoundBoxManager.setLampEffectType(2);
			}else{
				mBluetoothDeviceSoundBoxManager.getLampEffectStatus();
				NoRepeatToast.showToast(RainbowLampEffectActivity.this, getString(R.string.prompt_effect_music_pause), 0);
			}
			
			break;
		case R.id.radiobutton_party://派对
			// Party follows the same rule as pulsation: it is sent as code 1 only during playback;
			// otherwise the device is asked for its status and the pause prompt is shown.
			if(MyApplication.getIsPlay()){
				//判断当前品类
				if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
					mEffect.setImageResource(R.drawable.image_led_club_04);
				}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
					mEffect.setImageResource(R.drawable.image_led_club_03);
				}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
					mEffect.setImageResource(R.drawable.image_led_club_02);
				}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
					mEffect.setImageResource(R.drawable.image_led_club_01);
				}

				mBluetoothDeviceSoundBoxManager.setLampEffectType(1);
			}else{
				mBluetoothDeviceSoundBoxManager.getLampEffectStatus();
				NoRepeatToast.showToast(RainbowLampEffectActivity.this, getString(R.string.prompt_effect_music_pause), 0);
			}
			
			break;
		case R.id.radiobutton_stroll://徜徉
			//判断当前品类
			if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
				mEffect.setImageResource(R.drawable.image_led_groove_04);
			}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
				mEffect.setImageResource(R.drawable.image_led_groove_03);
			}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
				mEffect.setImageResource(R.drawable.image_led_groove_02);
			}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
				mEffect.setImageResource(R.drawable.image_led_groove_01);
			}

			// Stroll is not tied to playback and sends code 3.
			mBluetoothDeviceSoundBoxManager.setLampEffectType(3);
			break;
		case R.id.radiobutton_meteor://流星
			//判断当前品类
			if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")) {
				mEffect.setImageResource(R.drawable.image_led_rainbow_04);
			}else if (MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07") ) {
				mEffect.setImageResource(R.drawable.image_led_meteor_03);
			}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:05")){
				mEffect.setImageResource(R.drawable.image_led_meteor_02);
			}else if(MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")||MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")){
				mEffect.setImageResource(R.drawable.image_led_meteor_01);
			}
			
			// Meteor sends code 5, matching case 5 of the status listener.
			mBluetoothDeviceSoundBoxManager.setLampEffectType(5);
			break;
		default:
			break;
		}
		
	}



	/**
	 * 初始化单选按钮
	 * 
	 * @param radio_select
	 */
	private void initRadioStatus(RadioButton radio_select) {
		// Only sets this button checked; the status listener and initView use it to mirror a type
		// code on the screen.
		radio_select.setChecked(true);
	}
	/**
	 * Sends on or off according to the switch's current state, so it must be called after the
	 * click has toggled the box, as the switch listener does.
	 */
	private void turnLampEffect(){
		if (mOnOrOff.isChecked()){
			mBluetoothDeviceSoundBoxManager.turnOnLampEffect();
		}else{
			mBluetoothDeviceSoundBoxManager.turnOffLampEffect();
		}
	}

	@Override
	public void update() {

	}
	
	@Override
	public void fin() {
		
	}
	/**
	 * Observer callback that forwards the alarm notice to MainActivity.alram with the argument 4.
	 */
	@Override
	public void toAlarm() {
		MainActivity.alram(4);
	}

	@Override
	public void updateBattery() {
		
	}

	@Override
	public void updateVolume() {
		
	}

	/**
	 * Observer callback for play-state changes. It refreshes only the pulsation and party icons,
	 * with the same choice onResume makes, and leaves the selected type and the lamp switch alone.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void updatePlayState() {
		System.out.println("--"+"updatePlayState"+"--");
		Drawable firstBitmap,secondBitmap;
		if(MyApplication.getIsPlay()){
			firstBitmap=getResources().getDrawable(R.drawable.select_icon_pulsation);
			secondBitmap=getResources().getDrawable(R.drawable.select_icon_party);
			mPulsation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, firstBitmap, null, null);
			mParty.setCompoundDrawablesRelativeWithIntrinsicBounds(null, secondBitmap, null, null);
    	}else{
    		secondBitmap=getResources().getDrawable(R.drawable.btn_led_club_gray);
			firstBitmap=getResources().getDrawable(R.drawable.btn_led_equalize_gray);
			mParty.setCompoundDrawablesRelativeWithIntrinsicBounds(null, secondBitmap, null, null);
			mPulsation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, firstBitmap, null, null);
    	}
	}
	
	/**
	 * Back key: the first press shows a toast and records the time, and a second press within 2000
	 * ms finishes the screen and ends the process. The event is consumed by returning true; other
	 * keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// 两秒内再按一次返回键退出程序
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			// Example: exitTime starts at 0, so the first press is far past 2000 ms and only
			// toasts. A second press 1500 ms later exits, while one 2500 ms later toasts again and
			// restarts the window.
			if ((System.currentTimeMillis()-exitTime)>2000) {
				Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
				exitTime=System.currentTimeMillis();
			}else {
				finish();
				System.exit(0);
			}
			flag=true;
		}else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
