package com.zalrorio.multitaskingpro;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets through the recordings that the popup writes: filePrefix, then a generated part, then .amr.
 */
final class RecordingFileFilter implements FileFilter {

	private AudioRecorderPopup popup;

	RecordingFileFilter(AudioRecorderPopup popup) {
		this.popup = popup;
	}

	@Override
	public final boolean accept(File file) {
		return file.isFile() && file.getName().startsWith(popup.filePrefix) && file.getName().endsWith(".amr");
	}
}
