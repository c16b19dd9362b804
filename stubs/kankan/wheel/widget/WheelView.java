/*
 * Stand-in for the wheel widget kankan.wheel (an obfuscated build that no served package has):
 * a spinning wheel of texts, here Android's NumberPicker fed from the adapter.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {
	private kankan.wheel.widget.a.a_2 adapter;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the adapter; its items are read when first needed, as callers may fill them later. */
	public void setViewAdapter(kankan.wheel.widget.a.a_2 adapter) {
		this.adapter = adapter;
	}

	private void load() {
		if (adapter == null) {
			return;
		}
		String[] texts = adapter.texts();
		if (adapter.textSize > 0) {
			setTextSize(adapter.textSize * getResources().getDisplayMetrics().scaledDensity);
		}
		adapter = null;
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(Math.max(texts.length - 1, 0));
		setDisplayedValues(texts.length == 0 ? null : texts);
	}

	@Override
	protected void onAttachedToWindow() {
		load();
		super.onAttachedToWindow();
	}

	public void setCurrentItem(int index) {
		load();
		setValue(index);
	}

	/** The current item's index. */
	public int a() {
		load();
		return getValue();
	}

	public void a(final OnWheelChangedListener listener) {
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				listener.onChanged(WheelView.this, oldVal, newVal);
			}
		});
	}

	/** Shows as many items at once as it can; a NumberPicker shows three. */
	public void setVisibleItems(int count) {
	}

	/** Theme "2" is the app's blue; the others keep the default look. */
	public void settheme(int theme) {
		if (theme == 2) {
			setBackgroundColor(Color.rgb(13, 122, 141));
		}
	}
}
