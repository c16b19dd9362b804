/*
 * Shows a short message in a floating window. Other windows leave the text under "Toast" in the
 * "option" preferences, along with an optional colour under "ToastColor". The frame setup reads
 * both, picks a green or red background, and posts a ToastHideRunnable to run after 3.5 seconds.
 * Both a(int, Window) and r() remove that pending runnable before calling super.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

public class ToastPopup extends StandOutWindow {

    /**
     * Created along with the service on its main thread, so the posted hide task runs on that
     * thread's looper.
     */
    private android.os.Handler handler = new android.os.Handler();
    private TextView messageView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private LinearLayout layout;
    private Runnable hideTask;

    @Override
    public final String a() {
        return "Toast";
    }

    @Override
    public final r a(int id) {
        return new r(this, id, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    public final void a(int id, FrameLayout frame) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toasts, frame, true);

        messageView = (TextView) layout.findViewById(R.id.texttoast);
        this.layout = (LinearLayout) layout.findViewById(R.id.LineToast);

        // Show the proper message info
        prefs = getSharedPreferences("option", MODE_PRIVATE);
        editor = prefs.edit();
        // Falls back to "Error" when no message is stored. "Toast" itself is not removed here, so
        // the last stored text stays in the preferences.
        messageView.setText(prefs.getString("Toast", "Error"));
        // Both green values choose the green background. Any other stored colour, or none (the
        // fallback is red 204,28,0), gives red; for example, a stored Color.BLUE gives red.
        if (prefs.getInt("ToastColor", Color.rgb(204, 28, 0)) == Color.GREEN || prefs.getInt("ToastColor", Color.rgb(204, 28, 0)) == Color.rgb(102, 153, 0)) {
            this.layout.setBackgroundColor(Color.rgb(102, 152, 0));
        } else {
            this.layout.setBackgroundColor(Color.rgb(188, 28, 0));
        }
        // Clearing the colour means the next toast is red unless its sender stores a colour again.
        editor.remove("ToastColor").commit();

        hideTask = new ToastHideRunnable(this);
        // hideTask is kept in a field so both overrides below can cancel it.
        handler.postDelayed(hideTask, 3500);
    }

    @Override
    public final boolean a(int id, Window window) {
        stopService(new Intent(getBaseContext(), ToastPopup.class));
        // The pending hide is cancelled here so it does not run after this point.
        handler.removeCallbacks(hideTask);
        return super.a(id, window);
    }

    @Override
    public final int b() {
        return android.R.drawable.ic_menu_close_clear_cancel;
    }

    @Override
    public final int b(int id) {
        return a_2.n | a_2.j;
    }

    @Override
    public final Animation c() {
        return AnimationUtils.loadAnimation(this, R.drawable.animation4);
    }

    @Override
    public final Animation d(int id) {
        // Both branches load animation3, so the result of o(id) does not change the animation.
        if (o(id)) {
            return AnimationUtils.loadAnimation(this,
                    R.drawable.animation3);
        } else {
            return AnimationUtils.loadAnimation(this, R.drawable.animation3);
        }

    }

    @Override
    public final boolean r() {
        handler.removeCallbacks(hideTask);
        return super.r();
    }

}
