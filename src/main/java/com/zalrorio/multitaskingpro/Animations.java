/*
 * Floating StandOutWindow that plays a short hand animation. onStartCommand reads the position
 * preference before calling the base class. The layout callback a(int, FrameLayout) then uses that
 * value to pick the picture and the animation. a(int, Window) stops the whole service before its
 * base handling. Each touch calls y() before the base touch handling.
 */
package com.zalrorio.multitaskingpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class Animations extends StandOutWindow {
    private int position;
    /**
     * Set to 0 in onStartCommand.
     */
    private int state;

    @Override
    public final String a() {
        return "Animation";
    }

    @Override
    public final wei.mark.standout.r a(int id) {
        // Asks for a window of width and height -1 at x 0 and y Integer.MIN_VALUE.
        return new wei.mark.standout.r(this, id, -1, -1, 0, Integer.MIN_VALUE);
    }

    @Override
    public final void a(int id, FrameLayout frame) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.animation, frame, true);
        final ImageView image = (ImageView) view.findViewById(R.id.imageView1);
        Animation animation = AnimationUtils.loadAnimation(this, R.drawable.anim);
        // Position 1 swaps in hand2 aligned to the end with anim2. Any other value keeps the
        // layout's image with anim.
        if (position == 1) {
            image.setImageResource(R.drawable.hand2);
            image.setScaleType(ImageView.ScaleType.FIT_END);
            animation = AnimationUtils.loadAnimation(this, R.drawable.anim2);
        }
        // Waits 300 ms before the animation starts.
        animation.setStartOffset(300L);
        image.startAnimation(animation);
    }

    @Override
    public final boolean a(int id, Window window) {
        // Stops the service, not just this window, before the base class handles the call.
        stopSelf();
        return super.a(id, window);
    }

    @Override
    public final boolean a(int id, Window window, View view, MotionEvent event) {
        y();
        return super.a(id, window, view, event);
    }

    @Override
    public final int b() {
        return android.R.drawable.ic_menu_close_clear_cancel;
    }

    @Override
    public final int b(int id) {
        // Adds flags m and j to whatever the base class sets for this id.
        return super.b(id) | wei.mark.standout.a.a_2.m | wei.mark.standout.a.a_2.j;
    }

    @Override
    public final Animation c() {
        // Returns null here, so no animation is supplied for this callback.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Stored as a string, so parseInt throws NumberFormatException on non-numeric text. The
        // default is "1", which selects the hand2 variant.
        position = Integer.parseInt(prefs.getString("position", "1"));
        state = 0;
        return super.onStartCommand(intent, flags, startId);
    }
}
