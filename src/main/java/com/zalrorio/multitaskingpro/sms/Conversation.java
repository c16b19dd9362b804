package com.zalrorio.multitaskingpro.sms;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalrorio.multitaskingpro.SmsPopup;

/** A thread of the SMS provider, built from a row of SmsPopup.CONVERSATIONS_URI. */
public class Conversation {

    // The columns of a conversations row: its latest message.
    static final String[] PROJECTION = {"_id", "thread_id", "address", "body", "date"};

    private final long threadId;
    private final Contact contact;
    private final String body;

    private Conversation(long threadId, Contact contact, String body) {
        this.threadId = threadId;
        this.contact = contact;
        this.body = body;
    }

    // The cursor is on a row of PROJECTION; lookupName looks the contact's name up at once.
    public static Conversation from(Context context, Cursor cursor, boolean lookupName) {
        Conversation conversation = new Conversation(cursor.getLong(1), new Contact(cursor.getString(2)),
                cursor.getString(3));
        conversation.contact.update(context, false, lookupName);
        return conversation;
    }

    // The thread's messages: content://mms-sms/conversations/<thread id>.
    public Uri getUri() {
        return ContentUris.withAppendedId(SmsPopup.CONVERSATIONS_URI, threadId);
    }

    public Contact getContact() {
        return contact;
    }

    // The last message's text.
    public String getBody() {
        return body;
    }
}
