package com.zalrorio.multitaskingpro;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;

import java.util.ArrayList;

//Filters the video list when the search button is pressed
final class SearchClickListener implements OnClickListener {
	private final BaseAdapter adapter;
	private VideoPlayerList list;
	
	SearchClickListener(VideoPlayerList context, BaseAdapter a) {
		list = context;
		adapter = a;
	}
	
	/**
	 * Rebuilds both filtered lists from scratch using a case-insensitive substring match, so an
	 * empty search keeps every file. Names and paths are added together to stay paired by index.
	 */
	@Override
	public final void onClick(View view) {
		// Clear the lists
		list.filteredNames = new ArrayList<String>();
		list.filteredPaths = new ArrayList<String>();

		// Check the name of each file against the submitted search
		for (int f = 0; f < list.fileNames.size(); f++) {
			if (list.fileNames.get(f).toLowerCase()
					.contains(
							list.searchEdit.getText().toString()
									.toLowerCase())) {
				list.filteredNames
						.add(list.fileNames.get(f));
				list.filteredPaths
						.add(list.filePaths.get(f));
			}
		}
		adapter.notifyDataSetChanged();
	}
}
