/*
 * Sends the web view back one page when it has history; otherwise stores noBackLabel under the
 * Toast preference and calls StandOutWindow.a for ToastPopup with a random id.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

/**
 * Go back to the previous URL when back is pressed
 */
final class WebBackClickListener implements OnClickListener {
	
	private final WebView webView;
	private WebPopup popup;
	
	WebBackClickListener(WebPopup context, WebView web) {
		popup = context;
		this.webView = web;
	}
	
	@Override
	public final void onClick(View view) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// The text is committed before the call, and a new random id is drawn on every press
			// without history.
			popup.editor.putString("Toast", popup.noBackLabel).commit();
			Random generator = new Random();
			final int toastId = generator.nextInt();
			StandOutWindow.a(popup.getApplicationContext(),
					ToastPopup.class,
					toastId);
		}
	}
}
