package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

final class GallerySearchListener implements View.OnClickListener {

	private GalleryPopup p;

	private final BaseAdapter adapter;

	GallerySearchListener(GalleryPopup tmp, BaseAdapter tmp2) {
		this.p = tmp;
		this.adapter = tmp2;
	}

	@Override
	public void onClick(View v) {

		// Rebuilds sharedImagePaths from imagePaths. It keeps files whose name contains the search
		// text, ignoring case, and an empty query keeps every path.
		p.sharedImagePaths = new ArrayList<String>();

		for (int i = 0; i < p.imagePaths.size(); i++) {

			if (p.imagePaths.get(i).substring(p.imagePaths.get(i).lastIndexOf("/") + 1).toLowerCase().contains(p.searchEdit.getText().toString().toLowerCase())) {

				p.sharedImagePaths.add(p.imagePaths.get(i));
			}
		}

		p.pagerAdapter.notifyDataSetChanged();
		this.adapter.notifyDataSetChanged();
	}
}
