/*
 * Saves the size and position of the sample window at index as the "default-width",
 * "default-height", "default-x" and "default-y" values, commits them, then calls applyDefaults.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;

import wei.mark.standout.ui.Window;

final class SampleDefaultsClickListener implements View.OnClickListener {
   private SampleWindow window;
   private final int index;

   SampleDefaultsClickListener(SampleWindow window, int index) {
      this.window = window;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      Window window = this.window.p(this.index);
      this.window.prefsEditor.putInt("default-width", window.getWidth());
      this.window.prefsEditor.putInt("default-height", window.getHeight());
      this.window.prefsEditor.putInt("default-x", window.c().x);
      this.window.prefsEditor.putInt("default-y", window.c().y);
      // Committed before applyDefaults, so the new values are already saved when it runs.
      this.window.prefsEditor.commit();
      this.window.applyDefaults();
   }
}
