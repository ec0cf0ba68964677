/*
 * Base activity for speaker screens. onCreate fetches the shared BluetoothManager, enables device
 * verification and installs a listener whose five callbacks are all empty. It also manages one
 * reusable progress dialog and wraps playback calls on the static mIMusicManager, which this class
 * only reads: while it is null, commands do nothing and the position and duration getters return
 * -1.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.actions.ibluz.manager.IMusicManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.lampcontrol.BluetoothManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.NoRepeatToast;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.viewtwo.CarProgressDialog;

public class BluetoothBaseActivity extends Activity {
	private final static String TAG = "BluetoothBaseActivity";

	protected static IMusicManager mIMusicManager = null;
	/**
	 * Static, so each subclass's onCreate reassigns it and installs its own listener on the
	 * manager it gets back.
	 */
	private static BluetoothManager sBluetoothManager;
	protected Context mContext;
	/**
	 * Single progress dialog reused by createPD; set back to null only when dismissPD closes a
	 * showing dialog.
	 */
	protected  Dialog pd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sBluetoothManager = BluetoothManager.getInstance(BluetoothBaseActivity.this);
		// Guarded so the activity still starts when no manager is returned; verification is then
		// simply not set up.
		if (sBluetoothManager != null) {
			sBluetoothManager.setDeviceVerification(true);
			sBluetoothManager
					.setOnBluetoothDeviceVerificationLisener(new BluetoothManager.onBluetoothDeviceVerificationLisener() {

						@Override
						public void onBluetoothDeviceVerificationTimeout() {

						}

						@Override
						public void onBluetoothDeviceVerificationSuccess() {

						}

						@Override
						public void onBluetoothDeviceVerificationStoped() {

						}

						@Override
						public void onBluetoothDeviceVerificationStarted() {

						}

						@Override
						public void onBluetoothDeviceVerificationFailure() {

						}
					});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void showToast(String str) {
		NoRepeatToast.showToast(mContext, str, 0);
	}

	

	public void createPD(){
		if(pd == null){
			// When this activity is embedded in a parent, the dialog is built on the parent so it
			// attaches to the hosting window; otherwise it is built on this activity.
			if (getParent() != null) {
				System.out.println("1------------------------------");
				pd = new CarProgressDialog(getParent(),R.style.add_dialog);
			}else{
				System.out.println("2------------------------------");
				pd = new CarProgressDialog(this,R.style.add_dialog);
			}
			showPD();
		}else{
			// An existing dialog that is hidden but was never dismissed through dismissPD is shown
			// again rather than rebuilt.
			showPD();
		}
	}
	
	private void showPD(){
		// Skips show when already visible, so repeated createPD calls open only one dialog.
		if(pd != null && !pd.isShowing()){
			System.out.println("3------------------------------");
			pd.show();
		}
	}
	
	public void dismissPD(){
		// A dialog that exists but is not showing is kept, so the next createPD reuses it instead
		// of building another.
		if(pd != null && pd.isShowing()){
			pd.dismiss();
			pd = null;
		}
	}

	// bluetooth manager
	protected int getCurrentPosition() {
		if (mIMusicManager != null) {
			return mIMusicManager.getCurrentPosition();
		}
		// -1 means there is no music manager, not a real position; getDuration uses the same
		// value.
		return -1;
	}

	protected int getDuration() {
		if (mIMusicManager != null) {
			return mIMusicManager.getDuration();
		}
		return -1;
	}

	protected void next() {
		if (mIMusicManager != null) {
			Loger.e(TAG, "BluetoothBoxManager next");
			mIMusicManager.next();
		}
	}

	protected void pause() {
		if (mIMusicManager != null) {
			Loger.e(TAG, "BluetoothBoxManager pause");
			mIMusicManager.pause();
		}
	}

	protected void play() {
		if (mIMusicManager != null) {
			Loger.e(TAG, "BluetoothBoxManager play");
			mIMusicManager.play();
		}
	}

	protected void previous() {
		if (mIMusicManager != null) {
			Loger.e(TAG, "BluetoothBoxManager previous");
			mIMusicManager.previous();
		}
	}

	protected void playSelect(int position) {
		if (mIMusicManager != null) {
			Loger.e(TAG, "BluetoothBoxManager select");
			mIMusicManager.select(position);
		}
	}

	// 按 0 -> 3 -> 1 -> 0 的顺序切换循环方式
	public void setNextLoopMode(int current_loop_mode) {
		// Other values, such as 2, send nothing. Example: current 3 sends 1. The caller's stored
		// mode is not changed here, only the device is told.
		if (mIMusicManager != null) {
			switch (current_loop_mode) {
			case 0:
				mIMusicManager.setLoopMode(3);
				break;
			case 1:
				mIMusicManager.setLoopMode(0);
				break;
			case 3:
				mIMusicManager.setLoopMode(1);
				break;
			}
		}
	}

}
