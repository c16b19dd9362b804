package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import wei.mark.standout.StandOutWindow;

//When a video is selected, the video player is launched with the uri in preferences
final class VideoItemClickListener implements OnItemClickListener {
	
	private VideoPlayerList list;

	VideoItemClickListener(VideoPlayerList context) {
		this.list = context;
	}
	
	/**
	 * The chosen path is committed under videourl before the player window is opened with id 0.
	 * The player is launched with no other reference to the file.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parentView, View childView,
			int position, long id) {
		// Set the path to be played
		list.prefsEditor.putString("videourl", list.filteredPaths
				.get(position)).commit();
		// Close the video list
		list.y();
		// Show the video player
		StandOutWindow.a(list.getBaseContext(), VideoPlayerPopup.class, 0);
	}
}
