package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The compass, calendar, stopwatch and text to speech windows, opened as the sidebar opens them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
   private final Host host = new Host();

   private <T extends StandOutWindow> Window open(Class<T> cls) {
      StandOutWindow.a(host.app, cls, 1);
      host.run();
      return host.service(cls).p(1);
   }

   /** The turns a view draws with, in degrees. */
   private static List<Float> turns(android.view.View view) {
      final List<Float> turns = new ArrayList<>();
      view.draw(new Canvas() {
         @Override
         public void rotate(float degrees) {
            turns.add(degrees);
         }
      });
      return turns;
   }

   @Test
   public void compassDialFollowsTheSensors() {
      SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
      Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
      Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
      shadowOf(sensors).addSensor(accelerometer);
      shadowOf(sensors).addSensor(magnetometer);
      CompassView dial = (CompassView) open(CompassPopup.class).findViewById(R.id.compassView);
      dial.layout(0, 0, 300, 200);
      // Held upright, facing east: gravity along y, the field's north to the left, down along -y.
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9.81f, 0}).build());
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {-20, -30, 0}).build());
      assertEquals(-90f, turns(dial).get(0), 0.5f);
   }

   @Test
   public void compassGrowsOnceOnItsFirstResize() {
      Window window = open(CompassPopup.class);
      int height = window.c().height;
      for (int i = 0; i < 2; i++) {
         MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
         window.getChildAt(1).dispatchTouchEvent(down);
      }
      assertEquals(height + 30, window.c().height);
   }
}
