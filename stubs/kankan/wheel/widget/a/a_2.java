/*
 * Stand-in for the wheel widget kankan.wheel (an obfuscated build that no served package has):
 * the base of a wheel's text adapter. Subclasses give the count and each item's text.
 */
package kankan.wheel.widget.a;

import android.content.Context;

public abstract class a_2 {
	protected final Context context;
	/** The text size that b(int) set, in sp; 0 keeps the default. */
	public int textSize;

	protected a_2(Context context) {
		this.context = context;
	}

	/** Sets the items' text size, in sp. */
	public void b(int size) {
		textSize = size;
	}

	/** The number of items. */
	public abstract int a();

	/** The text of one item. */
	protected abstract CharSequence a(int index);

	/** The texts of all items. */
	public String[] texts() {
		String[] texts = new String[a()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = String.valueOf(a(i));
		}
		return texts;
	}
}
