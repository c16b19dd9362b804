/*
 * Shows a floating StandOutWindow that lists applications and games taken from the "option"
 * preferences. onStartCommand reads the side and the animation flag that a(int id), c() and d()
 * depend on. a(int, FrameLayout) inflates the layout, builds both lists, drops hidden entries and
 * passes titles, icons and header flags to ThemedRowAdapter. Releasing Back or the first outside
 * touch calls y() and, unless "position" is 3, StandOutWindow.a for Handler with z(). a(int,
 * Window) stops the service before deferring to the superclass.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class SideBar extends StandOutWindow{
	
	private ListView listView;
	
	/**
	 * Stays 0 until the first outside touch is handled; it is reset whenever the content is built.
	 */
	private int dismissed = 0;
	
	private ImageView settingsButton; 
	
	private LinearLayout backgroundLayout;
	
	private LinearLayout listLayout;
	
	private SharedPreferences.Editor editor;
	
	SharedPreferences optionPrefs;
	
	/**
	 * Comes from "side", default 2; 1 selects x Integer.MAX_VALUE and the slidedown2 and slideup2
	 * resources.
	 */
	private int side;
	
	private int xPosition;
	
	private ThemedRowAdapter adapter;
	
	/**
	 * Runs parallel to titles: one drawable id per row, or 23 for header rows.
	 */
	private ArrayList<Integer> icons;
	
	/**
	 * appNames and appIcons are paired by index, so removals must hit both lists at the same
	 * position.
	 */
	private ArrayList<String> appNames;
	private ArrayList<Integer> appIcons;
	
	private ArrayList<String> gameNames;
	private ArrayList<Integer> gameIcons;
	
	ArrayList<String> titles;


	private SharedPreferences defaultPrefs;
	
	/**
	 * Read from "animation2"; false makes c() and d() return null.
	 */
	private boolean animationEnabled = true;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This local shadows the field, which is only assigned in a(int, FrameLayout).
		SharedPreferences optionPrefs = getSharedPreferences("option", MODE_PRIVATE);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animationEnabled = defaultPrefs.getBoolean("animation2", true);
		side = optionPrefs.getInt("side", 2);
		
		// Set before the superclass call, so the x value is ready for a(int id).
		if(side == 1){
			xPosition = Integer.MAX_VALUE;
		}
		else{
			xPosition = 0;
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public final String a() {
        // Returns the fixed name "SimpleWindow".
        return "SimpleWindow";
    }

	@Override
	public final wei.mark.standout.r a(final int id) {
		// Width wraps its content and height fills the parent; x comes from xPosition and y is
		// Integer.MIN_VALUE.
		return new wei.mark.standout.r(this, id, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, xPosition, Integer.MIN_VALUE);
    }	
		
	@SuppressWarnings("deprecation")
	@Override
    public final void a(int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.sidebar, frame, true);
		
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		optionPrefs = getSharedPreferences("option", MODE_PRIVATE);
		// Without the "license" flag y() is called, yet the content below is still built.
		if(!optionPrefs.getBoolean("license", false))
		{
			this.y();
		}
		editor = optionPrefs.edit();
		editor.putBoolean("firstoption", false).commit();
		
		dismissed=0;
		backgroundLayout = (LinearLayout) view.findViewById(R.id.background);
		listLayout = (LinearLayout) view.findViewById(R.id.lopes);
		settingsButton = (ImageView)view.findViewById(R.id.Imagesetari);
		settingsButton.setOnClickListener(new SideBarHomeClickListener(this));
		
		// The resource list is used only when "sidebarlist" is absent or empty; otherwise the
		// stored string is split on commas.
		if(optionPrefs.getString("sidebarlist", "") == "" | optionPrefs.getString("sidebarlist", "").equals("")){
			appNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.items)));
		}
		else{
			String[] names=optionPrefs.getString("sidebarlist", "").split(",");
			appNames = new ArrayList<String>(Arrays.asList(names));
		}
		
		if(optionPrefs.getString("sidebarpicture", "") == "" | optionPrefs.getString("sidebarpicture", "").equals("")){
			// The 22 default drawables pair by position with R.array.items.
			appIcons = new ArrayList<Integer>(Arrays.asList(new Integer[]{R.drawable.world1, R.drawable.calcicon, R.drawable.calendaricon, R.drawable.cameraicon, R.drawable.compass, R.drawable.currencyicon, R.drawable.exploreicon, R.drawable.galleryicon, R.drawable.mapicon, R.drawable.musicicon, R.drawable.newsicon, R.drawable.noteicon, R.drawable.painticon, R.drawable.micicon, R.drawable.countdownicon, R.drawable.padicon, R.drawable.ttsicon, R.drawable.translateicon, R.drawable.videoicon, R.drawable.weathericon, R.drawable.youtubeicon, R.drawable.messageicon}));
		}
		else{
			// Icons are stored as decimal drawable ids; a non-numeric entry throws
			// NumberFormatException.
			String[] pictures=optionPrefs.getString("sidebarpicture", "").split(",");
			appIcons = new ArrayList<Integer>();
			for(int i=0 ; i<pictures.length ; i++){
				appIcons.add(Integer.parseInt(pictures[i]));
			}
		}
		
		if(optionPrefs.getString("sidebarvisibility", "") == "" | optionPrefs.getString("sidebarvisibility", "").equals("")){
			int[] visibility = new int[]{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
		}
		else{
			String[] visibility=optionPrefs.getString("sidebarvisibility", "").split(",");
			int k=-1;
			// k counts earlier removals minus one, so i-k is the position after the list has
			// shifted. With flags 1,0,1,0 the removals happen at 1 (i=1, k=0) and then at 2 (i=3,
			// k=1), dropping the original second and fourth entries.
			for(int i=0 ; i<visibility.length; i++){
				if(Integer.parseInt(visibility[i])==0){
					k++;
					appNames.remove(i-k);
					appIcons.remove(i-k);
				}
			}
		}
		
		if(optionPrefs.getString("sidebarlist2", "") == "" | optionPrefs.getString("sidebarlist2", "").equals("")){
			gameNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.items2)));
		}
		else{
			String[] names=optionPrefs.getString("sidebarlist2", "").split(",");
			gameNames = new ArrayList<String>(Arrays.asList(names));
		}
			
		if(optionPrefs.getString("sidebarpicture2", "") == "" | optionPrefs.getString("sidebarpicture2", "").equals("")){
			// The four defaults pair by position with R.array.items2.
			gameIcons = new ArrayList<Integer>(Arrays.asList(new Integer[]{R.drawable.reversiicon, R.drawable.minesicon, R.drawable.flappyicon, R.drawable.puzzleicon}));
		}
		else{
			String[] pictures=optionPrefs.getString("sidebarpicture2", "").split(",");
			gameIcons = new ArrayList<Integer>();
			for(int i=0 ; i<pictures.length ; i++){
				gameIcons.add(Integer.parseInt(pictures[i]));
			}
		}
		
		if(optionPrefs.getString("sidebarvisibility2", "") == "" | optionPrefs.getString("sidebarvisibility2", "").equals("")){
			int[] visibility = new int[]{1,1,1,1};
		}
		else{
			String[] visibility=optionPrefs.getString("sidebarvisibility2", "").split(",");
			int k=-1;
			// Uses the same shifting-index removal as the application list.
			for(int i=0 ; i<visibility.length; i++){
				if(Integer.parseInt(visibility[i])==0){
					k++;
					gameNames.remove(i-k);
					gameIcons.remove(i-k);
				}
			}
		}
		
		titles = new ArrayList<String>();
		icons = new ArrayList<Integer>();
		ArrayList<Boolean> sep = new ArrayList<Boolean>();
		
		// Each non-empty group adds a header row (sep true, value 23) followed by its entries, so
		// 2 apps and no games give 3 rows.
		if(appNames.size() > 0){
			sep.add(true);
			titles.add(getResources().getString(R.string.applications));
			icons.add(23);
			for(int i=0; i<appNames.size(); i++){
				sep.add(false);
				titles.add(appNames.get(i));
				icons.add(appIcons.get(i));
			}
		}
		
		if(gameNames.size() > 0){
			sep.add(true);
			titles.add(getResources().getString(R.string.games));
			icons.add(23);
			for(int i=0; i<gameNames.size(); i++){
				sep.add(false);
				titles.add(gameNames.get(i));
				icons.add(gameIcons.get(i));
			}
		}
			
		listView=(ListView)view.findViewById(R.id.listView); 
		
		adapter=new ThemedRowAdapter(this, titles, icons, sep);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SideBarItemClickListener(this));
		// Only theme "2", the default, recolours the layouts; parseInt throws on a non-numeric
		// value.
		int themeValue = Integer.parseInt(defaultPrefs.getString("themes", "2"));
		if(themeValue == 2){
			backgroundLayout.setBackgroundColor(Color.rgb(20, 187, 207));
			listLayout.setBackgroundColor(Color.rgb(13, 122, 141));
		}
    }
	
	@Override
	public final boolean a(int id, Window window) {
		// Stops the whole service before the superclass handles the window.
		stopSelf();
		return super.a(id, window);
	}
	
	@Override
	public final int b(int id) {
        return super.b(id) | wei.mark.standout.a.a_2.n | wei.mark.standout.a.a_2.j;
    } 
	
	@Override
	public final int b() {
        return android.R.drawable.ic_menu_close_clear_cancel;
    }
	
	@Override
	public final boolean a(int id, Window window, KeyEvent event) {
		// Only the release of Back is consumed; every other key event falls through and returns
		// false.
		switch (event.getAction()) {
			case KeyEvent.ACTION_UP:
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK:
						dismiss();
						return true;
					default:
						break;
				}
			default:
				break;
		}
		return false;
	}
	
	/**
	 * Used on the Back path; unlike an outside touch, it neither sets dismissed nor stops
	 * Animations.
	 */
	public final void dismiss(){
		this.y();
		if(Integer.parseInt(defaultPrefs.getString("position", "2"))!=3){
			StandOutWindow.a(this, Handler.class, z());
		}
	}
	
	//Close the sidebar when touched outside of it
	@Override
	public final boolean a(int id, Window window, View view, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
			// Ensures repeated outside events for the same window are handled only once.
			if(dismissed == 0){
				if(Integer.parseInt(defaultPrefs.getString("position", "2"))!=3){
					StandOutWindow.a(this, Handler.class, z());
				}
				dismissed=1;
				this.y();
				stopService(new Intent(getBaseContext(), Animations.class));
			}
		}
		// The event still reaches the superclass after it has been handled here.
		return super.a(id, window, view, event);
	}
	
	@Override 
    public final Animation c() {
		// Returns slidedown2 when side is 1 and slidedown otherwise; d() mirrors this with
		// slideup2 and slideup.
		if(animationEnabled){
			if(side==1){
				return AnimationUtils.loadAnimation(this, R.drawable.slidedown2); 
			}
			return AnimationUtils.loadAnimation(this, R.drawable.slidedown); 
		}
		else{
			return null;
		}
    } 

    @Override 
    public final Animation d(int id) {
    	if(animationEnabled){
    		if(side==1){
    			return AnimationUtils.loadAnimation(this, R.drawable.slideup2);
    		}
    		return AnimationUtils.loadAnimation(this, R.drawable.slideup);
		}
		else{
			return null;
		}
    }
}
