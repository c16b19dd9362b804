/*
 * Tests the camera window with two custom Robolectric shadows: DeviceCamera refuses a second open
 * until the held camera is released and plays a capture's callbacks with a fixed JPEG, and
 * DeviceSurfaceView gives the preview a holder that has a surface. Before each test the JPEG is
 * made from a 40x30 bitmap and camera 0 is registered with orientation 90. Tests then open the
 * window, set the camera's size lists and fire surfaceChanged on the preview holder, as a shown
 * window would. The static held and shot fields are shared by the shadow and the tests, so
 * device() resets held each time.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The camera window; Robolectric's Camera and SurfaceView shadows, given what a device has, stand in for it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraTest.DeviceCamera.class, CameraTest.DeviceSurfaceView.class})
public class CameraTest {
   /** A camera that, like a device's, stays busy until released and hands a JPEG to a capture. */
   @Implements(Camera.class)
   public static class DeviceCamera extends ShadowCamera {
      /**
       * The last camera opened through this shadow; while it is unreleased the next open throws,
       * and a test can set it to make the camera busy.
       */
      static Camera held;
      /**
       * Bytes handed to the postview and jpeg callbacks on capture, set in device().
       */
      static byte[] shot;
      @RealObject private Camera camera;

      @Implementation
      protected static Camera open() {
         // Throws while the held camera is unreleased, which is how the window meets a busy
         // camera; once it is released open succeeds again.
         if (held != null && !shadowOf(held).isReleased()) {
            throw new RuntimeException("Fail to connect to camera service");
         }
         held = ShadowCamera.open(0);
         return held;
      }

      @Implementation
      protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
         // Stops the preview first, then calls shutter, raw with null data, postview only when
         // given, and jpeg with the shot bytes; shutter and raw must be non-null or this throws,
         // and the window has to restart the preview itself, which the tests check.
         camera.stopPreview();
         shutter.onShutter();
         raw.onPictureTaken(null, camera);
         if (postview != null) {
            postview.onPictureTaken(shot, camera);
         }
         jpeg.onPictureTaken(shot, camera);
      }
   }

   /** A SurfaceView whose holder has a surface, as a shown one does. */
   @Implements(SurfaceView.class)
   public static class DeviceSurfaceView extends ShadowSurfaceView {
      /**
       * Each getSurface call makes a new Surface through the shadow framework, so the holder
       * reports a surface as a shown view's does.
       */
      final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
         @Override
         public Surface getSurface() {
            return Shadow.newInstanceOf(Surface.class);
         }
      };

      @Implementation
      protected SurfaceHolder getHolder() {
         return holder;
      }
   }

   private final Host host = new Host();
   private CameraPopup popup;
   private Window window;

   @Before
   public void device() {
      // Cleared so no camera counts as busy at the start unless a test takes one.
      DeviceCamera.held = null;
      Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
      DeviceCamera.shot = out.toByteArray();
      Camera.CameraInfo info = new Camera.CameraInfo();
      // The tests expect the window to apply this 90 both as the display orientation and as the
      // rotation parameter.
      info.orientation = 90;
      ShadowCamera.addCameraInfo(0, info);
   }

   /** Opens the window as the sidebar's Camera row does. */
   private void open() {
      StandOutWindow.a(host.app, CameraPopup.class, 1);
      host.run();
      popup = host.service(CameraPopup.class);
      window = popup.p(1);
   }

   /** The surface appears, as it does once the window shows, and the preview is set up. */
   private void showSurface(String previewSizes, String pictureSizes) {
      // The size lists are set as comma-separated WxH strings before surfaceChanged fires, so the
      // window picks its sizes from these values.
      Camera.Parameters params = popup.camera.getParameters();
      params.set("preview-size-values", previewSizes);
      params.set("picture-size-values", pictureSizes);
      popup.camera.setParameters(params);
      ((DeviceSurfaceView) Shadow.extract(popup.cameraPreview)).holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 320, 240);
   }

   private void rotate() {
      window.toggleMenu();
      TextView item = (TextView) window.menu.getChildAt(0);
      assertEquals(host.app.getString(R.string.rotateme), item.getText().toString());
      item.performClick();
   }

   @Test
   public void previewShowsAndCaptureSavesAJpegAndToasts() throws Exception {
      open();
      showSurface("1280x720,800x600", "1600x1200,1280x720,640x480,1024x768,1280x960,1280x961");
      Camera camera = popup.camera;
      assertTrue(shadowOf(camera).isPreviewing());
      assertEquals(90, shadowOf(camera).getDisplayOrientation());

      // After the capture click and host.run(), one file named digits.jpg must hold exactly the
      // shot bytes, the toast must name its path under /Multitasking/Photos, and the preview and
      // thumbnail must be showing.
      window.findViewById(R.id.cam).performClick();
      host.run();
      File[] photos = new File(Environment.getExternalStorageDirectory(), "Multitasking/Photos").listFiles();
      assertEquals(1, photos.length);
      assertTrue(photos[0].getName().matches("\\d+\\.jpg"));
      assertArrayEquals(DeviceCamera.shot, Files.readAllBytes(photos[0].toPath()));
      assertEquals(host.app.getString(R.string.saveme) + " /Multitasking/Photos/" + photos[0].getName(),
            host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("Toast", null));
      assertNotNull(host.service(ToastPopup.class));
      assertTrue(shadowOf(camera).isPreviewing());
      assertNotNull(popup.previewImage.getDrawable());
   }

   @Test
   public void aFailedSaveToastsNoStorage() throws Exception {
      // A plain file where the Photos folder should be makes the save fail, which must toast the
      // no-memory text and still restart the preview.
      new File(Environment.getExternalStorageDirectory(), "Multitasking").mkdirs();
      new File(Environment.getExternalStorageDirectory(), "Multitasking/Photos").createNewFile();
      open();
      showSurface("800x600", "1280x960");
      window.findViewById(R.id.cam).performClick();
      host.run();
      assertEquals(host.app.getString(R.string.nomemory), host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("Toast", null));
      assertTrue(shadowOf(popup.camera).isPreviewing());
   }

   @Test
   public void previewAndPictureSizesAreTheWidestFourThreeUpTo1280() {
      open();
      showSurface("1280x720,800x600", "1600x1200,1280x720,640x480,1024x768,1280x960,1280x961");
      // From 1600x1200, 1280x720, 640x480, 1024x768, 1280x960 and 1280x961 the picture is
      // 1280x960: 1600 is over 1280, 1280x720 and 1280x961 aren't 4:3, and 1280 is the widest
      // left; the preview, from 1280x720 and 800x600, is the 4:3 800x600.
      Camera.Parameters params = popup.camera.getParameters();
      assertEquals(1280, params.getPictureSize().width);
      assertEquals(960, params.getPictureSize().height);
      assertEquals(800, params.getPreviewSize().width);
      // With no 4:3 preview size offered, the test expects 1280x720 rather than the wider
      // 1920x1080, with JPEG quality 50 and rotation 90.
      showSurface("1280x720,1920x1080", "1280x720");
      params = popup.camera.getParameters();
      assertEquals(1280, params.getPreviewSize().width);
      assertEquals(720, params.getPreviewSize().height);
      assertEquals(50, params.getJpegQuality());
      assertEquals("90", params.get("rotation"));
   }

   @Test
   public void menuRotatesThePreviewInQuarterTurns() {
      open();
      // No surface has been shown, so each rotate starts from 0 and adds 90, with 270 wrapping
      // back to 0.
      int[] steps = {90, 180, 270, 0};
      for (int degrees : steps) {
         rotate();
         assertEquals(degrees, shadowOf(popup.camera).getDisplayOrientation());
      }
   }

   @Test
   public void closingReleasesTheCameraSoItOpensAgain() {
      open();
      Camera first = popup.camera;
      // The camera has to be released on close; the shadow's open would throw if the window opened
      // again on a held camera.
      popup.close(1);
      host.run();
      assertTrue(shadowOf(first).isReleased());
      open();
      assertNotNull(popup.camera);
   }

   @Test
   public void aBusyCameraLeavesCaptureAndRotateDoingNothing() {
      // The test takes the camera first, so the window gets none; capture and rotate must then do
      // nothing, leaving no Photos folder and no toast window.
      DeviceCamera.held = Camera.open();
      open();
      assertNull(popup.camera);
      window.findViewById(R.id.cam).performClick();
      rotate();
      host.run();
      assertFalse(new File(Environment.getExternalStorageDirectory(), "Multitasking/Photos").exists());
      assertNull(host.service(ToastPopup.class));
   }
}
