/*
 * Stand-in for the wheel widget kankan.wheel (an obfuscated build that no served package has):
 * a spinning wheel of texts, here Android's NumberPicker fed from the adapter.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(kankan.wheel.widget.a.a_2 adapter) {
		String[] texts = adapter.texts();
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(Math.max(texts.length - 1, 0));
		setDisplayedValues(texts.length == 0 ? null : texts);
		if (adapter.textSize() > 0) {
			setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.textSize(), getResources().getDisplayMetrics()));
		}
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	/** The current item's index. */
	public int a() {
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
