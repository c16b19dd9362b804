package com.zalrorio.multitaskingpro;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

//Brings the user back to the video player list
final class ReopenListRunnable implements Runnable {

	private VideoPlayerPopup popup;
	
	ReopenListRunnable(VideoPlayerPopup context) {
		popup = context;
	}
	
	/**
	 * The three calls run in this order, and the list is reopened with a fresh random id each
	 * time.
	 */
	@Override
	public final void run() {
		// Open the video list
		StandOutWindow.a(popup.getApplicationContext(),
				VideoPlayerList.class);
		popup.y();
		StandOutWindow.a(popup.getApplicationContext(),
				VideoPlayerList.class, (new Random()).nextInt());
	}
}
