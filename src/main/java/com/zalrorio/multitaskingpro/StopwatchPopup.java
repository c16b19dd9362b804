/*
 * Shows a floating stopwatch window whose timing lives in StopwatchService: the window starts and
 * binds that service, then mirrors its state instead of keeping its own clock. onStartCommand
 * reads saved bounds and display settings into fields before the window is built, and the StandOut
 * callbacks below return those fields. Once the window is built, a Handler redraws the elapsed
 * time every 100 ms. The button handlers forward to the service and swap which buttons show, and
 * lap times collect in a list shown through a BaseAdapter. Closing the window stops the redraw
 * loop and unbinds, while the service keeps counting.
 */
package com.zalrorio.multitaskingpro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.p;
import wei.mark.standout.a.a_2;
import wei.mark.standout.ui.Window;

public class StopwatchPopup extends StandOutWindow {

    /**
     * Both prefs fields and prefsEditor are set in onStartCommand. optionsPrefs ("option") holds
     * the per-window bounds, and defaultPrefs is the default shared preferences holding theme,
     * animation and gesture choices.
     */
    private SharedPreferences optionsPrefs;
    private SharedPreferences defaultPrefs;
    SharedPreferences.Editor prefsEditor;

	private String saveSizeText;
	private String saveLocationText;
	private LinearLayout stopLines;
	private AutofitTextView elapsedTimeView;
	private Button startButton;
	private Button pauseButton;
	private Button resetButton;
	private Button lapButton;
	private ListView lapList;
    /**
     * Lap strings in the order they were taken. A new empty list replaces this one each time the
     * window body is built, so laps do not outlive a close.
     */
    List<String> lapTimes;
    private BaseAdapter lapAdapter;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected. updateControls and
     * updateElapsedTime check for null, but the click handlers use it directly, so they need a
     * live binding.
     */
    StopwatchService stopwatchService;

    LayoutInflater layoutInflater;

    /**
     * Each of these starts at the value shown and is overwritten by onStartCommand before the
     * window reads it.
     */
    private boolean animationEnabled = true;
    private boolean pinchEnabled;
    private boolean keepInsideScreen;
    private boolean doubleTapHide = false;
    private int resizeType = 1;
    private boolean doubleTapClose = false;
    private boolean focusOnTouch = false;
    private int focusMode = 3;
	
	@Override
	public String a() {
		return "Stopwatch";
	}

	@Override
	public wei.mark.standout.r a(int id) {
		// Passes the saved width, height, x and y from windowBounds, plus two fixed 160 values, to
		// r.
		return new wei.mark.standout.r(this, id, windowBounds[0], windowBounds[1], windowBounds[2], windowBounds[3], 160, 160);
	}

	/**
	 * Builds the window body each time it is shown: it inflates the layout into frame, starts and
	 * binds StopwatchService, wires the lap list and begins the refresh loop.
	 */
	@Override
	public void a(int id, FrameLayout frame) {
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.stopwatch, frame, true);
	
	    saveSizeText = this.getResources().getString(R.string.savesize);
	    saveLocationText = this.getResources().getString(R.string.savelocation);

	    // Starting the service before binding it keeps the service alive after unbindService runs
	    // in the close callback. A service that is only bound would be destroyed when its last
	    // binding goes, and the running time would be lost.
	    startService(new Intent(this, StopwatchService.class));
	    bindService(new Intent(this, StopwatchService.class), serviceConnection, Context.BIND_AUTO_CREATE);

	    elapsedTimeView = (AutofitTextView) view.findViewById(R.id.ElapsedTime);
	    elapsedTimeView.setSelected(true);
        stopLines= (LinearLayout) view.findViewById(R.id.stoplines);
	    startButton = (Button) view.findViewById(R.id.StartButton);
	    pauseButton = (Button) view.findViewById(R.id.PauseButton);
	    resetButton = (Button) view.findViewById(R.id.ResetButton);
	    lapButton = (Button) view.findViewById(R.id.LapButton);
	    lapList = (ListView) view.findViewById(R.id.liststop);
	    lapTimes = new ArrayList<String>();
	    // Rows are plain TextViews, reused through convertView. The newest lap (the last index) is
	    // white and older laps are gray; for example, with 3 laps row 2 is white and rows 0 and 1
	    // are gray.
	    lapAdapter = new BaseAdapter() {
	        public int getCount() {
	            return lapTimes.size();
	        }
	        
	        public Object getItem(int position) {
	            return lapTimes.get(position);
	        }
	        
	        public long getItemId(int position) {
	            return position;
	        }

	        public View getView(int position, View convertView, ViewGroup parent) {
	            TextView v;
	            if (convertView == null) {
	                v = new TextView(StopwatchPopup.this);
	            } else {
	                v = (TextView) convertView;
	            }

	            v.setText(lapTimes.get(position));
	            if (position == (getCount() - 1))
	                v.setTextColor(Color.WHITE);
	            else
	                v.setTextColor(Color.GRAY);

	            return v;
	        }
	    };
	    lapList.setAdapter(lapAdapter);

	    
	    // Seeds the 100 ms redraw loop. Each message with what 2 reschedules itself in uiHandler,
	    // so the chain runs until the close callback removes it.
	    uiHandler.sendMessageDelayed(Message.obtain(uiHandler, 2), 100);
	    
	    // The theme preference is a numeric string. Only theme 2 recolors the digits and buttons
	    // in blue with white button text and the stop lines in white. defaultPrefs is assigned in
	    // onStartCommand, which must run first.
	    if(Integer.parseInt(defaultPrefs.getString("themes", "2"))==2)
        {
            elapsedTimeView.setTextColor(Color.rgb(2,192,249));
            startButton.setBackgroundColor(Color.rgb(21,201,233));
            startButton.setTextColor(Color.WHITE);
            resetButton.setBackgroundColor(Color.rgb(21,201,233));
            resetButton.setTextColor(Color.WHITE);
            pauseButton.setBackgroundColor(Color.rgb(21,201,233));
            pauseButton.setTextColor(Color.WHITE);
            lapButton.setBackgroundColor(Color.rgb(21, 201, 233));
            lapButton.setTextColor(Color.WHITE);
            stopLines.setBackgroundColor(Color.WHITE);
        }
	}

    /**
     * The running and stopped sets are exact opposites: while running only Pause and Lap are
     * visible, and while stopped only Start and Reset are visible.
     */
    final void showRunningControls() {

        startButton.setVisibility(View.GONE);
        resetButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        lapButton.setVisibility(View.VISIBLE);
    }

    final void showStoppedControls() {

        startButton.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        lapButton.setVisibility(View.GONE);
    }

    // Shows the buttons that match the service's current state
    private void updateControls() {
        if (stopwatchService != null) {
            if (stopwatchService.isRunning()) {
                showRunningControls();
            } else {
                showStoppedControls();
            }
        }
    }

    /**
     * Asks the service to record a lap, then appends the service's formatted elapsed time. Setting
     * the same adapter again makes the list rebuild its rows, so the white color moves to the new
     * last row.
     */
    public void onLapClicked(View view) {
        stopwatchService.lap();

        lapTimes.add(stopwatchService.getFormattedElapsedTime());

        lapList.setAdapter(lapAdapter);
    }

    public void onPauseClicked(View view) {
        stopwatchService.pause();
        showStoppedControls();
    }

    /**
     * Reset is visible only in the stopped set, so the buttons need no change here. The laps are
     * cleared and the list is rebuilt empty.
     */
    public void onResetClicked(View view) {
        stopwatchService.reset();
        lapTimes.clear();
        lapList.setAdapter(lapAdapter);
    }

    public void onStartClicked(View view) {
        stopwatchService.start();
        showRunningControls();
    }

    /**
     * Returning false after handling lets the Handler fall through to its own handleMessage. That
     * method does nothing here because Handler is not subclassed.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    updateElapsedTime();
                    uiHandler.sendMessageDelayed(Message.obtain(uiHandler, 2), 100);
                    break;
            }

            return false;
        }
    });

    public void updateElapsedTime() {
        // While unbound this does nothing, but the loop keeps running until the window closes.
        if (stopwatchService != null) {
            elapsedTimeView.setText(stopwatchService.getFormattedElapsedTime());
        }
    }

    /**
     * On connect, the binder yields the service instance and the buttons are set to match its
     * state, since the window may reopen while the stopwatch is still running.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            stopwatchService = ((StopwatchService.StopwatchBinder) service).getService();

            updateControls();

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        	stopwatchService = null;
        }

    };

	@Override
	public boolean a(int id, Window window) {
		// Closing the window ends its refresh loop and its binding; a(int, FrameLayout) starts both
		// again when it shows anew. The timing goes on in StopwatchService.
		uiHandler.removeMessages(2);
		unbindService(serviceConnection);
		return super.a(id, window);
	}

	@Override
	public int b() {
		return R.drawable.bel;
	}

	@Override
	public int b(int id) {
		// Three flags are always set. Pinch adds j and l, keepInsideScreen adds j (setting it
		// twice changes nothing), and focusMode 1 adds i. Example: pinch on, keepInsideScreen on
		// and focusMode 2 give a|f|g|j|l.
		int flags = a_2.a | a_2.f | a_2.g;
		
		if (pinchEnabled) {
			flags |= a_2.j | a_2.l;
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
	 * Each animation getter returns null when the animation setting is off. Otherwise every call
	 * loads a new Animation object.
	 */
	@Override
	public Animation c() {
		if (animationEnabled) {
			return AnimationUtils.loadAnimation(this, R.drawable.animation2);
		}
		return null;
	}

	@Override
	public int d() {
		return R.drawable.stopwatchbubble;
	}

	@Override
	public Animation d(int id) {
		if (animationEnabled) {
			if (o(id)) {
				return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			} else {
				return AnimationUtils.loadAnimation(this, R.drawable.animation1);
			}
		}
		return null;
	}

	/**
	 * Parses the same "themes" string used for the colors; a non-numeric value makes parseInt
	 * throw.
	 */
	@Override
	public int e() {
		return Integer.parseInt(defaultPrefs.getString("themes", "2"));
	}

	/**
	 * Builds two menu entries that store the window's current position or size in the "option"
	 * preferences, under stopwatch-x/y or stopwatch-width/height. These are the keys
	 * onStartCommand reads first for windowBounds on the next start. Each Runnable reads the
	 * layout params when it runs, not when the list is built.
	 */
	@Override
	public List<p> e(int id) {
		List<p> items = new ArrayList<p>();
		final Window window = p(id);
		items.add(new p(this, R.drawable.relocate, saveLocationText, new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
				prefsEditor.putInt("stopwatch-x", params.x);
				prefsEditor.putInt("stopwatch-y", params.y);
				// commit writes synchronously, so the values are stored before the Runnable
				// returns.
				prefsEditor.commit();
			}
		}));
		items.add(new p(this, R.drawable.resize, saveSizeText, new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
				prefsEditor.putInt("stopwatch-width", params.width);
				prefsEditor.putInt("stopwatch-height", params.height);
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
		return "Stopwatch";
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
		return R.drawable.countdownicon;
	}

	@Override
	public int m() {
		return R.drawable.countdownnotif;
	}

	/**
	 * Both texts build on a(), giving "Stopwatch Hidden" and "Click to restore: Stopwatch".
	 */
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
		if (animationEnabled) {
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		}
		return null;
	}

    /**
     * Holds width, height, x and y in that order, matching the argument order used in a(int).
     */
    private int[] windowBounds = new int[4];

    /**
     * Runs on each start command, so the settings are read again every time. Each bound falls back
     * from the stopwatch key to the shared default key and then to a constant. Example: with no
     * "stopwatch-width" but "default-width" 300, the width is 300; with neither, it is 200.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        optionsPrefs = this.getSharedPreferences("option", Context.MODE_PRIVATE);
        prefsEditor = optionsPrefs.edit();

        windowBounds[0] = optionsPrefs.getInt("stopwatch-width", optionsPrefs.getInt("default-width",200));
        windowBounds[1] = optionsPrefs.getInt("stopwatch-height",optionsPrefs.getInt("default-height",200));
        windowBounds[2] = optionsPrefs.getInt("stopwatch-x",optionsPrefs.getInt("default-x",Integer.MIN_VALUE + 1));
        windowBounds[3] = optionsPrefs.getInt("stopwatch-y",optionsPrefs.getInt("default-y",Integer.MIN_VALUE + 1));

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        animationEnabled = defaultPrefs.getBoolean("animation",true);
        pinchEnabled = defaultPrefs.getBoolean("pinch",false);
        keepInsideScreen = defaultPrefs.getBoolean("autside", false);
        // "1" enables doubleTapHide and "2" enables doubleTapClose. The default "3" leaves both
        // false.
        int doubletap=Integer.parseInt(defaultPrefs.getString("doubletap", "3"));
        doubleTapClose = doubleTapHide = false;
        if (doubletap==2) {
            doubleTapClose=true;
        } else if (doubletap==1){
            doubleTapHide=true;
        }
        // resizeType and focusMode are read as numeric strings. Only focusMode 2 turns on
        // focusOnTouch, and only focusMode 1 adds flag i in b(int), so any other value does
        // neither.
        resizeType=Integer.parseInt(defaultPrefs.getString("resizetype", "1"));
        focusMode = Integer.parseInt(defaultPrefs.getString("focusable", "1"));
        focusOnTouch = false;
        if (focusMode==2) {
            focusOnTouch=true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
