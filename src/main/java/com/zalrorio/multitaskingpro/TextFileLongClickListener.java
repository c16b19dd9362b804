/*
 * Hands a message to the toast window through preferences: the text and colour go under "Toast"
 * and "ToastColor" and are committed, and only then is ToastPopup shown with a random id.
 */
package com.zalrorio.multitaskingpro;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

/** Shows the long-pressed file's path, less the external storage prefix, in a green toast. */
final class TextFileLongClickListener implements AdapterView.OnItemLongClickListener {

	private TextViewPopup popup;

	TextFileLongClickListener(TextViewPopup popup) {
		this.popup = popup;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {
		// With external storage at /sdcard, /sdcard/notes/a.txt shows as /notes/a.txt.
		popup.editor.putString("Toast", popup.textFiles.get(position).replace(
				Environment.getExternalStorageDirectory().getPath(), ""));
		popup.editor.putInt("ToastColor", Color.GREEN);
		popup.editor.commit();
		StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class,
				new Random().nextInt());
		return false;
	}
}
