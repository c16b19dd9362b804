package com.zalrorio.multitaskingpro;

import android.view.View;
import android.view.ViewGroup;

/**
 * The reply button of a message: opens the reply form over it, addressed to the sender.
 */
final class ReplyClickListener implements View.OnClickListener {

    private final EmailPopup popup;
    private final String from, subject, content;

    ReplyClickListener(EmailPopup popup, String from, String subject, String content) {
        this.popup = popup;
        this.from = from;
        this.subject = subject;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        popup.showComposeReply(from, popup.email, subject, content);
        popup.rootLayout.addView(popup.composeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
