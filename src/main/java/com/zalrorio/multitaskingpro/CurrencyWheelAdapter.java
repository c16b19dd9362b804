/*
 * Exposes popup.currencies to the wheel adapter base: a() returns the array's length and a(index)
 * its entry, reading the field afresh on each call.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;

final class CurrencyWheelAdapter extends kankan.wheel.widget.a.a_2 {

    private CurrencyConverterPopup popup;

    CurrencyWheelAdapter(CurrencyConverterPopup popup, Context context) {
    super(context);
    this.popup = popup;
    }

    @Override
    public final int a() {
        return popup.currencies.length;
    }

    @Override
    protected final CharSequence a(int index) {
        return popup.currencies[index];
    }

}
