package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.viewtwo;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

/**
 * The last row of a list that loads by pages: status 1 while a page loads, any other when the next
 * page can be asked for.
 */
public class FooterView extends TextView {

    public FooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    public void setStatus(int status) {
        // Only 1 means loading; every other status, unknown ones included, shows the prompt for
        // more.
        setText(status == 1 ? R.string.prompt_loading : R.string.footer_more);
    }
}
