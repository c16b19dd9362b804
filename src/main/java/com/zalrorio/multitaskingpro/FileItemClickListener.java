package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Routes a tapped row. A directory is entered, the "Back" entry at row 0 goes up a level, and
 * anything else is opened with startId.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {

	private FileExplorerPopup p;

	private final int startId;

	FileItemClickListener(FileExplorerPopup tmp, int which) {
		this.p = tmp;
		this.startId = which;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		File item = (File) parent.getItemAtPosition(position);

		// Tested before the name, so a folder called "Back" is entered rather than treated as
		// going up.
		if (item.isDirectory()) {

			p.loadDirectory(item);

		} else if (position == 0 && item.getName().matches("Back")) {

			p.navigateUp();

		} else {

			p.openFile(item, startId);
		}
	}
}
