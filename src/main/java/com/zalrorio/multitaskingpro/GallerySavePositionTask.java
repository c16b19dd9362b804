package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Menu item "save location": keeps the window's place under gallery-x and gallery-y.
 */
final class GallerySavePositionTask implements Runnable {

	private final Window window;
	private GalleryPopup popup;

	GallerySavePositionTask(GalleryPopup popup, Window window) {
		this.popup = popup;
		this.window = window;
	}

	@Override
	public final void run() {
		popup.prefsEditor.putInt("gallery-x", window.c().x);
		popup.prefsEditor.putInt("gallery-y", window.c().y);
		popup.prefsEditor.commit();
	}
}
