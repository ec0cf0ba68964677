/*
 * Fills a music play list view from a list of MusicInfo entries, showing title, album, artist and
 * an album cover. The row whose position equals Constants.currentIndex gets a highlighted
 * background. Covers come from a URI built by MusicLoader from each song and album id. They are
 * drawn through the shared ImageLoader with the options built in the constructor.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicInfo;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicLoader;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {
	private static final String TAG = "MusicListAdapter";

	private Context mContext;
	private List<MusicInfo> musicList;
	public DisplayImageOptions options;

	public MusicListAdapter(Context context, List<MusicInfo> list) {
		mContext = context;
		musicList = list;
		initImageLoadPlayer();
	}

	private void initImageLoadPlayer() {
		// No placeholder is shown while loading. The cd icon is used for an empty URI or a failed
		// load, and covers are cached in memory only.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_sd_cd_list)
				.showImageOnFail(R.drawable.ic_sd_cd_list).cacheInMemory(true)
				.cacheOnDisc(false).considerExifParams(false).build();
	}

	public int getCount() {
		// A null list counts as empty, though getItem and getView still read the list directly.
		return (musicList != null) ? musicList.size() : 0;
	}

	public Object getItem(int position) {
		return musicList.get(position);
	}

	public long getItemId(int position) {
		// Returns the song's own id rather than the position, so an id stays tied to its song if
		// the order changes.
		return musicList.get(position).getId();
	}

	class ViewHolder {
		ImageView icon;
		private MyTextView title;
		private MyTextView album;
		private MyTextView artist;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_music_play_list, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.muisc_pic_iv);
			holder.title = (MyTextView) convertView.findViewById(R.id.muisc_name_tv);
			holder.album = (MyTextView) convertView.findViewById(R.id.muisc_album_tv);
			holder.artist = (MyTextView) convertView.findViewById(R.id.muisc_artist_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The shared index is read on each bind; resetting the background to 0 clears any
		// highlight a recycled row may still carry.
		if (Constants.currentIndex == position) {
			convertView.setBackgroundResource(R.drawable.listview_click);
		} else {
			convertView.setBackgroundResource(0);
		}
        
		String artist = mContext.getResources().getString(R.string.unknown);
		String album = mContext.getResources().getString(R.string.unknown);
		// The literal placeholder <unknown> is swapped for the app's localized unknown string.
		// getArtist and getAlbum must not return null, since equals is called on their results.
		if (!musicList.get(position).getArtist().equals("<unknown>")) {
			artist = musicList.get(position).getArtist();
		}
		if (!musicList.get(position).getAlbum().equals("<unknown>")) {
			album = musicList.get(position).getAlbum();
		}
		
		holder.title.setText(musicList.get(position).getTitle());
		holder.album.setText(album); 
		holder.artist.setText(artist);

		// local Album
		Uri uri = MusicLoader.instance(mContext.getContentResolver())
				.getArtwork(mContext, musicList.get(position).getId(),
						musicList.get(position).getAlbumid(), true);
		// The artwork URI must not be null here, since both the log and the image load call
		// toString on it.
		Log.d(TAG, uri.toString());

		ImageLoader.getInstance().displayImage(uri.toString(), holder.icon,
				options);

		return convertView;
	}

}
