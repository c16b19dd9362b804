/*
 * A StandOutWindow service whose callbacks give its title, icon, starting size and flags, then
 * inflate the map layout; the search box and the magnifier both lead to search(), which hands
 * non-empty text to GeocodeTask. The package-visible fields are state that other classes of the
 * package can reach, and mapView and mapController are set only once the body has been built.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.android.gms.maps.a.d;

import org.osmdroid.api.IMapController;
import org.osmdroid.views.MapView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

/**
 * Floating map window. The user types a place and searches with the magnifier or Done;
 * GeocodeTask then pins the matches on the map and centres it on them.
 */
public class MapPopup extends StandOutWindow implements OnClickListener, OnEditorActionListener {

    /**
     * Writes to the "option" prefs, the same file a(int) reads its defaults from.
     */
    SharedPreferences.Editor editor;
    MapView mapView;
    IMapController mapController;
    MarkerOverlay pinOverlay;
    d mapMarker;

    private EditText placeEdit;

    public final String a() {
        return "Map";
    }

    public final int b() {
        return R.drawable.mapicon;
    }

    public final r a(int id) {
        SharedPreferences prefs = getSharedPreferences("option", Context.MODE_PRIVATE);
        // Width and height fall back to 200, and x and y to -2147483647, when the "option" prefs
        // hold no saved default.
        return new r(this, id, prefs.getInt("default-width", 200), prefs.getInt("default-height", 200),
                prefs.getInt("default-x", -2147483647), prefs.getInt("default-y", -2147483647), 160, 160);
    }

    /** The body pans the map, so the window is moved by its title bar only. */
    public final int b(int id) {
        return a_2.a | a_2.g;
    }

    public final void a(int id, FrameLayout frame) {
        editor = getSharedPreferences("option", Context.MODE_PRIVATE).edit();
        View mapLayout = LayoutInflater.from(this).inflate(R.layout.maplayout, frame, true);
        placeEdit = (EditText) mapLayout.findViewById(R.id.edittext_area);
        placeEdit.setOnEditorActionListener(this);
        mapLayout.findViewById(R.id.lupa).setOnClickListener(this);
        mapView = (MapView) mapLayout.findViewById(R.id.mapview);
        mapView.setMultiTouchControls(true);
        mapController = mapView.getController();
    }

    /**
     * Closing the window stops this whole service before the superclass handles the close.
     */
    public final boolean a(int id, Window window) {
        // The service is stopped through an Intent for this same class before super.a handles the
        // close, and super's result is returned.
        stopService(new Intent(getBaseContext(), MapPopup.class));
        return super.a(id, window);
    }

    @Override
    public final void onClick(View view) {
        search();
    }

    @Override
    public final boolean onEditorAction(TextView view, int action, KeyEvent event) {
        // Masking drops the flag bits, so only the Done action starts a search; false leaves the
        // editor's own Done handling in place.
        if ((action & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
            search();
        }
        return false;
    }

    private void search() {
        String place = placeEdit.getText().toString();
        // Empty text starts no task; each non-empty search starts its own GeocodeTask.
        if (!TextUtils.isEmpty(place)) {
            new GeocodeTask(this, (byte) 0).execute(new String[] {place});
        }
    }
}
