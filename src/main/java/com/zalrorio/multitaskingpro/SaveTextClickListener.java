package com.zalrorio.multitaskingpro;

import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import wei.mark.standout.StandOutWindow;

/**
 * Writes the edited text back to the open file, then toasts "saveme" in green, or "erorr" when
 * the file can't be written or lies inside the app's data directory.
 */
final class SaveTextClickListener implements Runnable {

	private TextViewPopup popup;

	SaveTextClickListener(TextViewPopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		try {
			if (popup.isInAppDataDir(popup.file)) {
				throw new IOException(popup.file.getPath());
			}
			FileOutputStream out = new FileOutputStream(popup.file);
			out.write(popup.editText.getText().toString().getBytes());
			out.close();
			popup.editor.putString("Toast", popup.getResources().getString(R.string.saveme) + " " + popup.file.getName());
			popup.editor.putInt("ToastColor", Color.GREEN);
		} catch (IOException e) {
			popup.editor.putString("Toast", popup.getResources().getString(R.string.erorr));
		}
		popup.editor.commit();
		StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
	}
}
