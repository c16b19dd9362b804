package com.zalrorio.multitaskingpro;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;
import android.widget.FrameLayout;

import wei.mark.standout.ui.Window;

//Resize the window to the video after the video is loaded
final class VideoPreparedListener implements OnPreparedListener {
	
	private VideoPlayerPopup popup;
	private final int id;
	private final View frame;
	
	VideoPreparedListener(VideoPlayerPopup context, int windowId, View view) {
		this.popup = context;
		this.id = windowId;
		this.frame = view;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		popup.controlsLayout.setVisibility(View.GONE);
		final Window win = popup.p(id);
		// Adjust the layout params according to the video; media with no video track (width 0)
		// keeps the window as it is
		if (mp.getVideoWidth() > 0) {
			popup.fittedHeight = win.getWidth() * mp.getVideoHeight()
					/ mp.getVideoWidth();
			// Both values scale by the video's aspect ratio. For a 640x360 video in a 400-wide
			// window, the first is 400*360/640 = 225 and this is 190*360/640 = 106.
			popup.minHeight = 190 * mp.getVideoHeight() / mp.getVideoWidth();
			// Set the layout params according to the video being played
			popup.a(id, new wei.mark.standout.r(popup, id, win
					.getWidth(), popup.fittedHeight + popup.titleBarHeight, win
					.c().x, win.c().y, 190,
					popup.minHeight + popup.titleBarHeight), 2);
		}
		// Initialize the video view and play
		popup.controller.setMediaPlayer(popup);
		popup.controller
				.setAnchorView((FrameLayout) frame
						.findViewById(R.id.videoSurfaceContainer));
		// Playback starts only after the controller is attached to this popup and anchored.
		popup.videoView.start();
	}
}
