/*
 * Turns drags on a SeekBarPreference into a height value by adding progress to the preference's
 * minHeight. During a drag, each change the preference's listener accepts is put in a Bundle under
 * "nr2" and passed with MeasureHandler to StandOutWindow.a, and the label shows the old and new
 * values. Releasing the bar writes the height back to the preference and makes more
 * StandOutWindow.a calls for Handler and MeasureHandler.
 */
package com.zalrorio.multitaskingpro;

import android.os.Bundle;
import android.widget.SeekBar;

import wei.mark.standout.StandOutWindow;

/**
 * Seek bar whose progress is an offset from the preference's minHeight.
 */
final class MeasureSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   private int progressValue;
   private SeekBarPreference preference;
   // 2 once the user has started dragging the bar
   private int trackingState;

   MeasureSeekBarListener(SeekBarPreference seekBarPreference) {
      this.preference = seekBarPreference;
      // Starts at 1, so progress changes that arrive before the first touch send no Bundle.
      this.trackingState = 1;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // With minHeight 10 and progress 25, progressValue is 35.
      this.progressValue = this.preference.minHeight + progress;
      // callChangeListener runs first, so the preference's listener sees every change, but the
      // Bundle is sent only after a drag has begun; trackingState never goes back to 1 afterwards.
      if (this.preference.callChangeListener(this.progressValue) && this.trackingState == 2) {
         Bundle bundle = new Bundle();
         bundle.putInt("nr2", this.progressValue);
         StandOutWindow.a(this.preference.getContext(), MeasureHandler.class, 1, 5, bundle, MeasureHandler.class, 1);
         // Puts the stored value and the new value on two lines, each followed by the unit; value
         // 30, progressValue 35 and unit "px" give "30px\n35px".
         this.preference.valueView.setText(String.valueOf(this.preference.value) + this.preference.unit + "\n" + this.progressValue + this.preference.unit);
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
      this.trackingState = 2;
      StandOutWindow.a(this.preference.getContext(), MeasureHandler.class, 1);
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
      this.preference.height = this.preference.minHeight + seekBar.getProgress();
      StandOutWindow.a(this.preference.getContext(), Handler.class);
      // The extra call happens only when the "switch" option is 1 (default 2) and the "position"
      // preference, parsed from a string that defaults to "2", is not 3; a non-numeric string
      // makes parseInt throw NumberFormatException.
      if (this.preference.optionPrefs.getInt("switch", 2) == 1 && Integer.parseInt(this.preference.defaultPrefs.getString("position", "2")) != 3) {
         StandOutWindow.a(this.preference.getContext(), Handler.class, 0);
      }
      StandOutWindow.a(this.preference.getContext(), MeasureHandler.class);
   }
}
