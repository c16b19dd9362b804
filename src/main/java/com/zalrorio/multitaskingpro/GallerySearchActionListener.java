package com.zalrorio.multitaskingpro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The Done key of the gallery's search box filters the images as the search button does.
 */
final class GallerySearchActionListener implements TextView.OnEditorActionListener {

	private final GallerySearchListener search;

	GallerySearchActionListener(GalleryPopup popup, GalleryImageAdapter adapter) {
		this.search = new GallerySearchListener(popup, adapter);
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
			search.onClick(v);
		}
		// false leaves the editor's own Done handling in place.
		return false;
	}
}
