package com.zalrorio.multitaskingpro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class UrlEditorListener implements TextView.OnEditorActionListener {

	private final MultiAutoCompleteTextView urlBox;
	private final WebView webView;

	UrlEditorListener(final WebPopup webPopup, final MultiAutoCompleteTextView urlBox, final WebView webView) {
		this.urlBox = urlBox;
		this.webView = webView;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		// Masking with IME_MASK_ACTION keeps only the action bits; any action other than Done
		// reaches default and nothing loads.
		switch (actionId & EditorInfo.IME_MASK_ACTION) {
			case EditorInfo.IME_ACTION_DONE: {
				String url = urlBox.getText().toString().trim();
				if (url.startsWith("www.")) {
					url = "http://" + url;
				} else if (url.startsWith("ftp.")) {
					url = "ftp://" + url;
				}
				final boolean isDomain = url.contains(".");
				final boolean isAbout = url.contains("about:");
				boolean hasProtocol = false;
				if (url.startsWith("ftp://") || url.startsWith("http://") || url.startsWith("file://") || url.startsWith("https://")
						|| url.startsWith("about:")) {
					hasProtocol = true;
				}
				boolean loadInGoogle = false;
				if ((url.contains(" ") || !isDomain) && !isAbout) {
					loadInGoogle = true;
				}

				if (loadInGoogle) {
					try {
						url = URLEncoder.encode(url, "UTF-8");
					} catch (final UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					webView.loadUrl("https://www.google.com/search?q=" + url);
				} else {
					if (hasProtocol == false) {
						webView.loadUrl("http://" + url);
					} else {
						webView.loadUrl(url);
					}
				}
			}
				break;
			default:
		}
		// Returns false in every case, so the action is not reported as handled.
		return false;
	}

}
