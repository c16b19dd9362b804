package com.zalrorio.multitaskingpro;

import android.media.MediaPlayer;
import android.view.View;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

/**
 * Any playback error hides the loading bar and status and puts the "novalidvideo" text in the toast
 * preference. Returning true means the completion listener is not called.
 */
final class VideoErrorListener2 implements MediaPlayer.OnErrorListener {

	private VideoLoadTask task;

	VideoErrorListener2(VideoLoadTask task) {
		this.task = task;
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		task.popup.progressBar.setVisibility(View.GONE);
		task.popup.statusText.setVisibility(View.GONE);
		task.popup.editor.putString("Toast", task.popup.getResources().getString(R.string.novalidvideo)).commit();
		StandOutWindow.a(task.popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
		return true;
	}

}
