package com.zalrorio.multitaskingpro;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Switches the icon to refresh on touch and hides or shows the toolbar when the page is dragged
 */
final class WebToolbarTouchListener implements OnTouchListener {
	
	private final ImageView refreshIcon;
	private final RelativeLayout toolbar;
	private WebPopup popup;
	
	WebToolbarTouchListener(WebPopup context, ImageView icon, RelativeLayout bar) {
		popup = context;
		this.refreshIcon = icon;
		this.toolbar = bar;
	}
	
	/**
	 * Always returns false, so the touched view still receives the event.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus())
				v.requestFocus();
			break;
		case MotionEvent.ACTION_DOWN:
			if (Integer.parseInt(popup.defaultPrefs.getString("themes",
					"2")) == 2)
				refreshIcon.setImageResource(R.drawable.refresh2);
			else
				refreshIcon.setImageResource(R.drawable.refresh);
			popup.pageStates.put(popup.windowId, 2);
			popup.currentState = popup.pageStates
					.get(popup.windowId);
			// pressY holds the Y of the press. Moving more than 40 px up hides the toolbar, and
			// more than 40 px down shows it.
			popup.pressY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (popup.pressY > (event.getY() + 40)) {
				toolbar.setVisibility(View.GONE);
			} else if (popup.pressY < (event.getY() - 40)) {
				toolbar.setVisibility(View.VISIBLE);
			}
			break;
		}
		return false;
	}
}
