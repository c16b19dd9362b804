package com.zalrorio.multitaskingpro;

import android.preference.PreferenceManager;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Saves the source wheel's position under "source" in the default preferences, where the translator
 * reads it when it opens.
 */
final class SourceWheelListener implements OnWheelChangedListener {

    private TranslatePopup popup;

    SourceWheelListener(TranslatePopup popup) {
    this.popup = popup;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        PreferenceManager.getDefaultSharedPreferences(popup).edit().putInt("source", newValue).commit();
    }

}
