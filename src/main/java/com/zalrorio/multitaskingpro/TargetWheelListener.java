package com.zalrorio.multitaskingpro;

import android.preference.PreferenceManager;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Saves the target wheel's position under "target" in the default preferences, where the translator
 * reads it when it opens.
 */
final class TargetWheelListener implements OnWheelChangedListener {

    private TranslatePopup popup;

    TargetWheelListener(TranslatePopup popup) {
    this.popup = popup;
    }

    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        PreferenceManager.getDefaultSharedPreferences(popup).edit().putInt("target", newValue).commit();
    }

}
