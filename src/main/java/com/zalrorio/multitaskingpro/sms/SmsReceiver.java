/*
 * Handles each incoming SMS broadcast. It first reloads whatever conversation list is registered.
 * Then, unless the "shownotifsms" option is off, it joins the message parts, looks up the sender's
 * contact name and adds a tappable text view as an overlay window. Each overlay is kept in a
 * static list until removeViews takes them all down, which a tap on any of them does.
 * getUnreadCounts is a separate query of unread inbox rows.
 */
package com.zalrorio.multitaskingpro.sms;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrorio.multitaskingpro.SmsPopup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.address.CanonicalAddressFinder;
import wei.mark.standout.StandOutWindow;

/**
 * Receives incoming SMS: reloads the open conversation list and, while "shownotifsms" is on, shows
 * the sender and text in a popup at the top of the screen; a tap on it opens the SMS window.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
    // the popups shown and not yet removed
    private static final List<View> views = new ArrayList<View>();

    // {unread conversations, unread messages} of the inbox, of one address unless it is empty.
    public static int[] getUnreadCounts(ContentResolver resolver, String address) {
        // Stays {0, 0} when the query gives no cursor.
        int[] counts = new int[2];
        boolean all = TextUtils.isEmpty(address);
        // With an address, the selection adds it as a second argument after the shared unread
        // value.
        Cursor cursor = resolver.query(INBOX_URI, new String[]{"thread_id"},
                all ? "read = ?" : "read = ? AND address = ?",
                all ? Message.UNREAD_SELECTION_ARGS : new String[]{Message.UNREAD_SELECTION_ARGS[0], address}, null);
        if (cursor != null) {
            Set<Long> threads = new HashSet<Long>();
            while (cursor.moveToNext()) {
                threads.add(cursor.getLong(0));
            }
            // The set counts distinct threads and getCount counts rows, so unread rows in threads
            // 5, 5 and 9 give {2, 3}.
            counts[0] = threads.size();
            counts[1] = cursor.getCount();
            cursor.close();
        }
        return counts;
    }

    /**
     * Each view is removed through the window manager of its own context, the application context
     * it was created with, and then the list is emptied.
     */
    public static void removeViews() {
        for (View view : views) {
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        }
        views.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the option check, so the open list reloads even when popups are off or the
        // intent holds no message.
        ConversationRegistry.reload();
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0
                || !context.getSharedPreferences("option", Context.MODE_PRIVATE).getBoolean("shownotifsms", true)) {
            return;
        }
        // the parts of a long message arrive together
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) {
            body.append(part.getMessageBody());
        }
        // The sender is taken from the first part only.
        String address = parts[0].getOriginatingAddress();
        // The application context creates the view and is captured by its listener; its window
        // manager adds the view here, and removeViews reaches the same manager through
        // view.getContext().
        final Context app = context.getApplicationContext();
        String name = CanonicalAddressFinder.getInstance().lookupAddress(app.getContentResolver(), address);
        TextView popup = new TextView(app);
        // With no contact found, the raw address is shown.
        popup.setText((name != null ? name : address) + ": " + body);
        popup.setTextColor(Color.BLACK);
        popup.setBackgroundColor(Color.rgb(176, 242, 254));
        popup.setPadding(16, 16, 16, 16);
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every popup shown, not only the tapped one.
                removeViews();
                StandOutWindow.a(app, SmsPopup.class, 1);
            }
        });
        // A full-width band that never takes key focus; touches outside it pass to the windows
        // behind.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(popup, params);
        // Popups pile up here, each new one at the top of the screen over the last, until one is
        // tapped.
        views.add(popup);
    }
}
