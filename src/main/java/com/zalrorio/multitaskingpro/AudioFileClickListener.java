package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.Map;

/**
 * Opens the tapped recording in a player. Each row is the map that buildFileEntry made, with the
 * file name under "text".
 */
final class AudioFileClickListener implements AdapterView.OnItemClickListener {

	private AudioRecorderPopup popup;

	AudioFileClickListener(AudioRecorderPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<?, ?> entry = (Map<?, ?>) parent.getItemAtPosition(position);
		AudioRecorderPopup.openRecording(popup, new File(popup.SampleDir, (String) entry.get("text")));
	}
}
