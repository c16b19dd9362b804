/*
 * Shows one thread's messages, queried from the thread URI given at construction. Each row's body
 * and formatted date share one gravity, chosen by the message type.
 */
package com.zalrorio.multitaskingpro.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.zalrorio.multitaskingpro.SmsPopup;

/** The messages of one thread, oldest first: received ones on the left, the user's on the right. */
public class MessageAdapter extends ResourceCursorAdapter {

    private final Uri threadUri;

    public MessageAdapter(SmsPopup popup, Uri threadUri) {
        super(popup, android.R.layout.simple_list_item_2, null, 0);
        this.threadUri = threadUri;
        // Unlike the conversation list, the query runs at once, so the adapter has rows as soon as
        // it is built.
        startLoading();
    }

    // (Re)loads the thread's messages from the provider.
    public void startLoading() {
        // changeCursor closes the cursor it replaces, so repeated reloads leave no cursor open.
        changeCursor(mContext.getContentResolver().query(threadUri, Message.PROJECTION, null, null, "date ASC"));
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Columns are read by position, so they must stay in the order of Message.PROJECTION.
        int gravity = cursor.getInt(Message.TYPE) == Message.TYPE_INBOX ? Gravity.LEFT : Gravity.RIGHT;
        TextView body = (TextView) view.findViewById(android.R.id.text1);
        TextView date = (TextView) view.findViewById(android.R.id.text2);
        body.setText(cursor.getString(Message.BODY));
        body.setGravity(gravity);
        date.setText(SmsPopup.formatDate(context, cursor.getLong(Message.DATE)));
        date.setGravity(gravity);
    }
}
