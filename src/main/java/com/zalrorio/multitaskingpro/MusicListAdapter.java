/*
 * Feeds popup.playlist, a list of file paths, to the music list. The row count follows the
 * playlist size, and each row shows one path's file name on a theme-dependent striped background.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class MusicListAdapter extends BaseAdapter {

	private MusicPopup popup;

	MusicListAdapter(MusicPopup popup) {
		this.popup = popup;
	}

	@Override
	public final int getCount() {
		return popup.playlist.size();
	}

	@Override
	public final Object getItem(int index) {
		// Rows are built straight from popup.playlist by index, so no item object or stable id is
		// provided.
		return null;
	}

	@Override
	public final long getItemId(int index) {
		return 0;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		View rowView;
		LayoutInflater inflater = (LayoutInflater) popup.getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// A new rowvid row is inflated on every call.
		rowView = inflater.inflate(R.layout.rowvid, parent, false);
		TextView titleText = (TextView) rowView.findViewById(R.id.textView);
		// Only the part after the last "/" is shown, so "/sdcard/Music/song.mp3" shows "song.mp3".
		// A path with no slash gives -1 + 1 = 0 and shows in full.
		titleText.setText(popup.playlist.get(index).substring(
				popup.playlist.get(index).lastIndexOf("/") + 1));
		titleText.setTextColor(Color.BLACK);
		titleText.setSelected(true);
		((ImageView) rowView.findViewById(R.id.imageView)).setImageResource(R.drawable.musique);
		// The "themes" preference defaults to "2". Theme 2 alternates near-white and light blue,
		// and any other theme alternates gray and light gray, with even indexes taking the first
		// colour.
		if (Integer.parseInt(popup.settings.getString("themes", "2")) == 2) {

			if (index % 2 == 0) {
				rowView.setBackgroundColor(Color.rgb(254, 254, 254));
			} else {
				rowView.setBackgroundColor(Color.rgb(176, 242, 254));

			}
		} else {

			if (index % 2 == 0) {
				rowView.setBackgroundColor(Color.GRAY);
			} else {
				rowView.setBackgroundColor(Color.rgb(225, 225, 225));
			}
		}

		return rowView;
	}
}
