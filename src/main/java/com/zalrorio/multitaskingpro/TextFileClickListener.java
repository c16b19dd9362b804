package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/** Opens the tapped text file in the editor and hides the list. */
final class TextFileClickListener implements AdapterView.OnItemClickListener {

	private TextViewPopup popup;

	TextFileClickListener(TextViewPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(AdapterView<?> l, View v, int position, long id) {
		popup.file = new File(popup.textFiles.get(position));
		popup.loadFileText();
		popup.listView.setVisibility(View.GONE);
	}
}
