/*
 * Opens a tapped conversation in the SMS popup. It reads the row's Cursor, builds a Conversation
 * from it, brings respondLayout forward and sets mode 2. It then passes the construction-time view
 * to showConversation.
 */
package com.zalrorio.multitaskingpro;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zalrorio.multitaskingpro.sms.Conversation;

final class SmsListItemClickListener implements AdapterView.OnItemClickListener {
	
	private SmsPopup popup;
	/**
	 * This field, not the clicked row, is what showConversation receives; onItemClick's own view
	 * parameter shadows it.
	 */
	private final View view;
		
	SmsListItemClickListener(SmsPopup popup, View view) {
		this.popup = popup;
		this.view = view;
	}
	
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {					
		// The list's adapter must return a Cursor from getItemAtPosition, or this cast throws
		// ClassCastException.
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		Conversation conversation = Conversation.from(popup, cursor, false);
		Uri uri = conversation.getUri();

		Intent intent = new Intent();
		intent.setData(uri);										
			
		popup.respondLayout.bringToFront();
		popup.rootLayout.invalidate();
		// Across these listeners, mode is set to 1 after a successful send, 2 here and 3 after a
		// reset.
		popup.mode = 2;
		popup.showConversation(this.view,conversation);
	}
}
