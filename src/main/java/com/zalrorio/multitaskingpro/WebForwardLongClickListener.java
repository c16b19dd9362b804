/*
 * Sends the web view forward one page on a long press when it can; otherwise stores noForwardLabel
 * under the Toast preference, commits it, and calls StandOutWindow.a for ToastPopup with a fresh
 * random id.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;
import android.view.View.OnLongClickListener;
import android.webkit.WebView;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

/**
 * Go forward to the next URL on a long press
 */
final class WebForwardLongClickListener implements OnLongClickListener {
	
	private final WebView webView;
	private WebPopup popup;
	
	WebForwardLongClickListener(WebPopup context, WebView web) {
		popup = context;
		this.webView = web;
	}
	
	@Override
	public final boolean onLongClick(View view) {
		if (webView.canGoForward()) {
			webView.goForward();
		} else {
			popup.editor.putString("Toast", popup.noForwardLabel).commit();
			Random generator = new Random();
			final int toastId = generator.nextInt();
			StandOutWindow.a(popup.getApplicationContext(),
					ToastPopup.class,
					toastId);

		}
		// Returning true in both branches marks the long press as consumed, so it isn't also
		// handled as a normal click.
		return true;
	}
}
