/*
 * Shows the device's images in a floating window. onStartCommand reads "gallery-*" bounds, each
 * falling back to "default-*", plus behaviour settings. The layout callback then queries
 * MediaStore for every image path, sorted case-insensitively by title, and wires that list, a
 * search box and a ViewPager together. A path left in "galleryurl" by GalleryStart is put at
 * position 0 with the list hidden, and the key is removed. The back key toggles the list and
 * search bar; the menu offers "open" only while the list is hidden.
 */
package com.zalrorio.multitaskingpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

/*
 * Floating window that browses the device's images
 */
public class GalleryPopup extends StandOutWindow {	

	/**
	 * After the layout callback both static fields refer to the same list, so the "galleryurl"
	 * insertion is seen through either.
	 */
	static List<String> imagePaths;
	static List<String> sharedImagePaths;
	
	  private SharedPreferences optionPrefs;

		ListView galleryList;
		LayoutInflater inflater;
		RelativeLayout lineLayout;
		EditText searchEdit;
		private ImageView searchIcon;
		SharedPreferences prefs;
		SharedPreferences.Editor prefsEditor;
		private RelativeLayout galleryLayout;
		GalleryPagerAdapter pagerAdapter;

		
	@Override
	public final int d() {
		return R.drawable.gallerybubble;
	}

	@Override
	public final Animation c() {
		// Controls whether c(), d(int) and p() return an animation or null.
		if (animate) {
			return AnimationUtils.loadAnimation(this,
					R.drawable.animation2);
		} else {
			return null;
		}
	}
	
	@Override
	public final Animation d( int id ) {
		if ( animate ) {
			if ( o( id ) ) {
				return AnimationUtils.loadAnimation( this, android.R.anim.slide_in_left );
			} else {
				return AnimationUtils.loadAnimation( this, R.drawable.animation1 );
			}
		} else {
			return null;
		}
	}
	
	@Override
	public final Animation p() {
		if ( animate ) {
			return AnimationUtils.loadAnimation( this, android.R.anim.slide_out_right );
		} else {
			return null;
		}
	}
	
	
	@Override
	public final String h() {
		return "Gallery";
	}
		
	@Override
	public final String n() {
		return a() + " Hidden";
	}

	@Override
	public final String o() {
		return "Click to restore: " + a();
	}



	private int[] bounds = new int[4];
	private boolean animate = true;
	private boolean doubleTapHide = false;
	private int resizeType = 1;
	private boolean doubleTapClose = false;
	private boolean autoOutside;
	private boolean focusLock = false;	
	private int focusMode = 3;
	
	private String saveSizeLabel;
	private String saveLocationLabel;
	private String openLabel;
	
	@Override
	public final r a(int id) {
		// Unlike Flappy, the bounds are passed without any margin.
		return new r( this, id, bounds[ 0 ], bounds[ 1 ], bounds[ 2 ], bounds[ 3 ], 160, 160 );
	}
	
	@Override
	public final boolean a(int id, Window window, KeyEvent event) {
		// On key-up, back toggles the list and search bar together and consumes the event. Every
		// other key, and back on key-down, goes to the superclass.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:

				if (galleryList.getVisibility() == View.VISIBLE) {

					galleryList.setVisibility(View.GONE);
					lineLayout.setVisibility(View.GONE);
				} else {
					galleryList.setVisibility(View.VISIBLE);

					lineLayout.setVisibility(View.VISIBLE);

				}
					return true;
				}

			}

		return super.a(id, window, event);
	}
	
	@Override
	public final String a() {
		return "Gallery";
	}

	@Override
	public final int e() {
		return Integer.parseInt(prefs.getString("themes", "2"));
	}
		
	@Override
	public final int b( int id ) {
		// The base flags are fixed. autoOutside and focusMode 1 each OR in one more.
		int flags = a_2.a | a_2.f | a_2.g;

				if ( autoOutside ) {
			flags |= a_2.j;
		}
		
		if ( focusMode == 1 ) {
			flags |= a_2.i;
		}
		
		return flags;

	}
	
	
	@Override
	public final Intent c( int id ) {
		return StandOutWindow.c( this, getClass(), id );
	}
	
	@Override
	public final int b() {
		return R.drawable.bel;
	}
	
	@Override
	public final int l() {
		return R.drawable.galleryicon;
	}
	
	@Override
	public final int m() {
		return R.drawable.gallerynotif;
	}
	
	@Override
	public final void a( int id, FrameLayout bodyFrame ) {
	    inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
		View view = inflater.inflate( R.layout.gallery, bodyFrame, true );
		lineLayout = (RelativeLayout) view.findViewById(R.id.lineimage);
		
		galleryLayout = (RelativeLayout) view.findViewById(R.id.galleryid);

		searchEdit = (EditText) view.findViewById(R.id.editimage);
		searchIcon = (ImageView) view.findViewById(R.id.imagesearchimage);

		saveSizeLabel = getResources().getString( R.string.savesize );
		saveLocationLabel = getResources().getString( R.string.savelocation );
		openLabel = getResources().getString(R.string.open);

		
		String[] proj = {MediaStore.Images.Media.DATA};

		// Only the DATA column is fetched. Sorting by LOWER(title) ignores case, so "Apple" comes
		// before "beach".
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
				"LOWER("
						+ MediaStore.Images.ImageColumns.TITLE
						+ ") ASC");
		int count = cursor.getCount();
		imagePaths = new ArrayList<String>(count);
		// The loop runs getCount() times after moveToFirst, so an empty result adds nothing.
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			
			imagePaths.add( cursor.getString( cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA ) ) );
			cursor.moveToNext();
		}
		cursor.close();
		sharedImagePaths = imagePaths;
		galleryList = (ListView) view.findViewById(R.id.listGallery);
		
		  
		// Relies on onStartCommand having already set optionPrefs and prefsEditor. A plain file
		// path parses to itself through getPath().
		if (!optionPrefs.getString("galleryurl", "").isEmpty()) {
			galleryList.setVisibility(View.GONE);
			imagePaths.add(0, Uri.parse(optionPrefs.getString("galleryurl", "")).getPath());
			lineLayout.setVisibility(View.GONE);
			// The key is removed so the next opening shows the full list.
			prefsEditor.remove("galleryurl").commit();
		}
		GalleryImageAdapter adapter = new GalleryImageAdapter(GalleryPopup.this);
		galleryList.setAdapter(adapter);
		galleryList.setOnItemLongClickListener(new GalleryLongClickListener(GalleryPopup.this));

		ViewPager picturePager = (HackyViewPager) view.findViewById(R.id.view_pager);
		// ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
		picturePager.setOffscreenPageLimit(0);
		picturePager.setAdapter( pagerAdapter = new GalleryPagerAdapter() );

		// The list and both search listeners share the same adapter, so a search changes what the
		// list shows.
		galleryList.setOnItemClickListener(new GalleryPageClickListener(GalleryPopup.this, picturePager));
		searchIcon.setOnClickListener(new GallerySearchListener(GalleryPopup.this, adapter));

		searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		searchEdit.setOnEditorActionListener(new GallerySearchActionListener(GalleryPopup.this, adapter));
		
		// Applies fixed colours and the alternate search icon only for theme 2, the default; e()
		// parses the same setting.
		if(Integer.parseInt(prefs.getString("themes", "2"))==2 ){
			lineLayout.setBackgroundColor(Color.rgb(176, 242, 254));
			searchIcon.setImageResource(R.drawable.lupa2);
			searchEdit.setBackgroundColor(Color.WHITE);
			galleryLayout.setBackgroundColor(Color.rgb(176, 242, 254));
			galleryList.setBackgroundColor(Color.rgb(21, 201, 233));
		}
	
	}

	
	
	@Override
	public int onStartCommand( Intent intent, int flags, int startId) {
		
		optionPrefs = getSharedPreferences("option", MODE_PRIVATE);
		prefsEditor = optionPrefs.edit();
		bounds[ 0 ] = optionPrefs.getInt( "gallery-width", optionPrefs.getInt( "default-width", 200 ) );
		bounds[ 1 ] = optionPrefs.getInt( "gallery-height", optionPrefs.getInt( "default-height", 200 ) );
		bounds[ 2 ] = optionPrefs.getInt( "gallery-x", optionPrefs.getInt( "default-x", -2147483647 ) );
		bounds[ 3 ] = optionPrefs.getInt( "gallery-y", optionPrefs.getInt( "default-y", -2147483647 ) );

		prefs = PreferenceManager.getDefaultSharedPreferences( getBaseContext() );
		animate = prefs.getBoolean( "animation", true );
		autoOutside = prefs.getBoolean( "autside", false );
		// Both double-tap options are reset before one is chosen: 2 closes, 1 hides, anything else
		// does neither.
		int doubleTap = Integer.parseInt(prefs.getString("doubletap", "3"));
		doubleTapClose = false;
		doubleTapHide = false;

		if ( doubleTap == (2) ) {
			doubleTapClose = true;
		} else if ( doubleTap == (1) ) {
			doubleTapHide = true;
		}
		
	    resizeType = Integer.parseInt(prefs.getString("resizetype", "1"));
	    focusMode = Integer.parseInt(prefs.getString("focusable", "1"));
	    focusLock = false;
	    
	    // focusMode 2 locks focus; focusMode 1 instead adds a flag in b(int).
	    if ( focusMode == (2) ) {
	    	focusLock = true;
		}
	    
		return super.onStartCommand( intent, flags, startId );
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
		return focusLock;
	}
	
	@Override
	public final int k() {
		return resizeType;
	}
	
	@Override
	public final int f() {
		return prefs.getInt("bubblesize", 40);
	}
	
	@Override
	public final List<p> e( int id ) {

		List<p> items = new ArrayList<p>();
		
	    Window window = p( id );
	    // "Open" is offered only while the list is hidden, as after a shared image or the back
	    // key.
	    if(galleryList.getVisibility()==View.GONE){
	    
		items.add( new p( this, R.drawable.open, openLabel, new GalleryShowViewsRunnable(GalleryPopup.this) ) );
	    }
	    items.add( new p( this, R.drawable.relocate, saveLocationLabel, new GallerySavePositionTask( this, window ) ) );
	    items.add( new p( this, R.drawable.resize, saveSizeLabel, new GallerySaveSizeTask( this, window ) ) );
	    return items;
	}
}
