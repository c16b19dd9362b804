/*
 * Steers navigation inside a WebPopup's WebView. When a page starts, the URL may be copied into
 * the address box. Each link is then checked in order: YouTube pages, tel: or all-digit links and
 * .mp4 files go to outside activities. Other http(s) links load in the same view, and the rest go
 * to the default handling.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MultiAutoCompleteTextView;

final class PopupWebViewClient extends WebViewClient {

	private final int popupIndex;
	private final WebView webView;
	private final MultiAutoCompleteTextView urlBox;
	private WebPopup popup;

	PopupWebViewClient(WebPopup popup, int popupIndex, WebView webView, MultiAutoCompleteTextView urlBox) {
		this.popup = popup;
		this.popupIndex = popupIndex;
		this.webView = webView;
		this.urlBox = urlBox;
	}

	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		// updatesUrlBox is a static check on the popup; when it passes, the box shows the new URL
		// and its suggestion list is closed.
		if (WebPopup.updatesUrlBox(popup)) {
			urlBox.setText(url);
			urlBox.dismissDropDown();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		final Context context = view.getContext();
		if (url.startsWith("http://www.youtube.com") || url.startsWith("https://www.youtube.com")) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			popup.closePopup(popupIndex);
			return true;
		}
		// contains("tel:") matches anywhere in the URL, and isDigitsOnly catches a bare number
		// such as "5551234"; both cases open the dialer and close this popup.
		if (url.contains("tel:") || TextUtils.isDigitsOnly(url)) {
			final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			popup.closePopup(popupIndex);
			return true;
		}
		if (url.endsWith(".mp4")) {
			if (!popup.openApp) {
				final Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), "video/*");
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				popup.startActivity(i);
				popup.closePopup(popupIndex);
				return true;
			} else {
				final Intent i = new Intent(popup, VideoStart.class);
				i.setDataAndType(Uri.parse(url), "video/*");
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				popup.startActivity(i);
				return true;
			}
		}
		// Returning true after loadUrl means this view loads the link itself rather than leaving
		// it to the host.
		if (url.startsWith("http://") | url.startsWith("https://")) {
			view.loadUrl(url);
			return true;
		}
		// Other schemes, e.g. ftp: or about:, reach the base WebViewClient, which receives the
		// stored webView rather than the view argument.
		return super.shouldOverrideUrlLoading(webView, url);
	}

}
