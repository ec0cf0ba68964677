package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A brightness bar for one colour: its track runs from black to the colour, and each step of
 * progress is the colour at that brightness.
 */
public class LineGradientSeekbar extends SeekBar {

    private int color = Color.WHITE;

    public LineGradientSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        ShapeDrawable track = new ShapeDrawable(new RectShape());
        // Alpha is forced to full so the bright end is opaque; the width is kept at least 1, since
        // getWidth is 0 before layout.
        track.getPaint().setShader(new LinearGradient(0, 0, Math.max(1, getWidth()), 0, Color.BLACK, color | 0xFF000000,
                Shader.TileMode.CLAMP));
        setProgressDrawable(track);
    }

    /** The colour at the current step: step max is the full colour, step 0 black. */
    public int getCurrentProgressColor() {
        // A max of 0 counts as full and gives the colour itself instead of dividing by zero.
        return colorAt(getMax() == 0 ? 1f : getProgress() / (float) getMax());
    }

    /** The colour at the first step above 0, the dimmest that still shows. */
    public int getProgress0Color() {
        return colorAt(getMax() == 0 ? 1f : 1f / getMax());
    }

    private int colorAt(float share) {
        // Each channel is scaled and truncated, and alpha is dropped: at share 0.5, 0xFF8040 gives
        // 127, 64, 32.
        return Color.rgb((int) (Color.red(color) * share), (int) (Color.green(color) * share), (int) (Color.blue(color) * share));
    }
}
