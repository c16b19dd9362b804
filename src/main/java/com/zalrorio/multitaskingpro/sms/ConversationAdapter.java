/*
 * Lists SMS threads: startLoading queries one row per conversation, newest date first, and swaps
 * it in as the cursor; bindView turns each row into a Conversation to show its contact's name and
 * last body.
 */
package com.zalrorio.multitaskingpro.sms;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.zalrorio.multitaskingpro.SmsPopup;

/** The conversation list: each row shows the contact and the last message, newest first. */
public class ConversationAdapter extends ResourceCursorAdapter {

    /**
     * With no cursor, the list stays empty until startLoading runs.
     */
    public ConversationAdapter(SmsPopup popup) {
        super(popup, android.R.layout.simple_list_item_2, null, 0);
    }

    // (Re)loads the conversations from the provider.
    public void startLoading() {
        changeCursor(mContext.getContentResolver().query(SmsPopup.CONVERSATIONS_URI, Conversation.PROJECTION,
                null, null, "date DESC"));
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new Conversation is built at each bind with lookup on, so the contact name is queried
        // again every time a row is shown.
        Conversation conversation = Conversation.from(context, cursor, true);
        ((TextView) view.findViewById(android.R.id.text1)).setText(conversation.getContact().getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(conversation.getBody());
    }
}
