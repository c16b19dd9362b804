/*
 * Runs the SMS popup over a TelephonyProvider set up for "sms" and also registered for "mms-sms"
 * and "com.android.contacts", so one provider answers the conversation, message and contact
 * queries. Before each test it registers an "isms" binder service, clears the shadow SmsManager's
 * last send, and inserts one contact, one inbox message and one sent message. Sends are checked
 * through the shadow's last multipart parameters. reportSent fires the captured sent
 * PendingIntent, which drives the popup's receiver to toast and update the provider. Toasts are
 * read from the "Toast" key in the "option" preferences, and texts() collects the text of every
 * TextView the Host holds.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.android.providers.telephony.TelephonyProvider;
import com.zalrorio.multitaskingpro.sms.RecipientAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import app.address.CanonicalAddressFinder;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The SMS window, opened as the sidebar's Messaging row opens it, over a filled SMS provider. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
   // An SMS-DELIVER PDU from +31641600986: "How are you?"
   private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";
   private final Host host = new Host();
   private ContentResolver resolver;

   @Before
   public void fillTheProviders() {
      // The provider is created under the "sms" authority, and the next two lines register the
      // same instance for the other two authorities.
      TelephonyProvider provider = Robolectric.setupContentProvider(TelephonyProvider.class, "sms");
      ShadowContentResolver.registerProviderInternal("mms-sms", provider);
      ShadowContentResolver.registerProviderInternal("com.android.contacts", provider);
      resolver = host.app.getContentResolver();
      // the device's SMS service, which SmsManager.divideMessage asks for the subscription
      ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDelegatingProxy(ISms.class,
            new Object() {
               // Only asBinder is given a body; the proxy forwards calls to methods that this
               // object declares.
               public IBinder asBinder() {
                  return new Binder();
               }
            }));
      // SmsManager.getDefault is shared across tests, so clearing it stops an earlier test's send
      // from showing up in lastSent, which newMessageNeedsRecipientsAndABody expects to be null.
      shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
      ContentValues contact = new ContentValues();
      contact.put("display_name", "Alice");
      contact.put("data1", "555-0101");
      // The contact's number is stored with a dash while the message address has none, so the
      // conversation row showing the contact's name proves the lookup matches across formatting.
      resolver.insert(Uri.parse("content://com.android.contacts/data/phones"), contact);
      // The inbox message has the later date, 2000 against 1000, so its conversation is row 0; its
      // unread state feeds the badge count of 1.
      message("inbox", "5550101", "Lunch at noon?", 2000);
      message("sent", "5550202", "See you", 1000);
   }

   private void message(String folder, String address, String body, long date) {
      ContentValues values = new ContentValues();
      values.put("address", address);
      values.put("body", body);
      values.put("date", date);
      resolver.insert(Uri.parse("content://sms/" + folder), values);
   }

   private SmsPopup open() {
      StandOutWindow.a(host.app, SmsPopup.class, 1);
      host.run();
      return host.service(SmsPopup.class);
   }

   private static String[] row(ListView list, int position) {
      // A fresh row view is built straight from the adapter, so reading it does not depend on a
      // layout pass.
      View row = list.getAdapter().getView(position, null, list);
      return new String[]{((TextView) row.findViewById(android.R.id.text1)).getText().toString(),
            ((TextView) row.findViewById(android.R.id.text2)).getText().toString()};
   }

   private ShadowSmsManager.TextMultipartParams lastSent() {
      return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
   }

   // What the radio does once a message is out: fires the sent intent with RESULT_OK.
   private void reportSent() throws Exception {
      // The first sent intent belongs to the first part of the message.
      lastSent().getSentIntents().get(0).send(host.app, Activity.RESULT_OK, null);
      host.run();
   }

   private String toast() {
      return host.app.getSharedPreferences("option", 0).getString("Toast", null);
   }

   private List<String> texts() {
      List<String> texts = new ArrayList<String>();
      for (View view : host.views()) {
         if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
         }
      }
      return texts;
   }

   @Test
   public void listsConversationsAndBadgesTheUnreadCount() {
      SmsPopup popup = open();
      ListView list = (ListView) popup.p(1).findViewById(R.id.listconversation);
      assertEquals(2, list.getAdapter().getCount());
      assertEquals("Alice", row(list, 0)[0]);
      assertEquals("Lunch at noon?", row(list, 0)[1]);
      assertEquals("5550202", row(list, 1)[0]);

      // Hiding adds a bubble as the newest view, and its second child holds the unread count.
      popup.hide(1);
      host.run();
      ViewGroup bubble = (ViewGroup) host.views().get(host.views().size() - 1);
      assertEquals("1", ((TextView) bubble.getChildAt(1)).getText().toString());
   }

   @Test
   public void opensAConversationAndReplies() throws Exception {
      SmsPopup popup = open();
      Window window = popup.p(1);
      ListView list = (ListView) window.findViewById(R.id.listconversation);
      // The real item id is passed so the click opens that conversation's messages.
      list.performItemClick(null, 0, list.getAdapter().getItemId(0));
      ListView thread = (ListView) window.findViewById(R.id.listmessage);
      assertEquals(1, thread.getAdapter().getCount());
      host.idleFor(1000);
      assertNull("read once opened", popup.q());

      TextView reply = (TextView) window.findViewById(R.id.text);
      reply.setText("On my way");
      window.findViewById(R.id.send_).performClick();
      assertEquals("5550101", lastSent().getDestinationAddress());
      assertEquals("On my way", lastSent().getParts().get(0));
      // The reply appears in the thread at once, before any sent report arrives.
      assertEquals(2, thread.getAdapter().getCount());
      assertEquals("On my way", row(thread, 1)[0]);
      reportSent();
      assertEquals("Message sent", toast());
      Cursor sent = resolver.query(Uri.parse("content://sms/sent"), new String[]{"body"}, null, null, null);
      // the reply's draft is marked sent, beside the earlier sent message
      assertEquals(2, sent.getCount());
      sent.close();

      reply.setText("Done too");
      // The keyboard's done action sends the same way the send button does.
      reply.onEditorAction(EditorInfo.IME_ACTION_DONE);
      assertEquals("Done too", lastSent().getParts().get(0));
      assertEquals(3, thread.getAdapter().getCount());
   }

   @Test
   public void newMessageGoesToEachRecipient() throws Exception {
      SmsPopup popup = open();
      Window window = popup.p(1);
      EditorsTest.menu(window, "New message");
      RecipientAdapter suggestions = (RecipientAdapter) popup.recipientInput.getAdapter();
      // Running the filter query directly returns the cursor behind the suggestions, and
      // convertToString formats a match as "name <number>".
      Cursor match = suggestions.runQueryOnBackgroundThread("Ali");
      match.moveToFirst();
      assertEquals("Alice <555-0101>", suggestions.convertToString(match).toString());
      match.close();

      ((TextView) window.findViewById(R.id.to)).setText("Alice <555-0101>, 5550303, ,");
      ((TextView) window.findViewById(R.id.text2)).setText("Party tonight");
      window.findViewById(R.id.sendsnew).performClick();
      // Ordering by _id puts the first recipient's draft first and the last recipient's draft
      // last.
      Cursor drafts = resolver.query(Uri.parse("content://sms"), new String[]{"_id", "address"}, "body = ?",
            new String[]{"Party tonight"}, "_id");
      assertEquals(2, drafts.getCount());
      drafts.moveToFirst();
      assertEquals("555-0101", drafts.getString(1));
      drafts.moveToLast();
      assertEquals("5550303", drafts.getString(1));
      assertEquals("5550303", lastSent().getDestinationAddress());
      // the last send's sent intent names its own draft, not the first recipient's
      PendingIntent sentIntent = lastSent().getSentIntents().get(0);
      assertEquals(Uri.parse("content://sms/sent/" + drafts.getLong(0)),
            shadowOf(sentIntent).getSavedIntent().getParcelableExtra("draft"));
      drafts.close();
      // After a successful send the mode is 1, while newMessageNeedsRecipientsAndABody shows it
      // stays at 3 when the body is missing.
      assertEquals(1, popup.mode);

      // a failed send shows no "Message sent"
      lastSent().getSentIntents().get(0).send(host.app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
      host.run();
      assertNull(toast());
      // sent before any conversation was opened: the toast, and no list to scroll
      reportSent();
      assertEquals("Message sent", toast());
   }

   @Test
   public void newMessageNeedsRecipientsAndABody() {
      SmsPopup popup = open();
      Window window = popup.p(1);
      EditorsTest.menu(window, "New message");
      ((TextView) window.findViewById(R.id.to)).setText("5550303");
      window.findViewById(R.id.sendsnew).performClick();
      // Without a body, nothing is handed to SmsManager.
      assertNull(lastSent());
      assertEquals(3, popup.mode);
   }

   @Test
   public void closingTheWindowDropsItsSentReceiver() {
      // The receiver is looked up by this action, which the sent intents carry.
      Intent sent = new Intent("com.android.mms.transaction.MESSAGE_SENT");
      SmsPopup popup = open();
      assertTrue(shadowOf(host.app).hasReceiverForIntent(sent));
      popup.close(1);
      host.run();
      // Closing the window unregisters the receiver.
      assertFalse(shadowOf(host.app).hasReceiverForIntent(sent));
   }

   @Test
   public void incomingMessagePopupFollowsTheSwitch() {
      SmsPopup popup = open();
      Window window = popup.p(1);
      // The PDU bytes are passed the way the platform delivers them: an array of raw byte arrays,
      // together with the format.
      Intent incoming = new Intent("android.provider.Telephony.SMS_RECEIVED")
            .putExtra("pdus", new Object[]{hex(PDU)}).putExtra("format", "3gpp");

      EditorsTest.menu(window, "Don't show popup on new SMS");
      host.app.sendBroadcast(incoming);
      host.run();
      // With the switch off, the broadcast adds no notice text.
      assertFalse(texts().contains("+31641600986: How are you?"));

      EditorsTest.menu(window, "Show popup on new SMS");
      // The message is put into the provider before the broadcast, so the refreshed list shows a
      // third conversation.
      message("inbox", "+31641600986", "How are you?", 3000);
      host.app.sendBroadcast(incoming);
      host.run();
      assertEquals(3, ((ListView) window.findViewById(R.id.listconversation)).getAdapter().getCount());
      assertTrue(texts().contains("+31641600986: How are you?"));
      // The notice is the newest view, and a tap on it removes it.
      View notice = host.views().get(host.views().size() - 1);
      notice.performClick();
      host.run();
      assertFalse(host.views().contains(notice));
   }

   @Test
   public void addressesAndRecipientsAreCleaned() {
      assertNull(CanonicalAddressFinder.normalizeAddress(null));
      // Spaces, parentheses and dashes are dropped, while the leading + stays.
      assertEquals("+15550102000", CanonicalAddressFinder.normalizeAddress("+1 (555) 010-2000"));
      // A * is kept and the trailing # is dropped.
      assertEquals("*31", CanonicalAddressFinder.normalizeAddress("*31#"));
      // The number inside the angle brackets is taken, and surrounding spaces are trimmed; an
      // all-blank input gives an empty string.
      assertEquals("5550101", RecipientAdapter.cleanRecipient(" Alice <5550101> "));
      assertEquals("5550303", RecipientAdapter.cleanRecipient(" 5550303 "));
      assertEquals("", RecipientAdapter.cleanRecipient("  "));
   }

   private static byte[] hex(String text) {
      // Each pair of hex characters becomes one byte, parsed in base 16; for an odd length, the
      // last character is ignored.
      byte[] bytes = new byte[text.length() / 2];
      for (int i = 0; i < bytes.length; i++) {
         bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
      }
      return bytes;
   }
}
