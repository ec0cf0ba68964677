/*
 * Turns a list of BluetoothDevice into rows that show each device's name, or an "unknown" string
 * when the name is empty, along with a connected or unconnected state. A row counts as connected
 * when its address matches the connected device's address, ignoring case. That device is kept in a
 * static field, so every adapter shares it, each constructor call overwrites it, and the
 * no-argument static setter clears it. Tapping a row's state icon passes that row's device to the
 * registered OnItemViewClickListener.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter
{
	private Context						context;

	public void setList(ArrayList<BluetoothDevice> list)
	{
		// Keeps the caller's list reference; the adapter shows changes to that list after
		// notifyDataSetChanged.
		this.mList = list;
	}

	public List getList()
	{
		return this.mList;
	}

	private List<BluetoothDevice>		mList;

	// 自定义接口，用于回调按钮点击事件
	public interface OnItemViewClickListener
	{
		void OnItemViewClick(Object object);
	}

	private OnItemViewClickListener	onItemViewClickListener;

	private static BluetoothDevice	connectedBluetoothDevice	= null;

	public DeviceAdapter(Context context, BluetoothDevice connectedDevice)
	{
		this.context = context;
		setConnectedBluetoothDevice(connectedDevice);
	}

	@Override
	public int getCount()
	{
		// A list that was never set shows as an empty list.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public BluetoothDevice getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Inflates a new row on every call; convertView is not reused.
		View view = View.inflate(context, R.layout.item_bluetooth_search, null);
		TextView device_name_tv = (TextView) view.findViewById(R.id.device_name_tv);
		if (!TextUtils.isEmpty(getItem(position).getName()))
		{
			device_name_tv.setText(getItem(position).getName());
		}
		else
		{
			device_name_tv.setText(context.getResources().getString(R.string.unknown));
		}

		TextView device_state_tv = (TextView) view.findViewById(R.id.device_state_tv);
		ImageView device_state_icon_iv = (ImageView) view.findViewById(R.id.device_state_icon_iv);
		// The tag carries the row's device, so the shared click code knows which device was
		// tapped.
		device_state_icon_iv.setTag(getItem(position));
		device_state_icon_iv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no listener registered, taps on the icon do nothing.
				if (onItemViewClickListener != null)
				{
					onItemViewClickListener.OnItemViewClick(v.getTag());
				}
			}
		});
		if (getConnectedBluetoothDevice() != null)
		{
			if (getItem(position).getAddress().equalsIgnoreCase(getConnectedBluetoothDevice().getAddress()))
			{
				// 已连接
				device_state_tv.setText(getString(R.string.notice_device_connected));
				device_state_icon_iv.setImageResource(R.drawable.btn_switch_on);
			}
			else
			{
				// 设备未连接
				device_state_tv.setText(getString(R.string.notice_device_unconnected));
				device_state_icon_iv.setImageResource(R.drawable.ic_doakaicon_01);
			}
		}
		else
		{
			// 设备未连接
			device_state_tv.setText(getString(R.string.notice_device_unconnected));
			device_state_icon_iv.setImageResource(R.drawable.ic_doakaicon_01);
		}
		// The row view also carries its device as a tag for code that reads rows directly.
		view.setTag(getItem(position));
		return view;
	}

	public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener)
	{
		this.onItemViewClickListener = onItemViewClickListener;
	}

	public BluetoothDevice getConnectedBluetoothDevice()
	{
		return connectedBluetoothDevice;
	}

	public void setConnectedBluetoothDevice(BluetoothDevice connectedDevice)
	{
		connectedBluetoothDevice = connectedDevice;
	}

	public static void setConnectedBluetoothDevice()
	{
		DeviceAdapter.connectedBluetoothDevice = null;
	}

	private CharSequence getString(int noticeDeviceConnected)
	{
		return context.getString(noticeDeviceConnected);
	}
}
