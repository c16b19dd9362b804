/*
 * Runs a tap-to-flap game inside a floating window. onStartCommand reads window bounds and
 * behaviour settings from preferences. The layout callback inflates the game surface, loads five
 * sound effects and registers this class for surface and touch callbacks. When the surface is
 * created or the window is laid out, the play-area size is stored and restartGame rebuilds the
 * sprite list and starts a FlappyDrawingThread; stopGameThread always runs first so only one
 * drawing thread lives. Touches move gameState from 1 (waiting) to 0 (running); after gameOver,
 * touchState 2 makes the next touch restart.
 */
package com.zalrorio.multitaskingpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrorio.multitaskingpro.sprites.BirdSprite;
import com.zalrorio.multitaskingpro.sprites.FadeSprite;
import com.zalrorio.multitaskingpro.sprites.GroundSprite;
import com.zalrorio.multitaskingpro.sprites.HintSprite;
import com.zalrorio.multitaskingpro.sprites.ScoreSprite;
import com.zalrorio.multitaskingpro.sprites.Sprite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

public class Flappy extends StandOutWindow  implements SurfaceHolder.Callback, View.OnTouchListener
{
	//bubble
	private int[] bounds = new int[4];
	/**
	 * Decides whether c(), d(int) and p() return an animation or null.
	 */
	private boolean animate = true;
	private int resizeType = 1;
	private boolean pinch = false;
	private boolean keepInsideScreen = true;
	/**
	 * 35 dp converted to pixels in onStartCommand and added to the second bound in a(int).
	 */
	int iconMargin;
	private boolean doubleTapHide = false;
	private boolean doubleTapClose = false;
	private boolean focusLock = false;	
	private int focusMode = 3;
	private SharedPreferences optionPrefs;

	private String saveSizeLabel;
	private String saveLocationLabel;
	/**
	 * Stored by the layout callback so surfaceCreated can look up the same window.
	 */
	private int windowId;

	
	
	//game
	
	private static final int[] BACKGROUND_IDS = { R.drawable.bg_general_day, R.drawable.bg_general_night };
	
	private ImageView backgroundView;
	
	private SurfaceView gameSurface;
	SurfaceHolder surfaceHolder;
	/**
	 * Replaced with a new list on each restart, filled in the order scoreboard, ground, bird,
	 * hint.
	 */
	LinkedList<Sprite> gameObjects;
	private Thread gameThread;
	
	
	Drawable blockUpDrawable;
	Drawable blockDownDrawable;

	
	Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
	
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	
	private boolean surfaceReady = false;
	
	int frameCounter = 0;	
	int lastPipeTop = 0;
	

	/**
	 * Both are volatile, so writes made on the touch thread are visible to any other thread that
	 * reads them.
	 */
	volatile int score = 0;
	volatile int gameState = 1;	// 1 = not started yet, 0 = running, 2 = dying
	private Random random = new Random();
	
	
	SoundPool soundPool;
	int[] soundIds;
	
	BirdSprite bird;
	ScoreSprite scoreboard;
	FadeSprite effect;
	private GroundSprite ground;

	/**
	 * The state argument is not used; the game always moves to 2 (dying).
	 */
	static void setDying( Flappy flappy, int state ) {
		flappy.gameState = 2;
	}

	/**
	 * Clearing to transparent pixels lets the background ImageView behind the translucent surface
	 * show through.
	 */
	static void clearCanvas( Flappy flappy, Canvas canvas ) {
		canvas.drawColor( Color.TRANSPARENT, PorterDuff.Mode.CLEAR );
	}

	/**
	 * The sound is chosen by setting lastSoundId to the point effect (index 2) just before the
	 * FlappySoundTask is created with this instance.
	 */
	static void addScore( Flappy flappy, int points ) {
		flappy.score += points;
		flappy.scoreboard.setScore( flappy.score );
		flappy.lastSoundId = flappy.soundIds[ 2 ];
		new FlappySoundTask( flappy ).execute( "" );
	}

	static void playHit( Flappy flappy ) {
		flappy.lastSoundId = flappy.soundIds[ 1 ];
		new FlappySoundTask( flappy ).execute( "" );
	}

	// plays the death sound, stores a new high score and shows the result as a toast
	static void gameOver( Flappy flappy ) {
		flappy.lastSoundId = flappy.soundIds[ 0 ];
		new FlappySoundTask( flappy ).execute( "" );
		// The high score lives in its own preferences file. For example, with score 7 and a stored
		// 5, 7 is written, and the toast shows 7 and 7.
		int highScore = flappy.getSharedPreferences( "com.example.flappybatta.PREF_DEFAULT", MODE_PRIVATE ).getInt( "highest_score", 0 );
		if ( flappy.score > highScore ) {
			highScore = flappy.score;
			int newScore = flappy.score;
			SharedPreferences.Editor editor = flappy.getSharedPreferences( "com.example.flappybatta.PREF_DEFAULT", MODE_PRIVATE ).edit();
			editor.putInt( "highest_score", newScore );
			editor.commit();
		}
		// The toast text and colour go to the "Toast" and "ToastColor" keys, which are committed
		// before ToastPopup is opened with a random id.
		flappy.prefsEditor.putString( "Toast", flappy.getResources().getString( R.string.flappyme, flappy.score, highScore ) );
		flappy.prefsEditor.putInt( "ToastColor", Color.GREEN );
		flappy.prefsEditor.commit();
		StandOutWindow.a( flappy.getApplicationContext(), ToastPopup.class, new Random().nextInt() );
		// From now on, the next touch restarts the game instead of flapping.
		flappy.touchState = 2;
	}
	
	final void restartGame() {
		
		// Picks day or night at random on each restart.
		backgroundView.setImageResource( BACKGROUND_IDS[ random.nextInt( BACKGROUND_IDS.length ) ] );
		
		soundPool.play( soundIds[ 3 ], 0.5f, 0.5f, 1, 0, 1f ); 
		
		gameObjects = new LinkedList<Sprite>();

		bird = new BirdSprite( this );
		scoreboard = new ScoreSprite( this );
		ground = new GroundSprite( this );
		effect = null;
		
		gameObjects.add( scoreboard );
		gameObjects.add( ground );
		gameObjects.add( bird );
		gameObjects.add( new HintSprite( this ) );
		
		frameCounter = 0;		
		score = 0;
		lastPipeTop = 0;
		// State 1 keeps the bird waiting until the first tap.
		gameState = 1;
		
		// Without a ready surface no thread starts here; surfaceCreated calls restartGame again
		// once the surface exists.
		if ( surfaceReady ) {
			stopGameThread();
			gameThread = new FlappyDrawingThread( this );
			gameThread.start();

		}


		
	}

	/**
	 * Interrupts the thread and blocks until it ends. If the join is itself interrupted, the
	 * exception is ignored and the field is still cleared. Does nothing when there is no thread.
	 */
	final void stopGameThread() {
		if ( gameThread != null ) {
			gameThread.interrupt();
			try {
				gameThread.join();
			} catch ( InterruptedException e ){
			}
			gameThread = null;
		}
		
	}
	
	int touchState = 1;

	int lastSoundId;

	@Override
	public boolean onTouch( View view, MotionEvent motionEvent ) {
		// Only ACTION_DOWN is handled, and false is always returned, so the event is never
		// consumed.
		if ( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {

			if ( touchState == 1 ) {
				switch ( gameState ) {
				// Case 1 falls through to case 0, so the first tap both starts the game and flaps.
				// In state 2 (dying), taps are ignored.
				case 1:
					gameState = 0;
				case 0:
					bird.flap();
					soundPool.play( soundIds[ 4 ], 0.5f, 0.5f, 1, 0, 1f );
					break;
				default:
					return false;
				}
			} else if ( touchState == 2 ) {
				stopGameThread();
				restartGame();
				touchState = 1;
			}
		}
	
		return false;
	}
		
	
	@Override
	public final String a() {
		return "Flappy";
	}

	@Override
	public final r a(int id) {
		// The second bound gets iconMargin added. For example, a height of 200 at density 2.0
		// gives 200 + 70 = 270.
		return new r( this, id, bounds[ 0 ], bounds[ 1 ] + iconMargin, bounds[ 2 ], bounds[ 3 ], 160, 160 );
	}

	@Override
	public final void a(int id, FrameLayout bubble) {
		// define a new layout for the content of the bubble
		LayoutInflater inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
		View view = inflater.inflate( R.layout.flappy, bubble, true );
		
		windowId = id;
		
		saveSizeLabel = getResources().getString( R.string.savesize );
		saveLocationLabel = getResources().getString( R.string.savelocation );
		
		backgroundView = (ImageView) view.findViewById( R.id.iv_background );
		
		gameSurface = (SurfaceView) view.findViewById( R.id.surface_view );
		gameSurface.setKeepScreenOn( true );
		
		surfaceHolder = gameSurface.getHolder();
		// Together with the translucent format, this draws the surface above the window so cleared
		// pixels reveal backgroundView.
		gameSurface.setZOrderOnTop( true );
		gameSurface.setOnTouchListener( this );
		surfaceHolder.addCallback( this );
		surfaceHolder.setFormat( PixelFormat.TRANSLUCENT );
				
		Resources resources = getResources();
		
		blockUpDrawable = resources.getDrawable( R.drawable.img_block_up );
		blockDownDrawable = resources.getDrawable( R.drawable.img_block_down );

		// A pool left from an earlier layout is released before a new one with five streams is
		// made.
		if ( soundPool != null ) {
			soundPool.release();
		}
		soundPool = new SoundPool( 5, AudioManager.STREAM_MUSIC, 0 );
		
		AssetManager assetManager = resources.getAssets();
		soundIds = new int[5];
		
		// The index order is relied on elsewhere: 0 die, 1 hit, 2 point, 3 swoosh, 4 wing. If any
		// openFd throws, that id and all later ones stay 0.
		try {
			soundIds[ 0 ] = soundPool.load( 
					assetManager.openFd( "sfx_die.ogg" ), 1
			);
			soundIds[ 1 ] = soundPool.load( 
					assetManager.openFd( "sfx_hit.ogg" ), 1
			);
			soundIds[ 2 ] = soundPool.load( 
					assetManager.openFd( "sfx_point.ogg" ), 1
			);
			soundIds[ 3 ] = soundPool.load( 
					assetManager.openFd( "sfx_swooshing.ogg" ), 1
			);
			soundIds[ 4 ] = soundPool.load( 
					assetManager.openFd( "sfx_wing.ogg" ), 1
			);



		} catch ( IOException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int id) {
		
		//bubble
		optionPrefs = getSharedPreferences("option", MODE_PRIVATE);
		prefsEditor = optionPrefs.edit();

		// Flappy uses the "flappy-*" keys. Each one falls back to the shared "default-*" key,
		// then to a fixed value.
		bounds[ 0 ] = optionPrefs.getInt( "flappy-width", optionPrefs.getInt( "default-width", 200 ) );
		bounds[ 1 ] = optionPrefs.getInt( "flappy-height", optionPrefs.getInt( "default-height", 200 ) );
	    bounds[ 2 ] = optionPrefs.getInt( "flappy-x", optionPrefs.getInt( "default-x", -2147483647 ) );
	    bounds[ 3 ] = optionPrefs.getInt( "flappy-y", optionPrefs.getInt( "default-y", -2147483647 ) );
	    
	    prefs = PreferenceManager.getDefaultSharedPreferences( getBaseContext() );
	    animate = prefs.getBoolean( "animation", true );
	    pinch = prefs.getBoolean( "pinch", false );
	    // The "autside" key sets keepInsideScreen, which adds one flag in b(int).
	    keepInsideScreen = prefs.getBoolean( "autside", false );
	    
	    // parseInt throws on a non-numeric value. 1 enables double-tap hide and 2 double-tap
	    // close. Both are reset first, so a changed setting takes over.
	    int doubleTap = Integer.parseInt(prefs.getString("doubletap", "3"));
	    doubleTapHide = doubleTapClose = false;

	    
		if ( doubleTap == (2) ) {
			doubleTapClose = true;
		} else if ( doubleTap == (1) ) {
			doubleTapHide = true;
		}
		
	    // All three settings go through parseInt, which throws on non-numeric values. focusMode 2
	    // sets focusLock, and focusMode 1 adds a flag in b(int).
	    resizeType = Integer.parseInt(prefs.getString("resizetype", "1"));
	    focusMode = Integer.parseInt(prefs.getString("focusable", "1"));
	    focusLock = false;
	    if ( focusMode == (2) ) {
	    	focusLock = true;
		}
	    
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics(); 
		// Rounds to the nearest pixel. At density 1.5, 52.5 + 0.5 truncates to 53.
		iconMargin = (int) ( 35 * metrics.density + 0.5f );	    
	    
	    return super.onStartCommand(intent, flags, id);
	 }
	
	@Override
	public final int d() {
		return R.drawable.flappybubble;
	}

	@Override
	public final Animation c() {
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
		return "Flappy";
	}
		
	@Override
	public final String n() {
		return a() + " Hidden";
	}

	@Override
	public final String o() {
		return "Click to restore: " + a();
	}

	@Override
	public final int m() {
		return R.drawable.img_bird_blue_1;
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
	public final int b( int id ) {
		
		// window flags built from the user's settings
		int flags;
		
		// pinch chooses between two base flag sets. keepInsideScreen and focusMode 1 each OR in
		// one more flag.
		if ( pinch ) {
			flags = a_2.a | a_2.f | a_2.g | a_2.l;
		} else {
			flags = a_2.a | a_2.f | a_2.k;
		}
		
		if ( keepInsideScreen ) {
			flags |= a_2.j;
		}
		
		if ( focusMode == 1 ) {
			flags |= a_2.i;
		}
		
		return flags;
	}

	
	@Override
	public final int k() {
		return resizeType;
	}
	
	@Override
	public final int b() {
		return R.drawable.flappyicon;
	}
	
	@Override
	public final int f() {
		return prefs.getInt("bubblesize", 40);
	}
	

	@Override
	public final int l() {
		return R.drawable.flappyicon;
	}
	
	@Override
	public final int e() {
		return Integer.parseInt(prefs.getString("themes", "2"));
	}
	
	@Override
	public final List<p> e( int id ) {
		List<p> items = new ArrayList<p>();
	    Window window = p( id );
	    
	    items.add( new p( this, R.drawable.newgame, getResources().getString(R.string.newgame), new FlappyUpdateRunnable(this) ) );
	        
	    items.add( new p( this, R.drawable.relocate, saveLocationLabel, new FlappyPositionSaver( this, window ) ) );
	    items.add( new p( this, R.drawable.resize, saveSizeLabel, new FlappySizeSaver( this, window ) ) );
	    return items;
}
	
	@Override
	public final boolean b( int id, Window window ) {
		stopGameThread();
		return super.b( id, window );
	}	
	
	@Override
	public final boolean c( int id, Window window ) {
		stopGameThread();
		return super.c( id, window );
	}
	
	@Override
	public final boolean a( final int id, final Window window ) {
		stopGameThread();
		soundPool.release();
		stopService(new Intent(getBaseContext(), Flappy.class));
		return super.a( id, window );

	}
	
	@Override
	public final void a( final int id, final Window window, View view ) {
		
		// the game reads its play area size from these static fields
		int height = window.getHeight() - 30;
		
		com.google.android.gms.internal.j.b = height;
		com.google.android.gms.internal.j.a = window.getWidth();		
		
		// Stopping first keeps restartGame from leaving an older thread running.
		stopGameThread();
		restartGame();
		super.a( id, window, view );
	 }
	@Override
	public final void b(int id, Window window, View view, MotionEvent event) {

		if ( event.getAction() == MotionEvent.ACTION_UP ) {

			Handler handler = new Handler();
			// On ACTION_UP, FlappyLayoutRunnable is posted with a 100 ms delay on a Handler bound
			// to the calling thread's looper.
			handler.postDelayed(new FlappyLayoutRunnable(this, window), 100);

		}
		super.b( id, window, view, event );
	}

	
	@Override
	public final Intent c(int id) {
	  return StandOutWindow.c( this, this.getClass(), id );
	}
	
	/**
	 * Size changes are not handled here; the window-layout callback restarts the game with new
	 * dimensions.
	 */
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {
		
	}

	
	@Override
	public void surfaceCreated( SurfaceHolder holder ) {
		// Set before restartGame so that it actually starts the drawing thread.
		surfaceReady = true;
		
		Window window = p( windowId );
		
		// the game reads its play area size from these static fields
		int height = window.getHeight() - 30;
		
		com.google.android.gms.internal.j.b = height;
		com.google.android.gms.internal.j.a = window.getWidth();		
		
		
		stopGameThread();
		restartGame();
		
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder ) {
		// Cleared so that restarts made while the surface is gone do not start a thread.
		surfaceReady = false;
		stopGameThread();
	}
}
