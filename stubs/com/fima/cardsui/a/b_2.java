/*
 * Stand-in for the cards library's card: a subclass makes its content view in d(Context); a tap
 * on that view goes to the listener set with a(OnClickListener).
 */
package com.fima.cardsui.a;

import android.content.Context;
import android.view.View;

public abstract class b_2 {
	private View.OnClickListener listener;

	public abstract View d(Context context);

	public void a(View.OnClickListener listener) {
		this.listener = listener;
	}

	/** Makes the card's view, with its listener. */
	public View b(Context context) {
		View view = d(context);
		view.setOnClickListener(listener);
		return view;
	}
}
