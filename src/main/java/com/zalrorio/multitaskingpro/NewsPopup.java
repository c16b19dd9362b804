/*
 * Floating news window that fetches a fixed set of RSS feeds and shows their items as sorted
 * cards. onStartCommand reads the stored bounds and user settings into fields before handing on to
 * the superclass, and the override methods read those fields back as flags, animations and theme.
 * a(int, FrameLayout) inflates the layout and builds the feed URL list once. When the network is
 * up it also starts one FeedLoadTask per URL against a shared ChannelRegistry. Each load reports
 * back through onFeedLoaded, which adds the channel and rebuilds every card with refreshCards.
 */
package com.zalrorio.multitaskingpro;

import feedreader.rss.lib.model.Channel;
import feedreader.rss.lib.model.ChannelItem;
import app.feed.reader.parser.impl.FeedParser;
import app.channel.ChannelRegistry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fima.cardsui.views.CardUI;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

/** Application window that loads RSS feeds from CBC and displays them. */
public class NewsPopup extends StandOutWindow implements FeedCallback {

    /** Set when the double-tap setting is 1. **/
    private boolean doubleTapHide = false;

    /** Whether or not animation is enabled. **/
    private boolean animationEnabled = true;

    /** Whether or not PINCH is enabled. **/
    private boolean pinchEnabled = false;

    /** Resize type. **/
    private int resizeType = 1;

    /** Set when the double-tap setting is 2. **/
    private boolean doubleTapClose = false;

    /** Flag to focus. **/
    private boolean focusable = false;

    /** Mode to focus. **/
    private int focusMode = 3;

    /** Width, height, x and y of this window. **/
    private int[] bounds = new int[4];

    /** Value of the "autside" setting. */
    private boolean keepInsideScreen;

    /** Label for the save location item in the News context menu. */
    private String saveLocationLabel;

    /** Label for the save size item in the News context menu. */
    private String saveSizeLabel;

    /** Message displayed when device is not connected to the internet. */
    private String noNetworkMessage;

    /** Feed line layout, recoloured for theme 2. */
    private RelativeLayout feedLine;

    /** The view that displays the feed cards. */
    private CardUI cardView;

    /**
     * The "option" preferences, holding per-window bounds, the shared defaults, and the "Toast"
     * text written before a ToastPopup is started.
     */
    private SharedPreferences options;

    /**
     * Editor on options, created again on each onStartCommand; isNetworkAvailable commits the
     * "Toast" text through it.
     */
    SharedPreferences.Editor optionsEditor;

    /**
     * Default shared preferences with user settings such as "themes", "bubblesize" and
     * "doubletap"; it is set in onStartCommand, and the layout step, e() and f() all read it.
     */
    private SharedPreferences settings;

    /** Loading feed dialog. */
    ProgressBar progressBar;

    /** Holds the loaded feed channels. */
    ChannelRegistry channelRegistry;

    /** List of URLs that contain RSS feed entries. */
    ArrayList<URL> feedUrls;

    @Override
    public final String a() {
        return "News";
    }

    @Override
    public final r a(int id) {
        // Bounds from onStartCommand in the order width, height, x, y, followed by 160 and 160.
        return new r(this, id, bounds[0], bounds[1],
                bounds[2], bounds[3], 160, 160);
    }

    @Override
    public final void a(int id, FrameLayout frame) {
        Resources res = getResources();
        View view = ((LayoutInflater) getSystemService(
        		LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_feed, frame, true);
        saveSizeLabel = res.getString(R.string.savesize);
        saveLocationLabel = res.getString(R.string.savelocation);
        noNetworkMessage = res.getString(R.string.nonet);
        progressBar = (ProgressBar) view.findViewById(R.id.loadingFeed);
        cardView = (CardUI) view.findViewById(R.id.feedVIew);
        feedLine = (RelativeLayout) view.findViewById(R.id.feedline);
        progressBar.setVisibility(View.VISIBLE);
        // The list is built only once per service instance, so a later window build reuses it.
        // Four URLs are added although the initial capacity is 2, and ArrayList grows as needed.
        if (feedUrls == null) {
            feedUrls = new ArrayList<URL>(2);
            // The system property "news.url" points the feeds at another server.
            String base = System.getProperty("news.url", "http://www.cbc.ca");
            try {
                // Each path is appended directly to base, so a base ending in "/" yields a double
                // slash before "cmlink".
                feedUrls.add(new URL(base + "/cmlink/rss-politics"));
                feedUrls.add(new URL(base + "/cmlink/rss-business"));
                feedUrls.add(new URL(base + "/cmlink/rss-technology"));
                feedUrls.add(new URL(base + "/cmlink/rss-sports"));
            } catch (MalformedURLException e) {
            	// The URLs are constant and well-formed.
            }
        }
        // With no network, the loads and card refresh are skipped, channelRegistry stays null and
        // the bar is hidden again. A notice is raised inside the check.
        if(isNetworkAvailable())
        {
        	// The registry and the loads are created only once. On a later build with the network
        	// up, refreshCards just redraws from the channels already held.
        	if (channelRegistry == null) {
        		channelRegistry = new ChannelRegistry(new FeedParser());
                for (URL url : feedUrls)
                	new FeedLoadTask(this).execute(url);
            }
        	 // This runs right after the loads are started, before any of them has reported back
        	 // through onFeedLoaded, so the cards from the fetched feeds arrive through those
        	 // later callbacks.
        	 refreshCards();
        } else {
        	progressBar.setVisibility(View.GONE);
        }
       
        // "themes" defaults to "2" when unset. Integer.parseInt throws NumberFormatException on a
        // non-numeric value.
        if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
            feedLine.setBackgroundColor(Color.rgb(176, 242, 254));
        }
    }

    @Override
    public final void onFeedLoaded(Channel channel) {
    	// The bar is hidden on the first feed that reports back, even while the others are still
    	// loading.
    	progressBar.setVisibility(View.GONE);
    	// A feed that failed arrives as null; FeedLoadTask has printed its error, and it is skipped.
    	if (channel != null)
        channelRegistry.addChannel(
                channel, false, Integer.MAX_VALUE);
        // The whole card list is rebuilt after each callback, including a null one, so four feeds
        // mean four rebuilds.
        refreshCards();
    }

    /** Replaces the list of cards with up to date data. */
    public final void refreshCards() 
    {
        // A raw list lets the cards be sorted through Comparable and then cast one by one to the
        // type CardUI accepts.
        List entries = new ArrayList();
        // Cards come from every channel in the registry, so items from all feeds are merged into
        // one list before sorting.
        for (Channel channel : (Collection<Channel>) channelRegistry.getChannels()) 
        {
            for (Object item : channel.getItems()) 
            {
            	ArticleCard card = new ArticleCard(
                        (ChannelItem) item, this);
                card.a(card);
                entries.add(card);
            }
        }
        // ArticleCard must implement Comparable, or the sort throws ClassCastException.
        Collections.sort(entries);
        cardView.a();
        for (Object card : entries) 
        {
   			cardView.a((com.fima.cardsui.a.b_2) card);
        }
    }

    @Override
    public final boolean a(int id, Window window) {
        // Asks Android to stop the NewsPopup service before delegating the close to the
        // superclass.
        stopService(new Intent(getBaseContext(), NewsPopup.class));
        return super.a(id, window);
    }

    @Override
    public final int b() {
        return R.drawable.bel;
    }

    @Override
    public final int b(int id) {
        // With pinch on, a_2.l joins a_2.a, a_2.f and a_2.g. a_2.j is added when "autside" is
        // true, and a_2.i when focusMode is 1, which is the default "focusable" value.
        int flags;
        if (pinchEnabled) {
            flags = a_2.a | a_2.f |
            		a_2.g | a_2.l;
        } else {
            flags = a_2.a | a_2.f |
            		a_2.g;
        }

        if (keepInsideScreen) {
            flags |= a_2.j;
        }
        if (focusMode == 1) {
            flags |= a_2.i;
        }
        return flags;
    }

    /** Returns an intent for this window. */
    @Override
    public final Intent c(int id) {
        return  StandOutWindow.c(this, getClass(), id);
    }

    @Override
    public final Animation c() {
        // Returns null when animation is turned off in settings.
        return animationEnabled ? AnimationUtils
                .loadAnimation(this,
                        R.drawable.animation2) : null;
    }

    @Override
    public final int d() {
        return R.drawable.newsbubble;
    }

    @Override
    public final Animation d(int id) {
        // With animation on, this picks slide_in_left when o(id) is true and animation1 otherwise;
        // with animation off it returns null.
        return animationEnabled ? (o(id) ? AnimationUtils
                .loadAnimation(this,
                        android.R.anim.slide_in_left) : AnimationUtils
                .loadAnimation(this,
                        R.drawable.animation1)) : null;
    }

    @Override
    public final int e() {
        // Uses the same parse of "themes" as the layout step, with a default of 2.
        return Integer.parseInt(settings.getString("themes", "2"));
    }

    @Override
    public final List<p> e(int id) {
        List<p> items = new ArrayList<p>();
        // The window is looked up first so the two save runnables get this window.
        Window window = p(id);
        // Each item pairs an icon and a label with a runnable built on this service. The source
        // labels are fixed strings, while the two save labels come from resources loaded in the
        // layout step.
        items.add(new p(this, R.drawable.economist,
                "economist", new NewsEconomistRunnable(this)));
        items.add(new p(this, R.drawable.yahooi,
                "yahoo", new NewsYahooRunnable(this)));
        
        items.add(new p(this, R.drawable.cbc,
                "cbc", new NewsCbcRunnable(this)));
        items.add(new p(this, R.drawable.huffingtonpost,
                "huffingtonpost", new NewsHuffPostRunnable(this)));
        items.add(new p(this, R.drawable.relocate, saveLocationLabel,
                new NewsPositionSaver(this, window)));
        items.add(new p(this, R.drawable.resize, saveSizeLabel,
                new NewsSizeSaver(this, window)));
        return items;
    }

    @Override
    public final int f() {
        // Bubble size from settings, 40 when unset.
        return settings.getInt("bubblesize", 40);
    }

    @Override
    public final boolean g() {
        return doubleTapHide;
    }

    @Override
    public final String h() {
        return "News";
    }

    @Override
    public final boolean i() {
        return doubleTapClose;
    }

    @Override
    public final boolean j() {
        return focusable;
    }

    @Override
    public final int k() {
        return resizeType;
    }

    @Override
    public final int l() {
        return R.drawable.newsicon;
    }

    @Override
    public final int m() {
        return R.drawable.newsnotif;
    }

    @Override
    public final String n() {
        // Concatenates to "News Hidden".
        return "News" + " Hidden";
    }

    @Override
    public final String o() {
        return "Click to restore: " + "News";
    }

    @Override
    public final Animation p() {
        return animationEnabled ? AnimationUtils
                .loadAnimation(this,
                        android.R.anim.slide_out_right) : null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Bounds and settings are re-read on every start command, before super.onStartCommand, so
        // the other overrides see current values.
        options = getSharedPreferences("option",
                MODE_PRIVATE);
        optionsEditor = options.edit();
        // Each bound falls back first to the shared default key and then to a constant. For
        // example, with neither "news-width" nor "default-width" stored, the width is 200.
        bounds[0] = options.getInt("news-width", options.getInt("default-width", 200));
        bounds[1] = options.getInt("news-height", options.getInt("default-height", 200));
        bounds[2] = options.getInt("news-x", options.getInt("default-x", -2147483647));
        bounds[3] = options.getInt("news-y", options
                .getInt("default-y", -2147483647));
        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        animationEnabled = settings.getBoolean("animation", true);
        pinchEnabled = settings.getBoolean("pinch", false);
        keepInsideScreen = settings.getBoolean("autside", false);
        // "1" sets doubleTapHide and "2" sets doubleTapClose; anything else, including the default
        // "3", leaves both false. Both flags are cleared first so a changed setting does not leave
        // an old flag on.
        int doubleTap = Integer.parseInt(settings.getString(
                "doubletap", "3"));
        doubleTapClose = doubleTapHide = false;
        if (doubleTap == 2) {
            doubleTapClose = true;
        } else if (doubleTap == 1) {
            doubleTapHide = true;
        }
        resizeType = Integer.parseInt(settings.getString(
                "resizetype", "1"));
        // focusMode keeps the raw value, which b(int) tests for 1, while focusable is true only
        // for 2; the stored default is "1".
        focusMode = Integer.parseInt(settings.getString("focusable",
                "1"));
        focusable = false;
        if (focusMode == 2) {
            focusable = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * Returns whether the active network is connected and available. When it is not, it stores
     * noNetworkMessage under "Toast" and starts a ToastPopup window with a random id, so each
     * failed check raises another notice.
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check below
        // treats that as down.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean networkUp = activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
        if(!networkUp){
        	optionsEditor.putString("Toast", noNetworkMessage).commit();
        	StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random()
        	.nextInt());
        }
        return networkUp;
    }

}
