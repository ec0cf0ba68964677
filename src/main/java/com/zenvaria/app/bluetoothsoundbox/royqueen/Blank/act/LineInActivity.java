/*
 * Controls a sound box's line-in (AUX) input. It shows battery and volume from a shared subject,
 * sends volume and mute commands to the device, and mirrors the AUX play state. The activity
 * attaches itself as an observer before any views exist; the subject then calls back to refresh
 * battery and volume, close the screen or trigger an alarm. AUX state callbacks set the mute icon
 * and the shared play flag, then notify the subject so other observers follow.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.MySubject;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.Observer;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceSoundBoxManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAuxManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

public class LineInActivity extends BaseActivity implements Observer{
	private BluetoothDeviceSoundBoxManager mBluetoothDeviceSoundBoxManager;
	private SeekBar mVolumeSeekBar;
	private BluetoothDeviceAuxManager mBluetoothDeviceAuxManager;
	private ImageView mBatteryImageView;
	private BluetoothDeviceManager mBluetoothDeviceManager;
	private ImageView mute_iv;
	private ImageView btn_left;
	private MySubject mSubject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth_);
		mSubject=MySubject.getSubject();
		mSubject.attach(this);
		mBluetoothDeviceManager = MyApplication.getBluetoothDeviceManager();
		mBluetoothDeviceSoundBoxManager = mBluetoothDeviceManager.getBluetoothDeviceSoundBoxManager();
		mBluetoothDeviceAuxManager = mBluetoothDeviceManager.getBluetoothDeviceAuxManager();
		mBluetoothDeviceAuxManager.setOnBluetoothDeviceAuxPlayStateChangedListener(new BluetoothDeviceAuxManager.OnBluetoothDeviceAuxPlayStateChangedListener() {

			@Override
			public void onBluetoothDeviceAuxStateChanged(int state) {
				// State 2 shows the play icon and clears the play flag; state 1 shows the stop
				// icon and sets it. Other states are ignored.
				switch (state) {
				case 2:
					System.out.println("aux回调了paused----");
					mute_iv.setImageResource(R.drawable.line_in_bt_play);
					MyApplication.setIsPlay(false);
					// Notifying after the flag is set lets observers read the new value.
					mSubject.changePlayState();
					break;
				case 1:
					System.out.println("aux回调了playing----");
					mute_iv.setImageResource(R.drawable.line_in_bt_stop);
					MyApplication.setIsPlay(true);
					mSubject.changePlayState();
					break;
				default:
					break;
				}

			}
		});
		// Assumes AUX is playing on entry until the device's state, applied once the views are
		// found, says otherwise.
		MyApplication.setIsPlay(true);
		mBatteryImageView = (ImageView) findViewById(R.id.battery_iv_line);
		// Initial level from the subject; refreshBattery later repeats the same two calls.
		mBatteryImageView.setImageLevel(mSubject.getBattery());
		mBatteryImageView.setImageResource(R.drawable.battery);

		mVolumeSeekBar = (SeekBar) findViewById(R.id.line_sound_seekbar);
		System.out.println("mSubjectlinein界面-------------->"+mSubject.getVolume());
		mVolumeSeekBar.setProgress(mSubject.getVolume());
		mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mBluetoothDeviceSoundBoxManager != null) {
					// The volume is sent only when the finger is lifted, at the bar's position,
					// so dragging does not flood the device.
					mBluetoothDeviceManager.setVolume(seekBar.getProgress());
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		btn_left = (ImageView) findViewById(R.id.btn_left);

		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mute_iv = (ImageView) findViewById(R.id.mute_iv);
		mute_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBluetoothDeviceAuxManager != null) {
					// The icon is not changed here. It changes only when the device reports the
					// new state through the listener above.
					mBluetoothDeviceAuxManager.switchMute();
				}
				System.out.println("点击了静音按键----------------");
			}
		});
		// Replays the current AUX state through the listener once mute_iv exists, so the icon and
		// play flag match the device from the start.
		mBluetoothDeviceAuxManager.onStateChanged(mBluetoothDeviceAuxManager.getCurrentPlayState());

	} 

	@Override
	public void update() {

	}

	@Override
	public void fin() {
		finish();
	}

	@Override
	public void toAlarm() {
		MainActivity.alram(4);
	}

	@Override
	public void updateBattery() { 
		refreshBattery();

	}
	private void refreshBattery() {
		// Guarded because the observer is attached before onCreate looks up the views;
		// updateVolume guards the bar for the same reason.
		if (mBatteryImageView != null) {
			mBatteryImageView.setImageLevel(mSubject.getBattery());
			mBatteryImageView.setImageResource(R.drawable.battery);
		}
	}

	@Override
	public void updateVolume() {
		if (mVolumeSeekBar != null) {
			mVolumeSeekBar.setProgress(mSubject.getVolume());
		}

	}

	@Override
	public void updatePlayState() {


	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen. Every key returns false, so none is marked as handled here.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
