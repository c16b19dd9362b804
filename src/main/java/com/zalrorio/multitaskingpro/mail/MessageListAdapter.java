package com.zalrorio.multitaskingpro.mail;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * The inbox list: one row a message, its columns bound to the row's views. The rows arrive as a
 * cursor from MailLoader.page.
 */
public class MessageListAdapter extends SimpleCursorAdapter {

    public MessageListAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to) {
        super(context, layout, cursor, from, to, 0);
    }
}
