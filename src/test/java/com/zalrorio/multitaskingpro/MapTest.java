/*
 * Drives the map window through Host and checks its place search and the class d. open() starts
 * MapPopup and fetches its instance; search() types a place, clicks the search view, then polls
 * until the marker changes or a ToastPopup service exists. The two shadows in @Config stand in for
 * the device: PlacesGeocoder answers lookups from a fixed table, and the empty DeviceZoomButtons
 * lets the framework's own zoom controller code run. JUnit builds a new test instance, and so a
 * new Host, for each test.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ZoomButtonsController;

import com.google.android.gms.maps.a.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The map window, with the device's Geocoder answering from a few places, and its lat/lng class. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapTest.PlacesGeocoder.class, MapTest.DeviceZoomButtons.class})
public class MapTest {
   // Holds the services each test starts, so the two search calls in one test reach the same
   // MapPopup.
   private final Host host = new Host();

   /** Robolectric's zoom buttons build no controls, which the map enables on each zoom: the device's do. */
   @Implements(ZoomButtonsController.class)
   public static class DeviceZoomButtons {
   }

   /** The device's Geocoder, answering from a few places: "springfield" has two matches. */
   @Implements(Geocoder.class)
   public static class PlacesGeocoder {
      /**
       * Matches ignoring case and ignores maxResults; any other name, such as "Atlantis", gets an
       * empty list, which the no-match test relies on.
       */
      @Implementation
      protected List<Address> getFromLocationName(String name, int maxResults) {
         List<Address> found = new ArrayList<>();
         if (name.equalsIgnoreCase("rome")) {
            found.add(address(41.9, 12.5, "Via del Corso", "Italy"));
         } else if (name.equalsIgnoreCase("springfield")) {
            // Two results let the test check that every match gets a pin and that the last one,
            // (42.1, -72.59), becomes the marker.
            found.add(address(39.8, -89.65, "Capitol Ave", "United States"));
            found.add(address(42.1, -72.59, "Main St", "United States"));
         }
         return found;
      }

      private static Address address(double lat, double lng, String street, String country) {
         Address address = new Address(Locale.US);
         address.setLatitude(lat);
         address.setLongitude(lng);
         address.setAddressLine(0, street);
         address.setAddressLine(1, country);
         address.setCountryName(country);
         return address;
      }
   }

   // Returns null if running the host left no MapPopup service.
   private MapPopup open() {
      StandOutWindow.a(host.app, MapPopup.class, 1);
      host.run();
      return host.service(MapPopup.class);
   }

   private void search(MapPopup popup, String place) throws InterruptedException {
      Window window = popup.p(1);
      ((EditText) window.findViewById(R.id.edittext_area)).setText(place);
      window.findViewById(R.id.lupa).performClick();
      // Kept by reference: the done check below uses !=, so any newly assigned marker counts, even
      // one equal to the old.
      d marker = popup.mapMarker;
      // A search with no match may leave the marker as it was, so the toast service is the other
      // way to finish.
      BooleanSupplier done = () -> popup.mapMarker != marker || host.service(ToastPopup.class) != null;
      // Up to 500 rounds of 20 ms, about 10 s, each one running the host so that work the click
      // queued gets handled.
      for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
         Thread.sleep(20);
         host.run();
      }
      assertTrue(done.getAsBoolean());
   }

   @Test
   public void searchPinsEveryMatchAndCentresOnTheLast() throws Exception {
      MapPopup popup = open();
      search(popup, "Springfield");
      assertEquals(1, popup.mapView.getOverlays().size());
      ItemizedOverlay<?> pins = (ItemizedOverlay<?>) popup.mapView.getOverlays().get(0);
      assertEquals(2, pins.size());
      assertEquals("Capitol Ave, United States", pins.getItem(0).getTitle());
      // The snippet lists longitude before latitude.
      assertEquals("-72.59, 42.1", pins.getItem(1).getSnippet());
      assertEquals(12, popup.mapView.getZoomLevel());
      assertEquals(new d(42.1, -72.59), popup.mapMarker);
   }

   @Test
   public void noMatchShowsNoLocationFoundAndLeavesNoPin() throws Exception {
      MapPopup popup = open();
      search(popup, "Rome");
      assertEquals(1, popup.mapView.getOverlays().size());
      search(popup, "Atlantis");
      // The earlier Rome pin overlay is gone after a search that finds nothing.
      assertEquals(0, popup.mapView.getOverlays().size());
      assertEquals(host.app.getString(R.string.nolocfound),
            host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("Toast", null));
      assertNotNull(host.service(ToastPopup.class));
   }

   @Test
   public void longitudeWrapsAndLatitudeIsClamped() {
      // Values outside the range wrap by 360: 190 - 360 = -170, and 180 itself becomes -180, so
      // the range is [-180, 180); -190 + 360 = 170.
      assertEquals(-170.0, new d(0, 190).c, 1e-9);
      assertEquals(-180.0, new d(0, 180).c, 1e-9);
      assertEquals(170.0, new d(0, -190).c, 1e-9);
      // Unlike the second value, the first is clamped to [-90, 90] rather than wrapped.
      assertEquals(90.0, new d(100, 0).b, 1e-9);
      assertEquals(-90.0, new d(-100, 0).b, 1e-9);
   }

   @Test
   public void parcelRoundTripKeepsTheValuesAndSkipsUnknownFields() {
      Parcel parcel = Parcel.obtain();
      new d(51.5, -0.12).writeToParcel(parcel, 0);
      parcel.setDataPosition(0);
      assertEquals(new d(51.5, -0.12), d.a.createFromParcel(parcel));

      parcel = Parcel.obtain();
      // The entry with id 9 sits before ids 2 and 3; reading must still equal the value built from
      // (10, 20), so the test expects it skipped.
      int start = com.espian.showcaseview.b.a_2.c(parcel);
      com.espian.showcaseview.b.a_2.a(parcel, 9, 7);
      com.espian.showcaseview.b.a_2.a(parcel, 2, 10.0);
      com.espian.showcaseview.b.a_2.a(parcel, 3, 20.0);
      com.espian.showcaseview.b.a_2.g(parcel, start);
      parcel.setDataPosition(0);
      assertEquals(new d(10, 20), d.a.createFromParcel(parcel));

      parcel = Parcel.obtain();
      // Two raw ints with none of the helper calls above must make the read throw.
      parcel.writeInt(4 << 16 | 1);
      parcel.writeInt(1);
      parcel.setDataPosition(0);
      try {
         d.a.createFromParcel(parcel);
         fail();
      } catch (com.google.android.gms.internal.a_2 expected) {
         assertTrue(expected.getMessage().startsWith("Expected object header"));
      }
   }
}
