/*
 * Toggles the audio recorder between state 1 and state 2; any other state is ignored. Starting
 * sends message 0 to recordHandler, shows the stop icon, stores startUptime and posts timerTask at
 * once. Stopping sends message 1, shows the start icon, resets the time text and removes
 * timerTask.
 */
package com.zalrorio.multitaskingpro;

import android.os.SystemClock;
import android.view.View;

final class RecorderToggleListener implements View.OnClickListener {

	private AudioRecorderPopup popup;

	RecorderToggleListener(AudioRecorderPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		if (popup.state == 1) {
			popup.recordHandler.sendEmptyMessage(0);
			// The "themes" preference defaults to "2", and theme 2 takes the icons ending in 2.
			if (Integer.parseInt(popup.settings.getString("themes", "2")) == 2) {
				popup.recordButton.setImageResource(R.drawable.recordstop2);
			} else {
				popup.recordButton.setImageResource(R.drawable.recordstop);
			}
			popup.state = 2;
			popup.startUptime = SystemClock.uptimeMillis();
			popup.uiHandler.postDelayed(popup.timerTask, 0L);
		} else if (popup.state == 2) {
			popup.recordHandler.sendEmptyMessage(1);
			if (Integer.parseInt(popup.settings.getString("themes", "2")) == 2) {
				popup.recordButton.setImageResource(R.drawable.recordstart2);
			} else {
				popup.recordButton.setImageResource(R.drawable.recordstart);
			}
			popup.state = 1;
			popup.timeView.setText("00:00:00");
			// Removing the callbacks stops any pending timerTask post from running after the stop.
			popup.uiHandler.removeCallbacks(popup.timerTask);
		}
	}
}
