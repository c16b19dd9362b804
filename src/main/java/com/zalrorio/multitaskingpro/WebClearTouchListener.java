/*
 * Puts this window into state 1 and shows the clear icon on every touch of the URL bar, so
 * WebStopReloadClickListener then empties the bar on click.
 */
package com.zalrorio.multitaskingpro;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

//Switches the action icon to clear when the URL bar is touched
final class WebClearTouchListener implements OnTouchListener {
	
	private final ImageView clearIcon;
	private WebPopup popup;
	
	WebClearTouchListener(WebPopup context, ImageView icon) {
		popup = context;
		this.clearIcon = icon;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		popup.pageStates.put(popup.windowId, 1);
		popup.currentState = popup.pageStates.get(popup.windowId);
		if (Integer.parseInt(popup.defaultPrefs.getString("themes",
				"2")) == 2)
			clearIcon.setImageResource(R.drawable.cleart2);
		else
			clearIcon.setImageResource(R.drawable.cleart);
		// Returning false leaves the touch unconsumed, so the bar's own touch handling still runs.
		return false;
	}
}
