/*
 * Shows a 12-hour time picker made of three wheels for hour, minute and AM/PM, each with up and
 * down arrow buttons. Each constructor inflates the time_picker layout into this frame, then sets
 * up the wheels and registers this view as scroll, change and click listener. The hour wheel's
 * item index always runs 0 to 11, while its labels are 00 to 11 in AM and 01 to 12 in PM. When the
 * mode wheel changes, reloadHourWheel swaps the hour adapter and moves the selection so the same
 * label stays chosen, with 00 in AM becoming 12 in PM. Listeners get the shown hour with an AM
 * flag, while getHour returns a 24-hour value.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget.NumericWheelAdapter;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget.OnWheelChangedListener;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget.OnWheelScrollListener;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget.WheelAdapter;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget.WheelView;

/**
 * 
 * 时间选择器
 * 
 */
public class MyTimePicker extends FrameLayout implements View.OnClickListener, OnWheelScrollListener, OnWheelChangedListener {

  /**
   * Both callbacks receive the hour as shown on the wheel (0 to 11 in AM, 1 to 12 in PM), not a
   * 24-hour value. onTimeChange fires on each change of any wheel, and onTimeChangeEnd fires when
   * a scroll stops.
   */
  public interface OnTimeChangeListener {
    /**
     * 时间改变的时候调用
     * 
     * @param view
     *          当前视图
     * @param hour
     *          小时
     * @param minute
     *          分钟
     * @param am
     *          true为AM false为PM
     */
    void onTimeChange(View view, int hour, int minute, boolean am);

    /**
     * 滚动停止时调用
     * 
     * @param view
     *          当前视图
     * @param hour
     *          小时
     * @param minute
     *          分钟
     * @param am
     *          true为AM false为PM
     */
    void onTimeChangeEnd(View view, int hour, int minute, boolean am);
  }

  /**
   * Index 0 is AM and 1 is PM; every mode check in this class relies on that order.
   */
  private String[] modes = { "AM", "PM" };

  /** 小时队列 */
  private WheelView hourWheel;
  /** 分钟队列 */
  private WheelView minutesWheel;
  /** 上下午队列 */
  private WheelView modeWheel;

  private OnTimeChangeListener listener;

  public MyTimePicker(Context context) {
    super(context);
    init();
  }

  public MyTimePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MyTimePicker(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    // 加载布局
    LayoutInflater.from(getContext()).inflate(R.layout.time_picker, this);

    hourWheel = (WheelView) findViewById(R.id.wheel_hour);
    minutesWheel = (WheelView) findViewById(R.id.wheel_minute);
    modeWheel = (WheelView) findViewById(R.id.wheel_24hour);

    initWheel();
    initListener();
  }

  /**
   * The hour adapter starts with the AM range 00 to 11 until reloadHourWheel replaces it.
   */
  private void initWheel() {
    // 小时，0-11，格式化为两位数
    NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 11, "%02d");
    hourWheel.setCyclic(true);
    hourWheel.setVisibleItems(3);
    hourWheel.setAdapter(hourAdapter);

    // 分钟，0-59，格式化为两位数
    NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59,
        "%02d");
    minutesWheel.setCyclic(true);
    minutesWheel.setVisibleItems(3);
    minutesWheel.setAdapter(minuteAdapter);

    // 上下午
    modeWheel.setAdapter(new WheelAdapter() {
      @Override
      public int getMaximumLength() {
        return 4;
      }

      @Override
      public int getItemsCount() {
        return modes.length;
      }

      @Override
      public String getItem(int index) {
        return modes[index];
      }
    });
    modeWheel.setCyclic(true);
    modeWheel.setVisibleItems(3);
  }

  private void initListener() {
    hourWheel.addScrollingListener(this);
    minutesWheel.addScrollingListener(this);
    modeWheel.addScrollingListener(this);
    hourWheel.addChangingListener(this);
    minutesWheel.addChangingListener(this);
    modeWheel.addChangingListener(this);

    findViewById(R.id.iv_hour_up).setOnClickListener(this);
    findViewById(R.id.iv_hour_down).setOnClickListener(this);
    findViewById(R.id.iv_minute_up).setOnClickListener(this);
    findViewById(R.id.iv_minute_down).setOnClickListener(this);
    findViewById(R.id.iv_24hour_up).setOnClickListener(this);
    findViewById(R.id.iv_24hour_down).setOnClickListener(this);
  }

  public void setOnTimeChangeListener(OnTimeChangeListener listener) {
    this.listener = listener;
  }
  
  /**
   * 设置时间
   * 
   * @param hours
   *          小时
   * @param minutes
   *          分钟
   * @param am
   *          true为AM false为PM
   */
  public void setTime(int hours, int minutes, boolean am) {
    modeWheel.setCurrentItem(am ? 0 : 1);
    minutesWheel.setCurrentItem(minutes);
    // hours is a label for the chosen mode, 0 to 11 in AM or 1 to 12 in PM; in PM both 12 and 0
    // select the last item, labelled 12.
    reloadHourWheel(hours, am ? 0 : 1, false);
  }
  
  /**
   * In AM the index is the hour, so index 7 gives 7. In PM the index becomes its label by adding
   * one, and 12 is added unless the label is 12, so index 4 gives 17 and index 11 gives 12.
   */
  public int getHour() {
    int hour = hourWheel.getCurrentItem();
    if (modeWheel.getCurrentItem() == 1) {
      hour++;
      if (hour != 12) {
        hour += 12;
      }
    }
    return hour;
  }

  public int getMinute() {
    return minutesWheel.getCurrentItem();
  }

  /**
   * 重新加载小时队列
   * 
   * @param item
   *          当前小时
   * @param mode
   *          1为PM，0为AM
   * @param add
   *          为true时，AM模式下当前项加1
   */
  private void reloadHourWheel(int item, int mode, boolean add) {
    // PM uses labels 1 to 12, so label 5 becomes index 4 and label 0 becomes index 11 (shown as
    // 12). With add set in AM, an index taken from the PM range moves up one, so label 4 at index
    // 3 stays label 4 at index 4.
    int minValue = 0;
    int maxValue = 11;
    if (mode == 1) {
      minValue++;
      maxValue++;

      if (item == 0) {
        item = 11;
      }
      else {
        item--;
        item = Math.max(0, item);
      }
    }
    else if (add) {
      item++;
    }

    // 小时，格式化为两位数
    NumericWheelAdapter hourAdapter = new NumericWheelAdapter(minValue, maxValue, "%02d");
    hourWheel.setAdapter(hourAdapter);
    hourWheel.setCurrentItem(item);
  }

  @Override
  public void onClick(View v) {
    // Each arrow moves its wheel one item up or down with animation; for the mode wheel this
    // switches between AM and PM.
    switch (v.getId()) {
      case R.id.iv_hour_up: {
        int current = hourWheel.getCurrentItem();
        hourWheel.setCurrentItem(++current, true);
      }
        break;
      case R.id.iv_hour_down: {
        int current = hourWheel.getCurrentItem();
        hourWheel.setCurrentItem(--current, true);
      }
        break;
      case R.id.iv_minute_up: {
        int current = minutesWheel.getCurrentItem();
        minutesWheel.setCurrentItem(++current, true);
      }
        break;
      case R.id.iv_minute_down: {
        int current = minutesWheel.getCurrentItem();
        minutesWheel.setCurrentItem(--current, true);
      }
        break;
      case R.id.iv_24hour_up: {
        int current = modeWheel.getCurrentItem();
        modeWheel.setCurrentItem(++current, true);
      }
        break;
      case R.id.iv_24hour_down: {
        int current = modeWheel.getCurrentItem();
        modeWheel.setCurrentItem(--current, true);
      }
        break;

      default:
        break;
    }
  }

  @Override
  public void onScrollingStarted(WheelView wheel) {
    // No wheel gets any action when scrolling starts; the switch has no effect.
    switch (wheel.getId()) {
      case R.id.wheel_hour:
        break;

      default:
        break;
    }
  }

  /**
   * @see com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.widget.OnWheelScrollListener#onScrollingFinished
   *      (com.zenvaria.app.bluetoothsoundbox
   *      .royqueen.Blank.widget.WheelView)
   */
  @Override
  public void onScrollingFinished(WheelView wheel) {
    switch (wheel.getId()) {
      case R.id.wheel_hour:
        break;

      default:
        break;
    }

    // Reports the shown label: the index plus one in PM, so index 11 is reported as 12, while AM
    // indexes are reported unchanged.
    int hour = hourWheel.getCurrentItem();
    int minute = minutesWheel.getCurrentItem();
    int mode = modeWheel.getCurrentItem();
    if (mode == 1) {
      hour++;
    }

    if (listener != null) {
      listener.onTimeChangeEnd(this, hour, minute, mode == 0 ? true : false);
    }
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue) {
    // Mode and hour index are read before any reload, so a mode change rebuilds the hour wheel
    // from the index it held in the previous range.
    int mode = modeWheel.getCurrentItem();
    int hourItem = hourWheel.getCurrentItem();

    switch (wheel.getId()) {
      case R.id.wheel_24hour:
        // newValue is the mode wheel's new index and picks the range; add is true so that
        // switching to AM keeps the same label.
        reloadHourWheel(hourItem, newValue, true);
        break;

      default:
        break;
    }

    // The hour is read again after a possible reload and turned into its label using the mode read
    // at the start of this call.
    int hour = hourWheel.getCurrentItem();
    if (mode == 1) {
      hour++;
    }

    if (listener != null) {
      listener.onTimeChange(this, hour, minutesWheel.getCurrentItem(), mode == 0 ? true : false);
    }
  }
}
