/*
 * Lists popup.sharedImagePaths as rows showing each file name after the last slash and a thumbnail
 * loaded by ThumbnailLoadTask. Rows use the same theme-based alternating backgrounds as
 * FileRowAdapter. The list is read on every call, so replacing it and calling notifyDataSetChanged
 * refreshes the rows.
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

import java.io.File;

final class GalleryImageAdapter extends BaseAdapter {

	private GalleryPopup popup;

	GalleryImageAdapter(GalleryPopup popup) {
		this.popup = popup;
	}

	@Override
	public int getCount() {
		return popup.sharedImagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data here; listeners use the position to index the path lists.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so each call inflates a new row and starts a new thumbnail task,
		// even for a row scrolled back into view.
		popup.inflater = (LayoutInflater) popup.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = popup.inflater.inflate(R.layout.row2, parent, false);
		TextView myTextView = (TextView) v.findViewById(R.id.textView);
		myTextView.setText(popup.sharedImagePaths.get(position).substring(popup.sharedImagePaths.get(position).lastIndexOf("/") + 1));
		myTextView.setTextColor(Color.BLACK);
		myTextView.setSelected(true);

		ImageView myImageView = (ImageView) v.findViewById(R.id.imageView);

		new ThumbnailLoadTask(popup, popup.getBaseContext(), position, myImageView).execute(new File(popup.sharedImagePaths.get(position)));

		if (Integer.parseInt(popup.prefs.getString("themes", "2")) == 2) {

			if (position % 2 == 0) {

				v.setBackgroundColor(Color.rgb(254, 254, 254));
			} else {

				v.setBackgroundColor(Color.rgb(176, 242, 254));
			}
		} else {

			if (position % 2 == 0) {

				v.setBackgroundColor(Color.GRAY);
			} else {

				v.setBackgroundColor(Color.rgb(225, 225, 225));
			}
		}

		return v;
	}
}
