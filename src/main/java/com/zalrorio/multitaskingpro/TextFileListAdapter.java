/*
 * Backs the textpad's file list. Each row is inflated from rowvid and shows the file name of one
 * textFiles entry beside a text-file icon, and consecutive rows alternate their background
 * colours.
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

/** Rows of the text files that the textpad lists, by file name. */
final class TextFileListAdapter extends BaseAdapter {

	private TextViewPopup popup;

	TextFileListAdapter(TextViewPopup popup) {
		this.popup = popup;
	}

	@Override
	public final int getCount() {
		return popup.textFiles.size();
	}

	@Override
	public final Object getItem(int index) {
		// getItem returns null and getItemId returns 0; the item listeners read textFiles by
		// position instead.
		return null;
	}

	@Override
	public final long getItemId(int index) {
		return 0;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) popup.getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.rowvid, parent, false);
		TextView nameView = (TextView) rowView.findViewById(R.id.textView);
		// Keeps the text after the last '/', so /sdcard/notes/a.txt shows as a.txt; with no '/'
		// lastIndexOf gives -1 and the whole string shows.
		nameView.setText(popup.textFiles.get(index).substring(
				popup.textFiles.get(index).lastIndexOf("/") + 1));
		nameView.setTextColor(Color.BLACK);
		nameView.setSelected(true);
		((ImageView) rowView.findViewById(R.id.imageView)).setImageResource(R.drawable.txt);
		// Theme 2 alternates white and light blue, and any other theme alternates gray and light
		// gray; even indexes take the first colour.
		if (Integer.parseInt(popup.defaultPrefs.getString("themes", "2")) == 2) {
			rowView.setBackgroundColor(index % 2 == 0 ? Color.rgb(254, 254, 254) : Color.rgb(176, 242, 254));
		} else {
			rowView.setBackgroundColor(index % 2 == 0 ? Color.GRAY : Color.rgb(225, 225, 225));
		}
		return rowView;
	}
}
