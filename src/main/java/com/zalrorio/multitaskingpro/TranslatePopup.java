/*
 * Runs the Translate floating window, where two wheels pick source and target language codes and a
 * text field holds the input. startTranslation checks the network, the language pair and the input
 * in that order. It then hands the text to Translator.translate or reports the problem by storing
 * a "Toast" message for ToastPopup. onStartCommand loads the bounds, behaviour settings and
 * settingsPrefs, which the frame setup needs. The language codes come from a string array
 * resource, deduplicated and sorted, and are kept in static fields along with the input and result
 * views.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import kankan.wheel.widget.WheelView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

public class TranslatePopup extends StandOutWindow {

    private static String[] languageCodes;
    /**
     * Static, like the two views and defaultPrefs below, so each frame setup overwrites them, and
     * startTranslation reads whatever the latest frame stored.
     */
    static String[] sortedLanguageCodes;
    static TextView translationView;
    static EditText inputText;
    static SharedPreferences defaultPrefs;
    /**
     * Container that startTranslation makes visible just before a translation is requested.
     */
    View translationsView;
    /**
     * Loaded in the frame setup; startTranslation reads it through the popup instance.
     */
    String noNetworkMessage;
    /**
     * onStartCommand overwrites all five of these double-tap, resize and focus fields from the
     * settings preferences.
     */
    private boolean doubleTapHide = false;
    private int resizeType = 1;
    private boolean doubleTapClose = false;
    private boolean focusableOnTouch = false;
    private int focusMode = 3;

    WheelView sourceWheel;
    WheelView targetWheel;
    private ImageView goButton;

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

    //settings
    private SharedPreferences settingsPrefs;
    private boolean pinchEnabled = false;
    private RelativeLayout masterLayout;
    /**
     * Edits the "option" preferences and is used here to pass toast text.
     */
    SharedPreferences.Editor editor;

    // checks the connection and the language pair, then translates the input text
    static void startTranslation(TranslatePopup popup) {
        // sortedLanguageCodes is indexed by each wheel's a() value, so it must be the same sorted
        // array the wheels were built with.
        String source = sortedLanguageCodes[popup.sourceWheel.a()];
        String target = sortedLanguageCodes[popup.targetWheel.a()];
        // Connected means an active network that reports both connected and available; no active
        // network counts as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) popup.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        boolean connected;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
            connected = true;
        } else {
            // When offline, only the no-network toast is shown; the pair and text checks below are
            // skipped.
            popup.editor.putString("Toast", popup.noNetworkMessage).commit();
            StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
            connected = false;
        }
        if (connected) {
            // Checks run in the order network, pair, text. For example, choosing the same code on
            // both wheels with empty input reports only the pair problem.
            if (!source.equals(target)) {
                String text = inputText.getText().toString();
                if (text.length() > 0) {
                    popup.translationsView.setVisibility(View.VISIBLE);
                    Translator.translate(text, source, target, translationView);
                } else {
                    popup.editor.putString("Toast",
                            popup.getResources().getString(R.string.inserttext)).commit();
                    StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
                }
            } else {
                popup.editor.putString("Toast", popup.getResources().getString(R.string.validpair))
                        .commit();
                StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
            }
        }
    }

    /**
     * Keeps the first occurrence of each string in the original order and rewrites list in place;
     * for example, [de, en, de] becomes [de, en]. HashSet.add returns false for a repeat, and that
     * is the skip test.
     */
    private static void removeDuplicates(ArrayList<String> list) {
        Set<String> set = new HashSet<String>();
        List<String> newList = new ArrayList<String>();
        for (String element : list) {
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Flattens every array, removes duplicates, then sorts by String natural order, which is
     * case-sensitive. For example, [[fr, en], [en, de]] gives [de, en, fr].
     */
    private static String[] mergeLanguages(List<String[]> languageCodesList) {
        ArrayList<String> languageCodesMaster = new ArrayList<String>(languageCodesList.size());
        for (String codes[] : languageCodesList) {
            for (int i = 0; i < codes.length; i++)
                languageCodesMaster.add(codes[i]);
        }
        removeDuplicates(languageCodesMaster);
        Collections.sort(languageCodesMaster);
        String[] result = new String[languageCodesMaster.size()];
        return languageCodesMaster.toArray(result);
    }

    @Override
    public final String a() {
        return "Translate";
    }

    @Override
    public final r a(int id) {
        // The four saved bounds go in with two fixed 160 values; bounds is only filled in
        // onStartCommand.
        return new r(this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 160);
    }

    @Override
    public final void a(int id, FrameLayout frame) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout is added to frame and frame is returned, so the
        // lookups below search inside it.
        View layoutMain = inflater.inflate(R.layout.translates, frame, true);

        saveSizeLabel = getResources().getString(R.string.savesize);
        saveLocationLabel = getResources().getString(R.string.savelocation);

        noNetworkMessage = getResources().getString(R.string.nonet);

        // Sets the same "option" preferences and editor that onStartCommand sets.
        optionPrefs = getSharedPreferences("option", MODE_PRIVATE);
        editor = optionPrefs.edit();

        masterLayout = (RelativeLayout) layoutMain.findViewById(R.id.masters);

        // Only one array goes into the merge, so here it amounts to deduplicating and sorting that
        // array.
        languageCodes = getResources().getStringArray(R.array.languages_microsoft);
        List<String[]> languageCodesList = new ArrayList<String[]>();
        languageCodesList.add(languageCodes);
        sortedLanguageCodes = mergeLanguages(languageCodesList);

        goButton = (ImageView) layoutMain.findViewById(R.id.button_go);
        inputText = (EditText) layoutMain.findViewById(R.id.editText1);
        inputText.setOnEditorActionListener(new InputEditorActionListener(this));

        translationsView = layoutMain.findViewById(R.id.translations);
        translationView = (TextView) layoutMain.findViewById(R.id.translation3);
        translationView.setOnLongClickListener(new TranslationLongClickListener(this));

        // The saved wheel positions are read from here, with index 0 when none is stored.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        languageCodes = getResources().getStringArray(R.array.languages_microsoft);
        goButton.setOnClickListener(new GoButtonClickListener(this));

        sourceWheel = (WheelView) layoutMain.findViewById(R.id.spinner1);
        targetWheel = (WheelView) layoutMain.findViewById(R.id.spinner2);
        // One adapter instance serves both wheels.
        kankan.wheel.widget.a.a_2 adapter = new LanguageWheelAdapter(this, this);
        adapter.b(15);
        targetWheel.setViewAdapter(adapter);
        targetWheel.setCurrentItem(defaultPrefs.getInt("target", 0));

        sourceWheel.setViewAdapter(adapter);
        sourceWheel.setCurrentItem(defaultPrefs.getInt("source", 0));

        targetWheel.a(new TargetWheelListener(this));

        sourceWheel.a(new SourceWheelListener(this));

        // settingsPrefs is set only in onStartCommand, so this step relies on that having run first.
        sourceWheel.settheme(Integer.parseInt(settingsPrefs.getString("themes", "2")));
        targetWheel.settheme(Integer.parseInt(settingsPrefs.getString("themes", "2")));
        // Theme 2 is also the fallback when "themes" is unset; a non-numeric value makes parseInt
        // throw NumberFormatException.
        if (Integer.parseInt(settingsPrefs.getString("themes", "2")) == 2) {
            goButton.setImageResource(R.drawable.lupa2);
            inputText.setBackgroundColor(Color.WHITE);
            masterLayout.setBackgroundColor(Color.rgb(176, 242, 254));
        }

    }

    @Override
    public final boolean a(int id, Window window) {
        stopService(new Intent(getBaseContext(), TranslatePopup.class));
        return super.a(id, window);
    }

    @Override
    public final int b() {
        return R.drawable.translateicon;
    }

    @Override
    public final int b(int id) {
        // Same flag rules as the text window: three base flags, plus one each for pinch, keeping
        // inside the screen and focusMode 1.
        int flags = a_2.a | a_2.f | a_2.g;
        if (pinchEnabled)
            flags |= a_2.l;
        if (keepInsideScreen)
            flags |= a_2.j;
        if (focusMode == 1)
            flags |= a_2.i;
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
        return R.drawable.translatebubble;
    }

    @Override
    public final Animation d(int id) {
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
        return Integer.parseInt(settingsPrefs.getString("themes", "2"));
    }

    @Override
    public final List<p> e(int id) {
        // Always four items in the order copy, paste, relocate, resize; the window from p(id) goes
        // to the last two.
        List<p> items = new ArrayList<p>();

        final Window window = p(id);

        items.add(new p(this, R.drawable.copy, getResources().getString(R.string.copy),
                new CopyClickListener(this)));
        items.add(new p(this, R.drawable.paste, getResources().getString(R.string.paste),
                new PasteClickListener(this)));

        items.add(new p(this, R.drawable.relocate, saveLocationLabel,
                new TranslateRelocateClickListener(this, window)));

        items.add(new p(this, R.drawable.resize, saveSizeLabel,
                new TranslateResizeClickListener(this, window)));
        return items;
    }

    @Override
    public final int f() {
        return settingsPrefs.getInt("bubblesize", 40);
    }

    @Override
    public final boolean g() {
        return doubleTapHide;
    }

    @Override
    public final String h() {
        return "Translate";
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
        return R.drawable.translateicon;
    }

    @Override
    public final int m() {
        return R.drawable.translatenotif;
    }

    @Override
    public final String n() {
        return "Translate" + " Hidden";
    }

    @Override
    public final String o() {
        return "Click to restore: " + "Translate";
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
        // Each bound tries its "translate-" key, then the shared "default-" key, then a literal.
        // For example, with neither height key stored, the height is 200.
        bounds[0] = optionPrefs.getInt("translate-width", optionPrefs.getInt("default-width", 200));
        bounds[1] = optionPrefs.getInt("translate-height", optionPrefs.getInt("default-height", 200));
        bounds[2] = optionPrefs.getInt("translate-x", optionPrefs.getInt("default-x", -2147483647));
        bounds[3] = optionPrefs.getInt("translate-y", optionPrefs.getInt("default-y", -2147483647));

        //preferences
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        animationEnabled = settingsPrefs.getBoolean("animation", true);
        pinchEnabled = settingsPrefs.getBoolean("pinch", false);
        keepInsideScreen = settingsPrefs.getBoolean("autside", false);
        // With the default "3", neither double-tap flag is set. 2 sets the close flag and 1 sets
        // the hide flag.
        final int dtaps = Integer.parseInt(settingsPrefs.getString("doubletap", "3"));
        doubleTapClose = doubleTapHide = false;
        if (dtaps == 2) {
            doubleTapClose = true;
        } else if (dtaps == 1) {
            doubleTapHide = true;
        }
        resizeType = Integer.parseInt(settingsPrefs.getString("resizetype", "1"));
        // Focus setting 2 makes j() return true, and setting 1 adds a flag in b(id). The field's
        // starting value 3 would do neither, but the fallback read here is "1".
        focusMode = Integer.parseInt(settingsPrefs.getString("focusable", "1"));
        focusableOnTouch = false;
        if (focusMode == 2) {
            focusableOnTouch = true;
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
