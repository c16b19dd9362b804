/*
 * Handles the editor actions of the translator's input box; masking the id with IME_MASK_ACTION
 * drops its flag bits, so Go is matched whatever flags come with it.
 */
package com.zalrorio.multitaskingpro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class InputEditorActionListener implements TextView.OnEditorActionListener {

    private TranslatePopup popup;

    InputEditorActionListener(TranslatePopup popup) {
    this.popup = popup;
    }

    @Override
    public final boolean onEditorAction(TextView v, int id, KeyEvent event) {
        // Go on the keyboard translates, as the go button does.
        switch (id&EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_GO:
            TranslatePopup.startTranslation(popup);
        }
        // Returning false leaves the editor's own action handling in place.
        return false;
    }
}
