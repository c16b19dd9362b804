/*
 * Refilters the video list when the keyboard's done action fires: each file name containing the
 * search text, ignoring case, is copied with its path into new filtered lists, and the adapter is
 * then told to redraw.
 */
package com.zalrorio.multitaskingpro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.ArrayList;

//Filters the video list when the done key is pressed
final class SearchEditorActionListener implements OnEditorActionListener {
	private final BaseAdapter adapter;
	private VideoPlayerList list;
	
	SearchEditorActionListener(VideoPlayerList context, BaseAdapter a) {
		list = context;
		adapter = a;
	}
	
	@Override
	public final boolean onEditorAction(TextView view, int keyCode,
			KeyEvent event) {
		// Only the action bits are compared, so flag bits set alongside DONE don't stop the match.
		switch (keyCode & EditorInfo.IME_MASK_ACTION) {
		case EditorInfo.IME_ACTION_DONE: {
			// Clear the lists
			list.filteredNames = new ArrayList<String>();
			list.filteredPaths = new ArrayList<String>();

			// Check the name of each file against the submitted search
			for (int f = 0; f < list.fileNames.size(); f++) {
				// An empty query matches every name; names and paths are added together so one
				// index points at a name and its path.
				if (list.fileNames.get(f).toLowerCase()
						.contains(
								list.searchEdit.getText().toString()
										.toLowerCase())) {
					list.filteredNames.add(list.fileNames.get(f));
					list.filteredPaths.add(list.filePaths.get(f));
				}
			}
			adapter.notifyDataSetChanged();
		}
			break;
		}

		// Returns false in every case, so the editor's default handling of the action still runs.
		return false;
	}
}
