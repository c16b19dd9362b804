/*
 * Hosts a GameBoardView in a floating StandOutWindow service, using the same settings flow as
 * Puzzle but with keys prefixed "reversi-". onStartCommand fills windowBounds, the behaviour
 * fields and borderPx before calling super. The layout callback then finds the board view and
 * caches the two save labels. Touches reaching b(int, Window, View, MotionEvent) pause the board,
 * and a(int, Window) stops the service and the board, so both need the layout to have been
 * inflated first. The menu offers a new game and saving the window's location and size.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.zalrorio.multitaskingpro.reversi.GameBoardView;

import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

public class Reversi extends StandOutWindow{

/**
 * Assigned in a(int, FrameLayout). Later callbacks reach board through it.
 */
GameBoardView boardView;
private  String saveSizeLabel;
private  String saveLocationLabel;

@Override
public String a() {
	return "Reversi";
}

@Override
public r a(int id) {
	// As in Puzzle, the height passed on is the saved height plus borderPx.
	return new wei.mark.standout.r(this, id, windowBounds[0], windowBounds[1]+borderPx, windowBounds[2], windowBounds[3], 160, 160); // default position and size possible here.
}

@Override
public void a(int id, FrameLayout frame) {

	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View view = inflater.inflate(R.layout.reversi, frame, true);
	boardView = (GameBoardView) view.findViewById(R.id.game);
	// The background is set here in code, after the view is found.
	boardView.setBackgroundResource(R.drawable.revealback);
	
   saveSizeLabel = getResources().getString(R.string.savesize);
   saveLocationLabel = getResources().getString(R.string.savelocation);
    
}

@Override
public boolean a(int id, Window window) {

	stopService(new Intent(getBaseContext(), Reversi.class));
	
	// Stops the board before super handles the call.
	boardView.board.stop();
	return super.a(id, window);

}

@Override
public int b() {
	return 0;
}

@Override
public int b(int id) {  // standout windows flags
	
 // The same five base flags as Puzzle, listed in a different order.
 int flags=wei.mark.standout.a.a_2.a|wei.mark.standout.a.a_2.f|wei.mark.standout.a.a_2.k|wei.mark.standout.a.a_2.g|wei.mark.standout.a.a_2.o;
	
	 if(pinchEnabled)
		 flags=flags|wei.mark.standout.a.a_2.l;
	 if(keepInsideScreen)
		 flags=flags|wei.mark.standout.a.a_2.j;
	 // focusSetting 1, also the default when "focusable" is absent, adds this flag. 2 sets
	 // focusableFlag instead, and other values do neither.
	 if(focusSetting == 1)
		 flags=flags|wei.mark.standout.a.a_2.i;
	

	return flags;
}

@Override
public void b(int id, Window window, View view, MotionEvent event) {
	// Runs on every touch that reaches here, before the one-time resize.
	boardView.board.pause();
	// Runs on the first touch only, because resized then stays 1.
	if (resized == 0) {
		a(id,
				new wei.mark.standout.r(this, id, window.c().width, window.c()
						.height, window.c().x, window.c().y, 190, 190), 2);
		resized = 1;
	}
	
	
	
	super.b(id, window, view, event);
}

@Override
public Intent c(int notificationId) {

return StandOutWindow.c(this, getClass(), notificationId);
}

@Override
public Animation c() {
	if(animationEnabled)
		return AnimationUtils.loadAnimation(this, R.drawable.animation2);
	else
		return null;
}

@Override
public int d() {
	return R.drawable.reversibubble;
}

@Override
public Animation d(int id) {
	Animation animopen = null;
	if(animationEnabled)
		
		if(o(id))
			animopen = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		else
			animopen = AnimationUtils.loadAnimation(this, R.drawable.animation1);
	return animopen;
}

@Override
public int e() {

	// settingsPrefs is null until onStartCommand has run. A non-numeric theme makes parseInt
	// throw.
	return Integer.parseInt(settingsPrefs.getString("themes", "2"));
}


@Override
public List<p> e(int id) {
	List<p> items = new ArrayList<p>();
 Window window = p(id);
	 // The new-game label is read from resources on each call, while the save labels are cached
	 // when the layout is built.
	 items.add(new p(this, R.drawable.newgame, getResources().getString(R.string.newgame), new ReversiRefreshRunnable(this)));
	 items.add(new p(this, R.drawable.relocate, saveLocationLabel, new ReversiPositionSaver(this,window)));
	 items.add(new p(this, R.drawable.resize, saveSizeLabel, new ReversiSizeSaver(this,window)));
		return items;
}

@Override
public int f() {  
	
	
	return settingsPrefs.getInt("bubblesize", 40);
}

@Override
public boolean g() {
	return doubleTapHide;
}

@Override
public String h() {

	return "Reversi";
}

@Override
public boolean i() {
	return doubleTapClose;
}

@Override
public boolean j() {
	return focusableFlag;
}

@Override
public int k() {
	return resizeType;
}

@Override
public int l() {
	return R.drawable.reversiicon;
}

@Override
public int m() {

	return R.drawable.reversinotif;
}

@Override
public String n() {
	return String.format("%s Hidden", "Reversi");
}

@Override
public String o() {
	return String.format("Click to restore: %s", "Reversi");
}

@Override
public Animation p() {
	if(animationEnabled)
		return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
	else
		return null;
}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {


	optionPrefs = getSharedPreferences("option",MODE_PRIVATE);
	prefsEditor = optionPrefs.edit();
	// Each value is looked up in a chain: first the "reversi-" key, then the "default-" key, then
	// the literal fallback.
	windowBounds[0] = optionPrefs.getInt("reversi-width", optionPrefs.getInt("default-width", 200));
	windowBounds[1] = optionPrefs.getInt("reversi-height", optionPrefs.getInt("default-height", 200));
	windowBounds[2] =optionPrefs.getInt("reversi-x", optionPrefs.getInt("default-x", -2147483647));
	windowBounds[3] = optionPrefs.getInt("reversi-y", optionPrefs.getInt("default-y", -2147483647));


	// The default preference store holds the user settings read below.
	settingsPrefs = PreferenceManager.getDefaultSharedPreferences( getBaseContext() );
	animationEnabled = settingsPrefs.getBoolean("animation", true);
	pinchEnabled = settingsPrefs.getBoolean("pinch", false);
	keepInsideScreen = settingsPrefs.getBoolean("autside", false);
    // 2 turns on double-tap close and 1 turns on double-tap hide. Any other value, including the
    // default "3", turns on neither. Both are reset first, so a changed setting takes over.
    int tap = Integer.parseInt(settingsPrefs.getString("doubletap", "3"));
    doubleTapClose = doubleTapHide = false;
	if (tap==2)
	    doubleTapClose = true;
	else if (tap==1)
    	doubleTapHide = true;
    
    resizeType = Integer.parseInt(settingsPrefs.getString("resizetype", "1"));
    // focusSetting feeds both b(int) and focusableFlag. Only 1 and 2 have an effect.
    focusSetting = Integer.parseInt(settingsPrefs.getString("focusable", "1"));
    focusableFlag = false;
    if(focusSetting == 2)
    	focusableFlag = true;
    
    
    final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
	// At density 3.0 this gives 35 * 3 + 0.5 = 105.5, truncated to 105.
	borderPx = (int) (35 * scale + 0.5f);
    
	
	return super.onStartCommand(intent, flags, startId);
}

/**
 * Editor on the "option" file, created in onStartCommand.
 */
SharedPreferences.Editor prefsEditor;

private SharedPreferences optionPrefs;

private int[] windowBounds = new int[4];
private boolean animationEnabled = true;
private boolean pinchEnabled = false;
private boolean keepInsideScreen = true;
private int resizeType = 1;
private boolean doubleTapClose = false;
private boolean doubleTapHide = false;
private boolean focusableFlag=false;
private int focusSetting=3;
int borderPx;
/**
 * One-time marker for the resize in the touch handler.
 */
private int resized = 0;
private SharedPreferences settingsPrefs;


}
