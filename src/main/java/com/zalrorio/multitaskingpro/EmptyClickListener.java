/*
 * A click listener that does nothing on click; the adapter argument is dropped.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

	EmptyClickListener(YoutubeResultAdapter youtubeResultAdapter) {}

	@Override
	public void onClick(final View v) {
	}

}
