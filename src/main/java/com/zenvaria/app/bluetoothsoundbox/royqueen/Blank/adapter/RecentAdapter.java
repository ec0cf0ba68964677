/*
 * Shows recently played Music2 entries as rows with a name and a secondary title line, reusing
 * recycled rows through the ViewHodler tag.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.Music2;

import java.util.List;

public class RecentAdapter extends BaseAdapter {
	ViewHodler currenthodler;
	private Context mContext;
	private List<Music2> list;
	private static final String TAG = "MusicAdapter";

	public RecentAdapter(Context context, List<Music2> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list is stored as given and read on each call, so changes to it appear after
		// notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;

		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_recent, null);
			hodler.tv_music_name = (TextView) convertView
					.findViewById(R.id.tv_music_name);
			hodler.tv_music_class = (TextView) convertView
					.findViewById(R.id.tv_music_class);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		String name = list.get(position).getName();
		String title = list.get(position).getTitle();
		// A null or empty name falls back to name_en; concatenating with an empty string writes
		// the text null if name_en is also null.
		if (name != null && !name.equals("")) {
			hodler.tv_music_name.setText("" + list.get(position).getName());
		} else {
			hodler.tv_music_name.setText("" + list.get(position).getName_en());
		}
		// When the title is empty the label is cleared, so a recycled row shows no earlier title.
		if (title != null && !title.equals("")) {
			hodler.tv_music_class.setText("" + title);
		} else {
			hodler.tv_music_class.setText("");
		}
		return convertView;

	}

	static class ViewHodler {
		TextView tv_music_class;
		TextView tv_music_name;
	}

}
