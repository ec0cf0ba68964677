/*
 * Shows the given ring names in a list inside a title-less dialog and keeps one selected index,
 * drawn as a tick on the chosen row. Tapping a row updates the index and redraws the list. The
 * header back image closes the dialog with no callback, while the bottom button closes it and then
 * calls the registered listener, which can read the choice with getLing. setLing sets the starting
 * tick, and it must be called before the dialog is first shown, because nothing else refreshes the
 * list.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.viewtwo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.MyTextView;

/**
 * Single-choice list of alarm ring names; the chosen index starts at 0, or where setLing puts it,
 * and is read back through getLing after the dialog closes.
 */
public class AlarmClockLingDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener {

    private static final String TAG = "[AlarmClockLingDialog]";
	private Context context;
	private ImageView mAlarmclockBack,mAlarmclockAddalarm;
	private ListView mListviewLing;
	private MyTextView mAlarmclockName;
	private String[] StringLing;
	private LingAdapter adapter;
	private Button mButtonLingBack;
	/**
	 * Shared by the adapter, which ticks the row whose position equals it, and by the click
	 * handlers. It is not range-checked: a value outside 0 to length-1 ticks no row.
	 */
	private int positionitem=0;
	private UpdateDialogLingClickListener dialogLingClickListener;
	/**
	 * The array reference is kept as given. Its length sets the row count, so changes made to the
	 * array later show on the next redraw.
	 */
	public AlarmClockLingDialog(Context context, int theme,String[] data) {
		super(context, theme);
		this.context = context;
		this.StringLing=data;
	}
	
	public AlarmClockLingDialog(Context context,String[] data) {
		super(context);
		this.context = context;
		this.StringLing=data;
	}

	/**
	 * The listener is called only from the bottom button. The button handler calls it without a
	 * null check, so set a listener before that button can be tapped.
	 */
	public void setOnUpdateDialogClickListener(UpdateDialogLingClickListener updateDialogClickListener)
	{
		this.dialogLingClickListener=updateDialogClickListener;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alarm_clock_ling_layout);
		
		// findViewById only finds views after setContentView has run, so initview must come after
		// it.
		initview();
	}

	private void initview() {
         mAlarmclockBack=(ImageView)findViewById(R.id.iamgeview_alarmclock_btn_back);
         mAlarmclockBack.setOnClickListener(this);
         
         mAlarmclockAddalarm=(ImageView)findViewById(R.id.iamgeview_alarmclock_btn_addalarm);
         // The add-alarm image in the header is hidden, so only the back image is active here.
         mAlarmclockAddalarm.setVisibility(View.GONE);
         
         mAlarmclockName=(MyTextView)findViewById(R.id.mytextview_alarmclock_tv_name);
         mAlarmclockName.setText(context.getString(R.string.alarmclock_bell));
         
         mListviewLing=(ListView)findViewById(R.id.listview_ling);
         mButtonLingBack=(Button)findViewById(R.id.button_ling_back);
        
         mListviewLing.setOnItemClickListener(this);
         mButtonLingBack.setOnClickListener(this);
         adapter=new LingAdapter();
         mListviewLing.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
		case R.id.iamgeview_alarmclock_btn_back:
			// Closes the dialog without calling the listener, so the caller is not told that a
			// choice was made.
			dismiss();
			break;
        case R.id.button_ling_back:
        	dismiss();
        	// The listener runs after dismiss, and getLing still returns the last tapped index at
        	// that point.
        	dialogLingClickListener.ItemDialogLingClickListener();
			break;
		default:
			break;
		}
		
	}
	class ViewHolder
	{
		TextView lingItem;
		ImageView select;
		
	}
	private class LingAdapter extends  BaseAdapter
	{
		@Override
		public int getCount() {
			return StringLing.length;
		}

		@Override
		public Object getItem(int position) {
			return StringLing[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if(convertView == null)
            {
				convertView=LayoutInflater.from(context).inflate(R.layout.dialog_ling_layout_item,null);
				holder=new ViewHolder();
				holder.lingItem=(TextView)convertView.findViewById(R.id.textview_ling_item);
				holder.select=(ImageView)convertView.findViewById(R.id.imageview_btn_select);
			}
			else{
				 // 如果不为空，则从convertView中取出存储的ViewHolder对象
				 holder=(ViewHolder) convertView.getTag();
			}
			holder.lingItem.setText(StringLing[position]);
			// Rows are recycled, so every bind has to set the image. Setting resource 0 clears a
			// tick left over from the position the view showed earlier.
			if(positionitem== position){
				holder.select.setImageResource(R.drawable.tick);
			}
			else{
				holder.select.setImageResource(0);
			}
			// The holder is stored on every bind, so a recycled convertView can hand it back
			// through getTag.
			convertView.setTag(holder);
			return convertView;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  switch (parent.getId()) {
		case R.id.listview_ling:
			positionitem= position;
			// Redraws every visible row. For example, with the tick on row 0, tapping row 2 sets
			// positionitem to 2, and the rebind clears row 0 and ticks row 2.
			adapter.notifyDataSetChanged();
			break;
		  }
	}
	public void setLing(int ling)
	{
		// The adapter is not notified here. Calling setLing while the dialog is showing changes
		// the tick only on the next redraw.
		positionitem = ling;
	}
	public int getLing()
	{
		Log.d(TAG, "" + positionitem);
		return positionitem;
	}
	public interface UpdateDialogLingClickListener {
		public void ItemDialogLingClickListener();
	}
}
