/*
 * Rebuilds sharedImagePaths as a new list of the imagePaths whose file name after the last slash
 * contains the search text, ignoring case, so an empty search keeps every path. Both the pager
 * adapter and the list adapter are then notified.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

final class GallerySearchListener implements View.OnClickListener {

	private GalleryPopup popup;

	private final BaseAdapter adapter;

	GallerySearchListener(GalleryPopup popup, BaseAdapter adapter) {
		this.popup = popup;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		popup.sharedImagePaths = new ArrayList<String>();

		for (int i = 0; i < popup.imagePaths.size(); i++) {

			if (popup.imagePaths.get(i).substring(popup.imagePaths.get(i).lastIndexOf("/") + 1).toLowerCase().contains(popup.searchEdit.getText().toString().toLowerCase())) {

				popup.sharedImagePaths.add(popup.imagePaths.get(i));
			}
		}

		popup.pagerAdapter.notifyDataSetChanged();
		this.adapter.notifyDataSetChanged();
	}
}
