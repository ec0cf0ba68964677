/*
 * A bare AlertDialog subclass whose protected constructor only passes the context to AlertDialog.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import android.app.AlertDialog;
import android.content.Context;

public class NoDiscoveryDialog extends AlertDialog {

	protected NoDiscoveryDialog(Context context) {
		super(context);
	}
}
