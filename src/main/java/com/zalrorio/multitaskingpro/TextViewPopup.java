/*
 * Runs the TextPad floating window, which holds a list of the device's plain-text files and an
 * editor that shows one file's text. onStartCommand loads the saved bounds and behaviour settings
 * into fields, and the window overrides read those fields, so they rely on it having run first.
 * The frame setup builds the list from a MediaStore query. When the "option" preferences carry a
 * "textviewurl" entry, the frame setup hides the list and loads that file straight away. The back
 * key brings the list back. Read failures are reported by storing a message under "Toast" and
 * passing ToastPopup.class to StandOutWindow.a.
 */
package com.zalrorio.multitaskingpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

public class TextViewPopup extends StandOutWindow {

    /**
     * onStartCommand overwrites all five of these double-tap, resize and focus fields from the
     * default preferences, so these starting values only hold before it runs.
     */
    private boolean doubleTapHide = false;
    private int resizeType = 1;
    private boolean doubleTapClose = false;
    private boolean focusableOnTouch = false;
    private int focusMode = 3;

    /**
     * The file that loadFileText reads into the editor; the frame setup sets it from the
     * "textviewurl" entry.
     */
    File file;
    ListView listView;
    /**
     * Absolute paths from the MediaStore query; each loadTextFiles call replaces the list rather
     * than adding to it.
     */
    List<String> textFiles;
    EditText editText;
    private RelativeLayout textLayout;
    SharedPreferences defaultPrefs;
    /**
     * Edits the "option" preferences, not defaultPrefs; it is used to pass toast text and to clear
     * "textviewurl".
     */
    SharedPreferences.Editor editor;

    private boolean pinchEnabled = false;
    private boolean keepInsideScreen;
    private String saveSizeLabel;
    private String saveLocationLabel;

    /**
     * Width, height, x and y in that order, filled by onStartCommand and passed on by a(int).
     */
    private int[] bounds = new int[4];

    //prefs
    private SharedPreferences optionPrefs;
    private boolean animationEnabled = true;

    /**
     * Collects the DATA path of every external MediaStore entry whose MIME type matches the one
     * mapped from the "txt" extension. With no matches, moveToFirst finds no row and the loop
     * never runs, which leaves an empty list.
     */
    @SuppressLint("NewApi")
    private void loadTextFiles() {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                MediaStore.Files.FileColumns.MIME_TYPE + "=?", new String[]{mimeType}, null);

        textFiles = new ArrayList<String>(cursor.getCount());

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is absent
            // from the result.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            String filePath = cursor.getString(columnIndex);

            textFiles.add(filePath);

            cursor.moveToNext();
        }

        cursor.close();
    }

    @Override
    public final String a() {
        return "TextPad";
    }

    @Override
    public final r a(int id) {
        // The four saved bounds go in with two fixed 160 values; bounds is only filled in
        // onStartCommand.
        return new r(this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 160);
    }

    @Override
    public final void a(int id, FrameLayout frame) {
        // layout inflater
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout is added to frame and frame is returned, so the
        // lookups below search inside it.
        View layout = inflater.inflate(R.layout.textview, frame, true);


        saveSizeLabel = getResources().getString(R.string.savesize);
        saveLocationLabel = getResources().getString(R.string.savelocation);

        listView = (ListView) layout.findViewById(R.id.listView1Boh);
        editText = (EditText) layout.findViewById(R.id.editText1Boh);
        textLayout = (RelativeLayout) layout.findViewById(R.id.textlinet);

        textFiles = new ArrayList<String>();

        if (!optionPrefs.getString("textviewurl", "").isEmpty()) {
            listView.setVisibility(View.GONE);
            file = new File(Uri.parse(optionPrefs.getString("textviewurl", "")).getPath());
            loadFileText();
            // Removing the key after the load stops later windows from reopening the same file;
            // commit writes synchronously.
            editor.remove("textviewurl").commit();
        }

        // The list is built even when a file was opened, so it is ready when the back key shows it
        // again.
        loadTextFiles();

        TextFileListAdapter adapter = new TextFileListAdapter(TextViewPopup.this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new TextFileClickListener(this));
        listView.setOnItemLongClickListener(new TextFileLongClickListener(this));

        // Theme 2 is also the fallback when "themes" is unset; a non-numeric value makes parseInt
        // throw NumberFormatException.
        if (Integer.parseInt(defaultPrefs.getString("themes", "2")) == 2) {
            textLayout.setBackgroundColor(Color.rgb(176, 242, 254));
            editText.setBackgroundColor(Color.WHITE);
        }
    }

    // the back key brings the file list back
    @Override
    public final boolean a(int id, Window window, KeyEvent event) {
        // Only key-up is handled here, so a back key-down still reaches super. A back key-up is
        // consumed even when the list is already showing.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (listView.getVisibility() == View.GONE) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    return true;
            }
        }
        return super.a(id, window, event);
    }

    @Override
    public final int b() {
        return R.drawable.compass;
    }

    @Override
    public final int b(int id) {
        // The three base flags are always set. Pinch, keeping inside the screen and focusMode 1 each
        // add one more.
        int flags = a_2.a | a_2.f | a_2.g;
        if (pinchEnabled)
            flags |= a_2.l;
        if (keepInsideScreen)
            flags |= a_2.j;
        if (focusMode == 1)
            flags |= a_2.i;
        // For example, pinch on, keepInsideScreen off and focusMode 1 give a|f|g|l|i.
        return flags;
    }

    @Override
    public final Intent c(int id) {
        return StandOutWindow.c(this, getClass(), id);
    }

    @Override
    public final Animation c() {
        if (animationEnabled)
            return AnimationUtils.loadAnimation(this, R.drawable.animation2);
        return null;
    }

    @Override
    public final int d() {
        return R.drawable.padbubble;
    }

    @Override
    public final Animation d(int id) {
        // Picks slide_in_left or animation1 by the result of o(id); with animations off, the
        // result is null either way.
        if (animationEnabled) {
            if (o(id)) {
                return AnimationUtils.loadAnimation(this,
                        android.R.anim.slide_in_left);
            } else {
                return AnimationUtils.loadAnimation(this, R.drawable.animation1);
            }
        }
        return null;
    }

    @Override
    public final int e() {
        // Parses the same "themes" setting the frame setup checks, with "2" as the fallback.
        return Integer.parseInt(defaultPrefs.getString("themes", "2"));
    }

    @Override
    public final List<p> e(int id) {
        // Builds two to four items. Save appears only while the editor shows and holds text, open
        // appears whenever the editor shows, and relocate and resize always appear. With the list
        // visible, only those last two are present.
        List<p> items = new ArrayList<p>();

        // The window is fetched once and handed to both the relocate and resize listeners.
        final Window window = p(id);

        if (listView.getVisibility() == View.GONE) {
            if (!editText.getText().toString().isEmpty()) {
                items.add(new p(this, R.drawable.save, getResources().getString(R.string.saveall),
                        new SaveTextClickListener(this)));
            }
        }
        if (listView.getVisibility() == View.GONE) {
            items.add(new p(this, R.drawable.open, getResources().getString(R.string.open),
                    new OpenTextClickListener(this)));
        }

        items.add(new p(this, R.drawable.relocate, saveLocationLabel,
                new TextViewRelocateClickListener(this, window)));

        items.add(new p(this, R.drawable.resize, saveSizeLabel,
                new TextViewResizeClickListener(this, window)));

        return items;
    }

    @Override
    public final int f() {
        return defaultPrefs.getInt("bubblesize", 40);
    }

    @Override
    public final boolean g() {
        return doubleTapHide;
    }

    @Override
    public final String h() {
        return "TextPad";
    }

    /**
     * Compares canonical paths, so symlinks and ".." segments are resolved before the check. The
     * separator suffix stops a sibling folder that shares the prefix from matching: with dataDir
     * /data/data/app, /data/data/app/f is inside but /data/data/app2/f is not. getCanonicalPath
     * can throw IOException, and the caller treats that like any read error.
     */
    boolean isInAppDataDir(File f) throws IOException {
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String path = f.getCanonicalPath();
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }

    /**
     * Reads the whole file into the editor. A file inside the app's data directory is refused by
     * throwing IOException, which lands in the same handler as real read errors, so the user sees
     * the same error toast.
     */
    public final void loadFileText() {
        try {
            if (isInAppDataDir(file)) {
                throw new IOException(file.getPath());
            }
            // The buffer is sized from file.length() cast to int, and the bytes are decoded with
            // the platform default charset.
            byte[] b = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            try {
                fis.read(b);
                String text = new String(b);
                editText.setText(text);
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            // The message is committed before StandOutWindow.a is called with ToastPopup.class,
            // because ToastPopup's frame setup reads "Toast" from the same "option" preferences. A
            // fresh random int is passed as the id each time.
            editor.putString("Toast", getResources().getString(R.string.erorr));
            editor.commit();
            StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
        } catch (Exception e) {
            editor.putString("Toast", getResources().getString(R.string.erorr));
            editor.commit();
            StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
        }
    }

    @Override
    public final boolean i() {
        return doubleTapClose;
    }

    @Override
    public final boolean j() {
        return focusableOnTouch;
    }

    @Override
    public final int k() {
        return resizeType;
    }

    @Override
    public final int l() {
        return R.drawable.padicon;
    }

    @Override
    public final int m() {
        return R.drawable.padnotif;
    }

    @Override
    public final String n() {
        return "TextPad" + " Hidden";
    }

    @Override
    public final String o() {
        return "Click to restore: " + "TextPad";
    }

    @Override
    public final Animation p() {
        if (animationEnabled)
            return AnimationUtils.loadAnimation(this,
                    android.R.anim.slide_out_right);
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        optionPrefs = getSharedPreferences("option", MODE_PRIVATE);
        editor = optionPrefs.edit();
        // Each bound tries its "textview-" key, then the shared "default-" key, then a literal.
        // For example, with neither width key stored, the width is 200.
        bounds[0] = optionPrefs.getInt("textview-width", optionPrefs.getInt("default-width", 200));
        bounds[1] = optionPrefs.getInt("textview-height", optionPrefs.getInt("default-height", 200));
        bounds[2] = optionPrefs.getInt("textview-x", optionPrefs.getInt("default-x", -2147483647));
        bounds[3] = optionPrefs.getInt("textview-y", optionPrefs.getInt("default-y", -2147483647));

        //preferences
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        animationEnabled = defaultPrefs.getBoolean("animation", true);
        pinchEnabled = defaultPrefs.getBoolean("pinch", false);
        keepInsideScreen = defaultPrefs.getBoolean("autside", false);
        // With the default "3", both flags stay false. 2 sets the close flag and 1 sets the hide
        // flag.
        final int dtaps = Integer.parseInt(defaultPrefs.getString("doubletap", "3"));
        doubleTapClose = doubleTapHide = false;
        if (dtaps == 2){
            doubleTapClose = true;
        }else if (dtaps == 1){
            doubleTapHide = true;
        }
        resizeType = Integer.parseInt(defaultPrefs.getString("resizetype", "1"));
        // Focus setting 2 makes j() return true, and setting 1 adds a flag in b(id). The field's
        // starting value 3 would do neither, but the fallback read here is "1".
        focusMode = Integer.parseInt(defaultPrefs.getString("focusable", "1"));
        focusableOnTouch = false;
        if (focusMode == 2){
            focusableOnTouch = true;
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
