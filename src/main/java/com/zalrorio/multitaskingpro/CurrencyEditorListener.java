/*
 * Starts a currency conversion when the keyboard's Done action fires. The id is masked with
 * IME_MASK_ACTION first, so extra flag bits don't hide the action.
 */
package com.zalrorio.multitaskingpro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CurrencyEditorListener implements TextView.OnEditorActionListener {

    private CurrencyConverterPopup popup;

    CurrencyEditorListener(CurrencyConverterPopup popup) {
    this.popup = popup;
    }
        
    @Override
    public final boolean onEditorAction(TextView v, int id, KeyEvent event) {
        switch (id&EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_DONE:
            CurrencyConverterPopup.convert(popup);
        }
        // Returning false, even after converting, leaves the editor's default handling of the
        // action in place.
        return false;
    }
}
