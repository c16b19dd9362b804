package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Persists the x and y of w.c() under "textview-x" and "textview-y".
 */
final class TextViewRelocateClickListener implements Runnable {

	private TextViewPopup p;
	private final Window w;

	TextViewRelocateClickListener(TextViewPopup tmp, Window w) {
		this.p = tmp;
		this.w = w;
	}

	@Override
	public void run() {
		p.editor.putInt("textview-x", w.c().x);
		p.editor.putInt("textview-y", w.c().y);
		p.editor.commit();
	}
}
