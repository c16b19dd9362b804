package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Routes a tapped row. A directory is entered, the "Back" entry at row 0 goes up a level, and
 * anything else is opened in the window windowId.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {

	private FileExplorerPopup popup;

	private final int windowId;

	FileItemClickListener(FileExplorerPopup popup, int windowId) {
		this.popup = popup;
		this.windowId = windowId;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		File item = (File) parent.getItemAtPosition(position);

		// Tested before the name, so a folder called "Back" is entered rather than treated as
		// going up.
		if (item.isDirectory()) {

			popup.loadDirectory(item);

		} else if (position == 0 && item.getName().matches("Back")) {

			popup.navigateUp();

		} else {

			popup.openFile(item, windowId);
		}
	}
}
