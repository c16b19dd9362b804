/*
 * Passes a click on the search button to WeatherPopup.submitSearch, the same call
 * WeatherEditorActionListener makes for the done key.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;
import android.view.View.OnClickListener;

//Get the weather for the submitted search
final class WeatherClickListener implements OnClickListener {
	
	private WeatherPopup popup;
	
	WeatherClickListener(WeatherPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public final void onClick(View view) {
		popup.submitSearch();
	}
}
