/*
 * Runs CurrencyConverterPopup.convert for the popup each time the view this listener is attached
 * to is clicked.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

final class CurrencyClickListener implements View.OnClickListener {

    private CurrencyConverterPopup popup;

    CurrencyClickListener(CurrencyConverterPopup popup) {
    this.popup = popup;
    }

   @Override
   public final void onClick(View view) {
    	CurrencyConverterPopup.convert(popup);
   }

}
