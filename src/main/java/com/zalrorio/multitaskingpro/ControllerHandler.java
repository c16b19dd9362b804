package com.zalrorio.multitaskingpro;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

//AVOID MEMORY LEAKS!!!!! USE A STATIC HANDLER WITH WEAK REFERENCES.
@SuppressLint("HandlerLeak")
final class ControllerHandler extends Handler {
	/**
	 * Weak so that a pending delayed message does not keep the controller view alive; once it is
	 * gone, messages are ignored.
	 */
	private final WeakReference<VideoControllerView> controllerViewRef;

	ControllerHandler(VideoControllerView context) {
		controllerViewRef = new WeakReference<VideoControllerView>(context);
	}

	@Override
	public final void handleMessage(Message msg) {
		final VideoControllerView controller = controllerViewRef.get();
		if (controller != null && controller.mPlayer != null) {
			int pos;
			switch (msg.what) {
			case 1:
				// Fade out the controller
				controller.hide();
				break;
			case 2:
				// Update the progress and schedule the next update
				pos = controller.updateProgress();
				if (!controller.isDragging && controller.isShowing
						&& controller.mPlayer.isPlaying()) {
					msg = obtainMessage(2);
					// Aligns the next update to the next whole second of playback. At position
					// 3400 the delay is 1000 - 400 = 600.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	}
};
