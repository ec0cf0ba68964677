package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.viewtwo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The loading dialog: a spinner on the dialog theme it is given.
 */
public class CarProgressDialog extends Dialog {

    public CarProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        // A touch outside does not close it; whether the back key cancels is left to the caller.
        setCanceledOnTouchOutside(false);
    }
}
