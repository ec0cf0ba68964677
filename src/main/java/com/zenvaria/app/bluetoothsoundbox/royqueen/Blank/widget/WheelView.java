/*
 * Draws rows of adapter text around currentItem and turns vertical drags into whole-row steps. A
 * drag passes through setCurrentItem, which checks or wraps the index and notifies the changing
 * listeners. Drag steps call the non-animated form, so one gesture gives exactly one scrolling
 * start on down and one finish on up or cancel. Both listener lists are copied before each
 * notification, so a listener may register others during a callback.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items, the current one in the middle. Dragging turns it item by item; a cyclic wheel
 * wraps past either end. The changing listeners hear of every change, the scrolling listeners of
 * the start and end of each turn.
 */
public class WheelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private WheelAdapter adapter;
    /**
     * Index into the adapter, 0 until set; setAdapter leaves it as it is.
     */
    private int currentItem;
    /**
     * Rows are drawn from -visibleItems / 2 to visibleItems / 2, so 5 draws rows -2 to 2. An even
     * count such as 4 also draws five rows.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 20);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index out of range wraps on a cyclic wheel and is ignored on another; animated, it counts
     * as a turn for the scrolling listeners.
     */
    public void setCurrentItem(int index, boolean animated) {
        // With no adapter or no items nothing changes, which also keeps the modulo below from
        // dividing by zero.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo maps negatives into range; e.g. with 12 items, -1 gives ((-1 % 12)
            // + 12) % 12 = 11 and 13 gives 1.
            index = ((index % count) + count) % count;
        }
        if (animated) {
            notifyScrolling(true);
        }
        // Picking the current index fires no change, but an animated call still sends its start
        // and finish pair.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidate();
            // The copy lets a listener add listeners while being notified without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        if (animated) {
            notifyScrolling(false);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyScrolling(boolean started) {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            if (started) {
                listener.onScrollingStarted(this);
            } else {
                listener.onScrollingFinished(this);
            }
        }
    }

    private float itemHeight() {
        // Both divisor and result are floored at 1 against a zero count or an unlaid view; e.g.
        // 250 px with 5 visible items gives 50 px rows.
        return Math.max(1, getHeight() / (float) Math.max(1, visibleItems));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                notifyScrolling(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up makes the difference positive and moves to later items; e.g. 120 px
                // up with 50 px rows gives 2 steps, and the remaining 20 px carry over.
                int steps = (int) ((lastY - event.getY()) / itemHeight());
                if (steps != 0) {
                    lastY -= steps * itemHeight();
                    // On a non-cyclic wheel a target past either end is ignored, not clamped; e.g.
                    // 3 steps from item 8 of 10 leaves it at 8.
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyScrolling(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        float height = itemHeight();
        // Integer halving centres row 0 on the current item.
        for (int row = -visibleItems / 2; row <= visibleItems / 2; row++) {
            int index = currentItem + row;
            // On a non-cyclic wheel the index stays out of range, the adapter returns null and the
            // row is left blank.
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            String item = adapter.getItem(index);
            if (item != null) {
                paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
                // The baseline is lowered by a third of the text size so the glyphs sit near the
                // row's centre line.
                canvas.drawText(item, getWidth() / 2f, getHeight() / 2f + row * height + paint.getTextSize() / 3, paint);
            }
        }
    }
}
