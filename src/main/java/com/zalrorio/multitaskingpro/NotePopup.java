/*
 * Floating notepad window in which each window id has its own note, with text read from the
 * "option" preferences under "Note" plus the id. onStartCommand loads the note bounds and settings
 * before delegating, and a(int, FrameLayout) inflates the layout, fills the editor and attaches
 * listeners. It also advances the "boh1" counter, which closing a window moves down, onDestroy
 * resets to 1 and nextNoteId reads. On ACTION_UP the two touch overrides save the window's size
 * and position, which the next start reads back as bounds.
 */
package com.zalrorio.multitaskingpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

/** Application window that displays a notepad. */

public class NotePopup extends StandOutWindow {

    /** Label for the note title. */
    private String noteLabel;

    /** Preferences to read settings from. */
    private SharedPreferences settings;

    /** Editor for the "option" preferences. */
    SharedPreferences.Editor optionsEditor;

    /** Preferences to read options from. */
    private SharedPreferences options;

    /** Notepad layout. */
    private LinearLayout noteLayout;

    /** Bottom bar of the note layout. */
    private RelativeLayout bottomBar;

    /** The text displayed at the top of the note. */
    private TextView titleView;

    /** Value of the "autside" setting. */
    private boolean keepInsideScreen;

    /** A single 'x' on the notepad. */
    private ImageView crossImage;

    /** A single '+' on the notepad. */
    private ImageView plusImage;

    /** Resize type. **/
    private int resizeType = 1;

    /** Flag to focus. **/
    private boolean focusable = false;

    /** Mode to focus. **/
    private int focusMode = 3;

    /** PINCH is enabled. **/
    private boolean pinchEnabled = false;

    /** Note editors by window id. */
    private SparseArray<EditText> noteEditors = new SparseArray<EditText>();

    /** Whether or not animation is enabled. **/
    private boolean animationEnabled = true;

    /** Width, height, x and y of this window. **/
    private int[] bounds = new int[4];

    /**
     * The latest touch on the close image, kept by NoteTouchListener; nothing reads it.
     */
    MotionEvent touchEvent;

    @Override
    public final String a() {
        return "Notes";
    }

    @Override
    public final r a(int id) {
        // Bounds from onStartCommand in the order width, height, x, y, followed by 160 and 160.
        return new r(this, id, bounds[0], bounds[1],
                bounds[2], bounds[3], 160, 160);
    }

    @Override
    public final void a(int id, FrameLayout frame) {
        Resources res = getResources();
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.notes, frame, true);
        noteLabel = res.getString(R.string.notename);
        crossImage = (ImageView) view.findViewById(R.id.Imageix);
        plusImage = (ImageView) view.findViewById(R.id.imagepiu);
        titleView = (TextView) view.findViewById(R.id.textViewnote);
        noteLayout = (LinearLayout) view.findViewById(R.id.realso1);
        bottomBar = (RelativeLayout) view.findViewById(R.id.realso2);
        // The title includes the id, e.g. the note label followed by " - 3" for window 3.
        titleView.setText(noteLabel + " - " + id);
        // "boh1" becomes one past this id, so building note 3 stores 4 whatever other notes are
        // open.
        optionsEditor.putInt("boh1", id + 1).commit();
        // Editors are kept per id so several notes can be open at once; put replaces any earlier
        // editor stored for the same id.
        noteEditors.put(id, (EditText) view.findViewById(R.id.editTextNote));
        EditText note = noteEditors.get(id);
        // A note with no saved text starts empty.
        note.setText(options.getString(
                "Note" + String.valueOf(id), ""));
        note.addTextChangedListener(new NoteTextWatcher(this, id, note));
        crossImage.setOnTouchListener(new NoteTouchListener(this));
        // Both the 'x' and the '+' listeners receive this window's id.
        crossImage.setOnClickListener(new NoteClickListener(this, id));
        plusImage.setOnClickListener(new NoteSpawnListener(this, id));

        // Theme 2, the default when unset, swaps the icons, the note background and the bottom bar
        // colour.
        if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
            crossImage.setImageResource(R.drawable.ix2);
            plusImage.setImageResource(R.drawable.piu2);
            noteLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.mainbackground2));  
            bottomBar.setBackgroundColor(Color.rgb(19, 197, 228));
        }
    }

    @Override
    public final boolean a(int id, Window window) {
        // When o(1) is false, "boh1" is set to 1 first, so the decrement below leaves 0. Otherwise
        // it drops by one, e.g. from 4 to 3. A missing key reads as 1, which also gives 0.
        if (!o(1)) {
            optionsEditor.putInt("boh1", 1).commit();
        }
        optionsEditor.putInt("boh1",
                options.getInt("boh1", 1) - 1)
                .commit();
        return super.a(id, window);
    }

    /** Closes the note with this id (its "x"). */
    final void closeNote(int id) {
        close(id);
    }

    /** The id of the next note: "boh1", one past the last note built. */
    final int nextNoteId() {
        // Defaults to 1 when "boh1" has never been stored.
        return options.getInt("boh1", 1);
    }

    @Override
    public final int b() {
        return android.R.drawable.ic_menu_close_clear_cancel;
    }

    @Override
    public final int b(int id) {
        // Same scheme as the news window, but a_2.d is always added. For example, with pinch on
        // and focusMode 1 the set is a, f, g, l, d and i.
        int flags;
        if (pinchEnabled) {
            flags = a_2.a | a_2.f |
                    a_2.g | a_2.l | a_2.d;
        } else {
            flags = a_2.a | a_2.f |
                    a_2.g | a_2.d;
        }
        if (keepInsideScreen) {
            flags |= a_2.j;
        }
        if (focusMode ==
                1) {
            flags |= a_2.i;
        }
        return flags;
    }

  	@Override
    public final void b(int id, Window window, View view, MotionEvent event) {
        // Size is saved only on ACTION_UP, once per gesture rather than on every move, under the
        // keys onStartCommand reads for bounds.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            optionsEditor.putInt("note-width", window.getWidth());
            optionsEditor.putInt("note-height", window.getHeight());
            optionsEditor.commit();
        }
        // Delegates for every action, including the one just saved.
        super.b(id, window, view, event);
    }
  
    @Override
    public final Animation c() {
        return animationEnabled ? AnimationUtils
                .loadAnimation(this, R.drawable.animation2) : null;
    }

    @Override
    public final void c(int id, Window window, View view, MotionEvent event) {
        // Position is taken from window.c() and saved only on ACTION_UP, under the keys
        // onStartCommand reads for x and y.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            optionsEditor.putInt("note-x", window.c().x);
            optionsEditor.putInt("note-y", window.c().y);
            optionsEditor.commit();
        }
        super.c(id, window, view, event);
    }

    @Override
    public final Animation d(int id) {
        return animationEnabled ? AnimationUtils
                .loadAnimation(this, R.drawable.animation1) : null;
    }

    @Override
    public final int e() {
        return Integer.parseInt(settings.getString("themes", "2"));
    }

    /**
     * Fixed false; this window reads no "doubletap" setting.
     */
    @Override
    public final boolean g() {
        return false;
    }

    @Override
    public final boolean i() {
        return false;
    }

    @Override
    public final boolean j() {
        return focusable;
    }

    @Override
    public final int k() {
        return resizeType;
    }

    @Override
    public void onDestroy() {
        // Resetting "boh1" makes nextNoteId return 1 after the service ends.
        optionsEditor.putInt("boh1", 1).commit();
        super.onDestroy();
    }
  
    @Override
    public int onStartCommand(Intent intent, int startFlags, int startId) {
        // Fields are refreshed before delegating. settings, options and optionsEditor must be set
        // here because a(int, FrameLayout) and a(int, Window) use them.
        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        options = getSharedPreferences("option",
                MODE_PRIVATE);
        optionsEditor = options.edit();
        // Each bound falls back to the shared default key and then to a constant, e.g. 200 for
        // width when neither key is stored.
        bounds[0] = options.getInt("note-width", options.getInt("default-width", 200));
        bounds[1] = options.getInt("note-height", options.getInt("default-height", 200));
        bounds[2] = options.getInt("note-x", options.getInt("default-x", -2147483647));
        bounds[3] = options.getInt("note-y", options
                .getInt("default-y", -2147483647));
        animationEnabled = settings.getBoolean("animation", true);
        pinchEnabled = settings.getBoolean("pinch", false);
        keepInsideScreen = settings.getBoolean("autside", false);
        resizeType = Integer.parseInt(settings.getString("resizetype", "1"));
        // focusMode keeps the raw value, which b(int) tests for 1, while focusable is true only
        // for 2.
        focusMode = Integer.parseInt(settings.getString("focusable",
                "1"));
        focusable = false;
        if (focusMode == 2) {
            focusable = true;
        }

        return super.onStartCommand(intent, startFlags, startId);
    }
}
