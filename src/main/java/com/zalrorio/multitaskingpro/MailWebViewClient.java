package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links in a shown message open in the browser, not in the message's view.
 */
final class MailWebViewClient extends WebViewClient {

    private final EmailPopup popup;

    MailWebViewClient(EmailPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        open(popup, url);
        return true;
    }

    static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
