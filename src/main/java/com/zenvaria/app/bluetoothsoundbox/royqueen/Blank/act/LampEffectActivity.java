/*
 * Drives a color lamp screen. It mirrors the lamp's reported color, power, effect and sensor state
 * into radio buttons, a toggle and a six-step gradient bar, and turns user taps into lamp manager
 * commands. Device reports arrive through onDeviceColorInfo, which stores effect and power, asks
 * for the sensor state and scales the color for the bar; the sensor reply then picks the on, off
 * or auto button from that stored power flag. The lamp manager is fetched once in init and shared
 * by every handler, so initBase must run before initView. The power, auto-light and color-pick
 * handlers call initEffect first when they act.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth.BlueToothActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MyLogger;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.OnUpdataUIListener;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget.LineGradientSeekbar;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MyLog;

/**
 * One instance handles seek bar, click and device-color events itself, while the sensor callback
 * is set inline in onCreate.
 */
public class LampEffectActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, BlueToothActivity.onDeviceColorListener, OnUpdataUIListener{
	private MyApplication application;

	private BluetoothDeviceManager mBluetoothDeviceManager;

	private BluetoothDeviceColorLampManager mBluetoothDeviceColorLampManager;
	//选择颜色按钮
	private Button selectColorButton;
	//效果灯
	private ToggleButton effectLightToggleBtn;
	//选择一个轮播选项
	private RadioGroup mRadioGroupEffectOptions;
	private RadioButton mButtonCycle;
	private RadioButton mButtonDynamic;
	private RadioButton mButtonReturn;
	//设置一个灯光效果按钮
	private Button setEffectButton;
	//选择一个开灯选项
	private RadioButton mButtonLightOn;
	private RadioButton mButtonLightOff;
	private RadioButton mButtonLightAutoLight;
	//设置渐变条
	private LineGradientSeekbar mSeekBarAlpha;
	private MyLogger flog = MyLogger.fLog();
	//蓝牙灯灯光效果index
	private int mEffect = 0;
	//是否自动开灯。
	private boolean isAutolight = false;
	//是否开灯。
	private boolean isLighton;
	/**
	 * This is the only action in the filter registered in onCreate. The receiver's body is empty,
	 * and onDestroy unregisters it.
	 */
	private static final String ACTION = "com.zenvaria.app.bluetoothsoundbox.royqueen.phantom.act";

	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lamp_effect);
		// initBase must come before initView, because init (called from initView) reads the device
		// manager that initBase sets. The sensor listener can only be attached afterwards, once
		// the lamp manager exists.
		registerReceiver();
		initBase();
		initView();
		mBluetoothDeviceColorLampManager.setOnBluetoothDeviceColorLampSensorChangedListener(new BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampSensorChangedListener() {
			@Override
			public void onBluetoothDeviceColorLampSensorVibrationChanged(
					boolean enable) {


			}

			@Override
			public void onBluetoothDeviceColorLampSensorLightChanged(
					boolean enable) {
				Log.e("----", "------------------传感器状态返回值  ："+enable);
				// isLighton comes from the last onDeviceColorInfo. Auto-light forces it true, so a
				// later tap on the off button is acted on.
				isAutolight = enable;
				if (isAutolight) {
					mButtonLightAutoLight.setChecked(true);
					isLighton = true;
				} else if (isLighton) {
					mButtonLightOn.setChecked(true);
				} else {
					mButtonLightOff.setChecked(true);
				}
			}
		});

	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		registerReceiver(myReceiver, filter);
	}

	@Override  
	protected void onStart() {
		super.onStart();
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Queries the lamp's status on every resume, including the return from the color picker
		// opened by the select-color button.
		if(mBluetoothDeviceColorLampManager != null){
			Log.e("--", "-------onResume---查询灯的状态");
			mBluetoothDeviceColorLampManager.getStatus(3);
		}

	}

	/**
	 * Last scaled color. It is kept so that a report with all components zero can redraw the bar
	 * in the previous color.
	 */
	int blue;
	int green;
	int red;
	//按最大颜色分量把颜色放大到255，并设置渐变条
	public void initColor(int red1,int green1,int blue1){
		MyApplication.getAlpha().split(",");
		// The largest component is stretched to 255 and the others by the same factor. For 100,
		// 50, 10 the coefficient is 100/255, giving 255, 127 and 25, and the original max 100 is
		// passed on as alpha, which setSeekbar maps to step 1.
		int max = Math.max(Math.max(red1, green1), blue1);
		float coefficient = CalculationCoefficient(max);
		Log.i("onDeviceColorInfo", "max="+max+"coefficient="+coefficient+"red="+(int)(red1/coefficient)+
				"green="+(int)(green1/coefficient)+"blue="+(int)(blue1/coefficient));
		// When all components are zero, the stored color is redrawn unchanged and alpha 0 gives
		// step 0.
		if(max==0){
			Log.i("onDeviceColorInfo", "max="+max+",red="+this.red+",green="+this.green+",blue="+blue1);
			setAlpha(this.red, this.green, this.blue, max);
		}else if (max == red1) {
			flag = 1;
			this.red = 255;
			this.green = (int) (green1 / coefficient);
			this.blue = (int) (blue1 / coefficient);
			setAlpha(255, (int) (green1 / coefficient), (int) (blue1 / coefficient), max);
		}else if(max==green1){
			flag=2;
			this.red = (int) (red1 / coefficient);
			this.green = 255;
			this.blue = (int) (blue1 / coefficient);
			setAlpha((int) (red1 / coefficient), 255, (int) (blue1 / coefficient), max);
		}else if(max==blue1){
			flag=3;
			this.red = (int) (red1 / coefficient);
			this.green = (int) (green1 / coefficient);
			this.blue = 255;
			setAlpha((int) (red1 / coefficient), (int) (green1 / coefficient), 255, max);
		}
	}
	/**
	 * Ratio of max to 255; dividing a component by it stretches max to exactly 255.
	 */
	private float CalculationCoefficient(int max){
		return max/(float)255;

	}
	private void initBase() {
		mBluetoothDeviceManager = MyApplication.getBluetoothDeviceManager();
		// Registers this activity as the static device-color listener; onDestroy removes it.
		BlueToothActivity.setDeviceColorListener(this);
	}

	private void initView() {
		selectColorButton = (Button) findViewById(R.id.btn_select_colorpick);
		setEffectButton = (Button) findViewById(R.id.btn_seteffect);
		//设置RadioButton手动关灯
		mButtonLightOff = (RadioButton) findViewById(R.id.radiobutton_off);
		//设置RadioButton手动开灯
		mButtonLightOn = (RadioButton) findViewById(R.id.radiobutton_on);
		//设置RadioButton自动开灯
		mButtonLightAutoLight = (RadioButton) findViewById(R.id.radiobutton_autolight);
		mRadioGroupEffectOptions = (RadioGroup) findViewById(R.id.rg_light_effect_options);
		//选择一个效果灯轮播
		mButtonCycle = (RadioButton) findViewById(R.id.rab_cycle);
		//选择一个效果灯动态
		mButtonDynamic = (RadioButton) findViewById(R.id.rab_dynamic);
		//选择一个效果灯渐变
		mButtonReturn = (RadioButton) findViewById(R.id.rab_return);
		//亮度渐变条
		mSeekBarAlpha = (LineGradientSeekbar) findViewById(R.id.seekBar_alpha);
		effectLightToggleBtn = (ToggleButton) findViewById(R.id.toggle_effect_light);
		mButtonCycle.setOnClickListener(this);
		mButtonDynamic.setOnClickListener(this);
		mButtonReturn.setOnClickListener(this);
		//设置效果灯打开
		effectLightToggleBtn.setOnClickListener(this);
		//设置进入选择颜色界面监听（按钮）。
		selectColorButton.setOnClickListener(this);
		//设置开灯选项监听
		mButtonLightOn.setOnClickListener(this);
		mButtonLightOff.setOnClickListener(this);
		mButtonLightAutoLight.setOnClickListener(this);
		//设置渐变条监听
		mSeekBarAlpha.setOnSeekBarChangeListener(this);
		setEffectButton.setOnClickListener(this);
		// Six positions, 0 to 5, matching the progress values setSeekbar chooses.
		mSeekBarAlpha.setMax(5);
		// Runs after the bar is wired and creates the lamp manager the other handlers use.
		init();
	}
	private void updataLight(int alpha, int red, int green, int blue) {
		//设置滑条颜色。
		mSeekBarAlpha.setColor(Color.argb(alpha, red, green, blue));
		//设置滑动条，改变实际色位置
		setSeekbar(red, green, blue, 255);

	}
	//根据最大颜色分量设置渐变条进度(0~5)
	private void setSeekbar(int red, int green, int blue, int alpha) {
		// The range checks all run and none stops early. The single-value checks below run last
		// and override them, so 47 lands on 1, not 0, and 164 on 4, not 3. Values below 0 or above
		// 255 leave the progress unchanged.
		if (alpha >= 0 && alpha < 51 && alpha != 47) {
			mSeekBarAlpha.setProgress(0);
		} 
		if (51 <= alpha && alpha < 102 &&alpha != 94) {
			mSeekBarAlpha.setProgress(1);
		}
		if(102 <= alpha && alpha < 153 &&alpha!=141){
			mSeekBarAlpha.setProgress(2);
		}
		if (153 <= alpha && alpha < 204 && alpha != 188 && alpha != 164) {
			mSeekBarAlpha.setProgress(3);
		}
		if (204 <= alpha && alpha < 255 && alpha != 235) {
			mSeekBarAlpha.setProgress(4);
		}
		if (alpha ==47) {
			mSeekBarAlpha.setProgress(1);
		}
		if (alpha==94) {
			mSeekBarAlpha.setProgress(2);
		}
		if (alpha==141) {
			mSeekBarAlpha.setProgress(3);
		}
		if (alpha==188 || alpha==164) {
			mSeekBarAlpha.setProgress(4);
		}
		// Both 255 and 235 give the top step, 5.
		if (alpha==255 || alpha==235) {
			mSeekBarAlpha.setProgress(5);
		} 
	}

	private void setAlpha(int red, int green, int blue, int alpha) {
		System.out.println("setAlpha---");
		//新加入滑条颜色改变渐变条。
		mSeekBarAlpha.setColor(Color.rgb(red, green, blue));
		setSeekbar(red, green, blue, alpha);
	}

	//获取控灯的实例化对象，并关闭颜色校准。
	private void init() {
		// Fetched only once, and color calibration is switched off at that moment.
		if (mBluetoothDeviceColorLampManager == null) {
			mBluetoothDeviceColorLampManager = mBluetoothDeviceManager.getBluetoothDeviceColorLampManager();
			mBluetoothDeviceColorLampManager.setColorCalibration(false);
		}

	}

	@Override
	public void updataUi() {

	}
	@Override   
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radiobutton_on:
			// The lamp is turned on only if the button ended up checked. The sensor call that the
			// auto-light button enables is switched off first.
			if (mButtonLightOn.isChecked()) {
				initEffect();
				mBluetoothDeviceColorLampManager.setSensorStatus(2, false);
				mBluetoothDeviceColorLampManager.turnOn();
			}
			break;
		case R.id.radiobutton_off:
			// Off is sent only when the last report said the lamp is on, so tapping off on a lamp
			// already off sends nothing.
			if(isLighton){
				initEffect();
				mBluetoothDeviceColorLampManager.setSensorStatus(2, false);
				mBluetoothDeviceColorLampManager.turnOff();
			}
			break;
		case R.id.radiobutton_autolight:  
			if (mButtonLightAutoLight.isChecked()) {
				// Sent only when auto-light is not already on, so repeated taps send no duplicate
				// command.
				if (!isAutolight) {
					initEffect();
					mBluetoothDeviceColorLampManager.setSensorStatus(2, true);
				}
			} 
			break;
		case R.id.btn_select_colorpick:
			// Any effect is stopped and the picker is told to load the initial color before it
			// opens. The toggle is also unchecked here on the screen.
			initEffect();
			MyApplication.setInitColor(true);
			startActivity(new Intent(this, ColorPickActivity.class));
			//点击选择颜色按钮，断开效果灯
			effectLightToggleBtn.setChecked(false);
			break;
		case R.id.toggle_effect_light:  //效果灯
			// Checked starts effect 5 with second argument 5. Unchecked sends effect 0 with second
			// argument 2, unlike initEffect, which passes 5.
			if (effectLightToggleBtn.isChecked()) {  
				mBluetoothDeviceColorLampManager.setSensorStatus(2, false);
				mEffect = 5;
				if (mBluetoothDeviceColorLampManager != null) {
					mBluetoothDeviceColorLampManager.setEffect(mEffect, 5);
				}
			} else {
				mEffect = 0;
				if (mBluetoothDeviceColorLampManager != null) {
					mBluetoothDeviceColorLampManager.setEffect(mEffect, 2);
				}
			}
			//效果灯点击后，渐变条标识为false；
			MyApplication.ISSEEKBAR = false;
			break;
		case R.id.rab_cycle:
			// Each effect button sends only when that effect is not already running, and switches
			// the sensor off first when auto-light is on.
			if (mEffect != 8) {
				mEffect = 8;
				if (isAutolight) {
					mBluetoothDeviceColorLampManager.setSensorStatus(2, false);
				}
				if (mBluetoothDeviceColorLampManager != null) {
					mBluetoothDeviceColorLampManager.setEffect(mEffect, 5);
				}
			}
			break;
		case R.id.rab_dynamic:
			if (mEffect != 9) {
				mEffect = 9;
				//设置为手动开灯
				if (isAutolight) {
					mBluetoothDeviceColorLampManager.setSensorStatus(2, false);
				}
				if (mBluetoothDeviceColorLampManager != null) {
					mBluetoothDeviceColorLampManager.setEffect(mEffect, 5);
				}
			}
			break;
		case R.id.rab_return:
			if (mEffect != 10) {
				mEffect = 10;
				if (isAutolight) {
					mBluetoothDeviceColorLampManager.setSensorStatus(2, false);
				}
				if (mBluetoothDeviceColorLampManager != null) {
					mBluetoothDeviceColorLampManager.setEffect(mEffect, 5);
				}
			}
			break;
		default:
			break;
		}
	}

	private void initEffect() {
		// Sends effect 0 only when an effect is stored, so repeated calls send nothing. mEffect is
		// reset before the send.
		if (mEffect != 0) {
			mEffect = 0;
			if (mBluetoothDeviceColorLampManager != null) {
				mBluetoothDeviceColorLampManager.setEffect(mEffect, 5);
			}
		}
	}
	
	/**
	 * Last progress seen; onStopTrackingTouch reads it to choose which bar color to send.
	 */
	int progress = 0;

	@Override    
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		Log.i("onDeviceColorInfo", progress+"");
			this.progress = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.seekBar_alpha:
				// Releasing the bar takes over from effects and auto-light. The toggle is
				// unchecked and the shared flags are cleared before the color is sent.
				effectLightToggleBtn.setChecked(false);
				MyApplication.ISSEEKBAR = false;
				MyLog.i("coming","进来了！");
				MyApplication.isBackColorAvailable = false;
				if (isAutolight) {
					mBluetoothDeviceColorLampManager.setSensorStatus(2, false);
				}         
				if (mBluetoothDeviceColorLampManager != null) {
					int color;
					// At step 0 the bar's fixed step-0 color is used instead of the current
					// progress color.
					if (progress>0) {
						//获取滑条改变颜色。
						color= mSeekBarAlpha.getCurrentProgressColor();
					} else {
						color = mSeekBarAlpha.getProgress0Color();
					}
					// Unpacks the RGB bytes of the packed int and drops alpha; 0xFF8040C0 gives
					// 128, 64, 192.
					int red1=(color&0xff0000)>>16;
					int green1=(color&0xff00)>>8;
					int blue1=(color&0xff);
					MyLog.i("color", ""+red1+"--"+green1+"--"+blue1);
					mBluetoothDeviceColorLampManager.setColor(red1, green1, blue1);
				}


			break;

		default:
			break;
		}

	}

	private long exitTime=0; 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_DOWN)){
			// exitTime starts at 0, so the first press always shows the toast. A second press
			// within 2000 ms finishes the activity and ends the process.
			if((System.currentTimeMillis()-exitTime)>2000){ 
				Toast.makeText(getApplicationContext(), getString(R.string.message_press_quit), 0).show();
				exitTime = System.currentTimeMillis();   
			}else{  
				finish();
				System.exit(0);
			}
			// Back is consumed in both branches, so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the three registrations made in onCreate and initBase: the device-color listener,
		// the receiver and the sensor listener.
		BlueToothActivity.removeDeviceColorListener();
		unregisterReceiver(myReceiver);
		mBluetoothDeviceColorLampManager.setOnBluetoothDeviceColorLampSensorChangedListener(null);
	}
	/**
	 * Which component was largest in the last initColor: 1 red, 2 green, 3 blue. A report with all
	 * zeros leaves it unchanged.
	 */
	int flag=0;
	@Override 
	public void onDeviceColorInfo(int red, int green, int blue,
			boolean isPowerOn, int effect) {
		Log.i("onDeviceColorInfo", "------------"+red+","+green+","+blue+","+isPowerOn+","+effect);
		// Stored before the sensor query so that its reply can choose between the on and off
		// buttons using this power flag.
		mEffect = effect;
		isLighton = isPowerOn;
		//查询灯的感应开关状态
		mBluetoothDeviceColorLampManager.getSensorStatus(2);
		//判断当前灯的颜色对渐变条的影响。
		initColor(red, green, blue);
		//判断当前效果灯种类。
	
		switch (effect) {
		// Effect 0 clears the toggle and all effect buttons. Codes not listed leave the controls
		// as they are.
		case 0:
			mButtonCycle.setChecked(false);
			mButtonDynamic.setChecked(false);
			mButtonReturn.setChecked(false);
			effectLightToggleBtn.setChecked(false);
			break;
		case 5:
			//效果灯打开
			effectLightToggleBtn.setChecked(true);
			//轮播
			mButtonCycle.setChecked(false);
			//动态
			mButtonDynamic.setChecked(false);
			//渐变
			mButtonReturn.setChecked(false);
			break;
		// Clearing the group first leaves only the reported effect checked.
		case 8:
			// 执行 轮播。
			effectLightToggleBtn.setChecked(false);
			//单选取消
			mRadioGroupEffectOptions.clearCheck();
			mButtonCycle.setChecked(true);
			break;

		case 9:
			// 执行 动态。
			effectLightToggleBtn.setChecked(false);
			//单选取消
			mRadioGroupEffectOptions.clearCheck();
			mButtonDynamic.setChecked(true);
			break;
		case 10:
			// 执行 渐变。
			effectLightToggleBtn.setChecked(false);
			//单选取消
			mRadioGroupEffectOptions.clearCheck();
			mButtonReturn.setChecked(true);
			break;
		default:
			break;
		}
	}
}
