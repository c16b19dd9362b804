package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.ScrollView;

/**
 * The OK button of the login help: hides the help panel.
 */
final class HelpDismissListener implements View.OnClickListener {

    private final EmailPopup popup;
    private final ScrollView help;

    HelpDismissListener(EmailPopup popup, ScrollView help) {
        this.popup = popup;
        this.help = help;
    }

    @Override
    public void onClick(View v) {
        help.setVisibility(View.GONE);
    }
}
