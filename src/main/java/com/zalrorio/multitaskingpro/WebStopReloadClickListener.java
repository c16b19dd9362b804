/*
 * Uses the popup's currentState, which the other web listeners set, to choose what the action
 * button does.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.MultiAutoCompleteTextView;

/**
 * Clears the URL bar, reloads the page or stops loading, depending on the current state
 */
final class WebStopReloadClickListener implements OnClickListener {

	private final WebView webView;
	private final MultiAutoCompleteTextView urlView;

	private WebPopup popup;

	WebStopReloadClickListener(WebPopup context, MultiAutoCompleteTextView view,
			WebView web) {
		popup = context;
		this.urlView = view;
		this.webView = web;
	}

	@Override
	public final void onClick(View view) {
		// State 1 comes from typing in or touching the URL bar, 2 from a finished load or a touch
		// on the page, and 3 while progress is reported.
		if (popup.currentState == 1) {
			urlView.setText("");
		} else if (popup.currentState == 2) {
			// Reloads by loading getUrl() again, so the page is fetched from its current address.
			webView.loadUrl(webView.getUrl());
		} else {
			webView.stopLoading();
		}
	}
}
