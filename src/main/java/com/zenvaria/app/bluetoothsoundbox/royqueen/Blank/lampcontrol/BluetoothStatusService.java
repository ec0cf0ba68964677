/*
 * Runs as a service that, from creation to destruction, listens for Bluetooth adapter state
 * broadcasts and, when the adapter reports it is off, shows a dialog that neither Back nor an
 * outside tap can close. onCreate registers the receiver and onDestroy unregisters it, so the
 * listener lives exactly as long as the service. The confirm button asks the default adapter to
 * enable itself, while the cancel button closes the dialog and ends the process.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.lampcontrol;

import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.WindowManager;

public class BluetoothStatusService extends Service
{
	/**
	 * Replaced by a new dialog on every off broadcast; the cancel handler dismisses whichever
	 * dialog this field holds at click time.
	 */
	private AlertDialog mAlertDialogInformUserBluetoothTurnOff;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means bindService callers get no binder.
		return null;
	}
	
	@Override
	public void onCreate()
	{
		registerBluetoothStateBroadcastReceiver();
	}
	
	@Override
	public void onDestroy()
	{
		unregisterBluetoothStateBroadcastReceiver();
	}
	
	private void registerBluetoothStateBroadcastReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBluetoothStateBroadcastReceiver, filter);
	}
	
	/**
	 * 当接收到蓝牙的状态发生改变的话，需要及时判断此时蓝牙的状态，如果蓝牙被关闭的话，
	 * App需要及时告知用户，询问用户是否开启蓝牙
	 */
	private BroadcastReceiver mBluetoothStateBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing EXTRA_STATE defaults to 0, which is not STATE_OFF, so such broadcasts and
			// every other state fall through with no action.
			if(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF)
			{
				mAlertDialogInformUserBluetoothTurnOff = new AlertDialog.Builder(BluetoothStatusService.this)
		   		.setTitle("温馨提醒")
		   		.setMessage("手机的蓝牙已经被关闭掉，如果你想要继续使用蓝牙灯应用的话，需要再次打开蓝牙，你确定吗？点击确定打开蓝牙，点击取消推出应用")
		   		.setPositiveButton("确定", new DialogInterface.OnClickListener()
		   		{
		   			@Override
		   			public void onClick(DialogInterface dialog, int which)
		   			{
		   				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
						// getDefaultAdapter returns null on devices without Bluetooth, and the
						// click then does nothing.
						if(adapter != null) adapter.enable();
		   			}
		   		})
		   		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		   		{
		   			@Override
		   			public void onClick(DialogInterface dialog, int which)
		   			{
		   				mAlertDialogInformUserBluetoothTurnOff.dismiss();
		   				System.exit(0);
		   			}
		   		})
		   		.create();
				// A Service context has no activity window, so the dialog is given a system alert
				// window type before show().
				mAlertDialogInformUserBluetoothTurnOff.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		   		mAlertDialogInformUserBluetoothTurnOff.setCancelable(false);
		   		mAlertDialogInformUserBluetoothTurnOff.setCanceledOnTouchOutside(false);
		   		mAlertDialogInformUserBluetoothTurnOff.show();
			}
		}
	};
	
	private void unregisterBluetoothStateBroadcastReceiver()
	{
		if(mBluetoothStateBroadcastReceiver != null) unregisterReceiver(mBluetoothStateBroadcastReceiver);
	}
}
