package com.zalrorio.multitaskingpro.sms;

/** The columns of a message row, and the arguments that select the unread ones ("read = ?"). */
public final class Message {

    public static final String[] PROJECTION = {"_id", "read", "body", "date", "type"};
    public static final String[] UNREAD_SELECTION_ARGS = {"0"};
    static final int BODY = 2;
    static final int DATE = 3;
    static final int TYPE = 4;
    // the type of a received message; sent ones and drafts have others
    static final int TYPE_INBOX = 1;

    private Message() {
    }
}
