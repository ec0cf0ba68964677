/*
 * Draws a hue wheel with a white radial fade over it, and turns touches into colour callbacks for
 * one listener. onSizeChanged rebuilds both shaders from the new size. On the first layout it also
 * fires the starting-colour callback, so the listener has to be set before layout to hear it.
 * onTouchEvent converts the touch's offset from the centre into a hue and saturation and reports
 * the result as alpha, red, green and blue.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the angle is the hue and the distance from the centre the saturation. Touching
 * it picks the colour under the finger. Once laid out, it reports its starting colour, the white
 * at its centre.
 */
public class ColorPicker extends View {

    public interface OnColorChangeListener {
        void onColorChange(int alpha, int red, int green, int blue);
    }

    /**
     * Red comes first and last so the sweep closes without a seam. With null positions, the seven
     * stops are spread evenly, 60 degrees apart.
     */
    private static final int[] HUES = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};

    private final Paint wheel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centre = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Half the shorter side, so the circle fits the view; e.g. a 300 by 200 view gives 100.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        wheel.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
        // The radius is floored at 1 because RadialGradient rejects a radius of zero, which a
        // zero-sized view would give. The fade runs from opaque white at the centre to transparent
        // white at the rim.
        centre.setShader(new RadialGradient(w / 2f, h / 2f, Math.max(1, radius()), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        // A size change from 0 by 0 is the first layout. Later resizes report nothing.
        if (oldw == 0 && oldh == 0 && listener != null) {
            listener.onColorChange(255, 255, 255, 255);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), wheel);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), centre);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // Distance over radius, capped at 1 so touches outside the circle pick the rim colour;
        // e.g. 50 px from the centre on a radius of 100 gives 0.5.
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / Math.max(1, radius()));
        // The wheel's hues run the other way round from the HSV circle.
        float hue = (float) ((360 - Math.toDegrees(Math.atan2(dy, dx))) % 360);
        // Brightness stays at 1 for every pick. Worked case: a touch straight right of the centre
        // gives atan2 0, so hue (360 - 0) % 360 = 0, red. A touch straight above gives atan2 -90,
        // so hue 450 % 360 = 90.
        int color = Color.HSVToColor(new float[]{hue, saturation, 1f});
        // Down, move and up events all report a colour; only a cancelled gesture reports nothing.
        if (listener != null && event.getAction() != MotionEvent.ACTION_CANCEL) {
            listener.onColorChange(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
