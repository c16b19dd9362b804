package com.zalrorio.multitaskingpro;

import android.view.View;
import android.view.View.OnClickListener;

//Shows or hides the video player controller when the view is tapped
final class ControllerToggleListener implements OnClickListener {
	
	private VideoPlayerPopup popup;
	
	ControllerToggleListener(VideoPlayerPopup context) {
		popup = context;
	}
	
	@Override
	public final void onClick(View view) {
		// Taps alternate between hiding and showing the controller, based on its current isShown
		// state.
		if (popup.controller.isShown())
			popup.controller.hide();
		else if (!popup.controller.isShown())
			popup.controller.show();
	}
}
