/*
 * Provides an integer preference edited with a seek bar, with the current value and a suffix shown
 * in the row's widget frame. The seek bar range is shifted so that progress 0 stands for minValue.
 * While the thumb is dragged, a circle view is added as a screen overlay whose size in dp follows
 * the progress, so the user can preview the size. The value is stored only when the thumb is
 * released. onCreateView builds the views, onBindView finds them again and sets the range, and the
 * saved-state methods keep the value across restarts when it is not persisted.
 */
package com.zalrorio.multitaskingpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class BubblePreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {
	private String TAG = BubblePreference.class.getSimpleName();

	/**
	 * maxValue and minValue default to 100 and 0 unless attributes override them.
	 */
	private int maxValue = 100;
	private int minValue = 0;
	private String suffix;

	private SeekBar seekBar;
	private TextView valueText;
	private WindowManager windowManager;
	private View overlayView;
	private WindowManager.LayoutParams overlayParams;
	/**
	 * Held in preference units, not seek bar progress; it is written to storage only through
	 * setValue.
	 */
	private int value;

	public BubblePreference(Context ctxt) {
		this(ctxt, null);
	}

	public BubblePreference(Context ctxt, AttributeSet attrs) {
		this(ctxt, attrs, 0);
	}

	public BubblePreference(Context ctxt, AttributeSet attrs, int defStyle) {
		super(ctxt, attrs);

		// Read parameters from attributes
		TypedArray a = ctxt.obtainStyledAttributes(attrs, AttrIds.attrIds);
		// Index 2 is read as the suffix, 0 as the maximum and 1 as the minimum, so the order of
		// AttrIds.attrIds must match.
		suffix = a.getString(2);
		if (suffix == null)
			suffix = "";
		maxValue = a.getInt(0, maxValue);
		minValue = a.getInt(1, minValue);
		a.recycle();
	}

	/**
	 * Persists the value and notifies listeners so the summary refreshes. It is called on restore,
	 * on initial value and when the thumb is released.
	 */
	private void setValue(int value) {
		this.value = value;
		persistInt(this.value);
		notifyChanged(); // Notify summary text change
	}

	@Override
	protected void onBindView(View view) {
		// Get windowManager
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		// Get value text
		valueText = (TextView) view.findViewById(99999);
		if (valueText == null)
			Log.e(TAG, "text widget null");
		valueText.setText(value + suffix);

		// Get seekbar
		seekBar = (SeekBar) view.findViewById(R.id.seekBar);
		int max = maxValue;
		int progressValue = value;
		// Both branches amount to max - min and value - min. With min -10 and max 100, setMax gets
		// 110 and value 20 becomes progress 30. With min 20, value 50 also becomes progress 30.
		if (minValue < 0) {
			max += Math.abs(minValue);
			progressValue += Math.abs(minValue);
		} else {
			max -= minValue;
			progressValue -= minValue;
		}
		seekBar.setMax(max);
		seekBar.setOnSeekBarChangeListener(this);
		// The listener is attached first, so a progress change here reaches onProgressChanged and
		// refreshes the value text.
		seekBar.setProgress(progressValue);

		super.onBindView(view);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// Preference layout
		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Custom layout
		View preferenceLayout = inflater.inflate(getLayoutResource(), parent,
				false);

		// Value text widget
		LinearLayout widgetFrame = (LinearLayout) preferenceLayout
				.findViewById(android.R.id.widget_frame);
		// The text view is created with id 99999 so that onBindView can find it again.
		valueText = new TextView(getContext());
		valueText.setGravity(Gravity.RIGHT);
		valueText.setId(99999);
		widgetFrame.addView(valueText);

		// Content view
		layout.addView(preferenceLayout);

		// Seek bar widget from bubblepref.xml
		layout.addView(inflater.inflate(R.layout.bubblepref, parent, false));

		return layout;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The default is 50 when the attribute gives no value.
		return a.getInt(index, 50);
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
		// Converts progress back to a value; progress 30 with minValue 20 gives 50.
		int progressValue = newValue + minValue;
		// A change listener can veto the value, in which case neither the overlay nor the text
		// changes.
		if (callChangeListener(progressValue)) {
			try {
				// Converts dp to px and re-centres the overlay vertically. With a display height
				// of 1920 and a size of 100, y is 960 - 50 = 910.
				int size = (int) (progressValue * getContext().getResources().getDisplayMetrics().density + 0.5f);
				overlayParams.width = size;
				overlayParams.height = size;
				overlayParams.y = windowManager.getDefaultDisplay().getHeight()
						/ 2 - size / 2;
				overlayView.setLayoutParams(new LayoutParams(size, size));
				windowManager.updateViewLayout(overlayView, overlayParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Nothing is persisted while dragging; only onStopTrackingTouch stores the value.
			valueText.setText(progressValue + suffix);
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only state of exactly the PreferenceSavedState class is unpacked; anything else, null
		// included, goes to the superclass.
		if (state == null
				|| !state.getClass().equals(PreferenceSavedState.class)) {
			super.onRestoreInstanceState(state);
		} else {
			PreferenceSavedState myState = (PreferenceSavedState) state;
			super.onRestoreInstanceState(myState.getSuperState());
			setValue(myState.value);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// A persistent preference reloads its value from storage, so only the superclass state is
		// returned.
		if (isPersistent()) {
			// No need to save instance state since it's persistent
			return superState;
		}

		final PreferenceSavedState myState = new PreferenceSavedState(
				superState);
		myState.value = value;
		return myState;
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Uses the stored int, falling back to the current value, or else the default unboxed from
		// Integer.
		setValue(restoreValue ? getPersistedInt(this.value)
				: (Integer) defaultValue);
	}

	@SuppressLint("NewApi")
	@Override
	public void onStartTrackingTouch(SeekBar seek) {

		// Removes any overlay left from an earlier drag. When none is attached, the exception is
		// printed and the new overlay is still built.
		try {
			// remove existing overlay
			windowManager.removeView(overlayView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Init overlay
		overlayView = new View(getContext());
		// The overlay starts at the minimum size (minValue 0 gives (int) 0.5 = 0 px), and
		// onProgressChanged then resizes it as the thumb moves.
		int size = (int) (minValue * getContext().getResources().getDisplayMetrics().density+ 0.5f);
		overlayParams = new WindowManager.LayoutParams(size, size,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		overlayParams.x = 0;
		overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
		overlayView.setLayoutParams(new LayoutParams(size, size));
		overlayView.setBackgroundResource(R.drawable.circle);
		// Centres the overlay vertically at the left edge (x 0), matching the y formula in
		// onProgressChanged.
		overlayParams.y = windowManager.getDefaultDisplay().getHeight() / 2
				- size / 2;
		try {
			windowManager.addView(overlayView, overlayParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		// Progress is mapped back to preference units and persisted before the preview overlay is
		// removed.
		setValue(minValue + seek.getProgress());
		try {
			windowManager.removeView(overlayView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
