/*
 * Invalidates the list on every scroll callback so it redraws while scrolling; the constructor
 * keeps nothing from its argument, and scroll-state changes do nothing.
 */
package com.zalrorio.multitaskingpro;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

//Scroll listener for the video list
final class PlaylistScrollListener implements OnScrollListener {
	
	PlaylistScrollListener(VideoPlayerList context) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		view.invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Unimplemented method
	}
}
