package com.zalrorio.multitaskingpro;

import android.media.MediaPlayer;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

//If the video can't be played, show an error toast and go back to the list
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	
	private VideoPlayerPopup popup;

	VideoErrorListener(VideoPlayerPopup context) {
		popup = context;
	}
	
	/**
	 * Returning true marks the error as handled, so MediaPlayer does not also call its completion
	 * listener.
	 */
	@Override
	public final boolean onError(final MediaPlayer mp, final int what,
			final int extra) {
		// The error text is committed before the toast window opens.
		popup.prefsEditor.putString("Toast",
				popup.getResources().getString(R.string.novalidvideo))
				.commit();
		Random generator = new Random();
		final int toastId = generator.nextInt();
		StandOutWindow.a(popup.getApplicationContext(),
				ToastPopup.class, toastId);

		// Go back to the video list
		StandOutWindow.a(popup.getApplicationContext(),
				VideoPlayerList.class);
		popup.y();
		StandOutWindow.a(popup.getApplicationContext(),
				VideoPlayerList.class, (new Random()).nextInt());

		return true;
	}
}
