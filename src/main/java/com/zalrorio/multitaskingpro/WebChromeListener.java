/*
 * Shows page loading in the web popup's toolbar: each progress update shows the progress bar,
 * marks this window as loading in pageStates and shows the x icon; at 100 it marks the page as
 * loaded, shows the refresh icon and hides the bar.
 */
package com.zalrorio.multitaskingpro;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

final class WebChromeListener extends WebChromeClient {
	private final ProgressBar progressBar;
	private final ImageView refreshIcon;
	
	private WebPopup popup;
	
	WebChromeListener(WebPopup context, ProgressBar bar, ImageView icon) {
		this.popup = context;
		this.progressBar = bar;
		this.refreshIcon = icon;
	}
	
	@Override
	public final void onProgressChanged(WebView view,
			final int progress) {
		// Resetting to 0 before adding progress makes the bar show the latest value; e.g. an
		// update of 40 leaves it at 40 rather than adding to an earlier 30.
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		// Update the icon to loading and the state
		popup.pageStates.put(popup.windowId, 3);
		// WebStopReloadClickListener treats state 3 as loading and stops the load on click;
		// currentState mirrors this window's entry.
		popup.currentState = popup.pageStates
				.get(popup.windowId);

		// The themes preference is stored as a string; "2", also the default when unset, picks the
		// 2-suffixed drawables.
		if (Integer.parseInt(popup.defaultPrefs.getString("themes",
				"2")) == 2)
			refreshIcon.setImageResource(R.drawable.x2);
		else
			refreshIcon.setImageResource(R.drawable.x);
		progressBar.incrementProgressBy(progress);
		// At 100 the state becomes 2, which WebStopReloadClickListener answers by reloading the
		// current URL.
		if (progress == 100) {
			// Update the icon to refresh and
			// progress
			// to
			// nonexistent.
			popup.pageStates.put(popup.windowId,
					2);
			popup.currentState = popup.pageStates
					.get(popup.windowId);

			if (Integer.parseInt(popup.defaultPrefs
					.getString("themes", "2")) == 2)
				refreshIcon
						.setImageResource(R.drawable.refresh2);
			else
				refreshIcon
						.setImageResource(R.drawable.refresh);
			progressBar.setVisibility(View.GONE);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.webkit.WebChromeClient#onReceivedIcon(android.webkit.WebView, android.graphics.Bitmap)
	 * Unused method
	 */
	@Override
	public final void onReceivedIcon(WebView view, Bitmap icon) {
		//Unused method 
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.webkit.WebChromeClient#onReceivedTitle(android.webkit.WebView, java.lang.String)
	 * Unused method
	 */
	@Override
	public final void onReceivedTitle(WebView view, String title) {
		//Unused method
	}
}
