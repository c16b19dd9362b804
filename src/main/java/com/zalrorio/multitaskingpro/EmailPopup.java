/*
 * Runs a floating mail window on the StandOutWindow base class: onStartCommand reads window bounds
 * and behaviour options from the "option" store and the default preferences, and the overrides
 * below hand those values back to the base class. Building the window body inflates the email
 * layout, wires a pull-to-refresh message list to a MailLoader made from the stored account, and
 * then either shows a login form, when the stored address or password is empty, or starts a
 * PageLoadTask for the first page. Login, message and reply views are inflated as separate views,
 * and the Back key removes all three from rootLayout. The composing flag decides which first entry
 * the menu in e(int) offers, and notices go through ToastPopup via the shared "Toast" preference
 * key.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrorio.multitaskingpro.mail.MailCredentials;
import com.zalrorio.multitaskingpro.mail.MailLoader;
import com.zalrorio.multitaskingpro.mail.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

public class EmailPopup extends StandOutWindow {

    SharedPreferences optionPrefs;
    SharedPreferences.Editor editor;
    View composeView, loginView, contentView;
    PullToRefreshListView messageList;
    LayoutInflater inflater;
    boolean busy = false;
    MessageListAdapter messageAdapter;
    PageLoadTask pageTask;
    RefreshTask refreshTask;
    ProgressBar loadProgress;
    RelativeLayout rootLayout, loginBackground;
    SharedPreferences settings;
    MailLoader mailLoader;
    /**
     * True while the reply form is current: showComposeReply sets it, and Back and the login path
     * clear it, which swaps the first menu entry between Home and Account.
     */
    boolean composing = false;
    boolean loadingMore = false;
    boolean firstLoad = true;
    int windowId;
    /**
     * email and password come from the "option" store in a(int, FrameLayout); the two labels hold
     * menu text loaded there.
     */
    String email, password , saveSizeLabel , saveLocationLabel ;

    boolean animationEnabled = true;
    boolean keepInsideScreen = true;
    /**
     * The initial 3 is replaced in onStartCommand by the parsed "focusable" setting.
     */
    int focusMode = 3;
    boolean focusableFlag = false;
    int resizeType = 1;
    boolean doubleTapClose = false;
    boolean doubleTapHide = false;
    /**
     * Width, height, x and y in that order, passed to r in a(int).
     */
    int[] windowBounds = new int[4];
    boolean openApp;

    @Override
    public boolean a(int id, Window window, KeyEvent event) {
        // Only key release of Back is handled here: all three content views are removed and true
        // consumes the event. Key presses and other keys go to the base implementation. Exceptions
        // from the removals are swallowed, so Back still returns true if rootLayout is not built
        // yet.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    try {
                        rootLayout.removeView(contentView);
                        rootLayout.removeView(composeView);
                        rootLayout.removeView(loginView);
                    } catch (Exception e) {
                    }
                    composing = false;
                    return true;
            }
        }
        return super.a(id, window, event);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        optionPrefs = getSharedPreferences("option", Context.MODE_PRIVATE);
        editor = optionPrefs.edit();

        // Each bound prefers the "flash-" key, then the "default-" key, then a fixed fallback: 200
        // for width and height, Integer.MIN_VALUE + 1 for x and y.
        windowBounds[0] = optionPrefs.getInt("flash-width", optionPrefs.getInt("default-width", 200));
        windowBounds[1] = optionPrefs.getInt("flash-height", optionPrefs.getInt("default-height", 200));

        windowBounds[2] = optionPrefs.getInt("flash-x", optionPrefs.getInt("default-x",
                Integer.MIN_VALUE + 1));

        windowBounds[3] = optionPrefs.getInt("flash-y", optionPrefs.getInt("default-y",
                Integer.MIN_VALUE + 1));
    	
        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        animationEnabled = settings.getBoolean("animation", true);
        // The "autside" key defaults to false here, which replaces the field's initial true;
        // b(int) adds a_2.j when it is set.
        keepInsideScreen = settings.getBoolean("autside", false);
        // The value is parsed with Integer.parseInt, so a non-numeric string throws here. "2"
        // makes a double tap close the window, "1" hide it, and the default "3" enables neither.
        String doubleTapSetting = settings.getString("doubletap", "3");

        int doubleTap = Integer.parseInt(doubleTapSetting);
        doubleTapClose = doubleTap == 2;
        doubleTapHide = doubleTap == 1;
        openApp = settings.getBoolean("openapp", true);
        String resizeSetting = settings.getString("resizetype", "1");
        String focusableSetting = settings.getString("focusable", "1");
        // Both values must be numeric strings. A focusable value of "2" sets focusableFlag, and
        // "1" adds a_2.i to the flags built in b(int).
        resizeType = Integer.parseInt(resizeSetting);
        this.focusMode = Integer.parseInt(focusableSetting);
        this.focusableFlag = this.focusMode == 2;
		
		return super.onStartCommand(intent, flags, startId);
	}
	
    @Override
    public String a() {
        return "Gmail";
    }

    @Override
    public int b() {
        return R.drawable.compass;
    }
    
    final boolean hasNetwork() {
    	// Returns false when there is no active network or it is not both connected and available.
    	// In that case it stores the no-network text under "Toast" and opens a ToastPopup with a
    	// random id.
    	NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    	boolean  online = true;
    	if ((networkInfo == null) || (!networkInfo.isConnected()) || (!networkInfo.isAvailable())) {
            online = false;
            editor.putString("Toast", getResources().getString(R.string.nonet)).commit();
            StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
    	}
    	return online;
    }

    /** Shows the text in a ToastPopup, green when ok, else red. */
    final void toast(String text, boolean ok) {
        editor.putString("Toast", text);
        if (ok) {
            editor.putInt("ToastColor", Color.GREEN);
        }
        // The text and color are committed before the popup is started, so they are already stored
        // when it opens.
        editor.commit();
        StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
    }
    
    @Override
    public Animation c() {
        // Null when animations are turned off in settings.
        return animationEnabled ?
                AnimationUtils.loadAnimation(this, R.drawable.animation2) : null;
    }

    @Override
    public int d() {
        // Theme "2", which is the default, picks gmailbubble2, and any other number picks
        // gmailbubble. A non-numeric theme string throws NumberFormatException.
        return Integer.parseInt(settings.getString("themes", "2")) == 2 ? R.drawable.gmailbubble2 : R.drawable.gmailbubble;
    }

    @Override
    public int e() {
        // The same parsed theme number that d() and showLogin compare.
        return Integer.parseInt(settings.getString("themes", "2"));
    }

    @Override
    public int m() {
        return R.drawable.gmailnotif;
    }

    @Override
    public String h() {
        // Reuses the title from a(), so o() and n() build their texts from it.
        return a();
    }


    @Override
    public void a(final int id, FrameLayout frame) {

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the frame itself, so the lookups below search
        // the inflated email layout inside it.
        View layout = inflater.inflate(R.layout.email, frame, true);

        // These labels are read by e(int) for the menu, so they stay null if the menu is built
        // before this method runs.
        saveSizeLabel = getResources().getString(R.string.savesize);
        saveLocationLabel = getResources().getString(R.string.savelocation);
        
        // Empty strings when no account is stored, which routes to the login form below.
        email = optionPrefs.getString("email_acc", "");
        password = optionPrefs.getString("email_pass", "");

        rootLayout = (RelativeLayout) layout.findViewById(R.id.realos);
        this.windowId = id;
    	
        messageList = (PullToRefreshListView) layout.findViewById(R.id.messages_list);
        messageList.setOnRefreshListener(new RefreshListener(this));
        messageList.setMode(com.handmark.pulltorefresh.library.g.BOTH);
       
        // The adapter starts with no cursor (null) and maps the "subject" column to text1.
        messageAdapter = new MessageListAdapter(this, R.layout.email_row, null, new String[]{"subject"}, new int[]{android.R.id.text1});
        messageList.setAdapter(messageAdapter);

        // One credentials object is shared by the loader and the item click listener.
        final MailCredentials credentials = new MailCredentials(email, password);

        mailLoader = new MailLoader(credentials, this, "inbox");
        messageList.a(false, true).setPullLabel("Pull to load more");
        messageList.a(false, true).setReleaseLabel("Release to load more");

        messageList.setOnItemClickListener(new MessageClickListener(this , credentials));
        // Either field empty shows the login form and clears composing, so the menu offers
        // Account. Otherwise the first page is loaded by a background task kept in pageTask.
        if (email.length() == 0 || password.length() == 0) {
            showLogin();
            rootLayout.addView(loginView);
            composing = false;
        } else {
            pageTask = (PageLoadTask) new PageLoadTask(this).execute("first_page");
        }
    }

    /**
     * Inflates a new login form on each call and stores it in loginView, and the caller adds it to
     * rootLayout. It also sets loadProgress from this form. Theme 1 gets white inputs, a dark
     * button and a light grey background, and loginBackground is assigned only in that case. Other
     * themes colour the help panel and its OK button instead.
     */
    public void showLogin() {

        loginView = inflater.inflate(R.layout.email_login, null);
        final EditText emailInput = (EditText) loginView.findViewById(R.id.editText_email);
        final EditText passwordInput = (EditText) loginView.findViewById(R.id.editText_password);
        final Button login = (Button) loginView.findViewById(R.id.button1_login);
        login.setText("Login");
        final Button helpOkButton = (Button) loginView.findViewById(R.id.logintutOK);
        final ScrollView helpPanel = (ScrollView) loginView.findViewById(R.id.scrollTuT);
        helpOkButton.setOnClickListener(new HelpDismissListener(this, helpPanel));
        final TextView lessSecureLink = (TextView) loginView.findViewById(R.id.textViewlessSecure);
        final TextView twoStepLink = (TextView) loginView.findViewById(R.id.textView2Step);
        final LinkClickListener helpLinks = new LinkClickListener(this, lessSecureLink, twoStepLink);
        twoStepLink.setOnClickListener(helpLinks);
        lessSecureLink.setOnClickListener(helpLinks);

        if (Integer.parseInt(settings.getString("themes", "2")) == 1) {
            emailInput.setBackgroundColor(Color.WHITE);
            passwordInput.setBackgroundColor(Color.WHITE);
            login.setBackgroundColor(Color.rgb(48, 48, 48));
            login.setTextColor(Color.WHITE);
            loginBackground = (RelativeLayout) loginView.findViewById(R.id.mailback);
            loginBackground.setBackgroundColor(Color.rgb(225, 225, 225));
        } else {
            helpPanel.setBackgroundColor(Color.rgb(209, 242, 254));
            helpOkButton.setBackgroundColor(Color.rgb(21, 201, 233));
            helpOkButton.setTextColor(Color.BLACK);
        }

        loadProgress = (ProgressBar) loginView.findViewById(R.id.progressBar1_load);
        login.setOnClickListener(new LoginClickListener(this, passwordInput, emailInput, login));
        // Fills the parent in both directions.
        loginView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds a message view from the bundle keys id, subject, from, message and date, after
     * removing any current message or reply view from rootLayout, ignoring failures. The new view
     * is stored in contentView.
     */
    public void showMessage(Bundle data) {

        try {
            rootLayout.removeView(contentView);
            rootLayout.removeView(composeView);
        } catch (Exception e) {

        }

        final Integer id = data.getInt("id");
        final String subject = data.getString("subject");
        final String from = data.getString("from");
        final String content = data.getString("message");
        final String timeStamp = data.getString("date");

        contentView = inflater.inflate(R.layout.email_content, null);
        final TextView subj = (TextView) contentView.findViewById(R.id.message_subject_id);
        final TextView fromText = (TextView) contentView.findViewById(R.id.message_from_id);
        final TextView dateText = (TextView) contentView.findViewById(R.id.message_date_id);
        final WebView contentText = (WebView) contentView.findViewById(R.id.message_content_id);
        final ImageView replyBtn = (ImageView) contentView.findViewById(R.id.imageView_reply);
        contentText.getSettings().setLoadWithOverviewMode(true);
        contentText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        contentText.getSettings().setJavaScriptEnabled(false);

        contentText.getSettings().setBuiltInZoomControls(true);
        contentText.getSettings().setSupportZoom(true);
        contentText.setWebViewClient(new MailWebViewClient(this));

        contentText.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");

        contentText.requestFocus(View.FOCUS_DOWN);
        // Tint quoted parts of the conversation
        String forwardedContent = content.replace("blockquote class=\"gmail_quote\" style=\"","blockquote class=\"gmail_quote\" style=\"color: rgb(139,23,139);");
        // The HTML is loaded with an empty base URL and an empty history URL.
        contentText.loadDataWithBaseURL("", forwardedContent, "text/html", "utf-8", "");
        subj.setText(subject);
        fromText.setText(from);
        dateText.setText(timeStamp);

        // Example: from "Ann <a>" has '<' at index 4, so letter is "a" and the avatar shows "A".
        // With no '<', lastIndexOf gives -1, so index 0 is used and the first character is shown.
        // An empty from gives "".
        TextView avatar = (TextView) contentView.findViewById(R.id.textView1);
        // First letter of the sender's address, used as an avatar; none when the text ends there
        String letter = from.lastIndexOf("<") + 1 < from.length() ? from.substring(from.lastIndexOf("<") + 1, from.lastIndexOf("<") + 2) : "";
        avatar.setText(letter.toUpperCase());
        Typeface font = Typeface.createFromAsset(getAssets(), "so.otf");
        avatar.setTypeface(font);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());

        // Four-letter alphabet ranges pick one of five colours; u to z, digits, symbols and the
        // empty string fall to the green else branch.
        if (letter.matches("[a-dA-D]")) {
            circle.getPaint().setColor(Color.rgb(228, 198, 46));
        } else if (letter.matches("[e-hE-H]")) {
            circle.getPaint().setColor(Color.rgb(173, 98, 167));
        } else if (letter.matches("[i-lI-L]")) {
            circle.getPaint().setColor(Color.rgb(241, 99, 100));
        } else if (letter.matches("[m-pM-P]")) {
            circle.getPaint().setColor(Color.rgb(89, 162, 190));
        } else if (letter.matches("[q-tQ-T]")) {
            circle.getPaint().setColor(Color.rgb(245, 133, 89));
        } else {
            circle.getPaint().setColor(Color.rgb(103, 191, 116));
        }

        avatar.setBackgroundDrawable(circle);

        // The reply gets the tinted HTML, not the raw message content.
        replyBtn.setOnClickListener(new ReplyClickListener(this, from, subject, forwardedContent));

    }

    /**
     * Sets composing and inflates a reply form without a parent into composeView. The from field
     * gets the to argument and the to field gets from, so the reply is addressed back to the
     * sender. The body starts empty, and the send listener is handed the body field itself along
     * with the original sender, subject and content.
     */
    public void showComposeReply(String from, String to, String subject, String content) {
        composing = true;
        composeView = inflater.inflate(R.layout.new_email, null);
        final Button sendButton = (Button) composeView.findViewById(R.id.button1_replay);
        final EditText fromInput = (EditText) composeView.findViewById(R.id.editText_fromuls);
        final EditText toInput = (EditText) composeView.findViewById(R.id.editText_tos);
        final EditText bodyInput = (EditText) composeView.findViewById(R.id.editText_messageul);

        final TextView subjectText = (TextView) composeView.findViewById(R.id.textView_subjs);
        fromInput.setText(to);
        toInput.setText(from);
        bodyInput.setText("");
        subjectText.setText(subject);
        sendButton.setOnClickListener(new SendClickListener(this, from, subject, bodyInput, content));
    }

    
    @Override
    public List<p> e(final int id) {
        List<p> list = new ArrayList<p>();
        final Window w = p(id);

        if (composing) {
            list.add(new p(this,
                    R.drawable.homesms, getResources().getString(R.string.home), new HomeClickListener(this)));
        } else {
            list.add(new p(this,
                    R.drawable.accemail, "Account", new AccountClickListener(this)));
        }
        
        list.add(new p(this,
                R.drawable.relocate, saveLocationLabel, new RelocateClickListener(this, w)));

        
        list.add(new p(this, R.drawable.resize , saveSizeLabel, new ResizeClickListener(this, w)	));

        return list;
    }

    @Override
    public int b(final int id) {
        int value = 0;
        value |= a_2.a;
        value |= a_2.f;
        value |= a_2.g;

        if (this.keepInsideScreen) {
            value |= a_2.j;
        }

        if (this.focusMode == 1) {
            value |= a_2.i;
        }

        return value;

    }

    @SuppressWarnings("deprecation")
	@Override
    public boolean g() {
        // True only when the "doubletap" setting parsed to 1.
        return doubleTapHide;
    }

    @SuppressWarnings("deprecation")
	@Override
    public Animation d(int id) {

        if (!animationEnabled) {
            return null;
        }

        // Slides in from the left when o(id) is true, otherwise uses animation1. Both return null
        // when animations are off.
        if (o(id)) {
            return AnimationUtils.loadAnimation(EmailPopup.this,
                    android.R.anim.slide_in_left);
        } else {
        	return AnimationUtils.loadAnimation(EmailPopup.this,
                    R.drawable.animation1);
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    public Animation p() {
        return animationEnabled ?
                AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right) : null;
    }

    @Override
    public boolean i() {
        // True only when the "doubletap" setting parsed to 2.
        return doubleTapClose;
    }

    @Override
    public Intent c(int id) {
        return StandOutWindow.c(this, getClass(), id);
    }

    @Override
    public String o() {
        return "Click to restore: " + h();
    }

    @Override
    public String n() {
        return h() + " Hidden";

    }

    @Override
    public r a(int id) {
        return new r(this, id,
                windowBounds[0], windowBounds[1], windowBounds[2], windowBounds[3], 160, 160);
    }

    @Override
    public boolean a(int id, Window window) {
        // Stops this service before the base implementation handles the window.
        stopService(new Intent(getBaseContext(), EmailPopup.class));
        return super.a(id, window);
    }

    @Override
    public int k() {
        // The parsed "resizetype" setting, 1 unless set otherwise.
        return resizeType;
    }

    @Override
    public int l() {
        return R.drawable.gmailicon;
    }

    @Override
    public int f() {
        // Defaults to 40 here, while FlashPopup reads the same "bubblesize" key with a default of
        // 45.
        return settings.getInt("bubblesize", 40);
    }

    @Override
    public boolean j() {
        // True only when the "focusable" setting is "2".
        return focusableFlag;
    }

}
