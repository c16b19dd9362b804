package com.zalrorio.multitaskingpro;

import android.os.Handler;

/**
 * Each run starts a new MusicProgressTask and posts itself again 1000 ms later, repeating every
 * second until removed from the handler. doInBackground ignores the string argument.
 */
final class MusicRepeatRunnable implements Runnable {

	private final Handler handler;
	private MusicPopup popup;

	MusicRepeatRunnable(MusicPopup popup, Handler handler) {
		this.popup = popup;
		this.handler = handler;
	}

	@Override
	public final void run() {
		MusicProgressTask progressTask = new MusicProgressTask(popup, (byte) 0);
		progressTask.execute("Process started!");
		handler.postDelayed(this, 1000L);
	}
}
