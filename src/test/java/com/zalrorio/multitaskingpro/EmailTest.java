/*
 * Runs the e-mail popup against a local GreenMail server and checks login, inbox paging, pull to
 * load more and refresh, message display, replies, the menu, help links, the back key, window
 * flags and the sender avatar. Before each test the server starts, and the system properties
 * email.imap and email.smtp carry each server's host:port; after the test both properties are
 * cleared and the server stopped. The popup's results arrive asynchronously, so await alternates
 * real sleeps with host idling until a condition holds or about five seconds pass. toast() reads
 * the newest shown toast text, and pull() sends a vertical drag to the message list.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.function.BooleanSupplier;

import jakarta.mail.Message;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.ui.Window;

/** The e-mail window, opened through the framework, against a GreenMail server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {
   private final Host host = new Host();
   private final SharedPreferences option = host.app.getSharedPreferences("option", 0);
   private GreenMail server;
   private GreenMailUser user;

   @Before
   public void startServer() {
      // Port 0 lets each server take a free port, which is read back below with getPort.
      server = new GreenMail(new ServerSetup[] {new ServerSetup(0, "127.0.0.1", "smtp"), new ServerSetup(0, "127.0.0.1", "imap")});
      server.start();
      // The account's e-mail address doubles as its login name.
      user = server.setUser("me@example.org", "me@example.org", "secret");
      System.setProperty("email.imap", "127.0.0.1:" + server.getImap().getPort());
      System.setProperty("email.smtp", "127.0.0.1:" + server.getSmtp().getPort());
   }

   @After
   public void stopServer() {
      System.clearProperty("email.imap");
      System.clearProperty("email.smtp");
      server.stop();
   }

   private void deliver(String from, String subject, String html) throws Exception {
      // No mail session is needed, because user.deliver puts the message straight into the mailbox
      // without sending it over SMTP.
      MimeMessage message = new MimeMessage((jakarta.mail.Session) null);
      message.setFrom(new InternetAddress(from));
      message.setRecipients(Message.RecipientType.TO, "me@example.org");
      message.setSubject(subject);
      message.setContent(html, "text/html; charset=utf-8");
      user.deliver(message);
   }

   private EmailPopup open(boolean loggedIn) {
      if (loggedIn) {
         // Storing the credentials first makes the popup open already logged in.
         option.edit().putString("email_acc", "me@example.org").putString("email_pass", "secret").commit();
      }
      StandOutWindow.a(host.app, EmailPopup.class, 1);
      host.run();
      return host.service(EmailPopup.class);
   }

   private void await(BooleanSupplier done) throws InterruptedException {
      // Runs up to 200 rounds of 25 ms real sleep plus 25 ms of host idling, about five seconds in
      // total. The final assertion fails the test if the condition never held.
      for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
         Thread.sleep(25);
         host.idleFor(25);
      }
      assertTrue(done.getAsBoolean());
   }

   private static String subject(EmailPopup popup, int row) {
      // Column 1 of the adapter's cursor row is read as the message subject.
      return ((android.database.Cursor) popup.messageAdapter.getItem(row)).getString(1);
   }

   /** The text of the newest toast shown. */
   private String toast() {
      String shown = null;
      for (View view : host.views()) {
         TextView text = view.findViewById(R.id.texttoast);
         // Keeps the text of the last view in the host's order that has a toast text view. Returns
         // null when no toast is shown.
         shown = text == null ? shown : text.getText().toString();
      }
      return shown;
   }

   private static void pull(ListView list, float from, float to) {
      long now = SystemClock.uptimeMillis();
      for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
         // Only ACTION_DOWN uses from, and the move and up use to. From 600 to 100 drags upward
         // and from 100 to 600 drags downward, always at x 100.
         MotionEvent event = MotionEvent.obtain(now, now, action, 100, action == MotionEvent.ACTION_DOWN ? from : to, 0);
         list.dispatchTouchEvent(event);
         event.recycle();
      }
   }

   private static void login(EmailPopup popup, String email, String password) {
      ((EditText) popup.loginView.findViewById(R.id.editText_email)).setText(email);
      ((EditText) popup.loginView.findViewById(R.id.editText_password)).setText(password);
      popup.loginView.findViewById(R.id.button1_login).performClick();
   }

   private static void tapRow(EmailPopup popup, int position) {
      ListView list = popup.messageList;
      list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
   }

   @Test
   public void loginChecksTheAccountStoresItAndLoadsTheInbox() throws Exception {
      deliver("Ann <ann@example.org>", "Hello", "<p>Hi</p>");
      EmailPopup popup = open(false);
      assertSame(popup.rootLayout, popup.loginView.getParent());

      login(popup, "me@example.org", "secret");
      await(() -> popup.messageAdapter.getCount() == 1);
      // A successful login must detach the login view and store both credentials.
      assertNull(popup.loginView.getParent());
      assertEquals("me@example.org", option.getString("email_acc", ""));
      assertEquals("secret", option.getString("email_pass", ""));
      assertEquals("Hello", subject(popup, 0));
   }

   @Test
   public void wrongCredentialsShowTheErrorAndAnEmptyFieldIsRefused() throws Exception {
      EmailPopup popup = open(false);
      login(popup, "me@example.org", "");
      host.run();
      // An empty password must be refused with the email_empty message.
      assertEquals(host.app.getString(R.string.email_empty), toast());

      login(popup, "me@example.org", "wrong");
      // The failure toast only has to start with email_login_failed, so extra text may follow.
      await(() -> toast() != null && toast().startsWith(host.app.getString(R.string.email_login_failed)));
      assertSame(popup.rootLayout, popup.loginView.getParent());
      assertFalse(option.contains("email_acc"));
   }

   @Test
   public void inboxShowsAPageAndPullsLoadMoreAndRefresh() throws Exception {
      for (int i = 1; i <= 22; i++) {
         deliver("ann@example.org", "Subject " + i, "<p>" + i + "</p>");
      }
      EmailPopup popup = open(true);
      // The first page holds 20 messages, newest first: Subject 22 down to Subject 3.
      await(() -> popup.messageAdapter.getCount() == 20);
      assertEquals("Subject 22", subject(popup, 0));
      assertEquals("Subject 3", subject(popup, 19));

      deliver("ann@example.org", "Subject 23", "<p>23</p>");
      popup.messageList.setSelection(popup.messageList.getCount() - 2);
      host.idleFor(100);
      pull(popup.messageList, 600, 100);
      // Pulling up near the end must append the two older messages. Subject 23, delivered after
      // the first load, must not be added by this.
      await(() -> popup.messageAdapter.getCount() == 22);
      assertEquals("Subject 2", subject(popup, 20));
      assertEquals("Subject 1", subject(popup, 21));

      popup.messageList.setSelection(0);
      host.idleFor(100);
      pull(popup.messageList, 100, 600);
      // Pulling down at the top must reload a first page of 20 that now starts with Subject 23.
      await(() -> !popup.busy && "Subject 23".equals(subject(popup, 0)));
      assertEquals(20, popup.messageAdapter.getCount());
   }

   @Test
   public void aTappedMessageShowsAndTheReplyGoesToItsSender() throws Exception {
      deliver("Ann <ann@example.org>", "Plans", "<p>See you</p><blockquote class=\"gmail_quote\" style=\"margin:0\">old</blockquote>");
      EmailPopup popup = open(true);
      await(() -> popup.messageAdapter.getCount() == 1);

      // The only message is at list position 1, so message rows are offset by one.
      tapRow(popup, 1);
      await(() -> popup.contentView != null && popup.contentView.getParent() == popup.rootLayout);
      assertEquals("Plans", ((TextView) popup.contentView.findViewById(R.id.message_subject_id)).getText().toString());
      assertEquals("A", ((TextView) popup.contentView.findViewById(R.id.textView1)).getText().toString());
      String shown = shadowOf((WebView) popup.contentView.findViewById(R.id.message_content_id)).getLastLoadDataWithBaseURL().data;
      assertTrue(shown.contains("<p>See you</p>"));
      // The quote's own margin style must be kept, with a colour placed before it.
      assertTrue(shown.contains("style=\"color: rgb(139,23,139);margin:0\""));

      popup.contentView.findViewById(R.id.imageView_reply).performClick();
      assertSame(popup.rootLayout, popup.composeView.getParent());
      assertEquals("Ann <ann@example.org>", ((TextView) popup.composeView.findViewById(R.id.editText_tos)).getText().toString());
      ((EditText) popup.composeView.findViewById(R.id.editText_messageul)).setText("Fine by me");
      popup.composeView.findViewById(R.id.button1_replay).performClick();
      // The mailbox then holds two messages: the delivered one and the reply.
      await(() -> server.getReceivedMessagesForDomain("example.org").length == 2);

      MimeMessage reply = server.getReceivedMessagesForDomain("example.org")[1];
      assertEquals("ann@example.org", ((InternetAddress) reply.getAllRecipients()[0]).getAddress());
      assertEquals("me@example.org", ((InternetAddress) reply.getFrom()[0]).getAddress());
      assertEquals("Re: Plans", reply.getSubject());
      // The reply body must begin with the typed text followed by <br>.
      assertTrue(((String) reply.getContent()).startsWith("Fine by me<br>"));
      await(() -> host.app.getString(R.string.email_sent).equals(toast()));
      assertNull(popup.composeView.getParent());
      assertFalse(popup.composing);
   }

   @Test
   public void menuOffersHomeWhileComposingElseAccountWhichLogsOut() throws Exception {
      EmailPopup popup = open(true);
      await(() -> !popup.busy);
      Window window = popup.p(1);
      popup.showComposeReply("ann@example.org", "me@example.org", "Plans", "");
      // The test attaches the compose view itself after calling showComposeReply.
      popup.rootLayout.addView(popup.composeView);
      window.toggleMenu();
      TextView first = (TextView) window.menu.getChildAt(0);
      assertEquals(host.app.getString(R.string.home), first.getText().toString());
      first.performClick();
      // While composing, the first menu row is Home, and tapping it must close the compose view.
      assertNull(popup.composeView.getParent());
      assertFalse(popup.composing);

      window.toggleMenu();
      first = (TextView) window.menu.getChildAt(0);
      assertEquals("Account", first.getText().toString());
      first.performClick();
      // When not composing, the first row is Account, and tapping it must clear both credentials
      // and show the login view again.
      assertFalse(option.contains("email_acc"));
      assertFalse(option.contains("email_pass"));
      assertSame(popup.rootLayout, popup.loginView.getParent());

      ((TextView) window.menu.getChildAt(1)).performClick();
      ((TextView) window.menu.getChildAt(2)).performClick();
      // Rows 1 and 2 must store the window's x and width under flash-x and flash-width.
      assertEquals(window.c().x, option.getInt("flash-x", -1));
      assertEquals(window.getWidth(), option.getInt("flash-width", -1));
   }

   @Test
   public void helpLinksOpenTheirPagesAndOkHidesTheHelp() {
      EmailPopup popup = open(false);
      popup.loginView.findViewById(R.id.textView2Step).performClick();
      // Each help link must start an activity whose data contains the expected page text.
      assertTrue(shadowOf(host.app).getNextStartedActivity().getDataString().contains("two-step"));
      popup.loginView.findViewById(R.id.textViewlessSecure).performClick();
      assertTrue(shadowOf(host.app).getNextStartedActivity().getDataString().contains("lesssecureapps"));
      popup.loginView.findViewById(R.id.logintutOK).performClick();
      assertEquals(View.GONE, popup.loginView.findViewById(R.id.scrollTuT).getVisibility());
   }

   @Test
   public void backClosesTheOpenViews() {
      EmailPopup popup = open(false);
      assertTrue(popup.a(1, popup.p(1), new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
      assertNull(popup.loginView.getParent());
      assertFalse(popup.composing);
   }

   @Test
   public void flagsFollowTheSettings() {
      EmailPopup popup = open(false);
      assertEquals(a_2.a | a_2.f | a_2.g | a_2.i, popup.b(1));
   }

   @Test
   public void avatarTakesTheAddressInitialAndItsColour() {
      EmailPopup popup = open(false);
      Bundle data = new Bundle();
      data.putString("subject", "s");
      data.putString("message", "");
      data.putString("from", "Zed <bob@example.org>");
      popup.showMessage(data);
      TextView avatar = popup.contentView.findViewById(R.id.textView1);
      assertEquals("B", avatar.getText().toString());
      assertEquals(android.graphics.Color.rgb(228, 198, 46), ((ShapeDrawable) avatar.getBackground()).getPaint().getColor());
      data.putString("from", "zed@example.org");
      popup.showMessage(data);
      avatar = popup.contentView.findViewById(R.id.textView1);
      assertEquals("Z", avatar.getText().toString());
      // The colour follows the letter: B gives rgb(228, 198, 46) and Z gives rgb(103, 191, 116).
      assertEquals(android.graphics.Color.rgb(103, 191, 116), ((ShapeDrawable) avatar.getBackground()).getPaint().getColor());
   }
}
