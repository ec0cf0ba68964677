/*
 * Draws an FM scale with a red needle and tunes it by sideways drags. Pixels dragged are converted
 * into whole 100 kHz steps, and lastX carries the unconsumed remainder from one move event to the
 * next. Each tuning step goes through setFrequence, so the listener always gets the clamped value.
 * A drag reports start on down, a change for each move that actually tunes, and stop on up or
 * cancel.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The FM dial, in kHz from 87500 to 108000 in steps of 100. Dragging it sideways tunes, and the
 * listener hears of the start, each channel passed and the end.
 */
public class RadioDial extends View {

    public interface OnChannelChangeListener {
        void onStartTrackingTouch(RadioDial dial);

        void onStopTrackingTouch(RadioDial dial);

        void onChannelChanged(RadioDial dial, int frequence);
    }

    private static final int MIN = 87500;
    private static final int MAX = 108000;
    private static final int STEP = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChannelChangeListener listener;
    /**
     * Starts at the bottom of the band, 87500.
     */
    private int frequence = MIN;
    private int radioSystem;
    private float lastX;

    public RadioDial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrequence(int frequence) {
        // Out-of-band values are clamped, not rejected; e.g. 110000 becomes 108000 and 80000
        // becomes 87500.
        this.frequence = Math.max(MIN, Math.min(MAX, frequence));
        invalidate();
    }

    public int getFrequence() {
        return frequence;
    }

    /** The band the dial shows; 0 is China and the USA, the one band this dial draws. */
    public void setRadioSystem(int radioSystem) {
        this.radioSystem = radioSystem;
        invalidate();
    }

    /** One step of the dial per this many pixels dragged. */
    private float pixelsPerStep() {
        // The band holds (108000 - 87500) / 100 = 205 steps, so a 410 px dial gives 2 px per step.
        // Below 205 px the value is floored at 1 px, and the drag then covers less than the full
        // band per width.
        return Math.max(1, getWidth() / (float) ((MAX - MIN) / STEP));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The int cast truncates toward zero, so a partial step waits for more movement;
                // e.g. 5 px at 2 px per step gives 2 steps, 200 kHz, in either direction.
                int steps = (int) ((event.getX() - lastX) / pixelsPerStep());
                if (steps != 0) {
                    // Only the pixels spent on whole steps are consumed, so the leftover 1 px from
                    // that example counts toward the next move.
                    lastX += steps * pixelsPerStep();
                    int tuned = Math.max(MIN, Math.min(MAX, frequence + steps * STEP));
                    // At either end the clamp makes tuned equal to frequence, so dragging past the
                    // band reports nothing.
                    if (tuned != frequence) {
                        setFrequence(tuned);
                        if (listener != null) {
                            listener.onChannelChanged(this, frequence);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnChannelListener(OnChannelChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.DKGRAY);
        // A tick every 500 kHz; multiples of 1000 start higher, at 40 % of the height instead of
        // 60 %. So 87500 is short and 88000 is tall.
        for (int f = MIN; f <= MAX; f += 500) {
            float x = (f - MIN) / (float) (MAX - MIN) * getWidth();
            canvas.drawLine(x, getHeight() * (f % 1000 == 0 ? 0.4f : 0.6f), x, getHeight(), paint);
        }
        paint.setColor(Color.RED);
        // Linear over the band; e.g. 97750 kHz is 10250 / 20500 = half the width.
        float needle = (frequence - MIN) / (float) (MAX - MIN) * getWidth();
        // A 4 px bar centred on the frequency.
        canvas.drawRect(needle - 2, 0, needle + 2, getHeight(), paint);
    }
}
