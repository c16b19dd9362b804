/*
 * Feeds sensor readings to CompassPopup. An accelerometer or magnetic-field event replaces the
 * popup's matching value array. Every event, of any sensor type, then recomputes the orientation
 * from both stored arrays and passes it to showOrientation. Accuracy changes are ignored.
 */
package com.zalrorio.multitaskingpro;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class CompassSensorListener implements SensorEventListener {

  private CompassPopup popup;
  
  CompassSensorListener(CompassPopup popup) {
      this.popup = popup;
  }
  
  @Override
  public final void onSensorChanged(SensorEvent event) {
      if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
          popup.accelerometerValues = event.values;
      if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
          popup.magnetometerValues = event.values;
      CompassPopup.showOrientation(popup, CompassPopup.computeOrientation(popup));
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

}
