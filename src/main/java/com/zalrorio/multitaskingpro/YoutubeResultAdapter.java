/*
 * Builds each row of the YouTube result list from a VideoEntry. Title, duration, description and
 * thumbnail go into the youtuberow layout, and rows alternate background colors chosen by the
 * "themes" preference. Rows are read from the list passed in, the same list given to ArrayAdapter,
 * so entries added through the adapter show here.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorio.multitaskingpro.youtube.UrlImageView;
import com.zalrorio.multitaskingpro.youtube.VideoEntry;

import java.util.ArrayList;

final class YoutubeResultAdapter extends ArrayAdapter<VideoEntry> {

	// items is our data which we actually pass into adapter
	private ArrayList<VideoEntry> items;

	public YoutubeResultAdapter(YoutubePopup popup, final Context context, final int textViewResourceId, final ArrayList<VideoEntry> objects) {
		super(context, R.layout.youtuberow, objects);
		this.popup = popup;
		final EmptyClickListener emptyListener = new EmptyClickListener(this);
		this.items = objects;
	}

	private YoutubePopup popup;

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v = convertView;
		// A recycled convertView is reused, so each field below is set every time to replace the
		// previous row's values.
		if (v == null) {
			final LayoutInflater inflater = (LayoutInflater) popup.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.youtuberow, null);
		}
		final VideoEntry videoEntry = items.get(position);
		if (videoEntry != null) {
			final TextView titleText = (TextView) v.findViewById(R.id.toptext);
			final TextView durationText = (TextView) v.findViewById(R.id.bottomtext);
			final TextView descriptionText = (TextView) v.findViewById(R.id.middletext);
			final RelativeLayout viewLayout = (RelativeLayout) v.findViewById(R.id.viewlo);
			final UrlImageView thumbnailView = (UrlImageView) v.findViewById(R.id.icon);
			// Each view is null-checked except viewLayout, so the row layout must contain
			// R.id.viewlo.
			if (titleText != null) {
				titleText.setText(videoEntry.getTitle());
			}
			if (durationText != null) {
				durationText.setText(videoEntry.getDuration());
			}
			if (descriptionText != null) {
				descriptionText.setText(videoEntry.getDescription());
			}
			// "themes" is stored as a string and parsed, so a non-numeric value makes parseInt
			// throw. Theme 2, the default, gives white and light-blue rows, and any other number
			// gives gray and light gray; e.g. position 3 under theme 2 is light blue.
			if (Integer.parseInt(popup.defaultPrefs.getString("themes", "2")) == 2) {
				if (position % 2 == 0) {
					viewLayout.setBackgroundColor(Color.rgb(254, 254, 254));
				} else {
					viewLayout.setBackgroundColor(Color.rgb(176, 242, 254));
				}
			} else {
				if (position % 2 == 0) {
					viewLayout.setBackgroundColor(Color.GRAY);
				} else {
					viewLayout.setBackgroundColor(Color.rgb(225, 225, 225));
				}
			}
			if (thumbnailView != null) {
				thumbnailView.setImageDrawable(videoEntry.getThumbnail());
			}
		}
		return v;
	}
}
