/*
 * Keeps this window in the editing state while the URL bar text changes: before and during each
 * change it sets state 1 in pageStates and shows the clear icon, and during the change it may also
 * resize the suggestion drop-down.
 */
package com.zalrorio.multitaskingpro;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;

/**
 * Switches the action icon to clear while the URL bar text changes and resizes the drop-down
 */
final class WebUrlTextWatcher implements TextWatcher {
	
	/**
	 * Window id used only for the drop-down height lookup; pageStates is keyed by popup.windowId
	 * instead.
	 */
	private final int id;
	private final MultiAutoCompleteTextView urlView;
	private final ImageView clearIcon;
	private WebPopup popup;
	
	WebUrlTextWatcher(WebPopup context, ImageView icon, MultiAutoCompleteTextView view,
			int id) {
		popup = context;
		this.clearIcon = icon;
		this.urlView = view;
		this.id = id;
	}
	
	@Override
	public final void onTextChanged(CharSequence text, int start,
			int before, int count) {
		// On text changed method stub
		popup.pageStates.put(popup.windowId, 1);
		popup.currentState = popup.pageStates.get(popup.windowId);
		if (Integer.parseInt(popup.defaultPrefs.getString("themes",
				"2")) == 2)
			clearIcon.setImageResource(R.drawable.cleart2);
		else
			clearIcon.setImageResource(R.drawable.cleart);
		// Only a height above 2 is replaced, so the MATCH_PARENT and WRAP_CONTENT constants (-1
		// and -2) stay as they are; e.g. a height of 300 becomes the height field read through
		// popup.p(id).c().
		if (urlView.getDropDownHeight() > 2) {
			urlView.setDropDownHeight(popup
					.p(id).c().height);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
		// Before the text changed
		popup.pageStates.put(popup.windowId, 1);
		// Same state and icon update as onTextChanged, but without the drop-down resize.
		popup.currentState = popup.pageStates.get(popup.windowId);

		if (Integer.parseInt(popup.defaultPrefs.getString("themes",
				"2")) == 2)
			clearIcon.setImageResource(R.drawable.cleart2);
		else
			clearIcon.setImageResource(R.drawable.cleart);
	}

	@Override
	public final void afterTextChanged(Editable text) {
		// After text changed.
	}	
}
