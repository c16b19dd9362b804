/*
 * A long press shows the row's path with the external storage directory cut out. For example, a
 * path of that directory plus "/Music/a.mp3" becomes "/Music/a.mp3". The text and a green colour
 * are committed under "Toast" and "ToastColor" before StandOutWindow.a is called with ToastPopup
 * and a fresh random id. It returns false, leaving the press unconsumed.
 */
package com.zalrorio.multitaskingpro;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

final class MusicItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private MusicPopup popup;

	MusicItemLongClickListener(MusicPopup popup) {
		this.popup = popup;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {
		popup.prefsEditor.putString("Toast", popup.playlist.get(position).replace(
				Environment.getExternalStorageDirectory().getPath(), ""));
		popup.prefsEditor.putInt("ToastColor", Color.GREEN);
		popup.prefsEditor.commit();
		StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class,
				new Random().nextInt());
		return false;
	}
}
