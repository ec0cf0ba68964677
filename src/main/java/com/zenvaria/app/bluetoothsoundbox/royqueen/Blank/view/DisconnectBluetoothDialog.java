/*
 * Shows a two-button confirmation dialog built from an inflated layout and reports the choice to
 * an optional listener. The layout is inflated in onCreate, and both buttons are wired to the
 * dialog's own click handler there. Each click first dismisses the dialog and then calls the
 * listener with true for the ok button or false for cancel.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

public class DisconnectBluetoothDialog extends Dialog implements android.view.View.OnClickListener {
	private Context context;
	private View contentView;
	private TextView btn_ok;
	private TextView btn_cancel;

	/**
	 * May stay null; clicks still dismiss the dialog but report nothing.
	 */
	private MyOnDisconnectBluetoothListener myOnDisconnectBluetoothListener;

	public void setMyOnDisconnectBluetoothListener(MyOnDisconnectBluetoothListener listener) {
		this.myOnDisconnectBluetoothListener = listener;
	}


	/**
	 * The context is kept because onCreate inflates the content layout with it.
	 */
	public DisconnectBluetoothDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口的内容页面
		contentView = View.inflate(context,
				R.layout.layout_disconnect_bluetooth_alert_dialog, null);

		// The layout must contain views with ids ok and cancel, or the setOnClickListener calls
		// below fail on null.
		btn_ok = (TextView) contentView.findViewById(R.id.ok);
		btn_cancel = (TextView) contentView.findViewById(R.id.cancel);

		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);


		setContentView(contentView);
	}

	public interface MyOnDisconnectBluetoothListener {
		void myOnDisconnectBluetooth(boolean state);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			dismiss();
			if (myOnDisconnectBluetoothListener!=null) {
				myOnDisconnectBluetoothListener.myOnDisconnectBluetooth(true);
			}

			break;
		case R.id.cancel:
			dismiss();
			if (myOnDisconnectBluetoothListener!=null) {
				myOnDisconnectBluetoothListener.myOnDisconnectBluetooth(false);
			}

			break;

		default:
			break;
		}
	}

}
