/*
 * Stand-in for the pull-to-refresh library com.handmark.pulltorefresh (called under obfuscated
 * names that no served package has): a ListView that, pulled down at its top or up at its end,
 * shows a label in a header or footer row and calls its listener, until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

	/** Told when the list is pulled down at its top or up at its end, and released. */
	public interface OnRefreshListener2 {
		void onPullDownToRefresh(PullToRefreshListView list);

		void onPullUpToRefresh(PullToRefreshListView list);
	}

	/** The row that shows while the list is pulled at one end, with its two labels. */
	public static final class LoadingLayout {
		final TextView view;
		CharSequence pullLabel = "Pull to refresh", releaseLabel = "Release to refresh";

		LoadingLayout(Context context) {
			view = new TextView(context);
			view.setPadding(0, 24, 0, 24);
			view.setGravity(android.view.Gravity.CENTER);
			view.setVisibility(View.GONE);
		}

		public void setPullLabel(CharSequence label) {
			pullLabel = label;
		}

		public void setReleaseLabel(CharSequence label) {
			releaseLabel = label;
		}
	}

	private final LoadingLayout header, footer;
	private OnRefreshListener2 listener;
	private g mode = g.PULL_FROM_START;
	private LoadingLayout pulled;
	private boolean refreshing;
	private float downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new LoadingLayout(context);
		footer = new LoadingLayout(context);
		addHeaderView(header.view, null, false);
		addFooterView(footer.view, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		this.listener = listener;
	}

	public void setMode(g mode) {
		this.mode = mode;
	}

	/** The loading layouts of the start and end. Here one of them: the end's when asked for it alone. */
	public LoadingLayout a(boolean includeStart, boolean includeEnd) {
		return includeEnd && !includeStart ? footer : header;
	}

	/** Ends a refresh: hides the label row. */
	public void onRefreshComplete() {
		refreshing = false;
		pulled = null;
		header.view.setVisibility(View.GONE);
		footer.view.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return super.onTouchEvent(event);
		}
		float distance = event.getY() - downY;
		float threshold = 48 * getResources().getDisplayMetrics().density;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (pulled == null && distance > 0 && atTop()) {
					pulled = header;
				} else if (pulled == null && distance < 0 && mode == g.BOTH && atEnd()) {
					pulled = footer;
				}
				if (pulled != null) {
					pulled.view.setVisibility(View.VISIBLE);
					pulled.view.setText(Math.abs(distance) < threshold ? pulled.pullLabel : pulled.releaseLabel);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pulled != null && Math.abs(distance) >= threshold && listener != null) {
					refreshing = true;
					pulled.view.setText("Loading…");
					if (pulled == header) {
						listener.onPullDownToRefresh(this);
					} else {
						listener.onPullUpToRefresh(this);
					}
				} else {
					onRefreshComplete();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				onRefreshComplete();
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	/** Whether the first row (after the label row) shows whole. */
	private boolean atTop() {
		return getChildCount() == 0 || getFirstVisiblePosition() <= getHeaderViewsCount()
				&& getChildAt(0).getTop() >= getPaddingTop();
	}

	/** Whether the last row (before the label row) shows whole. */
	private boolean atEnd() {
		return getChildCount() == 0 || getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
	}
}
