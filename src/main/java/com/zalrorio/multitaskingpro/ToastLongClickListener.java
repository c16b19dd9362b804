package com.zalrorio.multitaskingpro;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

//Shows the path of the video in a toast popup when the item is long pressed
final class ToastLongClickListener implements OnItemLongClickListener {

	private VideoPlayerList list;

	ToastLongClickListener(VideoPlayerList context) {
		list = context;
	}
	
	/**
	 * Returns false, so the long press is reported as not consumed.
	 */
	@Override
	public final boolean onItemLongClick(AdapterView<?> parentView,
			View childView, int position, long id) {
		// Put the path of the file which was pressed, relative to the external storage
		list.prefsEditor
				.putString(
						"Toast",
						list.filteredPaths
								.get(position)
								.replace(
										Environment
												.getExternalStorageDirectory()
												.getPath(), ""));
		// The text and colour are committed before the toast window is started.
		list.prefsEditor.putInt("ToastColor", Color.GREEN);

		list.prefsEditor.commit();

		// Run a popup to show the selected file to the user
		// Each toast is opened with a fresh random id.
		StandOutWindow.a(list.getApplicationContext(), ToastPopup.class, new Random().nextInt());
		return false;
	}
}
