/*
 * Shows a floating text-to-speech window that reads the typed text aloud with a chosen language,
 * rate and pitch. onStartCommand loads saved bounds and settings into fields first. The window
 * body then builds a TextToSpeech engine, two seek bars with live labels, and a language wheel
 * backed by paired name and Locale entries. The speak button either stops current speech or
 * applies the wheel's locale and the bar values and speaks; an empty text area instead hands a
 * message to ToastPopup. Closing the window stops this service and shuts the engine down.
 */
package com.zalrorio.multitaskingpro;

import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import kankan.wheel.widget.WheelView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.p;
import wei.mark.standout.a.a_2;
import wei.mark.standout.ui.Window;

public class TTSpopup extends StandOutWindow implements TextToSpeech.OnInitListener, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Created anew each time the window body is built and shut down in the close callback.
	 */
	private TextToSpeech tts;
	private String saveSizeText;
	private String saveLocationText;
	private ImageView speakButton;
	private SeekBar speakRateSeekBar;
	private TextView speakRateLabel;
	private SeekBar speakPitchSeekBar;
	private TextView speakPitchLabel;
	private WheelView languageWheel;
	private EditText speakTextArea;
	SharedPreferences.Editor prefsEditor;
    private LinearLayout speakLayout;
    private RelativeLayout ttsMasterLayout;
	SlideDraw slideDrawer;
	/**
	 * The last locale applied by onClick, which is the only place that writes it.
	 */
	private Locale selectedLocale;
	
	private boolean keepInsideScreen;
	private boolean doubleTapHide = false;
	private int resizeType = 1;
	private boolean doubleTapClose = false;
	private boolean focusOnTouch = false;
	private int focusMode = 3;
    private SharedPreferences optionsPrefs;
	private SharedPreferences defaultPrefs;


	@Override
	public String a() {
		return "TextToSpeech";
	}

	@Override
	public wei.mark.standout.r a(int id) {
		return new wei.mark.standout.r(this, id, windowBounds[0],windowBounds[1], windowBounds[2], windowBounds[3], 160, 160);
	}

	/**
	 * Builds the window body: it inflates the tts layout and makes a new TextToSpeech on the
	 * application context with this class as its init listener. It then wires the bars, labels,
	 * drawer and language wheel. defaultPrefs must already be set by onStartCommand.
	 */
	@Override
	public void a(int id, FrameLayout frame) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.tts, frame, true);

		saveSizeText = this.getResources().getString(R.string.savesize);
		saveLocationText = this.getResources().getString(R.string.savelocation);
		tts = new TextToSpeech(getApplicationContext(), this);

		slideDrawer= (SlideDraw) view.findViewById(R.id.slidingDrawer1);
		speakButton = (ImageView) view.findViewById(R.id.button_speak);
		speakButton.setOnClickListener(this);
        speakLayout =(LinearLayout) view.findViewById(R.id.speaktest);
		speakTextArea = (EditText) view.findViewById(R.id.speak_area);
		speakRateLabel = (TextView) view.findViewById(R.id.speak_rate_label);
		speakPitchLabel = (TextView) view.findViewById(R.id.speak_pitch_label);
		speakRateSeekBar = (SeekBar) view.findViewById(R.id.speak_rate);
        ttsMasterLayout=(RelativeLayout) view.findViewById(R.id.ttsmaster);
		// The rate starts at progress 75, which both the label and onClick read as 0.75. This
		// setProgress runs before the listener is attached, so the labels below are set by hand.
		speakRateSeekBar.setProgress(75);
		speakRateSeekBar.setOnSeekBarChangeListener(this);
		// Tapping the text area opens the sliding drawer.
		speakTextArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slideDrawer.open();
				
			}
		});
		speakPitchSeekBar = (SeekBar) view.findViewById(R.id.speak_pitch);
		speakPitchSeekBar.setOnSeekBarChangeListener(this);

		// The starting labels use the same formulas as onProgressChanged; for example, pitch
		// progress 9 shows 1.0.
		speakRateLabel.setText("Speech Rate: " + speakRateSeekBar.getProgress() / 100.0f + " ");
		speakPitchLabel.setText("Speech Pitch: " + (speakPitchSeekBar.getProgress() + 1) / 10.0f);
		// languageOptions holds name and Locale pairs, so there are length / 2 names, each at the
		// even index z << 1. The 13 pairs give 13 wheel entries.
		String[] languagesNames = new String[languageOptions.length / 2]; 
	    for (int z = 0; z < languagesNames.length; z++) 
	        languagesNames[z] = languageOptions[z << 1].toString();

	    final kankan.wheel.widget.a.a_2 languageAdapter = new SpeakAdapter(this, this, languagesNames);
	    languageAdapter.b(18);
		languageWheel = (WheelView) view.findViewById(R.id.speak_language);
		languageWheel.setViewAdapter(languageAdapter);
		languageWheel.setVisibleItems(5);
        // Theme 2 turns the speak area light blue and the button and drawer darker blue, removes
        // the master padding and gives both bars the light scrubber drawables. The wheel receives
        // the theme number in every theme.
        languageWheel.settheme(Integer.parseInt(defaultPrefs.getString("themes", "2")));
        if(Integer.parseInt(defaultPrefs.getString("themes", "2"))==2)
        {
            speakLayout.setBackgroundColor(Color.rgb(176,242,254));
            speakButton.setBackgroundColor(Color.rgb(20,185,214));
            ttsMasterLayout.setPadding(0,0,0,0);
            slideDrawer.getHandle().setBackgroundColor(Color.rgb(20,185,214));
            slideDrawer.getContent().setBackgroundColor(Color.rgb(20,185,214));
            speakPitchSeekBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.apptheme_scrubber_progress_horizontal_holo_light2));
            speakPitchSeekBar.setThumb(this.getResources().getDrawable(R.drawable.apptheme_scrubber_control_selector_holo_light2));
            speakRateSeekBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.apptheme_scrubber_progress_horizontal_holo_light2));
            speakRateSeekBar.setThumb(this.getResources().getDrawable(R.drawable.apptheme_scrubber_control_selector_holo_light2));
        }
	}

	/**
	 * A flat list of alternating display names and Locales. The order ties wheel positions to
	 * locales, so entries must be added or removed as pairs. The "Default" entry takes
	 * Locale.getDefault() when this object is created.
	 */
	private Object[] languageOptions = new Object[]{
			"Default", Locale.getDefault(),
			"Canada", Locale.CANADA,
			"China", Locale.CHINA,
			"France", Locale.FRANCE,
			"Germany", Locale.GERMANY,
			"Italy", Locale.ITALY,
			"Japan", Locale.JAPAN,
			"Korea", Locale.KOREA,
			"Taiwan", Locale.TAIWAN,
			"United Kingdom", Locale.UK,
			"United States", Locale.US,
			"Romania", new Locale("ro", "RO"),
			"Spain", new Locale("es", "US")
	};

	@Override
	public void onInit(int status) {
	}

	@Override
	public void onClick(View v) {
		// An empty text stores the prompt string under "Toast" in the "option" preferences and
		// commits it synchronously. It then passes ToastPopup.class and a random int id to
		// StandOutWindow.a, and nothing is spoken.
		if (speakTextArea.getText().toString().isEmpty()) {
			prefsEditor.putString("Toast", getResources().getString(R.string.inserttext));
			prefsEditor.commit();
			StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
		} else {

			// The same button toggles: while the engine is speaking, a press stops it instead of
			// restarting.
			if (tts.isSpeaking()) {
				tts.stop();
			} else {

				if (!tts.isSpeaking()) {
					// The value from languageWheel.a() picks a pair, and the Locale sits one index
					// past its name: the value 3 reads element 7, Locale.FRANCE.
					selectedLocale = (Locale) languageOptions[1 + (languageWheel.a() << 1)];

					tts.setLanguage(selectedLocale);
					
					// Pitch is progress / 10 + 0.1, which matches the label's (progress + 1) / 10.
					// Rate is progress / 100, so 75 speaks at 0.75 and 150 at 1.5. QUEUE_FLUSH
					// drops anything still queued.
					float pitch = speakPitchSeekBar.getProgress() / 10.0f + 0.1f;
					float rate = (float) speakRateSeekBar.getProgress() / 100;
					tts.setSpeechRate(rate);
					tts.setPitch(pitch);
					tts.speak(speakTextArea.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
					
				}

			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Both bars share this listener; the view id decides which label changes. The rate label
		// shows progress / 100 and the pitch label the pitch that speaking applies.
		switch (bar.getId()) {
		case R.id.speak_rate:
			speakRateLabel.setText("Speech Rate: " + String.valueOf(progress / 100.0f) + " ");
			break;
		case R.id.speak_pitch:
			speakPitchLabel.setText("Speech Pitch: " + String.valueOf((progress + 1) / 10.0f));
			break;
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	public int b() {
		return R.drawable.bel;
	}

	/**
	 * Closing stops this service with stopService and releases the engine; a(int, FrameLayout)
	 * makes a new engine when a window is built again.
	 */
	@Override
	public boolean a(int id, Window window) {
	    Intent intent=new Intent(getBaseContext(), TTSpopup.class);
	    stopService(intent);

	    tts.shutdown();
	    
		return super.a(id, window);
		}

	@Override
	public int b(int id) {
		// Unlike the stopwatch window, pinch adds only l here. keepInsideScreen adds j, and
		// focusMode 1 adds i.
		int flags = a_2.a | a_2.f | a_2.g;

		if (pinchEnabled) {
			flags |= a_2.l;
		}

		if (keepInsideScreen) {
			flags |= a_2.j;
		}
		if (focusMode==1) {
			flags|=a_2.i;
		}

		return flags;
	}

	@Override
	public Intent c(int id) {
		return StandOutWindow.c(this, this.getClass(), id);
	}

	/**
	 * Each animation getter returns null when the animation setting is off.
	 */
	@Override
	public Animation c() {
		return animationEnabled ? AnimationUtils.loadAnimation(this, R.drawable.animation2) : null;

	}

	@Override
	public int d() {
		return R.drawable.ttsbubble;
	}

	@Override
	public Animation d(int id) {

		if (!animationEnabled) {
			return null;
		}
		return o(id) ? AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left) : AnimationUtils.loadAnimation(this,
				R.drawable.animation1);

	}

	@Override
	public int e() {
		return Integer.parseInt(defaultPrefs.getString("themes", "2"));
	}

	/**
	 * Builds three menu entries: settings, save location and save size. The settings entry sends
	 * an immutable PendingIntent naming PopupPreferencesFragment, with the extra "current" set to
	 * "TextToSpeech"; a cancelled intent is only logged.
	 */
	@Override
	public List<p> e(int id) {
		List<p> items = new ArrayList<p>();
		final Window window = p(id);
		items.add(new p(this, R.drawable.setingss, getResources().getString(R.string.action_settings), new Runnable() {
			@Override
			public void run() {
				Intent settingsIntent = new Intent(getApplicationContext(), PopupPreferencesFragment.class);
				settingsIntent.putExtra("current", "TextToSpeech");
				PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, settingsIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				try {
					pendingIntent.send();
				} catch (CanceledException e) {
					e.printStackTrace();
				}
			}
		}));
		// Saves the position under tts-x/tts-y, and the next entry saves the size under
		// tts-width/tts-height. These are the keys onStartCommand reads first on the next start.
		// The values come from the window's layout params at the moment the entry runs, and commit
		// stores them synchronously.
		items.add(new p(this, R.drawable.relocate, saveLocationText, new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
				prefsEditor.putInt("tts-x", params.x);
				prefsEditor.putInt("tts-y", params.y);
				prefsEditor.commit();

			}
		}));
		items.add(new p(this, R.drawable.resize, saveSizeText, new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
				prefsEditor.putInt("tts-width", params.width);
				prefsEditor.putInt("tts-height", params.height);
				prefsEditor.commit();
			}
		}));
		return items;
	}

	@Override
	public int f() {
		return defaultPrefs.getInt("bubblesize", 40);

	}

	@Override
	public boolean g() {
		return doubleTapHide;
	}

	@Override
	public String h() {
		return "TextToSpeech";
	}

	@Override
	public boolean i() {
		return doubleTapClose;
	}

	@Override
	public boolean j() {
		return focusOnTouch;
	}

	@Override
	public int k() {
		return resizeType;
	}

	@Override
	public int l() {
		return R.drawable.ttsicon;
	}

    @Override
    public int m() {
        return R.drawable.ttsnotif;
    }

    @Override
    public String n() {
        return a() + " Hidden";
    }

    @Override
    public String o() {
        return "Click to restore: " + a();
    }

	@Override
	public Animation p() {
		return animationEnabled ? AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right) : null;
	}

    /**
     * Holds width, height, x and y in the argument order a(int) passes to r. This array,
     * pinchEnabled and animationEnabled are all set in onStartCommand.
     */
    private int[] windowBounds= new int[4];
    private boolean pinchEnabled =false;
    private boolean animationEnabled = true;

    /**
     * Reads the settings on each start command. The bounds fall back from the tts keys to the
     * default keys and then to constants: with no tts-x and no default-x, x is Integer.MIN_VALUE +
     * 1, and with no tts-width and no default-width, the width is 200.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        optionsPrefs = this.getSharedPreferences("option", Context.MODE_PRIVATE);
        prefsEditor = optionsPrefs.edit();
        windowBounds[0] = optionsPrefs.getInt("tts-width", optionsPrefs.getInt("default-width", 200));
        windowBounds[1] = optionsPrefs.getInt("tts-height", optionsPrefs.getInt("default-height",200));
        windowBounds[2] = optionsPrefs.getInt("tts-x", optionsPrefs.getInt("default-x", Integer.MIN_VALUE + 1));
        windowBounds[3] = optionsPrefs.getInt("tts-y", optionsPrefs.getInt("default-y", Integer.MIN_VALUE + 1));

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        animationEnabled = defaultPrefs.getBoolean("animation",true);
        pinchEnabled = defaultPrefs.getBoolean("pinch",false);
        keepInsideScreen = defaultPrefs.getBoolean("autside", false);
        // "1" enables doubleTapHide and "2" enables doubleTapClose. The default "3" leaves both
        // false. A non-numeric value makes parseInt throw.
        int doubletap= Integer.parseInt(defaultPrefs.getString("doubletap","3"));
        doubleTapClose = doubleTapHide = false;
        if (doubletap==2) {
            doubleTapClose=true;
        } else if (doubletap==1){
            doubleTapHide=true;
        }
        // resizeType and focusMode are read as numeric strings. Only focusMode 2 turns on
        // focusOnTouch, and only focusMode 1 adds flag i in b(int).
        resizeType= Integer.parseInt(defaultPrefs.getString("resizetype", "1"));
        focusMode = Integer.parseInt(defaultPrefs.getString("focusable", "1"));
        focusOnTouch = false;
        if (focusMode==2) {
            focusOnTouch=true;
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
