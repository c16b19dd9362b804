package com.zalrorio.multitaskingpro;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.MultiAutoCompleteTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

//Loads the selected URL suggestion, or searches for it
final class UrlSuggestionClickListener implements OnItemClickListener {
	private final WebView webView;
	private final MultiAutoCompleteTextView urlView;
	
	UrlSuggestionClickListener(WebPopup context, MultiAutoCompleteTextView view, WebView web) {
		this.urlView = view;
		this.webView = web;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parentView, View childView,
                                  int position, long id) {
		// Each suggestion item is a Map whose "url" value is a String; trimming keeps stray outer
		// spaces from forcing a search.
		String strUrl = ((String) ((Map) parentView.getItemAtPosition(position))
				.get("url")).trim();
		urlView.dismissDropDown();

		if (strUrl.startsWith("www.")) {
			strUrl = "http://" + strUrl;
		} else if (strUrl.startsWith("ftp.")) {
			strUrl = "ftp://" + strUrl;
		}

		final boolean isDomain = strUrl.contains(".");
		final boolean isAbout = strUrl.contains("about:");
		final boolean hasProtocol = (strUrl.startsWith("ftp://")
				|| strUrl.startsWith("http://")
				|| strUrl.startsWith("file://")
				|| strUrl.startsWith("https://"));
		boolean loadInGoogle = (!isDomain || strUrl.contains(" ")) && !isAbout;

		if (loadInGoogle) {
			try {
				// If UTF-8 encoding fails, the text is searched unencoded.
				strUrl = URLEncoder.encode(strUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			webView.loadUrl("https://www.google.com/search?q="
					+ strUrl);
		} else if (!hasProtocol) {
			webView.loadUrl("http://" + strUrl);
		} else {
			webView.loadUrl(strUrl);
		}
	}
}
