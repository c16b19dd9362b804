package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Persists the window's current width and height under "textview-width" and "textview-height".
 */
final class TextViewResizeClickListener implements Runnable {

	private TextViewPopup p;
	private final Window w;

	TextViewResizeClickListener(TextViewPopup tmp, Window w) {
		this.p = tmp;
		this.w = w;
	}

	@Override
	public void run() {
		p.editor.putInt("textview-width", w.getWidth());
		p.editor.putInt("textview-height", w.getHeight());
		p.editor.commit();
	}
}
