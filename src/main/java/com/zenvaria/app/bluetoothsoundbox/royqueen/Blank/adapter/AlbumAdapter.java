/*
 * Binds a list of Album objects to a list view, one inflated row per album with a cover image
 * loaded through the shared Universal Image Loader instance, a name and a song count. When the
 * footer flag is on, the last position is drawn as a single lazily built FooterView instead of an
 * album row. The footer's clicks are forwarded to a listener set from outside, and its status is
 * set through setFooterViewStatus. addData appends to the list given to the constructor and
 * refreshes the view.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.Album;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.viewtwo.FooterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
	private Context mContext;
	private List<Album> list;
	private static final String TAG = "AlbumAdapter";

	protected ImageLoader imageLoader;
	DisplayImageOptions options;

	private FooterView footerView;
	private boolean footerViewEnable = false;
	private String footerviewItem;

	public AlbumAdapter(Context context, List<Album> list) {
		mContext = context;
		this.list = list;

		imageLoader = ImageLoader.getInstance();
		// Every cover uses the same placeholder while loading, for a null or empty URL and on
		// failure, and is cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_image)
				.showImageForEmptyUri(R.drawable.loading_image)
				.showImageOnFail(R.drawable.loading_image).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false).build();
	}

	/**
	 * Appends to the same list object passed to the constructor, so that list must be mutable and
	 * the caller sees the added albums. A null argument is ignored and triggers no refresh.
	 */
	public void addData(List<Album> albums) {
		if (albums != null) {
			list.addAll(albums);

			this.notifyDataSetChanged();
		}
	}

	public boolean isFooterViewEnable() {
		return footerViewEnable;
	}

	/**
	 * Only stores the flag; the list shows the change on its next getView calls, for example after
	 * addData or notifyDataSetChanged.
	 */
	public void setFootreViewEnable(boolean footerViewEnable) {
		this.footerViewEnable = footerViewEnable;
	}

	private View.OnClickListener footerViewClickListener;

	public void setOnFooterViewClickListener(View.OnClickListener listener) {
		this.footerViewClickListener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		Log.i(TAG, "psoition: " + position);

		boolean isfooter = false;
		// With the footer enabled and 10 albums, position 9 returns the footer, so getCount stays
		// equal to the list size and the footer takes the last slot.
		if (footerViewEnable && position == list.size() - 1) {
			isfooter = true;
		}
		if (isfooter) {
			// The footer is built once and then reused. Its width comes from the display, which
			// needs mContext to be an Activity, or the cast throws ClassCastException.
			if (footerView == null) {
				footerView = new FooterView(parent.getContext());
				footerView
						.setLayoutParams(new AbsListView.LayoutParams(
								getDisplayWidth((Activity) mContext),
								ViewGroup.LayoutParams.WRAP_CONTENT));
				// Wraps the outer listener so that one can be set or replaced after the footer
				// exists; with none set, a click does nothing.
				footerView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (footerViewClickListener != null) {
							footerViewClickListener.onClick(v);
						}
					}
				});
			}
			setFooterViewStatus(1);
			return footerView;
		} else {
			// A recycled footer carries no ViewHodler tag, so it is never reused as an album row
			// and a fresh row is inflated instead.
			if (convertView == null
					|| (convertView != null && convertView == footerView)) {
				hodler = new ViewHodler();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_album, null);
				hodler.iv_image = (ImageView) convertView
						.findViewById(R.id.iv_image);
				hodler.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				hodler.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);

				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}

			String imageUrl = list.get(position).getCoverpath();
			imageLoader.displayImage(imageUrl, hodler.iv_image, options, null);
			String name = list.get(position).getName();
			String name_en = list.get(position).getName_en();
			// A null or empty name falls back to name_en; the empty-string concatenation turns a
			// null name_en into the text null.
			if (name != null && !name.equals("")) {
				hodler.tv_name.setText(list.get(position).getName());
			} else {
				hodler.tv_name.setText("" + name_en);
			}
			// The count is followed by a fixed suffix, so an album with 12 songs shows as 12首歌曲.
			hodler.tv_count.setText(list.get(position).getMusicCount()+"首歌曲");
			
			return convertView;
		}
	}

	static class ViewHodler {
		ImageView iv_image;
		TextView tv_name;
		TextView tv_count;
 	}

	public FooterView getFooterView() {
		return footerView;
	}

	public void setFooterViewStatus(int status) {
		if (footerView != null) {
			footerView.setStatus(status);
		}
	}

	/**
	 * Reads the default display's width in pixels through the deprecated Display.getWidth call.
	 */
	@SuppressWarnings("deprecation")
	private int getDisplayWidth(Activity activity) {
		int width;
		Display display;
		display = activity.getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		return width;
	}
}
