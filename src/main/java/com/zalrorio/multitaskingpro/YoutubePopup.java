/*
 * Runs a floating YouTube search-and-play window on StandOutWindow. onStartCommand loads the
 * window bounds and behaviour switches from the option and default preferences. a(id, content)
 * then builds the search bar, result list, video view and status overlay, and either plays a URL
 * that YoutubeStart left under youtubeurl or shows the search panel. Searches go from startSearch
 * to ThreadStartTask and playback from playUrl to VideoLoadTask, while findLatestPlaylistVideo and
 * resolveStreamUrl make the blocking HTTP requests. The class is also the PlayerControl for its
 * VideoControllerView, forwarding each call to the VideoView.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalrorio.multitaskingpro.youtube.DirectVideoSource;
import com.zalrorio.multitaskingpro.youtube.FormatCode;
import com.zalrorio.multitaskingpro.youtube.MediaSource;
import com.zalrorio.multitaskingpro.youtube.PlaylistSource;
import com.zalrorio.multitaskingpro.youtube.StreamEntry;
import com.zalrorio.multitaskingpro.youtube.UrlVideoSource;
import com.zalrorio.multitaskingpro.youtube.VideoEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.a.a_2;
import wei.mark.standout.ui.Window;

public class YoutubePopup extends StandOutWindow implements PlayerControl{
	
	private InputMethodManager inputMethodManager;
	private RelativeLayout searchBar;
	private EditText searchField;
	private ImageView searchButton;
	private ListView resultList;
	/**
	 * Backed by videoEntries; startSearch clears both before each new search.
	 */
	YoutubeResultAdapter resultAdapter;
	private String youtubeUrl;
	private SharedPreferences optionPrefs;
	 private String sizeLabel;
		/**
		 * Editor for the option preferences, created in onStartCommand. checkNetwork and
		 * startSearch use it to commit text and colour under Toast and ToastColor before the
		 * ToastPopup call.
		 */
		SharedPreferences.Editor editor;
		private String saveLocationLabel;
		private String searchLabel;
		private String initMessage = "Initializing";  
		/**
		 * Id passed to a(id, content); the Back-key handler hands it to n and m.
		 */
		int windowId;
		VideoControllerView controller;
		protected String bandwidthMessage = "Detecting Bandwidth";
		protected String playlistMessage = "Determining Latest Video in YouTube Playlist";
		protected String tokenMessage = "Retrieving YouTube Video Token";
		protected String lowBufferMessage = "Buffering Low-bandwidth Video";
		protected String highBufferMessage = "Buffering High-bandwidth Video";
		private SurfaceView surfaceView;
		protected VideoView videoView;
		protected TextView statusText;
		protected ProgressBar progressBar; 
		protected String currentUrl;		
		/**
		 * Filled by startSearch from the search field, with spaces turned into plus signs.
		 */
		String searchQuery;
		LinearLayout searchPanel;
		/**
		 * List shown through resultAdapter; a(id, content) creates a new one each time it runs.
		 */
		ArrayList<VideoEntry> videoEntries = null;
		SharedPreferences defaultPrefs; 
		private boolean animationEnabled = true;
		private boolean pinchEnabled;
		private boolean keepInsideScreen = true;
		private boolean doubleTapClose = false;
		private boolean focusableWindow = false;
		private int resizeType = 1;
		private int focusMode = 3; //read from the "focusable" preference
		private int[] windowBounds = new int[4]; //width, height, x, y
		Runnable searchTask;

		@Override
		public final int d() {
			return R.drawable.youtubebubble;
		}

		@Override
		public final String a() {
			return "Youtube";
		}

		@Override
		public final int b() {
			return R.drawable.youtubeicon;
		}

		@Override
		public final String h() {
			return "Youtube"; 
		}
		
		@Override
		public final int l() {
			return R.drawable.youtubeicon;
		}
		
		/**
		 * Builds the window content. It reads optionPrefs and defaultPrefs, so onStartCommand must
		 * have set them first, or the preference reads throw NullPointerException.
		 */
		@Override
		public final void a(int id, FrameLayout content) { 
	        // With attachToRoot true, inflate returns the root, so view is content itself. The
	        // black background and every findViewById below therefore apply to content.
	        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.youtube, content, true); 
	        windowId = id;
			view.setBackgroundColor(Color.BLACK); 
			sizeLabel = getResources().getString(R.string.savesize);
			searchLabel = getResources().getString(R.string.search);
			saveLocationLabel = getResources().getString(R.string.savelocation);
			searchPanel = (LinearLayout) view.findViewById(R.id.lup);
			searchField = (EditText) view.findViewById(R.id.search_you);
			searchBar = (RelativeLayout) view.findViewById(R.id.line);
			searchField.setOnEditorActionListener(new SearchEditorListener(this));
		    searchButton = (ImageView) view.findViewById(R.id.imageyoutube);
		    searchButton.setOnClickListener(new YoutubeSearchClickListener(this));
		    view.findViewById(R.id.lines);
		    RelativeLayout videoRelative = (RelativeLayout) view.findViewById(R.id.videoreal);
		    videoView = (VideoView) view.findViewById(R.id.videos);
		    controller = new VideoControllerView(this);
		    progressBar = new ProgressBar(this);
		        progressBar.setIndeterminate(true);
		        progressBar.setVisibility(View.VISIBLE);
		        progressBar.setEnabled(true);
		        // Id 4 is what the status text's ABOVE rule points at, so the two ids must stay in
		        // step, or the text loses its place above the spinner.
		        progressBar.setId(4);
		        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		        progressBar.setLayoutParams(progressBarParams);
		        videoRelative.setBackgroundColor(Color.BLACK);
		        videoRelative.addView(progressBar);
		    statusText = new TextView(this);
		        statusText.setId(5);
		        RelativeLayout.LayoutParams statusTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        statusTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        statusTextParams.addRule(RelativeLayout.ABOVE, 4); 
		        statusText.setLayoutParams(statusTextParams);
		        statusText.setTextColor(Color.LTGRAY);
		        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		        statusText.setText("...");
		        videoRelative.addView(statusText);
		    progressBar.bringToFront();
		    progressBar.setVisibility(View.VISIBLE);
		    statusText.setText(initMessage); 
		    controller.setMediaPlayer(this);
		    // The controller anchors to the surface container and drives playback through the
		    // PlayerControl methods at the end of this class.
		    controller.setAnchorView((FrameLayout) view.findViewById(R.id.videoSurfaceContainer));
		    
		    surfaceView = (SurfaceView) view.findViewById(R.id.videoSurface);
		    surfaceView.setOnClickListener(new ToggleListClickListener(this));
		    
		    videoEntries = new ArrayList<VideoEntry>();
	        resultAdapter = new YoutubeResultAdapter(this, this, R.layout.youtuberow, videoEntries);
	        resultList = (ListView) view.findViewById(R.id.lista);
	        resultList.setAdapter(resultAdapter);
	        resultList.setTextFilterEnabled(true);
	        resultList.setOnItemClickListener(new VideoItemClickListener2(this)); 
	        
	        searchTask = new YoutubeSearchTask(this);
	        
	        // A URL stored by YoutubeStart under youtubeurl puts the window straight into playback
	        // mode, with the search panel hidden while the video id is pulled out.
	        if (!optionPrefs.getString("youtubeurl", "").equals("") | optionPrefs.getString("youtubeurl", "") != "") {
	
					searchPanel.setVisibility(View.GONE);
					youtubeUrl = optionPrefs.getString("youtubeurl", "");
						// The lookbehind keeps only the text after watch?v=, /videos/ or embed/,
						// stopping at #, & or ?. For example, a URL containing watch?v=abc123&t=10
						// yields abc123.
						String youtubeUrlPattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
						String input = youtubeUrl;
						Pattern compiledPattern = Pattern.compile(youtubeUrlPattern);
						Matcher matcher = compiledPattern.matcher(input);
						if (matcher.find()) {
							// When checkNetwork returns false, the panel stays hidden and nothing
							// is played.
							if (checkNetwork() == true) {
								playUrl(matcher.group());
					    		} 
						} else {
						// A URL without a recognisable id falls back to the search panel.
						searchPanel.setVisibility(View.VISIBLE);
				    	}
				// Removed whatever the outcome, so the same URL is not picked up again the next
				// time this method runs.
				optionPrefs.edit().remove("youtubeurl").commit();
	        }
	        	
	        	// Theme 2, which is also the default, recolours the search UI. A non-numeric
	        	// themes value makes parseInt throw.
	        	if(Integer.parseInt(defaultPrefs.getString("themes", "2")) == 2) {
	        	searchButton.setImageResource(R.drawable.lupa2);
	        	searchField.setBackgroundColor(Color.WHITE);
	        	searchBar.setBackgroundColor(Color.rgb(178, 242, 254));
	        	searchPanel.setBackgroundColor(Color.rgb(21, 201, 233));
	        	resultList.setBackgroundColor(Color.rgb(21, 201, 233));
	       		}
		}
		
		
		/**
		 * Builds the r from windowBounds in width, height, x, y order, plus 160 and 160.
		 * onStartCommand fills windowBounds.
		 */
		@Override
		public final r a(int id) {
			return new r(this, id, windowBounds[0], windowBounds[1],
					windowBounds[2], windowBounds[3], 160, 160);
		}
		
		@Override
		public final Intent c(int id) {
			return StandOutWindow.c(this, getClass(), id);
		}

		/**
		 * a, f, g and k are always set; l is added only with pinch enabled, j when
		 * keepInsideScreen is on, and i when focusMode is 1.
		 */
		@Override
		public final int b(int id) {
			int flags;
			if(pinchEnabled == true) {
				flags = a_2.a | a_2.f | a_2.g | a_2.l | a_2.k;
			} else {
				flags = a_2.a | a_2.f | a_2.g | a_2.k;
			}
			if(keepInsideScreen)
				flags |= a_2.j;
			if(focusMode == 1)
				flags |= a_2.i;
			return flags;
		}
				
		 /**
		  * Loads the preferences before delegating to super.onStartCommand. a(id), b(id) and a(id,
		  * content) read windowBounds, optionPrefs, defaultPrefs and the behaviour fields, so
		  * those must be set before any of them runs.
		  */
		 @Override
		public int onStartCommand(Intent intent, int flags, int startId) { 
			optionPrefs = getSharedPreferences("option", Context.MODE_PRIVATE);
			editor = optionPrefs.edit();
			// Each bound falls back from the youtube-specific key to the shared default key, then
			// to a constant: 200 for width and height, and Integer.MIN_VALUE + 1 for x and y.
			windowBounds[0] = optionPrefs.getInt("youtube-width", optionPrefs.getInt("default-width", 200));
		    windowBounds[1] = optionPrefs.getInt("youtube-height", optionPrefs.getInt("default-height", 200));
		    windowBounds[2] = optionPrefs.getInt("youtube-x", optionPrefs.getInt("default-x", Integer.MIN_VALUE + 1));
		    windowBounds[3] = optionPrefs.getInt("youtube-y", optionPrefs.getInt("default-y", Integer.MIN_VALUE + 1));
		    defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		    animationEnabled = defaultPrefs.getBoolean("animation", true);
		    pinchEnabled = defaultPrefs.getBoolean("pinch", false);
		    // Read from the key autside; it drives the a_2.j flag in b(id).
		    keepInsideScreen = defaultPrefs.getBoolean("autside", false);
		    // Only the value 2 (a double tap closes the window) is used. Preference strings must be
		    // numeric, or parseInt throws.
		    doubleTapClose = Integer.parseInt(defaultPrefs.getString("doubletap", "3")) == 2;
			// Both values must be numeric strings. Focus mode 2 makes j() return true, and mode 1
			// adds a_2.i in b(id).
			resizeType = Integer.parseInt(defaultPrefs.getString("resizetype", "1"));
		    focusMode = Integer.parseInt(defaultPrefs.getString("focusable", "1"));
			focusableWindow = focusMode == 2;
		    return super.onStartCommand(intent, flags, startId);
		}
		
		/**
		 * Returns true only when an active network exists and reports itself both connected and
		 * available. Otherwise it commits the nonet string under Toast, calls StandOutWindow.a
		 * with ToastPopup and a fresh random id, and returns false.
		 */
		boolean checkNetwork() { 
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			 if ( !(connectivityManager.getActiveNetworkInfo() != null && 
				      connectivityManager.getActiveNetworkInfo().isConnected() && 
				      connectivityManager.getActiveNetworkInfo().isAvailable())) {
				 editor.putString("Toast", getResources().getString(R.string.nonet)).commit();
				 StandOutWindow.a(getApplicationContext(), ToastPopup.class,new Random().nextInt());
				 return false;
			 } else {
				 return true;
	       }
		}

	    /**
	     * Hides the keyboard and empties the adapter and its backing list. It then builds
	     * searchQuery from the field, so "cat videos" becomes "cat+videos". Offline it stops
	     * there. Online it commits the loading text with colour (102, 153, 0) under Toast and
	     * ToastColor, calls StandOutWindow.a for ToastPopup, and executes ThreadStartTask.
	     */
	    public final void startSearch() { 
	    	inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    	inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0); 
	    	resultAdapter.clear();
	    	videoEntries.clear();
	    	searchQuery = searchField.getText().toString();
	    	// Only spaces are replaced; every other character goes into searchQuery unchanged.
	    	searchQuery = searchQuery.replace(" ", "+");
	    	if (checkNetwork() == true) {
	    		editor.putString("Toast", getResources().getString(R.string.loading));
	    		editor.putInt("ToastColor", Color.rgb(102, 153, 0));
	    		editor.commit();
	    		StandOutWindow.a(getApplicationContext(), ToastPopup.class,new Random().nextInt());
	    		new ThreadStartTask(this, (byte) 0).execute();
	    	}
	    }
	    
	    /**
	     * Turns a video id into a MediaSource and hands it to VideoLoadTask as a one-element
	     * array.
	     */
	    public final void playUrl(String videoUrl) {
	            // First determine the source of the URL.
	            Uri videoUri = Uri.parse(("ytv://") + videoUrl);
	            if (videoUri == null) {
	            	y();
	            }
	            String videoScheme = videoUri.getScheme();
	            String videoSsp = videoUri.getEncodedSchemeSpecificPart();
	            MediaSource source = null;
	            if (videoSsp.startsWith("//")) {
	                    if (videoSsp.length() > 2) {
	                            videoSsp = videoSsp.substring(2);
	                    } else {
	                    	// An empty id, leaving exactly //, calls y() and returns without
	                    	// starting a load.
	                    	y();
	                    	return;
	                    }
	            }
	            if (videoScheme != null &&
	                            videoScheme.equalsIgnoreCase("ytpl")) {
	                    source = new PlaylistSource(videoSsp);
	            } else if (videoScheme != null &&
	                            videoScheme.equalsIgnoreCase("ytv")) {
	                    source = new UrlVideoSource(videoSsp);
	            } else if (videoScheme != null &&
	                            videoScheme.equalsIgnoreCase("file")) {
	                    source = new DirectVideoSource(videoSsp);
	            }
	            if (source == null) {
	            	y();
	            }
	    	new VideoLoadTask(this, (byte) 0).execute(new MediaSource[] { source });
	    }
	    
	    /**
	     * Fetches up to 50 playlist entries as JSON and takes the last element of feed.entry. It
	     * returns the v query parameter from that entry's first link whose rel is alternate.
	     */
	    public static String findLatestPlaylistVideo(PlaylistSource playlist) throws IOException {
	    	String latestVideoId = null;
	    	HttpClient httpClient = new DefaultHttpClient();
	    	HttpGet httpGet = new HttpGet("http://gdata.youtube.com/feeds/api/playlists/"
							+ playlist.getPlaylistId() + "?v=2&max-results=50&alt=json");
	    	HttpResponse response = httpClient.execute(httpGet);
	    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Read and JSON failures are caught and give null, as does an empty entry array, since
			// getJSONObject(-1) throws JSONException. An IOException from the request above is not
			// caught and reaches the caller.
			try {
				response.getEntity().writeTo(stream);
				String responseText = stream.toString("UTF-8");
				JSONObject jsonParse;
				jsonParse = new JSONObject(responseText);
				JSONObject jsonVideoEntry = jsonParse.getJSONObject("feed");
				JSONArray jsonVideoEntryArray = jsonVideoEntry.getJSONArray("entry");
				JSONArray jsonLinks = jsonVideoEntryArray.getJSONObject(
						jsonVideoEntryArray.length() - 1).getJSONArray("link");
					for (int i = 0; i < jsonLinks.length(); i++) {
						JSONObject jsonLink = jsonLinks.getJSONObject(i);
						String rel = jsonLink.optString("rel", null);
						if (rel != null && rel.equals("alternate")) {
							String href = jsonLink.optString("href", null);
							Uri uri = Uri.parse(href);
							latestVideoId = uri.getQueryParameter("v");
							break;
						}
					}
	    	} catch (IllegalStateException e) {
	    		// Do nothing.
	    	} catch (IOException e) {
				// Do nothing.
			} catch (JSONException e) {
				// Do nothing.
			}
			return latestVideoId;
	    }
	    
	    /**
	     * Finds a direct stream URL for videoId at the requested format code, stepping down to
	     * lower known codes when that one isn't offered. The youtube.www system property, when
	     * set, replaces the host.
	     */
	    public static String resolveStreamUrl(String formatCode, boolean isHD, String videoId) throws IOException {
	    	HttpClient httpClient = new DefaultHttpClient();
	    	HttpGet httpGet = new HttpGet(System.getProperty("youtube.www", "http://www.youtube.com") + "/get_video_info?&video_id=" + videoId);
	    	HttpResponse response = httpClient.execute(httpGet);
	    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        response.getEntity().writeTo(stream);
	        String[] data = stream.toString("UTF-8").split("&");
	        Map<String, String> videoData = new HashMap<String, String>();
	        // The response is split on & and then =. Pairs without a value are skipped, and the
	        // rest are stored with the value URL-decoded.
	        for (int i = 0; i < data.length; i++) {
	            String[] pair = data[i].split("=");
	            if ((pair != null) && (pair.length >= 2)) {
	                videoData.put(pair[0], URLDecoder.decode(pair[1]));
	                }
	        }
	        String streamUrl = null;
	        String fmtList = videoData.get("fmt_list");
	        List<FormatCode> formats = new ArrayList<FormatCode>();
	        if (fmtList != null) {
	            // fmt_list is decoded once more and split on commas. Each FormatCode's position in
	            // formats is later used to index streams, so the two lists must be in the same
	            // order.
	            String[] fmtListFormats = URLDecoder.decode(fmtList).split(",");
	            for (String fmtEntry : fmtListFormats) {
	                FormatCode fmt = new FormatCode(fmtEntry);
	                formats.add(fmt);
	            }
	        }
	        String urlMap = videoData.get("url_encoded_fmt_stream_map");
			if (urlMap != null) {
				String[] escapedStreams = urlMap.split(",");
				List<StreamEntry> streams = new ArrayList<StreamEntry>();
				for (String output : escapedStreams) {
					StreamEntry streamEntry = new StreamEntry(output);
					streams.add(streamEntry);
				}
				// A non-numeric formatCode makes parseInt throw NumberFormatException.
				int fc = Integer.parseInt(formatCode);
				FormatCode format = new FormatCode(fc);
				// Steps down through lowerFormatCode until formats contains a match, by
				// FormatCode.equals, or the code stops changing. For example, asking for 37 when
				// only 22 and 18 are listed settles on 22.
				while (!formats.contains(format)) {
					int newLevel = lowerFormatCode(format.getCode());
					if (newLevel == format.getCode()) {
						break;
					}
					format = new FormatCode(newLevel);
				}
				int index = formats.indexOf(format);
				// With no match, indexOf gives -1 and the method returns null, just as it does
				// when url_encoded_fmt_stream_map is absent.
				if (index >= 0) {
					streamUrl = streams.get(index).getUrl();
				}
			}
	        
	        return streamUrl;
	    }
	    
	    /**
	     * Returns the next lower code in the ascending LEVELS list, so 22 gives 18. The lowest
	     * level, 13, and any code not listed come back unchanged, which ends the loop in
	     * resolveStreamUrl.
	     */
	    private static int lowerFormatCode(int formatCode) {
	    	int[] LEVELS = new int[] {
					13, 17, 18, 22, 37
			};
	    	int newLevel = formatCode;
	    	for (int j = LEVELS.length - 1; j >= 0; j--) {
	    		if (formatCode == LEVELS[j]) {
	    			if (j > 0) {
	    				newLevel = LEVELS[j - 1];
		    	}
			}
		}
	    	return newLevel;
	    }
	    
	    /**
	     * Any exception thrown by setText is dropped, so a failed update leaves the old text in
	     * place.
	     */
	    public final void setStatusText(String text) {
	    	try {
	    		statusText.setText(text);
	    	} catch(Exception e) { }
	   }
	    
	    /**
	     * All three animation methods return null when the animation preference is off. When it is
	     * on, d(id) picks slide_in_left or animation1 according to o(id).
	     */
	    @Override
		public final Animation c() {
			if (animationEnabled) { 
				return AnimationUtils.loadAnimation(this, R.drawable.animation2);
			} else {
				return null;
			}
		}
		
		@Override
		public final Animation p() {
			if (animationEnabled) { 
				return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
			} else {
				return null;
			}
		}
		
		@Override
		public final Animation d(int id) {
			if (animationEnabled) { 
				if (o(id)) {
					return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
				} else {
					return AnimationUtils.loadAnimation(this, R.drawable.animation1);
				}
			} else {
				return null;
			}
		}
		
		/**
		 * Parses the themes preference on every call; a non-numeric value throws.
		 */
		@Override
		public final int e() {
			return Integer.parseInt(defaultPrefs.getString("themes", "2")); 
		}
		
		/**
		 * Consumes Back on key release. If the search panel is hidden, it stops playback, shows
		 * the panel, progress bar and status text again, and calls n and m with windowId. Back is
		 * consumed even when the panel is already visible. Other keys, and Back on key-down, go to
		 * super.
		 */
		@Override
		public final boolean a(int id, Window window, KeyEvent event) {
		    if (event.getAction() == KeyEvent.ACTION_UP) {
		        switch (event.getKeyCode()) {
		            case KeyEvent.KEYCODE_BACK: 
				             if(searchPanel.getVisibility() == View.GONE) {
				            	 videoView.stopPlayback();
				            	 searchPanel.setVisibility(View.VISIBLE);
				            	 progressBar.setVisibility(View.VISIBLE);
				            	 statusText.setVisibility(View.VISIBLE);
				            	 n(windowId);
				            	 m(windowId);
				             }
				             return true;
		                }
		    }
		    return super.a(id, window, event);
		}
		
		/**
		 * The search entry is offered only while the search panel is hidden. The save-location and
		 * save-size entries are always added, bound to the Window from p(id).
		 */
		@Override
		public final List<p> e(int id) {
			List<p> items = new ArrayList<p>();
		    final Window window = p(id);
		    if (searchPanel.getVisibility() == View.GONE) {
		    	items.add(new p(this, R.drawable.search, searchLabel, new ResetPlaybackRunnable(this)));
		    }
		    items.add(new p(this, R.drawable.relocate, saveLocationLabel, new SaveYoutubePositionRunnable(this, window)));
		    items.add(new p(this, R.drawable.resize, sizeLabel, new SaveYoutubeSizeRunnable(this, window)));
		    return items;
		}
		
		@Override
		public final boolean i() {
			return doubleTapClose;
		}
		
		@Override
		public final int k() {
			return resizeType;
		}
		
		@Override
		public final boolean j() {
			return focusableWindow;  
		}
		
		@Override
		public final String n() {
			return "Youtube" + " Hidden";
		}
		
		@Override
		public final int m() {
			return R.drawable.youtubenotif;
		}
		
		@Override
		public final String o() {
			return "Click to restore: " + "Youtube";
		}
		
		/**
		 * Before super handles the touch, videoView is laid out to the window's width and to its
		 * height minus window.j's layout height. Any exception from that layout is ignored.
		 */
		@Override
		public final void b(int id, Window window, View baseView, MotionEvent event) {
			try {
				videoView.layout(0, 0, window.c().width, window.c().height-window.j.getLayoutParams().height);
			} catch (Exception e) { }
			super.b(id, window, baseView, event);
		}
		
		@Override
		public final int f() {
			return defaultPrefs.getInt("bubblesize", 40);
		}
		
		/**
		 * These PlayerControl methods forward directly to videoView. The controller was given this
		 * object in a(id, content).
		 */
		@Override
		public final int getDuration() {
			return videoView.getDuration();
		}
		
		@Override
		public final int getCurrentPosition() {
			return videoView.getCurrentPosition();
		}
		
		@Override
		public final boolean isPlaying() {
			return videoView.isPlaying();
		}
		
		@Override
		public final void pause() {
			videoView.pause();
		}
		
		@Override
		public final void seekTo(int pos) {
			videoView.seekTo(pos);
		}
		
		@Override
		public final void start() {
			videoView.start();
		}
		
	}
