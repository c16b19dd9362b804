/*
 * Builds a preference row with two seek bars: the first edits an integer value kept under this
 * preference's key, offset by minValue, and the second shows a height stored under "height",
 * offset by minHeight and capped by the display height. The constructor reads the unit and bounds
 * from styled attributes. onCreateView stacks the standard row layout over two inflated seek bar
 * layouts, and onBindView sets each bar's range and progress. Touching the first bar sets
 * trackingMode to 2, so each progress change is passed in a Bundle to StandOutWindow.a for
 * MeasureHandler; releasing it persists the value and makes further StandOutWindow.a calls.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;

/**
 * A dialog preference with two seek bars, one for a value and one for a height.
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    /**
     * Bar for the value; its progress is value minus minValue, and this preference is its
     * listener.
     */
    private SeekBar primarySeekBar;
    /**
     * Bar for the height; its listener is a MeasureSeekBarListener built with this preference.
     */
    private SeekBar secondarySeekBar;
    /**
     * Text placed in the row's widget_frame under id 99999 and found again by that id in
     * onBindView.
     */
    TextView valueView;
    /**
     * Last value taken from the first bar, minValue plus its progress, as offered to the change
     * listener.
     */
    private int progressValue;
    private String tag = SeekBarPreference.class.getSimpleName();
    
    private Context context;

    /**
     * The styled attributes at indices 0 and 1 replace these bounds in the constructor.
     */
    private int maxValue = 100;
    private int minValue = 0;
    /**
     * Holds this placeholder until the constructor reads the default display's height.
     */
    private int screenHeight = 200;
    
    /**
     * Suffix added to every shown number; empty when the attribute is absent.
     */
    String unit;
    /**
     * Changed and persisted only through saveValue.
     */
    int value;
    /**
     * onBindView replaces this with the int stored under "height" whenever one exists.
     */
    int height;
    int minHeight = 50;
    
    /**
     * 1 while idle and 2 while the first bar is being touched; only mode 2 forwards progress
     * changes.
     */
    private int trackingMode = 1;

    /**
     * Assigned in onCreateView and read in onStopTrackingTouch, so the view must be created before
     * a touch ends.
     */
    SharedPreferences optionPrefs;
	private int savedHeight;
	SharedPreferences defaultPrefs;
    public SeekBarPreference(Context context) {
        // With null attributes the defaults apply: an empty unit and a range of 0..100.
        this(context, null);
        this.context = context;
    }
    
    public SeekBarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }
    
    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        
        // AttrIds.attrIds is read by position: 0 is max, 1 is min and 2 is unit.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrIds);
        
        unit = a.getString(2);
        if(unit==null){
        	unit = "";
        }
        maxValue = a.getInt(0, maxValue);
        minValue = a.getInt(1, minValue);
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        
        // The display height at construction time becomes the upper end of the height bar.
        screenHeight = display.getHeight();
        minHeight=50;
        a.recycle();
        this.context = context;
    }
 
    @Override 
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // An attribute without a value gives a default of 50.
        return a.getInt(index, 50);
    } 
 
    @Override 
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) { 
        
        // When restoring, the persisted int is read with the current field as fallback; otherwise
        // the XML default is used. In both cases saveValue writes it again and notifies.
        saveValue(restoreValue?getPersistedInt(value):(Integer) defaultValue);
        
        // When restoring, getPersistedInt is called with height plus minHeight as fallback.
        // Otherwise height becomes screenHeight plus minHeight, so 1330 on a 1280-pixel display.
        // Any stored "height" later overrides this in onBindView.
        height = restoreValue?getPersistedInt(height+this.minHeight):screenHeight+this.minHeight;
        
    }
    
    /**
     * The only place that changes value; persistInt writes it under the key, and notifyChanged
     * makes the row rebind and show the new text.
     */
    private void saveValue(int value){
    	this.value = value;
    	persistInt(value);
    	notifyChanged();
    }
    
    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout mainLayout = new LinearLayout(getContext());
        // AbsListView parameters are needed because the row is placed inside the preference list.
        mainLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        
        optionPrefs = context.getSharedPreferences("option", Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The standard preference layout provides android.R.id.widget_frame, which holds the value
        // text.
        View layout = inflater.inflate(getLayoutResource(), parent, false);
        LinearLayout widgetFrame = (LinearLayout) layout.findViewById(android.R.id.widget_frame);
        valueView = new TextView(getContext());
        valueView.setGravity(Gravity.RIGHT);
        // The fixed id lets onBindView find this TextView again in the bound view.
        valueView.setId(99999);
        
        widgetFrame.addView(valueView); 
        
        mainLayout.addView(layout);
        View prefView = inflater.inflate(R.layout.seekbar_pref, parent, false);
        mainLayout.addView(prefView);
        View prefView2 = inflater.inflate(R.layout.seekbar_pref2, parent, false);
        mainLayout.addView(prefView2);
        
        return mainLayout;
    }

    @Override
    protected void onBindView(View view){
        valueView = (TextView) view.findViewById(99999);
        
        if (valueView == null){
        	Log.e(tag, "text widget null");
        }
        valueView.setText(value+unit);
        
        primarySeekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        secondarySeekBar = (SeekBar) view.findViewById(R.id.seekBar2);
        
        int primaryMax, secondaryMax;
        int primaryProgress, secondaryProgress;
        
        // Progress starts at 0, so the range is shifted. With min -20 and max 80, the bar max is
        // 100 and value 10 gives progress 30. With min 10 and max 80, the max is 70 and value 30
        // gives progress 20.
        if (minValue<0){
        	primaryMax = maxValue + Math.abs(minValue);
        	primaryProgress = value + Math.abs(minValue);
        }
        else {
        	primaryMax = maxValue - minValue;
        	primaryProgress = value - minValue;
        }
        // minHeight is 50 here, so on a 1280-pixel display the height bar runs 0..1230.
        if (minHeight<0){
        	secondaryMax = screenHeight + Math.abs(minHeight);
        	secondaryProgress = height + Math.abs(minHeight);
        }
        else {
        	secondaryMax = screenHeight - minHeight;
        	secondaryProgress = height - minHeight;
        }
        // The stored "height" replaces the field, which serves as the fallback when nothing is
        // stored.
        savedHeight = getSharedPreferences().getInt("height", height);
        height = savedHeight;
        // The max is set before the progress so the progress is not clamped to an older max.
        primarySeekBar.setMax(primaryMax);
        primarySeekBar.setOnSeekBarChangeListener(this);
        // The listener is already attached, so a changed progress runs onProgressChanged, which
        // rewrites the text; trackingMode is 1 here, so nothing is forwarded.
        primarySeekBar.setProgress(primaryProgress);
        
        secondarySeekBar.setMax(secondaryMax);
        secondarySeekBar.setOnSeekBarChangeListener(new MeasureSeekBarListener(this));
        
        // The stored height, or the field's with none stored, is shifted down by minHeight. A
        // stored 650 gives progress 600.
        savedHeight = getSharedPreferences().getInt("height", height) - minHeight;
        secondarySeekBar.setProgress(savedHeight);
        
        super.onBindView(view);
    }

    @Override
    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
    	// Maps progress back to a value: minValue -20 with progress 30 gives 10.
    	progressValue = minValue+newValue;
        // A veto from the listener leaves the text as it is; the value is only persisted when the
        // touch stops.
        if (callChangeListener(progressValue)){
        	valueView.setText(progressValue+unit+"\n"+height+unit);
           
            // While a touch is active, the new value is sent under "nr".
            if(trackingMode == 2){
                Bundle params = new Bundle();
                params.putInt("nr", progressValue);
                
                StandOutWindow.a(getContext(), MeasureHandler.class, 1, 0, params, MeasureHandler.class, 1);
            }
        }        
    }

    // Lets MeasureSeekBarListener ask the change listener too.
    @Override
    protected boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
        // Set before the call so changes made during the drag are forwarded.
        trackingMode = 2;
        StandOutWindow.a(getContext(), MeasureHandler.class, 1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // Later programmatic progress, as on a rebind, sends nothing to the closed measure window.
        trackingMode = 1;
        // saveValue persists the final value and triggers a rebind.
        saveValue(minValue+seek.getProgress());
        
        StandOutWindow.a(getContext(), Handler.class);
        // The Handler call with 0 runs only when "switch" is 1 and "position" parses to anything
        // but 3; parseInt throws if "position" is not numeric.
        if(optionPrefs.getInt("switch", 2) == 1 && Integer.parseInt(defaultPrefs.getString("position", "2")) != 3) {
        	StandOutWindow.a(getContext(), Handler.class, 0);
        }
        StandOutWindow.a(getContext(), MeasureHandler.class);
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
                // No need to save instance state since it's persistent
                return superState;
        }
         
        // For a non-persistent preference, value and height are wrapped around the superclass
        // state.
        final SeekBarSavedState myState = new SeekBarSavedState(superState);
        // onRestoreInstanceState reads value and height back the same way.
        myState.value = value;
        myState.height = height;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Needs an exact class match, so any other state goes to the superclass unchanged.
        if (state == null || !state.getClass().equals(SeekBarSavedState.class)) {
                // Didn't save state for us in onSaveInstanceState
                super.onRestoreInstanceState(state);
                return;
        }
     
        SeekBarSavedState savedState = (SeekBarSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The restored value is persisted again through saveValue, while height is only set in
        // memory.
        saveValue(savedState.value);
        height = savedState.height;
    }
}
