package com.zalrorio.multitaskingpro;

import android.view.View;

/**
 * Translates the input text when the go button is clicked.
 */
final class GoButtonClickListener implements View.OnClickListener {

    private TranslatePopup popup;

    GoButtonClickListener(TranslatePopup popup) {
    this.popup = popup;
    }

   @Override
   public final void onClick(View view) {
    	TranslatePopup.startTranslation(popup);
   }

}
