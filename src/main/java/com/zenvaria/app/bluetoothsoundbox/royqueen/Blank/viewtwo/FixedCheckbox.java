/*
 * A checkbox that ignores requests to become pressed while its parent view is pressed, so it
 * doesn't light up along with a pressed parent such as a list row. Requests to release the pressed
 * state always go through.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.viewtwo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

public class FixedCheckbox extends CheckBox {
	public FixedCheckbox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixedCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedCheckbox(Context context) {
		super(context);
	}

	@Override
	public void setPressed(boolean pressed) {
		// Do not take over the pressed state while the parent view is pressed
		if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
			return;
		}
		// Release requests, and press requests when the parent is not pressed, reach the normal
		// CheckBox handling.
		super.setPressed(pressed);
	}
}
