/*
 * Plays one video URL in a floating StandOutWindow and lets a VideoControllerView control it
 * through the PlayerControl methods, each of which forwards to the VideoView. onStartCommand has
 * to run first: it opens the "option" and default preference stores, computes the title-bar height
 * and stored bounds, and reads the interaction settings that the flag, animation and double-tap
 * accessors return later. Building the window's view then takes the "videourl" entry written by
 * VideoStart, gives the URI to the VideoView and attaches the prepared, error and click listeners.
 * On touch release, the window's size and position are written back to "option", so the next start
 * reopens with the same geometry.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

public class VideoPlayerPopup extends StandOutWindow implements SurfaceHolder.Callback, PlayerControl {
    private String videoUrl;
    private RelativeLayout videoRealLayout;

    int titleBarHeight;

    int fittedHeight = 400;
    int minHeight = 190;

    VideoView videoView;
    VideoControllerView controller;
    RelativeLayout controlsLayout;
    private SurfaceView surfaceView;

    private SharedPreferences prefs;
    private SharedPreferences settings;

    private boolean doubleTapHide = false;
    private int resizeType = 1;
    private boolean doubleTapClose = false;
    private boolean focusableTap = false;
    private int focusable = 3;
    private boolean pinch = false;
    private boolean keepInsideScreen;
    private boolean animate = true;

    /**
     * Holds width, height (title bar included), x and y in that order; onStartCommand fills it and
     * the bounds object built in a(int id) reads it.
     */
    private int[] bounds = new int[4];

    SharedPreferences.Editor prefsEditor;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Redraws the VideoView and its enclosing layout whenever the SurfaceView's format or size
        // changes.
        videoView.invalidate();
        videoRealLayout.invalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public final String a() {
        return "Video";
    }

    public final r a(int id) {
        // The last two arguments are 160 and 160 plus titleBarHeight, so the second grows with
        // screen density; at density 2.0 it is 230.
        return new r(this, id, bounds[0], bounds[1], bounds[2], bounds[3],
                +160, +160 + titleBarHeight);
    }

    public final void a(int id, FrameLayout window) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View root = inflater.inflate(R.layout.activity_video_player, window,
                true);

        // The URL is read once and its key removed. A later window built without a new VideoStart
        // handoff then finds no stored URL and does not replay this video.
        videoUrl = prefs.getString("videourl", "");
        if (!prefs.getString("videourl", "").isEmpty()) {
            prefsEditor.remove("videourl").commit();

        }
        controlsLayout = (RelativeLayout) root.findViewById(R.id.reals);
        // Draws the controls layout above the video views that share its parent.
        controlsLayout.bringToFront();

        surfaceView = (SurfaceView) root.findViewById(R.id.videoSurface);
        videoRealLayout = (RelativeLayout) root.findViewById(R.id.videoreal);

        SurfaceHolder videoHolder = surfaceView.getHolder();
        // Registers this popup so surfaceChanged runs for this SurfaceView.
        videoHolder.addCallback(this);

        videoView = (VideoView) root.findViewById(R.id.videos);
        controller = new VideoControllerView(this);

        // Each of the three runtime exceptions is printed and swallowed. If setVideoURI throws,
        // the prepared and error listeners below are never attached.
        try {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setOnPreparedListener(new VideoPreparedListener(this, id, root));
            videoView.setOnErrorListener(new VideoErrorListener(this));


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


        // Clicks on the SurfaceView, not on the VideoView, go to ControllerToggleListener.
        surfaceView.setOnClickListener(new ControllerToggleListener(this));


    }

    public final boolean a(int id, Window window) {
        // stopPlayback releases the VideoView's media player before the base class handles the
        // rest for this id.
        videoView.stopPlayback();
        return super.a(id, window);
    }

    public final int b() {

        return R.drawable.ic_launcher;


    }

    public final int b(int id) {
        // Starts from three base flags and adds more according to the settings read in
        // onStartCommand. With pinch off, keepInsideScreen off and focusable not 1, only the base
        // three are returned.
        int flag = a_2.f | a_2.k | a_2.a;

        if (pinch) {// Allow to pinch resize the window
            flag |= a_2.k | a_2.l
            ;
        }
        if (keepInsideScreen) {
            flag |= a_2.j;
        }

        if (focusable == 1) {

            flag |= a_2.i;
        }
        return flag;
    }

    public final void b(int id, Window window, View view, MotionEvent event) {
        // Only ACTION_UP does any work. It lays the VideoView out to the window width and the
        // video layout's height, then stores the window's width and height under the keys that
        // onStartCommand reads into bounds[0] and bounds[1].
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int height = videoRealLayout.getHeight();

            videoView.layout(0, 0, window.getWidth(), height);
            prefsEditor.putInt("video-width", window.getWidth());
            prefsEditor.putInt("video-height", window.getHeight());
            prefsEditor.commit();

        }

        super.b(id, window, view, event);
    }

    public final Intent c(int id) {
        return StandOutWindow.c(this, this.getClass(), id);
    }

    public final Animation c() {

        // Returns null when the "animation" setting is off; otherwise loads animation2.
        if (animate) {
            return AnimationUtils.loadAnimation(this, R.drawable.animation2);
        } else {
            return null;
        }

    }

    public final void c(int id, Window window, View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            // Stores the window's x and y on release under the keys onStartCommand reads into
            // bounds[2] and bounds[3].
            prefsEditor.putInt("video-x", window.c().x);
            prefsEditor.putInt("video-y", window.c().y);
            prefsEditor.commit();

        }

        super.c(id, window, view, event);


    }

    public final int d() {
        return R.drawable.videobubble;

    }

    public final Animation d(int id) {
        if (animate) {
            // When animations are on, o(id) chooses between slide_in_left and animation1; when
            // they are off, null is returned.
            if (o(id)) {
                return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
            } else {
                return AnimationUtils.loadAnimation(this, R.drawable.animation1);
            }

        } else {
            return null;
        }


    }

    public final int e() {
        // Integer.parseInt throws NumberFormatException if the stored "themes" string is not a
        // whole number; the "2" default applies only when the key is absent.
        return Integer.parseInt(settings.getString("themes", "2"));
    }

    public final List<p> e(int id) {

        List<p> items = new ArrayList<p>();

        // A single menu item whose action is ReopenListRunnable, built with this popup.
        items.add(new p(this, R.drawable.open, this.getResources().getString(R.string.open), new ReopenListRunnable(this)));

        return items;
    }

    public final int f() {
        return settings.getInt("bubblesize", 40);

    }

    @Override
    public final void seekTo(int position) {
        // seekTo, pause, start and the getters all forward directly to videoView, so they need the
        // view-building method to have run.
        videoView.seekTo(position);

    }

    public final boolean g() {
        return doubleTapHide;
    }

    public final String h() {
        return "Video";
    }

    public final boolean i() {
        return doubleTapClose;
    }

    @Override
    public final void pause() {
        videoView.pause();
    }

    public final boolean j() {
        return focusableTap;
    }

    @Override
    public final void start() {
        videoView.start();
    }

    public final int k() {
        return resizeType;
    }

    public final int l() {
        return R.drawable.videoicon;
    }

    public final int m() {
        return R.drawable.videonotif;
    }

    public final String n() {
        return "Video" + " Hidden";
    }

    public final String o() {
        return "Click to restore: " + "Video";
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        // "option" holds per-window geometry and handoff values such as videourl; the default
        // preferences read below hold user settings.
        prefs = getSharedPreferences("option",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Converts 35 dp to pixels and rounds to the nearest pixel: at density 2.0 this gives
        // 70.5, stored as 70; at density 1.5 it gives 53.
        titleBarHeight = (int) (35 * this.getApplicationContext()
                .getResources().getDisplayMetrics().density + 0.5f);
        // Each bound first tries the video-specific key, then a shared default key, then a
        // constant. With nothing stored and density 2.0, width is 200 and height is 200 + 70 =
        // 270.
        bounds[0] = prefs.getInt("video-width", prefs.getInt("default-width", 200));
        bounds[1] = prefs.getInt("video-height", prefs.getInt("default-height", 200))
                + titleBarHeight;
        bounds[2] = prefs.getInt("video-x", prefs.getInt("default-x", -2147483647));
        bounds[3] = prefs.getInt("video-y", prefs.getInt("default-y", -2147483647));

        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());


        animate = settings.getBoolean("animation", true);
        pinch = settings.getBoolean("pinch", false);
        keepInsideScreen = settings.getBoolean("autside", false);
        // Values are parsed from string preferences. 2 means close on double tap and 1 means
        // hide, while any other value, including the default "3", enables neither.
        int doubleTap = Integer.parseInt(settings.getString("doubletap", "3"));
        doubleTapClose = doubleTapHide = false;
        if (doubleTap == 2) {
            doubleTapClose = true;

        } else if (doubleTap == 1) {
            doubleTapHide = true;

        }
        resizeType = Integer.parseInt(settings.getString("resizetype", "1"));
        // Parses a string setting. A value of 1 adds an extra flag in b(int id), 2 sets
        // focusableTap, and any other value enables neither.
        focusable = Integer.parseInt(settings.getString("focusable", "1"));

        focusableTap = false;
        if (focusable == 2) {
            focusableTap = true;
        }



        return super.onStartCommand(intent, flags, startId);
    }

    public final Animation p() {
        if (animate) {
            return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        } else {
            return null;
        }

    }

    @Override
    public final int getDuration() {

        return videoView.getDuration();
    }

    @Override
    public final int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public final boolean isPlaying() {
        return videoView.isPlaying();
    }


}
