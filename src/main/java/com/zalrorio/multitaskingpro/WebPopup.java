/*
 * Runs each floating browser window: a(windowId, frame) inflates the browser layout, fills URL
 * suggestions from the device history, wires the buttons, URL field and WebView, and loads the
 * start page. Each window's views live in SparseArrays keyed by its id, and its listeners capture
 * those views as locals, so several windows can share this service. The code relies on
 * onStartCommand having set defaultPrefs, editor and bounds first, because window creation, the
 * window-size methods and the menu all read them. The "option" preferences carry state in and out:
 * a pending "weburl" becomes the start page and is then removed, each page start stores its URL
 * under the window id, and the menu saves window size and position for the next start.
 */
package com.zalrorio.multitaskingpro;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

@SuppressLint("SetJavaScriptEnabled")
public class WebPopup extends StandOutWindow {

	 /**
	  * The "option" preferences; assigned in onStartCommand and again, for the same file, while a
	  * window is built.
	  */
	 private SharedPreferences prefs;
	 private String saveSizeLabel;
	 private String saveLocationLabel;
	 private String addWindowLabel;
	 /**
	  * Writes each window's current URL, keyed by the window id as a string.
	  */
	 private SharedPreferences.Editor urlEditor;
	 /**
	  * Set in onStartCommand; editor writes to the "option" file (saved size and position, the
	  * "Toast" text, removal of "weburl").
	  */
	 SharedPreferences defaultPrefs;
	 SharedPreferences.Editor editor;
	 String noBackLabel, noForwardLabel, downloadLabel, noNetMessage ;
	 /**
	  * From the "focusable" setting: 1 adds a flag in b(id), and 2 turns on fixedFocus.
	  */
	 private int focusable = 3;
	 private boolean animationEnabled = true, keepInsideScreen = true;
	 private RelativeLayout rootLayout;
	 /**
	  * These maps hold one entry per window, keyed by window id and filled when that window is
	  * built.
	  */
	 private SparseArray<MultiAutoCompleteTextView> urlFields = new SparseArray<MultiAutoCompleteTextView>();
	 private SparseArray<WebView> webViews = new SparseArray<WebView>();
	 private SparseArray<ImageView> closeButtons = new SparseArray<ImageView>();
	 private SparseArray<ImageView> worldButtons = new SparseArray<ImageView>();
	 private SparseArray<RelativeLayout> containers = new SparseArray<RelativeLayout>();
	 /**
	  * Holds 1 for a window when it is built and again on each page start.
	  */
	 SparseArray<Integer> pageStates = new SparseArray<Integer>();
	 private SparseArray<ProgressBar> progressBars = new SparseArray<ProgressBar>();
	 /**
	  * Replaced while a window is built by the "weburl" value, or by the default there.
	  */
	 private String homeUrl = "http://google.com";
	 /**
	  * Chooses what a world-button tap does: 1 goes back and 2 goes forward.
	  */
	 int currentState = 1;
	 private int resizeType = 1;
	 /**
	  * Holds the id of the most recently built window.
	  */
	 int windowId;
	 private int windowFlags;
	 private boolean doubleTapClose = false, doubleTapHide = false;
	 boolean openApp;
	 float pressY = 0;
	 /**
	  * Width, height, x and y, in that order, as loaded in onStartCommand; they size new windows
	  * and the URL dropdown.
	  */
	 private int[] bounds = new int[4];
	 /**
	  * True only when the "focusable" setting is 2.
	  */
	 private boolean  fixedFocus = false;
	 
	  @Override
	  public final String a() {
	    return "Browser";
	  }

	  @Override
	  public final int b() {
	    return R.drawable.ciap1;
	  }
	  
	  @Override
	  public final int e() {
	    // A "themes" value that is not numeric throws NumberFormatException; the default "2" is
	    // the theme that window creation paints white and light blue.
	    return Integer.parseInt(defaultPrefs.getString("themes", "2"));
	  }
	  
	  @Override
	  public final int f() {
		// Falls back to 40 when "bubblesize" was never stored.
		return defaultPrefs.getInt("bubblesize", 40);
	  }
	  
	  @Override
	  public final boolean g() {
	    return doubleTapHide;
	  }

	  @Override
	  public final String h() {
	    return "Browser";
	  }
	  
	  @Override
	  public final boolean i() {
	    return doubleTapClose;
	  }
	  
	  @Override
	  public final boolean j() {
	    return fixedFocus;
	  }
	  
	  @Override
	  public final int k() {
		  return resizeType;
		}

	  @Override
	  public final int l() {
	    return R.drawable.world1;
	  }
	  
	  @Override
	  public final int m() {
	    return R.drawable.browsernotif;
	  }
	  
	  

	  @Override
	  public final String n() {
	    // Joins "Browser", a space and the hide1 string.
	    return new StringBuilder("Browser").append(" ").append(getResources().getString(R.string.hide1)).toString();
	  }
	  
	  @Override
	  public final String o() {
	    return new StringBuilder(getResources().getString(R.string.hide2)).append(" ").append("Browser").toString();
	  }

	  @SuppressWarnings({  "unchecked" })
	  @SuppressLint("NewApi")
	  @Override
	  public final void a(final int windowId, FrameLayout frame) {
			// With attachToRoot true, inflate returns frame itself, so later lookups search the
			// whole frame; this local shadows the field, which gets the R.id.rale layout below.
			final View rootLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.browser, frame, true);
		 
		 saveSizeLabel = getResources().getString(R.string.savesize);
		 saveLocationLabel = getResources().getString(R.string.savelocation);
		 noBackLabel = getResources().getString(R.string.noback);
		 noForwardLabel = getResources().getString(R.string.noforward);
		 downloadLabel = getResources().getString(R.string.download);
		 noNetMessage = getResources().getString(R.string.nonet);
		 addWindowLabel = getResources().getString(R.string.addwindow);
		
		 this.rootLayout = (RelativeLayout) rootLayout.findViewById(R.id.rale);
		 
		 // Each suggestion row maps "map2", "url" and "name" to the adapter columns.
		 final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			String[] from = new String[]{Browser.BookmarkColumns.TITLE, Browser.BookmarkColumns.URL};
			// Rows with BOOKMARK = 0 are history entries, not bookmarks. An empty cursor, also
			// taken where the device has no history provider, skips the loop and leaves the
			// suggestion list empty.
			Cursor result = getContentResolver().query(Browser.BOOKMARKS_URI, from, Browser.BookmarkColumns.BOOKMARK + " = 0", null, null);
			// A null query result becomes an empty cursor with the same columns, so the loop and
			// close below need no null checks.
			if (result == null) result = new MatrixCursor(from);
			result.moveToFirst();
			if(result.moveToFirst() == true && result.getCount() > 0) {
				while (result.isAfterLast() == false) {
					String title = result.getString(result.getColumnIndex(Browser.BookmarkColumns.TITLE));
					String url = result.getString(result.getColumnIndex(Browser.BookmarkColumns.URL));
					Map<String, String> datum = new HashMap<String, String>();
					datum.put("map2", url.replace("http://","").replace("https://",""));
					datum.put("url", url);
					datum.put("name", title);
					data.add(datum);
					result.moveToNext();
				}
			}
			result.close();
		 this.windowId = windowId;
		
		 progressBars.put(this.windowId, (ProgressBar) rootLayout.findViewById(R.id.progressbar));
		 final ProgressBar progressBar = progressBars.get(windowId);

		 pageStates.put(windowId , 1);
		 currentState = pageStates.get(windowId);

		 containers.put(this.windowId, (RelativeLayout) rootLayout.findViewById(R.id.real));
		 webViews.put(this.windowId, (WebView) rootLayout.findViewById(R.id.webkit));
		 final WebView webView = webViews.get(windowId);
		 

		 urlFields.put(this.windowId, (MultiAutoCompleteTextView) rootLayout.findViewById(R.id.url));
		final MultiAutoCompleteTextView urlField = urlFields.get(windowId);
		final SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.autocompleterow, new String[] {"map2", "url", "name"}, new int[] {0, R.id.textViewUrl, R.id.textViewName});
		urlField.setAdapter(adapter);
		// A threshold of 1 offers suggestions after the first typed character.
		urlField.setThreshold(1);
		urlField.setTokenizer(new UrlTokenizer());
		urlField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		urlField.setOnItemClickListener(new OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	boolean hasScheme;
				  String url = ((TextView) view.findViewById(R.id.textViewUrl)).getText().toString();
			   if (url.startsWith("http://") || url.startsWith("https://")) {
				   hasScheme = true;
			   }
			   else {
				   hasScheme = false;
			   }
				   webView.loadUrl((hasScheme ? "" : "http://") + url);
					urlField.setText("");
		        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(urlField.getWindowToken(), 0);
		    }
		}); 
		 

		final RelativeLayout container =  containers.get(windowId);

		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.getSettings().setBuiltInZoomControls(true);
		 webView.getSettings().setSupportZoom(true);
		 webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		 webView.getSettings().setSupportMultipleWindows(true);
		 webView.getSettings().setUseWideViewPort(true);
		 // file:// pages from the file explorer need file access, which is off by default from API 30.
		 webView.getSettings().setAllowFileAccess(true);

//		--------------------------------------------------------------Next, Close Button---------------------------

		closeButtons.put(this.windowId , (ImageView) rootLayout.findViewById(R.id.imageX));
		// This button hides the URL field while it is visible and stops loading otherwise.
		final ImageView closeButton = closeButtons.get(windowId);
		
//		--------------------------------------------------------------Next, World Button---------------------------
		worldButtons.put(this.windowId , (ImageView) rootLayout.findViewById(R.id.imageWorld));
		/*
		 * Back and Forward Button
		 */
		final ImageView worldButton = worldButtons.get(windowId);
		
		worldButton.setOnClickListener(new OnClickListener() {
			 @Override
			public void onClick(View v) {
				// For a currentState other than 1 or 2, neither switch matches, so the tap does
				// nothing.
				boolean canHandle = true;
				switch (currentState) {
					case 1: canHandle =	webView.canGoBack();
					break;
					case 2: canHandle =	webView.canGoForward();
					break;
				}
					if(canHandle) {
						switch (currentState) {
						case 1: webView.goBack();
						break;
						case 2: webView.goForward();
						break;
						}
					}
			}
		 });
		 worldButton.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Loads homeUrl as set from "weburl" or the default when the window was built.
				webView.loadUrl(homeUrl);	
				return true;
			}
			 
		 });

		

//		--------------------------------------------------------------Next, Close Button---------------------------

		closeButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// A visible URL field is cleared and hidden and the page shown again, so the tap
				// never stops a load at the same time.
				if(urlField.getVisibility() == View.VISIBLE) {
					urlField.setText("");
					urlField.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				}
				else {
					webView.stopLoading();
				}
			}

		});

		urlField.setOnTouchListener(new View.OnTouchListener() {

	        public boolean onTouch(View v, MotionEvent event) {
	        	if (event.getAction() == MotionEvent.ACTION_UP) {
	            
	        	// Touching the field shows the plain cross; page loads switch it to cross1 while
	        	// they run.
	        	closeButton.setImageResource(R.drawable.cross);
		        }
		        return false;
			}

		 });

		urlField.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// A text that matches WEB_URL keeps the Done action and shows the dropdown; any
				// other text also resizes the dropdown from the saved window size.
				if(Patterns.WEB_URL.matcher(urlField.getText().toString()).matches() == true) {
	                urlField.setImeOptions(EditorInfo.IME_ACTION_DONE);
	                // Shows the dropdown unless it is both showing and set always visible.
	                if(!urlField.isPopupShowing() || !urlField.isDropDownAlwaysVisible()) 
						urlField.showDropDown();
		        }
		        else {
		            if(!urlField.isPopupShowing() || !urlField.isDropDownAlwaysVisible()) 
						urlField.showDropDown();
		        	// Empty text gets 450 px; otherwise the height is max(bounds[1]*2/3, 400), so
		        	// 900 gives 600 and 300 gives 400. The width is min(bounds[0]*3/2, 850), so
		        	// 400 gives 600 and 700 gives 850.
		        	if(urlField.getText().toString().isEmpty()) urlField.setDropDownHeight(450); else urlField.setDropDownHeight(Math.max(bounds[1] * 2 / 3, 400));
		        	urlField.setDropDownWidth(Math.min(bounds[0] * 3 / 2, 850));
		        	// The field is moved only when a view with id 4 exists in the layout.
		        	if(rootLayout.findViewById(4) != null) {
		        	  final LayoutParams layoutParams = new LayoutParams(
		        		      LayoutParams.WRAP_CONTENT,
		        		      LayoutParams.WRAP_CONTENT);
		        		    // For a non-negative width, max(width/3, width/2+10) is width/2+10, so
		        		    // 600 gives a left margin of 310; the bottom margin is 50 dp converted
		        		    // to pixels.
		        		    layoutParams.setMargins(Math.max(bounds[0]/3,bounds[0]/2+10), 0, 0, (int)(50 * (getApplicationContext().getResources().getDisplayMetrics().density)));
		        		    rootLayout.findViewById(4).bringToFront();
		        		    urlField.setLayoutParams(layoutParams);
		        		urlField.setImeOptions(~EditorInfo.IME_ACTION_DONE);
		        	}
		        }
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}

		 });

		 urlField.setOnEditorActionListener(new OnEditorActionListener() { 

			 public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
				boolean hasScheme;
				  String typed = urlField.getText().toString();
			   // An internal "about:" page loads as typed, as in UrlEditorListener.
			   if (typed.startsWith("http://") || typed.startsWith("https://") || typed.startsWith("about:")) {
				   hasScheme = true;
			   }
			   else {
				   hasScheme = false;
			   }
				   webView.loadUrl((hasScheme ? "" : "http://") + typed);
					urlField.setText("");
		        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(urlField.getWindowToken(), 0);
		        return true;
		   }
	});
		
		// Downloads go to a "Multitasking" folder in external storage, created here if it is
		// absent; mkdir makes only that one level.
		final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		File sdCardDirectory = Environment.getExternalStorageDirectory();
        final File dir = new File(sdCardDirectory, "Multitasking");
        if (!dir.exists()) {
            dir.mkdir();
        }
		webView.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url,String userAgent,String contentDisposition,String mimetype,long contentLength) {
				// The file name is guessed from the URL, the Content-Disposition header and the
				// MIME type, and DownloadManager then fetches the file in the background.
				String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
				final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setTitle(filename);
				request.setDestinationUri(Uri.fromFile(new File(dir, filename)));
				downloadManager.enqueue(request);
	}	});

		
		

		webView.setWebViewClient(new WebViewClient() {
			 @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// tel: links open the dialer; FLAG_ACTIVITY_NEW_TASK is required to start an
				// activity from a service context.
				if(url.startsWith("tel:")) {
			    	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	startActivity(intent);
					return true;
				}
			    if (url.startsWith("mailto:")) {
	                // mailto: links become an email intent with to, body, subject and cc taken
	                // from the parsed URL, and the WebView reloads its page.
	                MailTo mt = MailTo.parse(url);
	                Intent i = new Intent(Intent.ACTION_SEND);
	                i.putExtra(Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
	                i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
	                i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
	                i.putExtra(Intent.EXTRA_CC, new String[] { mt.getCc() });
	                i.setType("message/rfc822");
	                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(i);
	                view.reload();
	                return true;
	            }
				else if(url.endsWith("flv") || url.endsWith("avi") || url.endsWith("mp4") || url.endsWith("mpg") || url.endsWith("wmv")) {
					Intent video = new Intent(Intent.ACTION_VIEW);
					video.setDataAndType(Uri.parse(url), "video/*");
					video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(video);
					return true;
				}
		    	// Returning false lets the WebView load the URL itself.
		    	return false;
				}

			@SuppressLint("NewApi")
			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				  // When offline, loading stops and isOnline has already queued the no-network
				  // message.
				  if(!isOnline() ) {
					    webView.stopLoading();
					}
				// windowId here is the parameter captured by the client, not the field, so each
				// window updates its own entries.
				pageStates.put(windowId , 1);
				currentState = pageStates.get(windowId);
				progressBars.get(windowId).setVisibility(View.VISIBLE);
				closeButton.setImageResource(R.drawable.cross1);
				 // Window 7's URL is stored under the key "7".
				 urlEditor.putString(String.valueOf(windowId), url); 
				 urlEditor.commit();
			        // On API 11 and up, a page other than home shows backf with history and backb
			        // without; the home page shows world1 without history and backf2 with it.
			        // Older versions always show backf.
			        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			        	if(!url.equals(homeUrl)) {
			        		if(webView.canGoBack()) worldButton.setImageResource(R.drawable.backf);
			        		else worldButton.setImageResource(R.drawable.backb);
			        	}
			        	else {
			        		if(!webView.canGoBack()) worldButton.setImageResource(R.drawable.world1);
			        		else worldButton.setImageResource(R.drawable.backf2);
			        	}
			        	}
			        else worldButton.setImageResource(R.drawable.backf);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the bar and restores the plain cross once the page finishes.
				progressBars.get(windowId).setVisibility(View.GONE);
				closeButton.setImageResource(R.drawable.cross);
			}
  		});

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			webView.getSettings().setDisplayZoomControls(false);
		}
		
		        webView.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					// A press within 26 pixels of the WebView's top acts as a close-button tap and
					// is consumed; other touches reach the WebView.
					if (event.getY() <= 26) {
								closeButton.performClick();
						return true;
					}
					break;
					}
					return false;
				}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			
			 @Override  
			 public void onProgressChanged(WebView view, int newProgress) {  
	                // Hide the bar once the page has finished loading
	                progressBar.setProgress(0);  
	                // Resetting to 0 and then adding newProgress leaves the bar at exactly
	                // newProgress, for example 40.
	                progressBar.incrementProgressBy(newProgress);
	                if(newProgress == 100) {
	                	progressBar.setVisibility(View.GONE);
					    closeButton.setImageResource(R.drawable.cross);
	                } else {
					    closeButton.setImageResource(R.drawable.cross1);
	                }
	            }  			
	});
		 webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		 webView.getSettings().setSavePassword(false);
		 // Every request from this WebView sends this fixed mobile user-agent string.
		 webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		 // The same "option" file onStartCommand opened.
		 prefs = getApplicationContext().getSharedPreferences("option", Context.MODE_PRIVATE);
		 urlEditor = prefs.edit();
		 homeUrl = prefs.getString("weburl", "http://www.google.com/");
		 // "weburl" is used once: it is read here, then removed through editor so a later window
		 // falls back to the default.
		 if (! prefs.getString("weburl", "").isEmpty()) editor.remove("weburl").commit();
		 webView.loadUrl(homeUrl);
		 webView.requestFocus();
		 // Theme 2 paints the window white with a light blue bar and uses the matching progress
		 // drawable.
		 if((Integer.parseInt(defaultPrefs.getString("themes", "2"))) == 2) {
		      this.rootLayout.setBackgroundColor(Color.WHITE);
 	    	  container.setBackgroundColor(Color.rgb(176, 242, 254));
 	    	  worldButton.setImageResource(R.drawable.backf2);
 	    	  urlField.setBackgroundColor(Color.WHITE);
  	    	  progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress2));
		 }
	}

	// Shows the no-network toast when offline.
	private boolean isOnline() {
		// Returns true only when an active network exists and is both connected and available.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
	        return true;
	    } else {
	        editor.putString("Toast", noNetMessage).commit();
	        StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
	        return false;
	    }
	 }
	
	 @Override
	  public final boolean d(int id, Window window) {
		 // Saves the window's current URL under its id before deferring to the superclass.
		 urlEditor.putString(String.valueOf(id), webViews.get(id).getUrl());
		 urlEditor.commit();
		  return super.d(id, window);
	  }

	 @Override
	  public final boolean a(int id, Window window) {
		 // Reloads that window's page before deferring to the superclass.
		 webViews.get(id).reload();
		return super.a(id, window);
	  }

	  @SuppressLint("NewApi")
	@Override
	  public final boolean a(int id, Window window, KeyEvent event) {
		 // Only the release of Back is handled: it goes back when history allows and is consumed
		 // either way, so it never reaches the superclass. Other keys and actions pass through.
		 if(event.getAction() == KeyEvent.ACTION_UP) {
		        switch(event.getKeyCode()) {
	             case KeyEvent.KEYCODE_BACK:
	                   WebView webView = webViews.get(id);
	                     if(webView.canGoBack()) webView.goBack();
	                    	return true;
	                 default: break;
		        }
		 }
	    	return super.a(id, window, event);
	  }
	 
	 @SuppressLint("NewApi")

	 @Override
	  public final List<wei.mark.standout.p> e(int id) {
	    // Each item runs when its row of the menu is picked.
	    List<wei.mark.standout.p> items = new ArrayList<wei.mark.standout.p>();
	    // Captured so the two save items read this window's layout at the moment they run.
	    final Window window = p(id);
	    // Calls StandOutWindow.a for a new WebPopup with a random id.
	    items.add(new wei.mark.standout.p(this, R.drawable.new1, addWindowLabel, new Runnable() {
			
	          public void run() {
	            StandOutWindow.a(getApplicationContext(), WebPopup.class, new Random().nextInt());
	          }
	        }));
		
		items.add(new wei.mark.standout.p(this, R.drawable.relocate, saveLocationLabel, new Runnable() {

	          public void run() {
	            	WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
	            	// Saved as "web-x" and "web-y", which onStartCommand reads into bounds[2] and
	            	// bounds[3], so the position applies from the next start.
	            	editor.putInt("web-x", params.x).putInt("web-y", params.y).commit();
	          }

		        }));
		        
		        items.add(new wei.mark.standout.p(this, R.drawable.resize, saveSizeLabel, new Runnable() {

				public void run() {
		            	// Saved as "web-width" and "web-height", which onStartCommand reads into
		            	// bounds[0] and bounds[1].
		            	editor.putInt("web-width", window.getWidth()).putInt("web-height", window.getHeight()).commit();
		          }

			        }));
	    return items;
	  }
	 @SuppressLint("InlinedApi")
	@Override
	  public final wei.mark.standout.r a(int id) {
		// Passes the width, height, x and y loaded in onStartCommand.
		return new wei.mark.standout.r(this, id, bounds[0], bounds[1], bounds[2], bounds[3],
				160, 160);
	  }

	  @Override
	  public final int b(int id) {
		  // Rebuilt from the base flags on every call, so settings reread in onStartCommand take
		  // effect at the next call.
		  windowFlags =  wei.mark.standout.a.a_2.a 
	                | wei.mark.standout.a.a_2.f
	                | wei.mark.standout.a.a_2.g;
		  // keepInsideScreen and focusable == 1 each add one more flag to the three base flags.
		  if (keepInsideScreen) {
		        windowFlags |= wei.mark.standout.a.a_2.j;
		    }
	     if (focusable == 1) {
		    	windowFlags |= wei.mark.standout.a.a_2.i;
		     } 
	    return windowFlags;
	  }
	  
	  @Override
	  public final Animation c() {
		  // Returns null when the "animation" setting is off.
		  return animationEnabled ? AnimationUtils.loadAnimation(this, R.drawable.animation2) : null;
	  }
	  
	  @Override
	  public final Animation d(int id) {
		 // Returns null when the "animation" setting is off.
		 return animationEnabled ? (o(id) ? AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left) : AnimationUtils.loadAnimation(this, R.drawable.animation1)) : null;
	  }
	  
	  @Override
	  public final Animation p() {
	    return animationEnabled ? AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right) : null;
	  }

	  @Override
	  public final Intent c(int id) {
	    return StandOutWindow.c(this, getClass(), id);
	  }
	  
	  @Override
	  public final int d() {
	    return R.drawable.browserbubble;
	  }
	  
      @Override
      public int onStartCommand(Intent intent, int flags, int startId) {
		  // Loads settings before the superclass handles the start, since window creation and the
		  // flag methods depend on them.
		  prefs = getSharedPreferences("option", Context.MODE_PRIVATE);
    	  editor = prefs.edit();
    	  
    	  // Each value falls back first to its "default-" key and then to a literal, for example
    	  // 200 for width and height.
    	  bounds[0] = prefs.getInt("web-width", prefs.getInt("default-width", 200));
    	  bounds[1] = prefs.getInt("web-height", prefs.getInt("default-height", 200));
    	  bounds[2] = prefs.getInt("web-x", prefs.getInt("default-x", -2147483647));
    	  bounds[3] = prefs.getInt("web-y", prefs.getInt("default-y", -2147483647));
		
    	  defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	  animationEnabled = defaultPrefs.getBoolean("animation", true);
    	  // These settings are stored as strings; a non-numeric value throws
    	  // NumberFormatException.
    	  focusable = Integer.parseInt(defaultPrefs.getString("focusable", "1"));
    	  resizeType = Integer.parseInt(defaultPrefs.getString("resizetype", "1"));
    	  openApp = defaultPrefs.getBoolean("openapp", true);
    	  keepInsideScreen = defaultPrefs.getBoolean("autside", false);
		  // "doubletap" 2 makes a double tap close the window, 1 hide it, and anything
		  // else enables neither. These flags and fixedFocus follow the settings at each start.
		  int doubleTap = Integer.parseInt(defaultPrefs.getString("doubletap", "3"));
		    // Both flags are false for any value other than 1 or 2, such as the default 3.
		    doubleTapClose = doubleTap == 2;
		    doubleTapHide = doubleTap == 1;
		    fixedFocus = focusable == 2;
    	   return super.onStartCommand(intent, flags, startId);    	  
      }
}
