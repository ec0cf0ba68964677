/*
 * Shows a list of AppInfo entries, each with its icon and name, followed by one extra trailing
 * entry that shows only an add icon. The extra entry sits at position appinfos.size(), which
 * getCount, getItem and getItemViewType all treat as the add slot. With 3 apps there are 4
 * positions, and position 3 returns null from getItem.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.AppInfo;

import java.util.List;

public class CloudServiceAdapter extends BaseAdapter {
	List<AppInfo> appinfos;
	Context mContext;

	private static final String TAG = "CloudServiceAdapter";

	final int typeApp = 0;
	final int typeAdd = 1;

	public CloudServiceAdapter(Context context, List<AppInfo> appinfos) {

		this.appinfos = appinfos;
		mContext = context;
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
		// The list view requires every value from getItemViewType, here only 0 and 1, to be below
		// this count.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return position == appinfos.size() ? typeAdd : typeApp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		int type = getItemViewType(position);
		// Because rows are keyed by type, a recycled view handed to either branch was built by
		// that same branch and carries a ViewHodler tag.
		if (type == typeApp) {

			if (convertView == null) { 
				hodler = new ViewHodler();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_couldservice, null);
				hodler.iv_appImage = (ImageView) convertView
						.findViewById(R.id.iv_appImage);
				hodler.tv_appname = (TextView) convertView
						.findViewById(R.id.tv_appname);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			hodler.tv_appname.setText(appinfos.get(position).getName());
			hodler.iv_appImage.setImageDrawable(appinfos.get(position)
					.getIcon());
		} else {
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_couldservice, null);
				hodler.iv_appImage = (ImageView) convertView
						.findViewById(R.id.iv_appImage);
				hodler.tv_appname = (TextView) convertView
						.findViewById(R.id.tv_appname);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			// Only the icon's background is set for the add slot; the name label is left
			// untouched.
			hodler.iv_appImage.setBackgroundResource(R.drawable.services_icon_add);
		}

		return convertView;
	}

	/**
	 * Only swaps the reference; notifyDataSetChanged must follow for the list to redraw with the
	 * new size.
	 */
	public void setAppinfos(List<AppInfo> appinfos) {
		this.appinfos = appinfos;
	}

	static class ViewHodler {
		ImageView iv_appImage;
		TextView tv_appname;
	}
}
