/*
 * Feeds a list view with song rows built from a list of BluetoothDeviceMusicSongEntity, reusing
 * recycled row views through a ViewHolder. Each row shows the song's name, album and artist, and
 * uses a localized unknown string for any empty value. The playing song's row is highlighted by a
 * static 1-based index set through setCorrentPlay, so every instance of the adapter shares that
 * index.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.MyTextView;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceMusicSongEntity;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {

	private List<BluetoothDeviceMusicSongEntity> pListEntryList;
	/**
	 * 1-based position of the playing song: row position p is highlighted when p equals this value
	 * minus one.
	 */
	private static int  correntPlay;
	private Context context;

	public MusicListAdapter(Context context, List<BluetoothDeviceMusicSongEntity> pListEntryList) {
		this.context = context;
		this.pListEntryList = pListEntryList;
	}

	@Override
	public int getCount() {
		return pListEntryList != null ? pListEntryList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_music_play_list, null);
			viewHolder=new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.muisc_pic_iv);
			viewHolder.title = (MyTextView) convertView.findViewById(R.id.muisc_name_tv);
			viewHolder.album = (MyTextView) convertView.findViewById(R.id.muisc_album_tv);
			viewHolder.artist = (MyTextView) convertView.findViewById(R.id.muisc_artist_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Example: after setCorrentPlay(3) the row at position 2 is highlighted, and a value of 0
		// matches no row. The highlight also needs the play-list activity's current entry to be
		// non-null.
		if((BluetoothBoxPlayListActivity.mCurrentMusicEntry != null)&&(position == correntPlay - 1)) {
			convertView.setBackgroundResource(R.drawable.listview_click);
		}else {
			// The background is cleared because a recycled view may still carry the highlight from
			// another position.
			convertView.setBackgroundResource(0);
		}

		String unknown = context.getResources().getString(R.string.unknown);
		String artist=unknown;
		String album=unknown;
		String name=unknown;

		// TextUtils.isEmpty counts both null and "" as empty, so either case keeps the unknown
		// fallback.
		if (!TextUtils.isEmpty(pListEntryList.get(position).getArtist())) {
			artist = pListEntryList.get(position).getArtist();
		}
		if (!TextUtils.isEmpty(pListEntryList.get(position).getAlbum())) {
			album = pListEntryList.get(position).getAlbum();
		}
		if (!TextUtils.isEmpty(pListEntryList.get(position).getName())) {
			name = pListEntryList.get(position).getName();
		}

		viewHolder.title.setText(name);
		viewHolder.album.setText(album);
		viewHolder.artist.setText(artist);

		return convertView;
	}
	class ViewHolder{
		ImageView icon;
		MyTextView title;
		MyTextView album;
		MyTextView artist;
	}
	
	public static void setCorrentPlay(int correntPlay) {
		System.out.println(correntPlay + "=------correntPlay");
		MusicListAdapter.correntPlay = correntPlay;
	}
}
