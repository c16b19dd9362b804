/*
 * Serves the wheels their rows from the static array at each call: a() returns its length and
 * a(index) the code at that index, so the wheels follow whatever array is set.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;

/**
 * Feeds the translator's wheels from TranslatePopup.sortedLanguageCodes, the sorted language codes.
 */
final class LanguageWheelAdapter extends kankan.wheel.widget.a.a_2 {

    private TranslatePopup popup;

    LanguageWheelAdapter(TranslatePopup popup, Context context) {
    super(context);
    this.popup = popup;
    }

    @Override
    public final int a() {
        return TranslatePopup.sortedLanguageCodes.length;
    }

    @Override
    protected final CharSequence a(int index) {
        return TranslatePopup.sortedLanguageCodes[index];
    }

}
