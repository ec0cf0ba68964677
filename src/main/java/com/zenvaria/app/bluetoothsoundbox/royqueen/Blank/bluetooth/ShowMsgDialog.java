/*
 * Shows a message and two buttons in a custom layout, and reports which button was pressed. Both
 * constructors take a theme. One reads the message from a string resource id and sets both button
 * labels; the other takes the message text directly. Clicking ok or cancel calls the optional
 * listener with true or false, then dismisses the dialog.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

public class ShowMsgDialog extends Dialog implements View.OnClickListener{

	private Button btn_ok;
	private Button btn_cancel;
	private View contentView;
	private TextView tv_message;
	private String msg;
	private OnShowMsgDialogListener myOnDeleteFileListener;
	private String ok_string;
	private String cancel_string;
	private Context context;

	public interface OnShowMsgDialogListener{
		public void myOnShowMsgDialog(boolean isYes);
	}

	public void setShowMsgDialogListener(OnShowMsgDialogListener myOnDeleteFileListener) {
		this.myOnDeleteFileListener = myOnDeleteFileListener;
	}

	public ShowMsgDialog(Context context, int theme, int msg, String ok_string, String cancel_string) {
		super(context,theme);
		this.context = context; 
		// The resource id is resolved here at construction, so the message is fixed before
		// onCreate runs.
		this.msg = context.getString(msg);
		this.ok_string = ok_string;
		this.cancel_string = cancel_string;
	}
	
	public ShowMsgDialog(Context context, int theme, String msg) {
		super(context,theme);
		this.context = context; 
		// This constructor leaves ok_string and cancel_string null, so onCreate passes null to the
		// setText call of both buttons.
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = View.inflate(context, R.layout.layout_showmsg_dialog, null);
		btn_ok = (Button) contentView.findViewById(R.id.ok);
		btn_cancel = (Button) contentView.findViewById(R.id.cancel);
		btn_ok.setText(ok_string);
		btn_cancel.setText(cancel_string);
		
		tv_message = (TextView) contentView.findViewById(R.id.tv_message);
		tv_message.setText(msg+"");
		
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// The listener runs while the dialog is still showing, and dismiss follows it.
			if (myOnDeleteFileListener!=null) {
				myOnDeleteFileListener.myOnShowMsgDialog(true);
			}
			dismiss();
			break;
		case R.id.cancel:
			if (myOnDeleteFileListener!=null) {
				myOnDeleteFileListener.myOnShowMsgDialog(false);
			}
			dismiss();
			break;
			
		default:
			break;
		}
	}
}
