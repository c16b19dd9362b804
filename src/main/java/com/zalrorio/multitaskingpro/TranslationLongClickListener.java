package com.zalrorio.multitaskingpro;

import android.view.View;

/**
 * A long press on the translation copies it, as the menu's copy does.
 */
final class TranslationLongClickListener implements View.OnLongClickListener {

    private TranslatePopup popup;

    TranslationLongClickListener(TranslatePopup popup) {
    this.popup = popup;
    }

    @Override
    public final boolean onLongClick(View view) {
        new CopyClickListener(popup).run();
        return true;
    }

}
