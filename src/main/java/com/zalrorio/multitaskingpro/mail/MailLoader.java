package com.zalrorio.multitaskingpro.mail;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.IOException;
import java.util.Date;

import jakarta.mail.Address;
import jakarta.mail.FetchProfile;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.Transport;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * Reads one folder of the account over IMAP, a page of subjects at a time (newest first) or one
 * whole message, and sends mail over SMTP. Each call logs in and out, so it runs off the UI thread.
 */
public class MailLoader {

    static final int PAGE = 20;

    public final MailCredentials credentials;
    private final Context context;
    private final String folderName;

    public MailLoader(MailCredentials credentials, Context context, String folderName) {
        this.credentials = credentials;
        this.context = context;
        this.folderName = folderName;
    }

    /** Logs in and out; throws when the server refuses the account. */
    public void check() throws MessagingException {
        credentials.store().close();
    }

    /**
     * A page of rows (_id = UID, subject), newest first: with before 0 the newest messages, else
     * those older than the message whose UID is before.
     */
    public Cursor page(long before) throws MessagingException {
        MatrixCursor rows = new MatrixCursor(new String[] {"_id", "subject"});
        Store store = credentials.store();
        try {
            Folder folder = store.getFolder(folderName);
            folder.open(Folder.READ_ONLY);
            Message[] older = before == 0 ? folder.getMessages()
                    : before > 1 ? ((UIDFolder) folder).getMessagesByUID(1, before - 1) : new Message[0];
            FetchProfile profile = new FetchProfile();
            profile.add(FetchProfile.Item.ENVELOPE);
            profile.add(UIDFolder.FetchProfileItem.UID);
            folder.fetch(older, profile);
            for (int i = older.length - 1; i >= Math.max(0, older.length - PAGE); i--) {
                rows.addRow(new Object[] {((UIDFolder) folder).getUID(older[i]), older[i].getSubject()});
            }
            folder.close(false);
        } finally {
            store.close();
        }
        return rows;
    }

    /** The rows of both cursors, one after the other. */
    public static Cursor join(Cursor first, Cursor then) {
        MatrixCursor rows = new MatrixCursor(new String[] {"_id", "subject"});
        for (Cursor cursor : new Cursor[] {first, then}) {
            for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
                rows.addRow(new Object[] {cursor.getLong(0), cursor.getString(1)});
            }
        }
        return rows;
    }

    /** The message with this UID: id, subject, from, message (HTML) and date. */
    public Bundle message(long uid) throws MessagingException, IOException {
        Store store = credentials.store();
        try {
            Folder folder = store.getFolder(folderName);
            folder.open(Folder.READ_ONLY);
            Message message = ((UIDFolder) folder).getMessageByUID(uid);
            Bundle data = new Bundle();
            data.putInt("id", (int) uid);
            data.putString("subject", message.getSubject());
            Address[] from = message.getFrom();
            data.putString("from", from == null ? "" : ((InternetAddress) from[0]).toUnicodeString());
            String html = html(message);
            data.putString("message", html == null ? "" : html);
            Date date = message.getSentDate() == null ? message.getReceivedDate() : message.getSentDate();
            data.putString("date", date == null ? "" : DateFormat.getDateFormat(context).format(date) + " "
                    + DateFormat.getTimeFormat(context).format(date));
            folder.close(false);
            return data;
        } finally {
            store.close();
        }
    }

    /** The part's HTML text, or its plain text made HTML; in a multipart, the first such part. */
    private static String html(Part part) throws MessagingException, IOException {
        if (part.isMimeType("text/html")) {
            return (String) part.getContent();
        } else if (part.isMimeType("text/*")) {
            return TextUtils.htmlEncode((String) part.getContent()).replace("\n", "<br>");
        } else if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            String text = null;
            for (int i = 0; i < multipart.getCount(); i++) {
                String found = html(multipart.getBodyPart(i));
                if (found != null && (text == null || multipart.getBodyPart(i).isMimeType("text/html"))) {
                    text = found;
                }
            }
            return text;
        }
        return null;
    }

    /** Sends an HTML mail from the account to the address. */
    public void send(String to, String subject, String html) throws MessagingException {
        Session session = Session.getInstance(new java.util.Properties());
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(credentials.email));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject, "utf-8");
        message.setContent(html, "text/html; charset=utf-8");
        message.saveChanges();
        Transport transport = credentials.transport(session);
        try {
            transport.sendMessage(message, message.getAllRecipients());
        } finally {
            transport.close();
        }
    }
}
