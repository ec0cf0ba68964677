/*
 * Shows AppInfo entries with icon and name, plus a trailing add entry at position appinfos.size(),
 * as getCount, getItem and getItemViewType all treat that position. Each app row also has a cancel
 * icon whose visibility follows the shared isShowCancel flag. Clicking that icon sends a Message
 * to the Handler given in the constructor, with the row's position in arg1, so the handler's owner
 * decides what to do with that entry.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.AppInfo;

import java.util.List;

public class CloudServiceAdapter2 extends BaseAdapter {
	List<AppInfo> appinfos;
	Context mContext;
	private Handler handler;
	private static final String TAG = "CloudServiceAdapter";

	final int typeApp = 0;
	final int typeAdd = 1;

	public CloudServiceAdapter2(Context context, List<AppInfo> appinfos,
			Handler handler) {

		this.appinfos = appinfos;
		mContext = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return appinfos.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position == appinfos.size()) {
			return null;
		} else {

			return appinfos.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return position == appinfos.size() ? typeAdd : typeApp;
	}

	/**
	 * Applies to all app rows at once and takes effect on the next getView calls, so
	 * notifyDataSetChanged must follow setShowCancel for visible rows to change.
	 */
	private boolean isShowCancel = false;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		int type = getItemViewType(position);
		if (type == typeApp) {

			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_couldservice2, null);
				hodler.iv_appImage = (ImageView) convertView
						.findViewById(R.id.iv_appImage);
				hodler.tv_appname = (TextView) convertView
						.findViewById(R.id.tv_appname);
				hodler.iv_cancel = (ImageView) convertView
						.findViewById(R.id.iv_cancel);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			// The listener is replaced on each bind, so a recycled row reports the position it now
			// shows rather than the one it was built for.
			setCancelListener(hodler.iv_cancel, position);
			if (isShowCancel) {
				hodler.iv_cancel.setVisibility(View.VISIBLE);
			} else {
				hodler.iv_cancel.setVisibility(View.GONE);
			}
			hodler.tv_appname.setText(appinfos.get(position).getName());
			hodler.iv_appImage.setImageDrawable(appinfos.get(position)
					.getIcon());
		} else {
			// Add rows never look up iv_cancel, so their holder keeps it null. Recycling keyed by
			// view type keeps these holders out of the app branch.
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_couldservice2, null);
				hodler.iv_appImage = (ImageView) convertView
						.findViewById(R.id.iv_appImage);
				hodler.tv_appname = (TextView) convertView
						.findViewById(R.id.tv_appname);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			hodler.iv_appImage
					.setBackgroundResource(R.drawable.services_icon_add);
		}

		return convertView;
	}

   /**
    * 设置关闭按钮的监听
    * @param iv_cancel 关闭的ImageView
    * @param position  根据服务的位置改变handler的消息
    */
	private void setCancelListener(ImageView iv_cancel, final int position) {
		iv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no handler a click does nothing; with one, tapping the cancel icon on the
				// third row sends a message whose arg1 is 2.
				if (handler != null) {
					Message msg = new Message();
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Only swaps the reference; the positions sent to the handler and getCount follow the new list
	 * after the next redraw.
	 */
	public void setAppinfos(List<AppInfo> appinfos) {
		this.appinfos = appinfos;
	}

	static class ViewHodler {
		ImageView iv_appImage;
		TextView tv_appname;
		ImageView iv_cancel;
	}

	public boolean isShowCancel() {
		return isShowCancel;
	}

	public void setShowCancel(boolean isShowCancel) {
		this.isShowCancel = isShowCancel;
	}
}
