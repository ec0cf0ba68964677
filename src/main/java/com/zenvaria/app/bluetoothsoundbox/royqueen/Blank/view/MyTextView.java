package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;

/**
 * Text view that ignores any typeface passed to setTypeface and always applies the shared
 * MyApplication.mTf instead.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet att) {
		super(context, att);
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(MyApplication.mTf);
	}

	/**
	 * These two overrides only pass the value through to the superclass.
	 */
	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
	}

	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
	}

}
