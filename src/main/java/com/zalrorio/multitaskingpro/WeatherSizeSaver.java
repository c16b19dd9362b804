package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

//Saves the size of the weather popup window
final class WeatherSizeSaver implements Runnable {
	private final Window win;
	private WeatherPopup popup;

	WeatherSizeSaver(WeatherPopup popup, Window window) {
		this.popup = popup;
		win = window;
	}

	/**
	 * Reads the window size when run, not when constructed, and stores both values in one commit.
	 */
	@Override
	public final void run() {
		// Save the last size of the weather popup window
		popup.prefsEditor.putInt("weather-width", win.getWidth());
		popup.prefsEditor.putInt("weather-height", win.getHeight());

		popup.prefsEditor.commit();
	}
}
