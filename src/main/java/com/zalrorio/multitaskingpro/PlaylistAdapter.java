package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

//Class for the base adapter for the video list
final class PlaylistAdapter extends BaseAdapter {
	
	private VideoPlayerList videoList;

	PlaylistAdapter(VideoPlayerList context) {
		videoList = context;
	}

	/**
	 * Row count follows filteredNames, so filteredPaths must keep the same length and order for
	 * the lookups below.
	 */
	@Override
	public final int getCount() {
		// Return the number of items in the list
		return videoList.filteredNames.size();
	}

	@Override
	public final Object getItem(final int position) {
		// We do not need to retrieve the item at a specific position
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		// We do not need the ID of the item
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// Overriding the getView() method of BaseAdapter instead of
		// toString()

		// Inflate the row view for each row in the list from our XML file
		videoList.inflater = (LayoutInflater) videoList
				.getBaseContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = videoList.inflater
				.inflate(R.layout.row2, parent, false);

		videoList.titleText = (TextView) rowView
				.findViewById(R.id.textView);
		videoList.titleText
				.setText(videoList.filteredNames
						.get(position));
		videoList.titleText.setTextColor(Color.BLACK);
		videoList.titleText.setSelected(true);
		// This view is handed to a background thumbnail task, which sets its bitmap when
		// generation finishes.
		videoList.thumbnailView = (ImageView) rowView
				.findViewById(R.id.imageView);

		//LOAD THUMBNAIL
		new ThumbnailLoadTask2(videoList.filteredPaths.get(position), videoList.thumbnailView).execute(videoList.thumbnailView);

		// The themes preference is stored as a string, and parseInt throws on a non-numeric value.
		// Theme 2 gets white and light-blue stripes, and any other value gets gray stripes. Even
		// and odd positions alternate.
		if (Integer.parseInt(videoList.settings.getString("themes", "2")) == 2) {
			if (position % 2 == 0) {
				rowView.setBackgroundColor(Color.rgb(254, 254, 254));
			} else {
				rowView.setBackgroundColor(Color.rgb(176, 242, 254));
			}
		} else {
			if (position % 2 == 0) {
				rowView.setBackgroundColor(Color.GRAY);
			} else {
				rowView.setBackgroundColor(Color.rgb(225, 225, 225));
			}
		}

		// Return the view for the current row
		return rowView;
	}
}
