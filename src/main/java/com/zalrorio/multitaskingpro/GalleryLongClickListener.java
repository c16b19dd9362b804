/*
 * On a long press, writes the pressed image's path, with every occurrence of the external storage
 * path removed, as "Toast" and green as "ToastColor" to preferences. It commits these and then
 * calls StandOutWindow.a for ToastPopup with a random int.
 */
package com.zalrorio.multitaskingpro;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

final class GalleryLongClickListener implements AdapterView.OnItemLongClickListener {

	private GalleryPopup popup;

	GalleryLongClickListener(GalleryPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		popup.prefsEditor.putString("Toast", popup.sharedImagePaths.get(position).replace(Environment.getExternalStorageDirectory().getPath(), ""));
		popup.prefsEditor.putInt("ToastColor", Color.GREEN);
		popup.prefsEditor.commit();

		StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());

		// Returning true consumes the long click, so no item click follows it.
		return true;
	}
}
