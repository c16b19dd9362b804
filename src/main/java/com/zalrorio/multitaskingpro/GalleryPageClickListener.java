/*
 * Tapping a list row hides galleryList and lineLayout and moves the pager to the same position, so
 * list rows and pager pages must share indices.
 */
package com.zalrorio.multitaskingpro;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

final class GalleryPageClickListener implements AdapterView.OnItemClickListener {

	private GalleryPopup popup;

	private final ViewPager pager;

	GalleryPageClickListener(GalleryPopup popup, ViewPager pager) {
		this.popup = popup;
		this.pager = pager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		popup.galleryList.setVisibility(View.GONE);
		popup.lineLayout.setVisibility(View.GONE);

		pager.setCurrentItem(position);
	}
}
