/*
 * A collapsible time picker with a title, a summary text of the committed time and an optional
 * toggle that turns expanding on and off. The committed time is kept in hours and minutes in
 * 24-hour form. setTime, cancel and setExpand push it into the picker and the summary, while
 * confirm copies the picker's value back into it. Picker, expand, toggle-button and cancel/confirm
 * events are each relayed to an outside listener with this layout given as the source. Each
 * constructor ends in init, which needs the inflated layout to hold the cancel, confirm, root,
 * timePicker, tv_title, tv_time and toggle_btn views.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

public class TimePickerLayout extends FrameLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private OnButtonClickListener buttonClickListener;
	private ExpandLayout expandLayout;
	private MyTimePicker timePicker;
	private boolean toggleButtonVisible;
	private ToggleButton toggleBtn;
	private String titleText;
	private CompoundButton.OnCheckedChangeListener listener;
	private TextView timeTv;
	private int hours;
	private int minutes;
	private boolean am;
	private View cancelBtn;
	private View confirmBtn;

	public TimePickerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimePickerLayout);
		// Attribute index 0 is the title and index 1 shows the toggle button, off by default; both
		// must be read before init, which uses them.
		titleText = ta.getString(0);
		toggleButtonVisible = ta.getBoolean(1, false);
		ta.recycle();
		init();
	}

	public TimePickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimePickerLayout);
		titleText = ta.getString(0);
		toggleButtonVisible = ta.getBoolean(1, false);
		ta.recycle();
		init();
	}

	/**
	 * Without attributes the title stays null and the toggle button is not widened.
	 */
	public TimePickerLayout(Context context) {
		super(context);
		
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_time_picker, this);
		cancelBtn = findViewById(R.id.cancel);
		confirmBtn = findViewById(R.id.confirm);

		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		expandLayout = (ExpandLayout) findViewById(R.id.root);
		timePicker = (MyTimePicker) findViewById(R.id.timePicker);
		timePicker.setOnTimeChangeListener(localListener);
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(titleText);
		timeTv = (TextView) findViewById(R.id.tv_time);

		toggleBtn = (ToggleButton) findViewById(R.id.toggle_btn);
		// Only a visible toggle gets wrap_content width, and then its checked state decides
		// whether the panel can expand.
		if (toggleButtonVisible) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toggleBtn.getLayoutParams();
			params.width = LayoutParams.WRAP_CONTENT;
			toggleBtn.setLayoutParams(params);
			expandLayout.setExpandable(toggleBtn.isChecked());
		}

		toggleBtn.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Wraps the listener so callers see this layout, not the inner root, as the toggled view; a
	 * null listener makes the wrapper do nothing.
	 */
	public void setOnExpandToggleListener(final ExpandLayout.OnExpandToggleListener listener){
		expandLayout.setOnExpandToggleListener(new ExpandLayout.OnExpandToggleListener() {
			
			@Override
			public void onExpandToggle(View view, boolean expand) {
				if(listener != null){
					listener.onExpandToggle(TimePickerLayout.this, expand);
				}
			}
		});
	}

	public void setToggleButtonOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public void toggleExpand() {
		expandLayout.toggle();
	}

	/**
	 * The setTime after setExpand puts the picker and summary back to the committed time, dropping
	 * any picker changes that were not confirmed.
	 */
	public void setExpand(boolean expand) {
		if (!expand) {
			setTime(hours, minutes);
		}
		expandLayout.setExpand(expand);
		setTime(hours, minutes);
	}

	/**
	 * Collapses first; setting the toggle fires onCheckedChanged when its state changes, which
	 * sets expandability again and notifies the toggle listener.
	 */
	public void setExpandable(boolean expand) {

		setExpand(false);
		expandLayout.setExpandable(expand);
		if (toggleButtonVisible)
			toggleBtn.setChecked(expand);
	}

	/**
	 * Takes a 24-hour time. Example: 15:30 gives picker 3, PM and text "03:30 PM"; 12:05 gives
	 * picker 0, PM but text "12:05 PM"; 0:05 gives "00:05 AM".
	 */
	public void setTime(int hours, int minutes) {
		this.hours = hours;
		this.minutes = minutes;
		 am = (hours < 12);

		timePicker.setTime(am ? hours : hours - 12, minutes, am);
		int tempHours = hours;
		if (!am) {
			if (tempHours > 12) {
				tempHours -= 12;
			}
		}

		timeTv.setText(String.format("%02d", tempHours) + ":" + String.format("%02d", minutes) + (am ? " AM" : " PM"));
	}

	/**
	 * Reads the picker's live value, which may differ from the committed hours until confirm is
	 * pressed.
	 */
	public int getHour() {
		return timePicker.getHour();
	}

	public int getMinute() {
		return timePicker.getMinute();
	}

	// Forwards picker events with this layout as the source view
	private MyTimePicker.OnTimeChangeListener localListener = new MyTimePicker.OnTimeChangeListener() {

		@Override
		public void onTimeChange(View view, int hour, int minute, boolean meridiemIndicator) {
			if(timeChangelistener != null){
				timeChangelistener.onTimeChange(TimePickerLayout.this, hour, minute, meridiemIndicator);
			}
		}

		@Override
		public void onTimeChangeEnd(View view, int hour, int minute, boolean isAM) {
			if(timeChangelistener != null){
				timeChangelistener.onTimeChangeEnd(TimePickerLayout.this, hour, minute, isAM);
			}
		}

	};
	/**
	 * Outside listener for picker events; while it is null, events are dropped.
	 */
	private MyTimePicker.OnTimeChangeListener timeChangelistener;

	public void setOnTimeChangedListener(MyTimePicker.OnTimeChangeListener listener){
		this.timeChangelistener = listener;
	}
	
	public void setOnButtonClickListener(OnButtonClickListener listener){
		this.buttonClickListener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setExpand(false);
		// Tagging the button with this layout's id lets one shared listener tell which layout's
		// toggle changed.
		buttonView.setTag(this.getId());
		expandLayout.setExpandable(isChecked);
		if (listener != null) {
			listener.onCheckedChanged(buttonView, isChecked);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			setTime(hours, minutes);
			break;

		case R.id.confirm:
			 // Commits the picker's value, treated as a 0–23 hour; for example, 18 and 5 give
			 // "06:05 PM".
			 hours= timePicker.getHour();
			 minutes = timePicker.getMinute();
			boolean am = (hours < 12);
			int tempHours = hours;
			if (!am) {
				if (tempHours > 12) {
					tempHours -= 12;
				}
			}

			timeTv.setText(String.format("%02d", tempHours) + ":" + String.format("%02d", minutes) + (am ? " AM" : " PM"));
			break;

		default:
			break;
		}
		
		// Both buttons collapse the panel before the outside listener hears of the click; any
		// other id only collapses and notifies.
		expandLayout.setExpand(false);
		if(this.buttonClickListener != null){
			this.buttonClickListener.onClick(this, v);
		}
	}
	
	
	public interface OnButtonClickListener{
		void onClick(TimePickerLayout timePickerLayout, View button);
	}
}
