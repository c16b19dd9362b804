/*
 * Stand-in for com.espian.showcaseview.b.a_2, an obfuscated class of helpers that no served
 * package has: here a ListView sized to the full height of its rows, so that lists stack on one
 * scrolling screen.
 */
package com.espian.showcaseview.b;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class a_2 {

	public static void a(ListView list) {
		ListAdapter adapter = list.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = height + list.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		list.setLayoutParams(params);
	}

	private a_2() {
	}
}
