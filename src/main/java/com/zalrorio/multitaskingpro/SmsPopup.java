/*
 * Runs an SMS client inside a floating StandOutWindow service: window settings are read from
 * preferences each time the service starts, the window content is inflated with a conversation
 * list, and picking a conversation binds its messages so replies can be typed and sent. Outgoing
 * texts pass through sendSms, which records a row in the SMS provider, splits the body into parts
 * and asks SmsManager to send them with per-part sent broadcasts that a receiver, registered while
 * the window exists, listens for. onStartCommand must run before the window is built, since the
 * frame setup, theme and flag methods read the preferences and bounds it loads. The mode field
 * tracks which view is showing and selects the first entry of the window's drop-down menu.
 */
package com.zalrorio.multitaskingpro;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.address.CanonicalAddressFinder;
import app.util.DebugLog;
import app.util.PlatformCheck;

import com.zalrorio.multitaskingpro.sms.SmsReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

public class SmsPopup extends StandOutWindow {

    /**
     * Cutoff one day before now used by formatDate; set at class load and set again each time the
     * window content is built, so it does not advance on its own while a window stays open.
     */
    private static final Calendar yesterdayCalendar;

    static {
        yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);
        CanonicalAddressFinder.getInstance();
    }
    public static final Uri CONVERSATIONS_URI;
    private static final Uri SMS_URI;
    /**
     * Single-column projection used to fetch only row ids when looking for an existing draft.
     */
    private static final String[] ID_PROJECTION;
    private static final String ID = "_id";
    private static Uri SENT_URI;

    static {
        SMS_URI = Uri.parse("content://sms");
        SENT_URI = Uri.parse("content://sms/sent");
        CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations/");
        ID_PROJECTION = new String[]{ID};
    }
    /**
     * Set true once a window's views have been built in a(int, FrameLayout); static, so every
     * instance shares it.
     */
    public static boolean active = false;

    /**
     * Accepts a timestamp in seconds or milliseconds and picks the format by age: anything earlier
     * than the yesterday cutoff gets the locale's date format, anything later its time format.
     */
    public static String formatDate(Context aContext, long aTime) {

        // Values below 10,000,000,000 are taken as seconds, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000 ms; any millisecond timestamp more than about 116 days past the epoch
        // is above the bound and passes unchanged.
        if (aTime < 10000000000l) {
            // convert seconds into milliseconds
            aTime = aTime * 1000;
        }
        if (aTime < yesterdayCalendar.getTimeInMillis()) {
            return DateFormat.getDateFormat(aContext).format(aTime);
        } else {
            return DateFormat.getTimeFormat(aContext).format(aTime);

        }
    }
    /**
     * Default shared preferences, loaded in onStartCommand; theme, bubble size and window
     * behaviour come from here, so methods reading it need onStartCommand to have run.
     */
    private SharedPreferences defaultPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * The private "option" preferences holding saved bounds, the bubble position and the SMS
     * notification toggle.
     */
    private SharedPreferences prefs;

    // whether or not we should close the window if the user touches outside of it
    private boolean keepInsideScreen = true;
    private int resizeType = 1;
    private boolean doubleTapClose = false;
    private boolean doubleTapHide = false;
    // how the window interacts with focus
    private boolean touchFocusable = false;
    /**
     * Replaced from the "focusable" preference on each start; 1 adds a flag in b(int) and 2 makes
     * touchFocusable true.
     */
    private int focusMode = 3;
    private String saveSizeLabel;
    private String saveLocationLabel;
    // the default bounds for the window
    private int[] bounds = new int[4];
    // whether to use animations
    private boolean animate = true;
    // whether or not the window can be resized by pinching
    private boolean pinchEnabled = false;
    private com.zalrorio.multitaskingpro.sms.ConversationAdapter conversationAdapter = null;
    /**
     * Set by showConversation; markRead, sendCurrentMessage and onComposeAction act on it.
     */
    com.zalrorio.multitaskingpro.sms.Conversation selectedConversation = null;
    /**
     * Comma-separated recipient text; a(int, FrameLayout) puts it into the recipient field and
     * sendToRecipients splits it on commas.
     */
    String recipients;
    String messageBody;
    RelativeLayout rootLayout;
    private RelativeLayout sendPad;
    LinearLayout sendMeBar;
    RelativeLayout respondLayout;
    EditText messageInput;
    EditText composeInput;
    com.zalrorio.multitaskingpro.sms.MessageAdapter messageAdapter;
    AbsListView conversationList;
    ListView messageList;
    MultiAutoCompleteTextView recipientInput;
    /**
     * 1 for the conversation list, which the back key restores; e(int) offers the home entry only
     * for 2 or 3.
     */
    int mode = 1;

    // marks the selected conversation as read
    static void markRead(SmsPopup popup) {
        if (popup.selectedConversation != null) {
            Uri uri = popup.selectedConversation.getUri();
            DebugLog.debug("main", "markRead(" + uri + ",1)");
            if (uri != null) {
                // Writes 1 into the column named by PROJECTION[1] for rows whose read column
                // equals UNREAD_SELECTION_ARGS, so other rows of the conversation are left as they
                // are.
                String[] selectionArgs = com.zalrorio.multitaskingpro.sms.Message.UNREAD_SELECTION_ARGS;
                ContentResolver resolver = popup.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(com.zalrorio.multitaskingpro.sms.Message.PROJECTION[1], 1);
                try {
                    resolver.update(uri, values, "read = ?", selectionArgs);
                } catch (IllegalArgumentException e) {
                    DebugLog.error("main", "failed update", e);
                    Toast.makeText(popup, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Sends msgtext to one address: first ensures a provider row exists for it, then splits and
     * sends the text, putting that row's URI as the "draft" extra on every part's sent broadcast.
     */
    private void sendSms(String to, String msgtext) {
        Uri sentDraftUri = null;
        DebugLog.debug("main", "text: " + to);
        {
            // Logs the part count and code-unit figures from calculateLength, first with
            // 7-bit-only off and then on; the results only go to the log and do not affect
            // sending.
            int[] lengths = android.telephony.SmsMessage.calculateLength(msgtext, false);
            DebugLog.info("main", "text7: " + msgtext.length() + ", " + lengths[0] + " " + lengths[1] + " " + lengths[2] + " " + lengths[3]);
        }
        {
            int[] lengths = android.telephony.SmsMessage.calculateLength(msgtext, true);
            DebugLog.info("main", "text8: " + msgtext.length() + ", " + lengths[0] + " " + lengths[1] + " " + lengths[2] + " " + lengths[3]);
        }

        ContentResolver resolver = this.getContentResolver();

        // The row is stored with the draft type, marked read, carrying this message's address and
        // body.
        ContentValues values = new ContentValues();
        values.put("type", Telephony.Sms.MESSAGE_TYPE_DRAFT);
        values.put("body", msgtext);
        values.put("read", 1);
        values.put("address", to);
        // Looks for an existing row of type 3, the draft type put above, with the same address and
        // body; apostrophes become "_", which LIKE matches as any single character. Newest first,
        // so the first row is the latest match.
        Cursor c = resolver.query(SMS_URI, ID_PROJECTION, "type = 3 AND address = ? AND body like ?",
                new String[]{to, msgtext.replace("'", "_")}, "date DESC");
        if (c != null && c.moveToFirst()) {
            // matches draft, use different prototype URI
            sentDraftUri = SENT_URI.buildUpon().appendPath(c.getString(0)).build();
            DebugLog.debug("main", "skip saving draft: " + sentDraftUri);
        } else {
            try {
                // On SQLiteException sentDraftUri stays null and sending still goes ahead, with a
                // null "draft" extra.
                sentDraftUri = resolver.insert(SENT_URI, values);
                DebugLog.debug("main", "draft saved: " + sentDraftUri);
            } catch (SQLiteException sqle) {
                DebugLog.error("main", "unable to save draft", sqle);
            }
        }
        // Closed on both branches, after the id has been read.
        if (c != null && !c.isClosed()) {
            c.close();
        }
        SmsManager sms = SmsManager.getDefault();
        // divideMessage yields one string per SMS part; a text that fits one message gives a list
        // of one.
        ArrayList<String> messages = sms.divideMessage(msgtext);
        int numMessages = messages.size();
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(numMessages);
        try {
            DebugLog.debug("main", "send messages to: " + to);
            for (int i = 0; i < numMessages; i++) {
                DebugLog.debug("main", "devided messages: " + messages.get(i));
                PendingIntent pi;
                // The action matches the filter sentReceiver is registered for in a(int,
                // FrameLayout).
                Intent sentIntent = new Intent("com.android.mms.transaction.MESSAGE_SENT");
                sentIntent.putExtra("draft", sentDraftUri);
                // Each part gets its own request code, so each keeps its own "draft" extra.
                pi = PendingIntent.getBroadcast(this, sentRequests++, sentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                sentIntents.add(pi);
            }
            // All parts go to a single destination with no service centre address and no delivery
            // intents.
            sms.sendMultipartTextMessage(to, null, messages, sentIntents, null);
            DebugLog.info("main", "message sent");
        } catch (Exception ex) {
            DebugLog.error("main", "unexpected error", ex);
            for (PendingIntent i : sentIntents) {
                if (i != null) {
                    try {
                        i.send();
                    } catch (PendingIntent.CanceledException cex) {
                        DebugLog.error("main", "unexpected error", cex);
                    }
                }
            }
        }
    }

    // sends the typed reply to the selected conversation
    static void sendCurrentMessage(SmsPopup popup) {
        // Needs a selected conversation with a contact; the reply is trimmed before sending and
        // the input is cleared afterwards.
        popup.sendSms(popup.selectedConversation.getContact().getNumber(),
                popup.messageInput.getText().toString().trim());
        popup.messageInput.setText("");
    }

    // sends the typed reply to the selected conversation, then shows it in the thread
    final void onComposeAction() {
        // Whitespace-only input sends nothing; refresh relies on the messageAdapter that
        // showConversation creates.
        if (selectedConversation != null && !TextUtils.isEmpty(messageInput.getText().toString().trim())) {
            sendCurrentMessage(this);
            refresh();
        }
    }

    // reloads the open conversation's messages and marks them read
    final void refresh() {
        // Restarts loading of the open conversation before marking its rows read.
        messageAdapter.startLoading();
        markRead(this);
    }

    private ImageView sendIcon;
    private RelativeLayout answerBar;
    /**
     * Request code counter for sent pending intents, increased once per part in sendSms and never
     * reset, so codes differ across sends within a service instance.
     */
    private int sentRequests;
    /**
     * Registered in a(int, FrameLayout) and unregistered in the close handler a(int, Window).
     */
    private SmsSentReceiver sentReceiver;

    @Override
    public final String a() {
        return "Sms";
    }

    @Override
    public final int b() {
        return R.drawable.ic_menu_send;
    }

    @Override
    public final int e() {
        // Theme number from the "themes" preference, default 2; a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(defaultPrefs.getString("themes", "2"));
    }

    @Override
    public final int b(int id) {
        // Builds the flags from settings loaded in onStartCommand: the base set is a, f and g,
        // pinch adds l, keepInsideScreen adds j, focusMode 1 adds i. With pinch on, focus mode 1
        // and keepInsideScreen off the result is a|f|g|l|i.
        int flags;
        if (pinchEnabled) {
            flags = a_2.a | a_2.f | a_2.g | a_2.l;
        } else {
            flags = a_2.a | a_2.f | a_2.g;
        }
        if (keepInsideScreen) {
            flags |= a_2.j;
        }
        if (focusMode == 1) {
            flags |= a_2.i;
        }
        return flags;
    }

    @Override
    public final r a(int id) {
        // Bounds come from onStartCommand in width, height, x, y order; the two 160 values are
        // passed unchanged for every window id.
        return new r(this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 160);
    }

    @Override
    public final void a(int x, int y) {
        // Position is saved under the "bubblesms" keys, not the "messaging" keys read into bounds;
        // commit writes synchronously before the superclass handles the move.
        prefsEditor.putInt("bubblesms-x", x);
        prefsEditor.putInt("bubblesms-y", y);
        prefsEditor.commit();
        super.a(x, y);
    }

    @Override
    public final Animation p() {
        return animate ? AnimationUtils.loadAnimation(
                this,
                android.R.anim.slide_out_right) : null;
    }

    @Override
    public final Animation d(int id) {
        // With animations on, o(id) chooses the platform slide-in, otherwise the app's animation1
        // is loaded; with animations off every id gets null.
        return animate ? o(id) ? AnimationUtils.loadAnimation(
                this,
                android.R.anim.slide_in_left) : AnimationUtils.loadAnimation(
                this, R.drawable.animation1) : null;
    }

    @Override
    public final Animation c() {
        return animate ? AnimationUtils.loadAnimation(this, R.drawable.animation2)
                : null;
    }

    @Override
    public final String n() {
        return "Sms" + " Hidden";
    }

    @Override
    public final String o() {
        return "Click to restore: " + "Sms";
    }

    @Override
    public final int l() {
        return R.drawable.messageicon;
    }

    @Override
    public final int d() {
        return R.drawable.messagebubble;
    }

    @Override
    public final int f() {
        return defaultPrefs.getInt("bubblesize", 40);
    }

    @Override
    public final Intent c(int id) {
        return StandOutWindow.c(this, getClass(), id);
    }

    @Override
    public final String q() {
        // Shows the second unread count as text only when it is positive; zero returns null.
        int count[] = SmsReceiver.getUnreadCounts(this.getContentResolver(),
                "");
        return count[1] > 0 ? String.valueOf(count[1]) : null;
    }

    @Override
    public final int m() {
        return R.drawable.messagenotif;
    }

    @Override
    public final String h() {
        return "Sms";
    }

    @Override
    public final boolean a(int id, Window window, KeyEvent event) {
        // Only key release is handled: back brings the conversation list in front and sets mode 1,
        // consuming the event; other keys, and the press of back, go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    conversationList.bringToFront();
                    rootLayout.invalidate();
                    mode = 1;
                    return true;
            }
        }
        return super.a(id, window, event);
    }

    @Override
    public final boolean a(int id, Window window) {
        // Closing the window also stops this service, and drops the window's sent receiver.
        unregisterReceiver(sentReceiver);
        // Follows dropping the receiver registered in a(int, FrameLayout); unregisterReceiver
        // throws IllegalArgumentException when no such registration exists, so closing must come
        // after that setup.
        stopService(new Intent(getBaseContext(), SmsPopup.class));
        return super.a(id, window);
    }

    @Override
    public final void a(int id, FrameLayout frame) {
        // Builds the window content: inflates the conversation list layout into the frame,
        // registers the sent receiver, binds the list adapter and click listener, resets the
        // yesterday cutoff, starts loading conversations, then prepares the compose fields and
        // applies theme 2 colours.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.conversationlist, frame, true);
        sentReceiver = new SmsSentReceiver(this);
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching the receiver; it is
        // unregistered when the window closes.
        registerReceiver(sentReceiver, new IntentFilter("com.android.mms.transaction.MESSAGE_SENT"), RECEIVER_NOT_EXPORTED);
        PlatformCheck.check(this);
        com.zalrorio.multitaskingpro.sms.SmsReceiver.removeViews();
        saveSizeLabel = getResources().getString(R.string.savesize);
        saveLocationLabel = getResources().getString(R.string.savelocation);
        rootLayout = (RelativeLayout) view.findViewById(R.id.realoss);
        sendPad = (RelativeLayout) view.findViewById(R.id.sendpad);
        messageInput = (EditText) view.findViewById(R.id.text);
        answerBar = (RelativeLayout) view.findViewById(R.id.answerbar);
        sendMeBar = (LinearLayout) view.findViewById(R.id.sendme);
        respondLayout = (RelativeLayout) view.findViewById(R.id.respond);
        sendIcon = (ImageView) view.findViewById(R.id.sendsnew);
        conversationList = (AbsListView) view.findViewById(R.id.listconversation);
        conversationAdapter = new com.zalrorio.multitaskingpro.sms.ConversationAdapter(this);
        // The layout may supply a GridView or a ListView; any other AbsListView gets no adapter.
        if (conversationList instanceof GridView) {
            ((GridView) conversationList).setAdapter(conversationAdapter);
        } else if (conversationList instanceof ListView) {
            ((ListView) conversationList).setAdapter(conversationAdapter);
        }
        final ImageView sendButton = (ImageView) view.findViewById(R.id.send_);
        final SmsListItemClickListener smsListItemClickListener = new SmsListItemClickListener(this, view);
        conversationList.setOnItemClickListener(smsListItemClickListener);
        com.zalrorio.multitaskingpro.sms.ConversationRegistry.register(conversationAdapter);
        // Moves the shared cutoff to one day before now, so formatDate compares against the
        // current day rather than the class-load time.
        yesterdayCalendar.setTimeInMillis(System.currentTimeMillis());
        yesterdayCalendar.add(Calendar.DATE, -1);
        PreferenceManager.getDefaultSharedPreferences(this);
        active = true;
        conversationAdapter.startLoading();
        composeInput = (EditText) view.findViewById(R.id.text2);
        recipientInput = (MultiAutoCompleteTextView) view.findViewById(R.id.to);
        final com.zalrorio.multitaskingpro.sms.RecipientAdapter recipientAdapter = new com.zalrorio.multitaskingpro.sms.RecipientAdapter(this);
        PreferenceManager.getDefaultSharedPreferences(this);
        com.zalrorio.multitaskingpro.sms.RecipientAdapter.setTelephonyOnly(false);
        recipientInput.setAdapter(recipientAdapter);
        recipientInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // The raw text is shown first; if non-empty it is normalised below and set again.
        recipientInput.setText(recipients);
        if (!TextUtils.isEmpty(recipients)) {
            // A trailing comma is removed and, when no '<' is present, the contacts lookup may
            // rewrite it: "5551234," becomes "5551234", and a found name N gives "N <5551234>, ".
            // A null lookup leaves the bare number.
            recipients = recipients.trim();
            if (recipients.endsWith(",")) {
                recipients = recipients.substring(0, recipients.length() - 1).trim();
            }
            if (recipients.indexOf('<') < 0) {
                // look the address up in the contacts
                String name = CanonicalAddressFinder
                        .getInstance().lookupAddress(
                        getContentResolver(), recipients);
                if (name != null) {
                    recipients = name + " <" + recipients + ">, ";
                }
            }
            recipientInput.setText(recipients);
            // Focus goes to the message body when recipients are prefilled, otherwise to the
            // recipient field.
            composeInput.requestFocus();
        } else {
            recipientInput.requestFocus();
        }

        getSystemService(Context.CLIPBOARD_SERVICE);
        // Adds the short-message variation to the body field's existing input type.
        int flags = composeInput.getInputType() | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE;
        composeInput.setInputType(flags);
        sendIcon.setOnClickListener(new SmsSendClickListener(this));
        // Theme 2, also the default, recolours the send bar, inputs and answer bar and swaps the
        // send image; other themes keep the layout's own look.
        if (Integer.parseInt(defaultPrefs.getString("themes", "2")) == 2) {
            sendMeBar.setBackgroundColor(android.graphics.Color.rgb(176, 242, 254));
            recipientInput.setBackgroundColor(Color.WHITE);
            composeInput.setBackgroundColor(Color.WHITE);
            sendIcon.setBackgroundColor(android.graphics.Color.rgb(21, 201, 233));
            sendPad.setPadding(0, 0, 0, 0);
            sendPad.invalidate();
            answerBar.setBackgroundColor(android.graphics.Color.rgb(176, 242, 254));
            messageInput.setBackgroundColor(Color.WHITE);
            sendButton.setImageResource(R.drawable.sendsms2_2);
        }

    }

    /**
     * Binds the message pane to a conversation. Input and send-button listeners are attached
     * first, even for a null conversation, which then returns without changing the selection;
     * otherwise the conversation becomes selected, its contact is updated, and a new
     * MessageAdapter for its URI is attached.
     */
    public final void showConversation(View view, com.zalrorio.multitaskingpro.sms.Conversation conversation) {

        getResources().getDrawable(R.drawable.ic_contact_picture);
        getSystemService(Context.CLIPBOARD_SERVICE);
        // IME_ACTION_DONE makes the keyboard's action key report to SmsEditorActionListener.
        messageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        messageInput.setOnEditorActionListener(new SmsEditorActionListener(this));
        messageList = (ListView) view.findViewById(R.id.listmessage);
        View sendIcon = view.findViewById(R.id.send_);
        sendIcon.setOnClickListener(new SmsClickListener(this));
        sendIcon.setOnLongClickListener(new SmsLongClickListener(this));
        if (conversation == null) {
            return;
        }
        selectedConversation = conversation;
        if (selectedConversation == null) {
            Toast.makeText(
                    this,
                    R.string.error_conv_null,
                    Toast.LENGTH_LONG).show();
            return;
        }

        conversation.getContact().update(this, false, true);
        messageList.setStackFromBottom(true);
        messageAdapter = new com.zalrorio.multitaskingpro.sms.MessageAdapter(this,
                conversation.getUri());
        messageList.setAdapter(messageAdapter);
        messageInput.requestFocus();
        // Runs about 900 ms later on the calling thread's looper, through a Handler created
        // without an explicit looper.
        new android.os.Handler().postDelayed(new SmsRefreshTask(this), 900);
    }

    @Override
    public final List<p> e(int id) {
        List<p> items = new ArrayList<p>();

        Window window = p(id);

        if (mode == 1) {
            items.add(new p(
                    this,
                    R.drawable.newsms,
                    getResources().getString(R.string.newsms), new ResetSmsViewTask(this)));
        } else if (mode == 2 || mode == 3) {
            items.add(new p(
                    this,
                    R.drawable.homesms,
                    getResources().getString(R.string.home), new ShowHomeTask(this)));
        }

        // Read from the "option" preferences; an unset value counts as on, so the turn-off entry
        // is shown.
        if (prefs.getBoolean("shownotifsms", true)) {

            items.add(new p(
                    this,
                    R.drawable.smsnotif,
                    getResources().getString(R.string.turnoffsmsnotif), new DisableSmsNotificationTask(this)));
        } else {
            items.add(new p(
                    this,
                    R.drawable.smsnotif,
                    getResources().getString(R.string.turnonsmsnotif), new EnableSmsNotificationTask(this)));
        }
        items.add(new p(
                this,
                R.drawable.relocate,
                saveLocationLabel,
                new SaveMessagingPositionTask(this, window)));
        items.add(new p(
                this,
                R.drawable.resize,
                saveSizeLabel,
                new SaveMessagingSizeTask(this, window)));
        return items;
    }

    /**
     * Sends messageBody to each comma-separated recipient after cleanRecipient, skipping entries
     * that clean to empty. Returns true whenever both recipients and body are non-empty, even if
     * every entry was skipped, and false otherwise since order stays 0. E.g. "N <5551234>,
     * 5559876" sends two messages.
     */
    public final boolean sendToRecipients() {
        int order = 0;
        if (!(TextUtils.isEmpty(recipients) || TextUtils
                .isEmpty(messageBody))) {
            String[] tos = recipients.split(",");
            int len = tos.length;
            String to;
            for (int i = 0; i < len; i++) {
                to = com.zalrorio.multitaskingpro.sms.RecipientAdapter.cleanRecipient(tos[i]);
                if (TextUtils.isEmpty(to)) {
                    DebugLog.warn("main", "skip empty recipipient: " + to);
                    continue;
                }
                sendSms(to, messageBody);
            }
            return true;
        }
        return order != 0;
    }

    @Override
    public final boolean g() {
        return doubleTapHide;
    }

    @Override
    public final boolean i() {
        return doubleTapClose;
    }

    @Override
    public final boolean j() {
        return touchFocusable;
    }

    @Override
    public final int k() {
        return resizeType;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prefs = getSharedPreferences("option", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Saved messaging bounds fall back to the default-* keys and then to the literal defaults.
        bounds[0] = prefs.getInt("messaging-width", prefs.getInt("default-width", 200));
        bounds[1] = prefs.getInt("messaging-height", prefs.getInt("default-height", 200));
        bounds[2] = prefs.getInt("messaging-x", prefs.getInt("default-x", -2147483647));
        bounds[3] = prefs.getInt("messaging-y", prefs.getInt("default-y", -2147483647));
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        animate = defaultPrefs.getBoolean("animation", true);
        pinchEnabled = defaultPrefs.getBoolean("pinch", false);
        // Read from the "autside" key with default false, replacing the field's initial true.
        keepInsideScreen = defaultPrefs.getBoolean("autside", false);
        // 2 makes a double tap close the window and 1 hide it; each start sets both
        // flags anew. A non-numeric preference throws NumberFormatException.
        int doubleTap = Integer.parseInt(defaultPrefs.getString("doubletap", "3"));
        doubleTapClose = doubleTap == 2;
        doubleTapHide = doubleTap == 1;
        resizeType = Integer.parseInt(defaultPrefs.getString("resizetype", "1"));
        // Default "1"; touchFocusable holds only for 2, and b(int) adds a flag only for 1, so 3 or
        // any other number does neither.
        focusMode = Integer.parseInt(defaultPrefs.getString("focusable", "1"));
        touchFocusable = focusMode == 2;
        return super.onStartCommand(intent, flags, startId);
    }
}
