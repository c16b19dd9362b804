package com.zalrorio.multitaskingpro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

/**
 * Handles the sent-message broadcast for an SmsPopup.
 */
final class SmsSentReceiver extends BroadcastReceiver {
	
	private SmsPopup popup;
		
	SmsSentReceiver(SmsPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {

		// The intent must carry extras with a "draft" Uri. getExtras returns null when there are
		// none, and the next line would then throw.
		final Bundle extras = intent.getExtras();
		final Uri draftUri = (Uri) extras.getParcelable("draft");

		final ContentValues values = new ContentValues(1);

		final int receiverResultCode = getResultCode();
		// Only RESULT_OK shows the toast and updates the draft row. Any other code does neither.
		switch (receiverResultCode) {
		case Activity.RESULT_OK:
			popup.prefsEditor.putString("Toast", "Message sent");
			popup.prefsEditor.putInt("ToastColor", Color.GREEN);
			popup.prefsEditor.commit();
			StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class,
					new Random().nextInt());
			// on success, update the draft's type and scroll to the end of the list
			values.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
			context.getContentResolver().update(draftUri, values, null, null);
			// getCount is one past the last index. There is no list before a conversation is opened.
			if (popup.messageList != null) {
				popup.messageList.smoothScrollToPosition(popup.messageAdapter
						.getCount());
			}
			break;
		default:
			break;
		}
	}
}
