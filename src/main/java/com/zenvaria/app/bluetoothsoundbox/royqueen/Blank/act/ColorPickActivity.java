/*
 * Lets the user set the color of a Bluetooth color lamp either from nine preset radio buttons or
 * from a free color picker view. Both paths end in setColor, which sends each channel scaled to
 * 80% through the lamp manager taken from the application's BluetoothDeviceManager. Both also
 * store the chosen color, unscaled, with MyApplication.setAlpha. The lamp manager is fetched
 * lazily, once while the view is built and again before each preset, and no color is sent while it
 * is null. MyApplication's init-color flag makes the picker ignore one change callback, and every
 * button click sets MyApplication.isBackColorAvailable.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MyLogger;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.OnUpdataUIListener;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.ColorPicker;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

public class ColorPickActivity extends Activity implements View.OnClickListener ,OnUpdataUIListener{
	private RadioButton mButtonLight1;
	private MyApplication application ;
	private RadioButton mButtonLight2;
	private RadioButton mButtonLight3;
	private RadioButton mButtonLight4;
	private RadioButton mButtonLight5;
	private RadioButton mButtonLight6;
	private RadioButton mButtonLight7;
	private RadioButton mButtonLight8;
	private RadioButton mButtonLight9;
	private RadioGroup mButtonGroupColor;
	private ColorPicker colorPicker;
	
	private MyLogger flog = MyLogger.fLog();
	
	private BluetoothDeviceManager mBluetoothDeviceManager;
	/**
	 * Null until fetched by powerOff or color; every send checks it first.
	 */
	private BluetoothDeviceColorLampManager mBluetoothDeviceColorLampManager;
	private ImageView btnLeft;
	private int mEffect=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_pick);
		
		initBase();
		initView();
		
	}
	
	private void initBase(){
		application= (MyApplication) this.getApplication();
		mBluetoothDeviceManager=MyApplication.getBluetoothDeviceManager();
	}
	
	/**
	 * powerOff runs first so the lamp manager is already in place when the picker's first callback
	 * arrives.
	 */
	private void initView(){
		powerOff();
		mButtonGroupColor=(RadioGroup) findViewById(R.id.radiogroup_color);
		mButtonLight1=(RadioButton) findViewById(R.id.radiobutton_1);
		mButtonLight2=(RadioButton) findViewById(R.id.radiobutton_2);
		mButtonLight3=(RadioButton) findViewById(R.id.radiobutton_3);
		mButtonLight4=(RadioButton) findViewById(R.id.radiobutton_4);
		mButtonLight5=(RadioButton) findViewById(R.id.radiobutton_5);
		mButtonLight6=(RadioButton) findViewById(R.id.radiobutton_6);
		mButtonLight7=(RadioButton) findViewById(R.id.radiobutton_7);
		mButtonLight8=(RadioButton) findViewById(R.id.radiobutton_8);
		mButtonLight9=(RadioButton) findViewById(R.id.radiobutton_9);
		btnLeft=(ImageView) findViewById(R.id.btn_left_color);
		
		mButtonLight1.setOnClickListener(this);
		mButtonLight2.setOnClickListener(this);
		mButtonLight3.setOnClickListener(this);
		mButtonLight4.setOnClickListener(this);
		mButtonLight5.setOnClickListener(this);
		mButtonLight6.setOnClickListener(this);
		mButtonLight7.setOnClickListener(this);
		mButtonLight8.setOnClickListener(this);
		mButtonLight9.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		
		
		// Picker changes bypass onClick, so they never touch isBackColorAvailable.
		colorPicker = (ColorPicker) findViewById(R.id.colorPicker);
		colorPicker.setOnColorChangeListener(new ColorPicker.OnColorChangeListener() {
			
			@Override
			public void onColorChange(int alpha, int red, int green, int blue) {
				// When the init flag is set, this one callback is swallowed and the flag is
				// cleared, so the next change is sent; nothing is stored or sent for the swallowed
				// one.
				if (!MyApplication.getInitColor()) {
					MyApplication.setAlpha(red, green, blue);
					// No preset has id 0, so this unchecks whichever preset was selected, leaving
					// no preset shown for a custom color.
					mButtonGroupColor.check(0);
					ColorPickActivity.this.setColor(red, green, blue);
				} else {
					MyApplication.setInitColor(false);
				}
			}
		});
	}
	// scales a color channel down to 80%
	private int converColor(int color) {
		// The cast truncates: 255 gives 204, and 37 gives 29.6, which becomes 29.
		return (int) (color * 0.8);
	}
	/**
	 * Only fetches the lamp manager when it is still null; it sends nothing to the lamp.
	 */
	private void powerOff(){
		if (mBluetoothDeviceColorLampManager==null) {
			mBluetoothDeviceColorLampManager = mBluetoothDeviceManager.getBluetoothDeviceColorLampManager();
		}
	}
	
	/**
	 * Takes full-range channels and scales each one here, so callers pass the unscaled color.
	 */
	private void setColor(int r,int g ,int b) {
		if (mBluetoothDeviceColorLampManager!=null) {
			mBluetoothDeviceColorLampManager.setColor(converColor(r), converColor(g), converColor(b));
		}
	}
	
	/**
	 * Maps a preset button id to its RGB; an id matching no case changes nothing, and the 255
	 * defaults are not sent.
	 */
	private void color(int rid){
		
		if (mBluetoothDeviceColorLampManager==null) {
			mBluetoothDeviceColorLampManager = mBluetoothDeviceManager.getBluetoothDeviceColorLampManager();
		}
		
		// The manager is fetched again here because powerOff may have found none while the view
		// was built.
		int r=255;
		int g=255;
		int b=255;
		switch(rid){
		// Every case checks its button, sends the scaled color and stores the unscaled one, but
		// only when the lamp manager exists; e.g. 235,130,37 is sent as 188,104,29.
		case R.id.radiobutton_1:
			r=235;
			g=130;
			b=37;
			if (null!=mBluetoothDeviceColorLampManager){
				flog.d("状态：radiobutton_r ＝ " + mButtonLight1.isChecked());
				mButtonGroupColor.check(mButtonLight1.getId());
				setColor(r, g, b);
				MyApplication.setAlpha(r, g, b);
			}
			break;
		case R.id.radiobutton_2://255,255,255
			r=255;
			g=255;
			b=255;
			if (null!=mBluetoothDeviceColorLampManager){
				flog.d("状态：radiobutton_g ＝ " + mButtonLight2.isChecked());
				mButtonGroupColor.check(mButtonLight2.getId());
				setColor(r, g, b);
				MyApplication.setAlpha(r, g, b);
			}
			break;
		case R.id.radiobutton_3:
			r=255;
			g=0;
			b=0;
			if (null!=mBluetoothDeviceColorLampManager){
				flog.d("状态：radiobutton_b ＝ " + mButtonLight3.isChecked());
				mButtonGroupColor.check(mButtonLight3.getId());
				setColor(r, g, b);
				MyApplication.setAlpha(r, g, b);
			}
			
			break;
		case R.id.radiobutton_4:
			r=255;
			g=50;
			b=0;
			if (null!=mBluetoothDeviceColorLampManager){
				flog.d("状态：radiobutton_w ＝ " + mButtonLight4.isChecked());
				mButtonGroupColor.check(mButtonLight4.getId());
				setColor(r, g, b);
				MyApplication.setAlpha(r, g, b);
			}
			break;
		case R.id.radiobutton_5:
			
			r=255;
			g=255;
			b=0;
			if (null!=mBluetoothDeviceColorLampManager){
				flog.d("状态：radiobutton_w ＝ " + mButtonLight5.isChecked());
				mButtonGroupColor.check(mButtonLight5.getId());
				setColor(r, g, b);
				MyApplication.setAlpha(r, g, b);
			}
			break;
			
		case R.id.radiobutton_6:
			r=0;
			g=255;
			b=0;
			if (null!=mBluetoothDeviceColorLampManager){
				flog.d("状态：radiobutton_w ＝ " + mButtonLight6.isChecked());
				mButtonGroupColor.check(mButtonLight6.getId());
				setColor(r, g, b);
				MyApplication.setAlpha(r, g, b);
			}
			break;
		case R.id.radiobutton_7:
			r=70;
			g=206;
			b=255;
			
			
			if (null!=mBluetoothDeviceColorLampManager){
				flog.d("状态：radiobutton_w ＝ " + mButtonLight7.isChecked());
				mButtonGroupColor.check(mButtonLight7.getId());
				setColor(r, g, b);
				MyApplication.setAlpha(r, g, b);
			}
			
			break;
		case R.id.radiobutton_8:
			r=0;
			g=0;
			b=255;
			if (null!=mBluetoothDeviceColorLampManager){
				flog.d("状态：radiobutton_w ＝ " + mButtonLight8.isChecked());
				mButtonGroupColor.check(mButtonLight8.getId());
				setColor(r, g, b);
				MyApplication.setAlpha(r, g, b);
			} 
			
			break;
		case R.id.radiobutton_9:
			r=98;
			g=0;
			b=255;
			if (null!=mBluetoothDeviceColorLampManager){
				flog.d("状态：radiobutton_w ＝ " + mButtonLight9.isChecked());
				mButtonGroupColor.check(mButtonLight9.getId());
				setColor(r, g, b);
				MyApplication.setAlpha(r, g, b);
			} 
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Set before the type checks, so the back button sets it too.
		MyApplication.isBackColorAvailable=true;
		// Only radio buttons are presets; the back ImageView goes on to the switch below.
		if(v instanceof RadioButton){
			color(v.getId());
		}
		
		switch (v.getId()) {
		case R.id.btn_left_color:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	
	
	
	@Override
	public void updataUi() {
		
		
	}
	
	
}
