/*
 * Runs a StandOutWindow service whose window lists video files found through MediaStore.
 * onStartCommand reads saved size and position plus display options from preferences, and the
 * small overrides return those values. Building the window body queries videos, keeps paths
 * containing mp4 or 3gp, drops any path also listed as audio, and feeds the paired name and path
 * lists to a PlaylistAdapter with search and click listeners. On release, the two touch overrides
 * save the window's size and x/y under video-* keys, which onStartCommand reads on the next start.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class VideoPlayerList extends StandOutWindow {
    ImageView thumbnailView;
    TextView titleText;
    /**
     * Paired by index with filePaths: each name is the text after the last slash of the path at
     * the same index.
     */
    List<String> fileNames;
    List<String> filePaths;
    /**
     * Start as the very same list objects as fileNames and filePaths, not copies.
     */
    List<String> filteredNames;
    List<String> filteredPaths;
    EditText searchEdit;
    private ListView listView;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Assigned only in onStartCommand, so f(), e() and the theme check in the body builder need it
     * to have run first.
     */
    SharedPreferences settings;
    /**
     * These defaults are overwritten from settings on each onStartCommand.
     */
    private boolean animationEnabled = true;
    private boolean pinchEnabled = false;
    private boolean keepInsideScreen;
    private boolean doubleTapHide = false;
    private int resizeType = 1;
    private boolean doubleTapClose = false;
    private boolean focusableOnTap = false;
    private int focusableMode = 3;
    LayoutInflater inflater;
    private ImageView searchButton;
    /**
     * Width, height, x and y in that order, filled by onStartCommand and passed in that order to
     * the constructor in a(int).
     */
    private int[] bounds = new int[4];

    @Override
    public final String h() {
        return "Video";
    }

    @Override
    public final String a() {
        return "Video";
    }

    @Override
    public final String o() {
        return "Click to restore: " + a();
    }

    @Override
    public final boolean j() {
        return focusableOnTap;
    }

    @Override
    public final String n() {
        return a() + " Hidden";
    }

    @Override
    public final int d() {
        return R.drawable.videobubble;
    }

    @Override
    public final int b() {
        return R.drawable.ic_launcher;
    }

    @Override
    public final boolean g() {
        return doubleTapHide;
    }

    @Override
    public final boolean i() {
        return doubleTapClose;
    }

    @Override
    public final int k() {
        return resizeType;
    }

    @Override
    public final int l() {
        return R.drawable.videoicon;
    }

    @Override
    public final int m() {
        return R.drawable.videonotif;
    }

    @Override
    public final Animation c() {
        // Each animation getter returns null when the animation setting is off.
        return animationEnabled ? AnimationUtils.loadAnimation(this, R.drawable.animation2) : null;
    }

    @Override
    public final Animation p() {
        return animationEnabled ? AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right) : null;
    }

    @Override
    public final Animation d(final int id) {
        // Picks slide_in_left when o(id) is true, otherwise animation1.
        return animationEnabled ? o(id) ? AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left) : AnimationUtils.loadAnimation(this, R.drawable.animation1) : null;
    }

    @Override
    public final wei.mark.standout.r a(final int id) {
        return new wei.mark.standout.r(this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 195);
    }

    @Override
    public final int b(final int id) {
        // Three flags are always set; pinch, keepInsideScreen and focusableMode 1 each OR in one
        // more.
        int flags = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f | wei.mark.standout.a.a_2.g;
        if (pinchEnabled) {
            flags |= wei.mark.standout.a.a_2.l;
        }if (keepInsideScreen) {
            flags |= wei.mark.standout.a.a_2.j;
        }if (focusableMode == 1) {
            flags |= wei.mark.standout.a.a_2.i;
        }return flags;
    }

    @Override
    public final int f() {
        // bubblesize falls back to 40 when unset.
        return settings.getInt("bubblesize", 40);
    }

    @Override
    public final int e() {
        // themes is stored as a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(settings.getString("themes", "2"));
    }

    @Override
    public final List < wei.mark.standout.p > e(final int id) {
        // A new empty list is returned on every call.
        List < wei.mark.standout.p > items = new ArrayList < > ();

        return items;
    }

    @Override
    public final void a(final int id, final FrameLayout frame) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_video_list, frame, true);
        lineLayout = (RelativeLayout) layout.findViewById(R.id.linevideo);
        searchEdit = (EditText) layout.findViewById(R.id.editvideo);
        searchButton = (ImageView) layout.findViewById(R.id.imagesearchvideo);
        final String[] proj = new String[] {
            MediaStore.Video.Media.DATA
        };
        listView = (ListView) layout.findViewById(R.id.listViewVideo);
        // Only the DATA column is projected; ordering by the lowercased title makes the sort
        // ignore case.
        final Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, "LOWER(" + MediaStore.Video.VideoColumns.TITLE + ") ASC");
        // count presizes both lists; the loop steps the cursor exactly count times, so an empty
        // result adds nothing.
        final int count = cursor.getCount();
        fileNames = new ArrayList<>(count);
        filePaths = new ArrayList<>(count);
        cursor.moveToFirst();
        for (int i = 0; i < count; i += 1) {
            // The test is a substring match on the full path for either text.
            if (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)).contains("mp4") | cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)).contains("3gp")) {
                // e.g. /sdcard/Movies/clip.mp4 gives clip.mp4; a path with no slash keeps the
                // whole string because lastIndexOf returns -1.
                fileNames.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)).substring(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)).lastIndexOf("/") + 1));
                filePaths.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
            }cursor.moveToNext();
        }cursor.close();
        final Cursor audioCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, "LOWER(" + MediaStore.Audio.AudioColumns.TITLE + ") ASC");
        final int audioCount = audioCursor.getCount();
        audioCursor.moveToFirst();
        for (int i = 0; i < audioCount; i += 1) {
            // Drops the entry whose path equals an audio entry, its name with it, so both lists stay
            // paired by index.
            final int index = filePaths.indexOf(audioCursor.getString(audioCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));
            if (index >= 0) {
                fileNames.remove(index);
                filePaths.remove(index);
            }
            audioCursor.moveToNext();
        }audioCursor.close();
        // Filtering starts from the full lists, sharing the same objects, so a change to one pair
        // shows in the other.
        filteredNames = fileNames;
        filteredPaths = filePaths;
        prefs = getSharedPreferences("option", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        final PlaylistAdapter adapter = new PlaylistAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new PlaylistScrollListener(this));
        listView.setOnItemLongClickListener(new ToastLongClickListener(this));
        listView.setOnItemClickListener(new VideoItemClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this, adapter));
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this, adapter));
        // Theme "2", also the fallback when unset, switches to the light blue colours and the
        // second search icon.
        if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
            searchButton.setImageResource(R.drawable.lupa2);
            lineLayout.setBackgroundColor(Color.rgb(176, 242, 254));
            searchEdit.setBackgroundColor(Color.WHITE);
            listView.setBackgroundColor(Color.rgb(21, 201, 233));
        }

    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        prefs = getSharedPreferences("option", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // A saved video-* value wins, then the default-* value, then 200 for size and -2147483647
        // for position.
        bounds[0] = prefs.getInt("video-width", prefs.getInt("default-width", 200));
        bounds[1] = prefs.getInt("video-height", prefs.getInt("default-height", 200));
        bounds[2] = prefs.getInt("video-x", prefs.getInt("default-x", -2147483647));
        bounds[3] = prefs.getInt("video-y", prefs.getInt("default-y", -2147483647));
        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        animationEnabled = settings.getBoolean("animation", true);
        pinchEnabled = settings.getBoolean("pinch", false);
        // Read under the key "autside", as stored.
        keepInsideScreen = settings.getBoolean("autside", false);
        // The default "3" sets neither flag. Both are reset first, so a changed setting takes over.
        final int doubletap = Integer.parseInt(settings.getString("doubletap", "3"));
        doubleTapClose = doubleTapHide = false;
        if (doubletap == 2) {
            doubleTapClose = true;
        } else if (doubletap == 1) {
            doubleTapHide = true;
        }
        // focusableMode 1 adds a flag in b(int); 2 makes j() return true.
        resizeType = Integer.parseInt(settings.getString("resizetype", "1"));
        focusableMode = Integer.parseInt(settings.getString("focusable", "1"));
        focusableOnTap = false;
        if (focusableMode == 2) {
            focusableOnTap = true;
        }return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final boolean a(final int id, final Window window) {
        // Stops this service before handing over to the base implementation.
        stopService(new Intent(getBaseContext(), VideoPlayerList.class));
        return super.a(id, window);
    }

    @Override
    public final void b(final int id, final Window window, final View view, final MotionEvent event) {
        // Saves only on ACTION_UP, giving one commit per gesture instead of one per move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            prefsEditor.putInt("video-width", window.getWidth());
            prefsEditor.putInt("video-height", window.getHeight());
            prefsEditor.commit();
        }super.b(id, window, view, event);
    }

    @Override
    public final void c(final int id, final Window window, final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Stored x and y are read back by onStartCommand as bounds[2] and bounds[3].
            prefsEditor.putInt("video-x", window.c().x);
            prefsEditor.putInt("video-y", window.c().y);
            prefsEditor.commit();
        }super.c(id, window, view, event);
    }

    @Override
    public final Intent c(final int id) {
        // Delegates to the static StandOutWindow.c with this class and the window id.
        return StandOutWindow.c(this, this.getClass(), id);
    }

    /**
     * Header row of the list layout; assigned when the body is inflated and recoloured for theme
     * 2.
     */
    private RelativeLayout lineLayout;
}
