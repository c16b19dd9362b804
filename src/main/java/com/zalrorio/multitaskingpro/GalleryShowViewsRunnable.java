package com.zalrorio.multitaskingpro;

import android.view.View;

/**
 * Menu item "open": brings the image list and the search bar back into view.
 */
final class GalleryShowViewsRunnable implements Runnable {

	private GalleryPopup popup;

	GalleryShowViewsRunnable(GalleryPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		popup.galleryList.setVisibility(View.VISIBLE);
		popup.lineLayout.setVisibility(View.VISIBLE);
	}
}
