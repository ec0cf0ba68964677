/*
 * Lets the user edit one speaker alarm passed in through the launching intent: its time, its
 * weekday repeats and its ring. onCreate gets the shared alarm and device managers and reads the
 * alarm. It then binds the views in initView and fills them in inintAlarm, which also wires the
 * ring dialog and the commit button. Only rings whose source is 3 are offered. Committing removes
 * the alarm from the manager, writes the edited fields into the same entity, publishes it in
 * Constants.mEntry and sets it again before the screen closes.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.actions.ibluz.manager.BluzManagerData;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.Observer;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.MyTextView;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.viewtwo.AlarmClockLingDialog;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmEntity;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmFolderEntity;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmRingEntity;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAlarmManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Besides handling clicks, it acts as an Observer whose alarm and update callbacks close the
 * screen.
 */
public class EditAlarmClockActivity extends BaseActivity implements
View.OnClickListener, Observer {
	private TimePicker mTimePicker;

	
	private RelativeLayout mLing;
	

	private Button mCommitButton;

	private ImageView mAlarmclockAddalarm;

	private TextView mLingText;

	private ImageView mAlarmclockBack;
	private MyTextView mAlarmclockName;

	private static final String TAG = "EditAlarmClockActivity";
	private List<BluetoothDeviceAlarmRingEntity> mInternalEntries = new ArrayList<BluetoothDeviceAlarmRingEntity>();
	private BluetoothDeviceAlarmEntity mAlarmEntry;
	/**
	 * Index 0 is Sunday through 6 for Saturday, matching the positions of the alarm's repeat
	 * array.
	 */
	private CheckBox[] mRepeatButtons = new CheckBox[7];
	private BluetoothDeviceAlarmManager mBluetoothDeviceAlarmManager;

	private BluetoothDeviceManager mBluetoothDeviceManager;
	private List<BluetoothDeviceAlarmFolderEntity> mFolderEntryList = new ArrayList<BluetoothDeviceAlarmFolderEntity>();
	private List<BluzManagerData.RingEntry> mEXTERNAL1Entries = new ArrayList<BluzManagerData.RingEntry>();
	private List<BluzManagerData.RingEntry> mEXTERNAL2Entries = new ArrayList<BluzManagerData.RingEntry>();
	private List<BluzManagerData.RingEntry> mEXTERNAL3Entries = new ArrayList<BluzManagerData.RingEntry>();
	private List<BluzManagerData.RingEntry> mEXTERNAL4Entries = new ArrayList<BluzManagerData.RingEntry>();
	private List<BluetoothDeviceAlarmRingEntity> mCurrentEntries;
	private String[] mFolderType;
	private List<String> mAlarmType = new ArrayList<String>();
	/**
	 * Holds keys 0 to 3 only, one for each external ring list, and is looked up by folder
	 * position.
	 */
	private HashMap<Integer, List<BluzManagerData.RingEntry>> mEXTERNALMap = new HashMap<Integer, List<BluzManagerData.RingEntry>>();
	private BluetoothDeviceAlarmEntity mAlarmEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmclock_setting);
		mBluetoothDeviceManager = MyApplication.getBluetoothDeviceManager();

		mBluetoothDeviceAlarmManager = MyApplication
				.getBluetoothDeviceAlarmManager();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The caller must supply this extra, because inintAlarm dereferences mAlarmEntry
			// without a null check.
			mAlarmEntry = (BluetoothDeviceAlarmEntity) bundle
					.getSerializable("alarm.entry");
			mAlarmEntity = mAlarmEntry;

		}

		// The views must be bound before inintAlarm runs, because it writes into them.
		initView();
		
		inintAlarm();
	}

	private void initView() {
		 mAlarmclockBack = (ImageView)findViewById(R.id.iamgeview_alarmclock_btn_back);
		 mAlarmclockBack.setOnClickListener(this);

		 mAlarmclockAddalarm = (ImageView)findViewById(R.id.iamgeview_alarmclock_btn_addalarm);
		 mAlarmclockAddalarm.setVisibility(View.GONE);

		 mAlarmclockName = (MyTextView)findViewById(R.id.mytextview_alarmclock_tv_name);

		 mTimePicker = (TimePicker) findViewById(R.id.alarmclock_time);
		 
		 mTimePicker.setIs24HourView(true);
		 mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS); 
		 
		 mLing =(RelativeLayout) findViewById(R.id.relativelayout_ling);
		 mLingText =(TextView)findViewById(R.id.textview_alarmclock_ling);

		mRepeatButtons[0] = (CheckBox) findViewById(R.id.Sunday);
		mRepeatButtons[1] = (CheckBox) findViewById(R.id.Monday);
		mRepeatButtons[2] = (CheckBox) findViewById(R.id.Tuesday);
		mRepeatButtons[3] = (CheckBox) findViewById(R.id.Wednesday);
		mRepeatButtons[4] = (CheckBox) findViewById(R.id.Thursday);
		mRepeatButtons[5] = (CheckBox) findViewById(R.id.Friday);
		mRepeatButtons[6] = (CheckBox) findViewById(R.id.Saturday);

		final String title = getResources().getString(
				R.string.alarmclock_description_edit);
		mAlarmclockName.setText(title);

	}

	/**
	 * Builds the offered ring list, the ring dialog and the commit handler from mAlarmEntry. It
	 * clears every list first, so the fields are rebuilt from the manager's current data on each
	 * call.
	 */
	private void inintAlarm() {
		mEXTERNAL1Entries.clear();
		mEXTERNAL2Entries.clear();
		mEXTERNAL3Entries.clear();
		mEXTERNAL4Entries.clear();
		mEXTERNALMap.clear();
		mInternalEntries.clear();
		if (mBluetoothDeviceAlarmManager != null) {

			for (BluetoothDeviceAlarmRingEntity entry : mBluetoothDeviceAlarmManager
					.getSupportRingList()) {
				// Only rings with source 3 are kept. They form the list the dialog offers.
				if (entry.getSource() == 3) {
					mInternalEntries.add(entry);
				} 
			}
		}

		mEXTERNALMap.put(0, mEXTERNAL1Entries);
		mEXTERNALMap.put(1, mEXTERNAL2Entries);
		mEXTERNALMap.put(2, mEXTERNAL3Entries);
		mEXTERNALMap.put(3, mEXTERNAL4Entries);
		List<String> typeString = new ArrayList<String>();
		typeString.add(getResources().getString(R.string.alarmclock_uhost));
		typeString.add(getResources().getString(R.string.alarmclock_fm));
		typeString.add(getResources().getString(R.string.alarmclock_bell));
		
		// The bell label is listed as an alarm type only when at least one source-3 ring exists.
		if (mInternalEntries.size() > 0) {
			mAlarmType.add(typeString.get(2));
		}

		if (mBluetoothDeviceAlarmManager != null) {
			
			mFolderEntryList = mBluetoothDeviceAlarmManager.getCurrentFolderList();
		}
		
		if (mFolderEntryList.size() > 0) {
			int mSize = mFolderEntryList.size();
			mFolderType = new String[mSize];
			for (int i = 0; i < mFolderEntryList.size(); i++) {
				mFolderType[i] = mFolderEntryList.get(i).getName();

				// Only folder positions 0 to 3 have a list in mEXTERNALMap.
				if (!mEXTERNALMap.get(i).isEmpty()) {
					mAlarmType.add(mFolderEntryList.get(i).getName());
					typeString.add(mFolderEntryList.get(i).getName());
				}
			}
		} else {
			// With no folders, mFolderType still gets four entries, each empty.
			mFolderType = new String[] { "", "", "", "" };
		}

		// The ring type is forced to 3, so the internal list is used and ring IDs are compared
		// directly with entry IDs.
		mAlarmEntry.setRingType(3);

		mCurrentEntries = mInternalEntries;

		// ringNames[i] names mCurrentEntries.get(i). The dialog and the commit handler both rely
		// on this index alignment.
		final String[] ringNames = new String[mCurrentEntries.size()];
		for (int i = 0; i < mCurrentEntries.size(); i++) {
			ringNames[i] = mCurrentEntries.get(i).getName();
			// ring type 2 is an FM channel
			if (mAlarmEntry.getRingType() == 2) {
				ringNames[i] += "MHz";
			}

		}
		System.out.println(ringNames.length+"-------------------------------------->>>>>");
		// With no rings, the label keeps whatever text the layout gave it.
		if(ringNames.length!=0)
		{
			mLingText.setText(ringNames[0]);
		}
		
		// The alarm's own ring, when the list holds it, is shown and chosen.
		int ling = 0;
		for (int i = 0; i < mCurrentEntries.size(); i++) {
			if (mAlarmEntry.getRingType() == 2) {
				if (mAlarmEntry.getRingId() == mCurrentEntries.get(i).getId()) {
					ling = i;
					break;
				}

			} else {
				if (mAlarmEntry.getRingId() == mCurrentEntries.get(i).getId()) {
					ling = i;
					break;
				}
			}
		}
		// A ling of 0 means either a match at index 0 or no match. In both cases the label already
		// shows ringNames[0].
		if (ling > 0) {
			mLingText.setText(ringNames[ling]);
		}
		// The dialog opens with the alarm's current ring preselected.
		final AlarmClockLingDialog lingDialog = new AlarmClockLingDialog(this, R.style.Dialog_Fullsscreen,ringNames);
		lingDialog.setLing(ling);
		
		mLing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lingDialog.show();
				
			}
		});
		
		
		lingDialog.setOnUpdateDialogClickListener(new AlarmClockLingDialog.UpdateDialogLingClickListener() {
			
			String [] liStrings =ringNames;
			@Override
			public void ItemDialogLingClickListener() {
				if(lingDialog!=null)
				{
					// With an empty list there is no name to show, so the label is left unchanged.
					if(liStrings.length>0)
					{
						mLingText.setText(liStrings[lingDialog.getLing()]);
					}	
				}
			
				
			}
		});

		mCommitButton = (Button) findViewById(R.id.commit);

		// The picker is in 24-hour mode, so the stored hour (0 to 23) is shown as is.
		mTimePicker.setCurrentHour(mAlarmEntry.getHour());
		mTimePicker.setCurrentMinute( mAlarmEntry.getMinute());

		// The loop runs over the repeat array's length, so that array may hold at most seven
		// entries.
		for (int i = 0; i < mAlarmEntry.getRepeat().length; i++) {
			mRepeatButtons[i].setSelected(mAlarmEntry.getRepeat()[i]);
			mRepeatButtons[i].setChecked(mAlarmEntry.getRepeat()[i]);
		}

		mCommitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The alarm leaves the manager before its fields change. The same entity is passed
				// back to set once editing is complete.
				mBluetoothDeviceAlarmManager.remove(mAlarmEntry);
				// Copies seven checkbox states, Sunday to Saturday, into the array returned by
				// getRepeat.
				for (int i = 0; i < mRepeatButtons.length; i++)
					mAlarmEntry.getRepeat()[i] = mRepeatButtons[i].isChecked();
				mAlarmEntry.setTitle(getString(R.string.alarmclock));
				mAlarmEntry.setHour(mTimePicker.getCurrentHour());
				mAlarmEntry.setMinute(mTimePicker.getCurrentMinute());

				// getLing() is used as an index into mCurrentEntries. This works because the
				// dialog's names came from this same list in the same order. With no rings
				// offered, the alarm keeps its ring.
				if (!mCurrentEntries.isEmpty()) {
					BluetoothDeviceAlarmRingEntity entry = mCurrentEntries.get(lingDialog.getLing());
					if (mAlarmEntry.getRingType() == 2) {
						// The ring name is read as a channel in MHz and stored in thousandths. For
						// example, "98.5" becomes 98500.
						float channel = Float.parseFloat(entry.getName());
						mAlarmEntry.setRingId((int) (channel * 1000));
					} else {
							mAlarmEntry.setRingId(entry.getId());
							
					}
				}

				// Saving always switches the alarm on, whatever its earlier state.
				mAlarmEntry.setState(true);

				// The committed alarm is shared through this static field before the manager
				// receives it.
				Constants.mEntry = mAlarmEntry;
				mBluetoothDeviceAlarmManager.set(mAlarmEntry);

				EditAlarmClockActivity.this.finish();

			}
		});

		Log.v("EditAlarmClockActivity", "init finish!");
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause to track screen sessions in the Umeng analytics SDK.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back icon is registered with this listener, so every other id falls through.
		case R.id.iamgeview_alarmclock_btn_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * A notice from the observed source closes the editor without saving.
	 */
	@Override
	public void fin() {
		
		finish();
	}

	
	@Override
	public void toAlarm() {
		finish();
	}

	/**
	 * Battery, volume and play-state updates don't affect this screen, so these callbacks do
	 * nothing.
	 */
	@Override
	public void updateBattery() {
		
	}

	@Override
	public void updateVolume() {
		
	}

	

	@Override
	public void updatePlayState() {
		
	}

	/**
	 * A general update closes the screen, discarding any edits that were not committed.
	 */
	@Override
	public void update() {
		finish();
	}

	

}
