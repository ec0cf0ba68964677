/*
 * A confirm-or-cancel dialog that inflates its own layout in onCreate and uses two text views as
 * its buttons. Either button closes the dialog. If a listener has been registered, the dialog then
 * reports the choice to it: true for ok, false for cancel.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

public class DisconnectBluetoothDialog extends Dialog implements
		View.OnClickListener {

	private TextView btn_ok;
	private TextView btn_cancel;
	private View contentView;
	/**
	 * Optional: when it is null, clicks still dismiss the dialog but no result is delivered.
	 */
	private MyOnDisconnectBluetoothListener myOnDisconnectBluetoothListener;
	private Context context;
	
	public interface MyOnDisconnectBluetoothListener {
		public void myOnDeleteFile(boolean isDelete);
	}

	public void setMyOnDisconnectBluetoothListener(MyOnDisconnectBluetoothListener myOnDisconnectBluetoothListener) {
		this.myOnDisconnectBluetoothListener = myOnDisconnectBluetoothListener;
	}

	public DisconnectBluetoothDialog(Context context, int theme) {
		super(context,theme);
		// Stored because onCreate inflates the layout with this context after construction.
		this.context = context; 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = View.inflate(context, R.layout.layout_disconnect_bluetooth_alert_dialog, null);
		btn_ok = (TextView) contentView.findViewById(R.id.ok);
		btn_cancel = (TextView) contentView.findViewById(R.id.cancel);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Here the dialog is dismissed before the callback runs, which is the reverse of the
			// order in ShowMsgDialog.
			dismiss();
			if (myOnDisconnectBluetoothListener!=null) {
				myOnDisconnectBluetoothListener.myOnDeleteFile(true);
			}
			break;
		case R.id.cancel:
			dismiss();
			if (myOnDisconnectBluetoothListener!=null) {
				myOnDisconnectBluetoothListener.myOnDeleteFile(false);
			}
			break;

		default:
			break;
		}
	}

}
