/*
 * Once the video is prepared and the task is not cancelled, hides the loading bar and status. It
 * then resizes the popup so the video area keeps the clip's aspect ratio at the current width,
 * plus a 35 dp title bar. A second height is computed the same way for a 190 px width.
 */
package com.zalrorio.multitaskingpro;

import android.media.MediaPlayer;
import android.view.View;

import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

final class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {

	private VideoLoadTask task;

	VideoPreparedListener2(VideoLoadTask task) {
		this.task = task;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		if (!task.isCancelled()) {
			task.popup.progressBar.setVisibility(View.GONE);
			task.popup.statusText.setVisibility(View.GONE);
			// Media with no video track (width 0) keeps the window as it is.
			if (mp.getVideoWidth() == 0) {
				return;
			}
			final Window window = task.popup.p(task.popup.windowId);
			// E.g. a 640x360 clip in a 400 px wide window gives 360*400/640 = 225, and at 190 px
			// wide 360*190/640 = 106 with integer division.
			final int targetHeight = (mp.getVideoHeight() * window.getWidth()) / mp.getVideoWidth();
			final int newHeight = (mp.getVideoHeight() * 190) / mp.getVideoWidth();
			// 35 dp at density 3.0 is 35*3+0.5 = 105.5, cast to 105 px, and it is added to both
			// heights.
			int titleBarHeight = (int) (35 * task.popup.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
			task.popup.a(task.popup.windowId, new r(task.popup, task.popup.windowId, window.getWidth(), targetHeight + titleBarHeight, window.c().x, window
					.c().y, 190, newHeight + titleBarHeight), 2);
		}
	}

}
