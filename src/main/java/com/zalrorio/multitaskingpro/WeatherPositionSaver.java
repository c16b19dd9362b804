package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

//Saves the new position of the weather popup window
final class WeatherPositionSaver implements Runnable {
	private final Window win;
	private WeatherPopup popup;

	WeatherPositionSaver(WeatherPopup popup, Window window) {
		this.popup = popup;
		win = window;
	}

	/**
	 * Reads the window position when run, not when constructed, and stores both coordinates in one
	 * commit.
	 */
	@Override
	public final void run() {
		// Save the last position of the weather popup window
		popup.prefsEditor.putInt("weather-x", win.c().x);
		popup.prefsEditor.putInt("weather-y", win.c().y);

		popup.prefsEditor.commit();
	}
}
