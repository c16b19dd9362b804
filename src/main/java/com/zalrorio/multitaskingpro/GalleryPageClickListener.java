package com.zalrorio.multitaskingpro;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

final class GalleryPageClickListener implements AdapterView.OnItemClickListener {

	private GalleryPopup p;

	private final ViewPager vp;

	GalleryPageClickListener(GalleryPopup tmp, ViewPager tmp2) {
		this.p = tmp;
		this.vp = tmp2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Hides the list and its line so the pager is left in view.
		p.galleryList.setVisibility(View.GONE);
		p.lineLayout.setVisibility(View.GONE);

		// The list position is used as the page index, so both must index the same path list.
		vp.setCurrentItem(position);
	}
}
