/*
 * Stand-in for the drag-sort list view com.mobeta.android.dslv (an obfuscated build that no
 * served package has): a ListView whose row dragged onto another row is dropped there, as the
 * DropListener is told with the two positions.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface DropListener {
		void a(int from, int to);
	}

	private DropListener dropListener;
	private int from = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int position = pointToPosition((int) event.getX(), (int) event.getY());
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			from = position;
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			if (dropListener != null && from != INVALID_POSITION && position != INVALID_POSITION && position != from) {
				dropListener.a(from, position);
			}
			from = INVALID_POSITION;
		}
		return super.dispatchTouchEvent(event);
	}
}
