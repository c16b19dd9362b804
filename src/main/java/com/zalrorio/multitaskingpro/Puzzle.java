/*
 * Runs a numbered-tile puzzle in a floating StandOutWindow service. onStartCommand loads the
 * window's width, height, x and y from the private "option" preferences and the behaviour settings
 * from the default preferences, then hands over to super, so the overridden methods that read
 * those fields find them set. Inflating the layout caches the menu labels and views, then posts
 * PuzzleStartRunnable to run one second later. The nested DrawView holds a shuffled PuzzleGrid,
 * paints it, and turns each touch-down into grid.move; when the grid is solved it stores a message
 * and colour under "Toast" and "ToastColor" and opens a ToastPopup window. DrawView writes
 * pieceSize and pieceBitmap on its owning Puzzle, and its touch handling reads pieceSize back.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalrorio.multitaskingpro.puzzle.PuzzleGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.ui.Window;

public class Puzzle extends StandOutWindow {


int boardSize =4;
/**
 * Cell edge in pixels. The starting value of 100 sizes the first bitmap in DrawView's constructor.
 * onDraw then recomputes it from the layout width, and onTouchEvent divides by it to find the
 * touched cell.
 */
int pieceSize = 100;

private  String saveSizeLabel;
private  String saveLocationLabel;

/**
 * Stays 0 until the first touch reaches b(int, Window, View, MotionEvent), then becomes 1, so that
 * block runs once per service instance.
 */
private int resizeHinted = 0;

private boolean keepInsideScreen = true;
private int resizeType = 1;
private boolean doubleTapClose = false;
private boolean doubleTapHide = false;
private boolean focusableFlag=false;
private int focusSetting=3;
/**
 * Holds width, height, x and y, in that order, as filled in by onStartCommand.
 */
private int[] windowBounds = new int[4];
/**
 * 35 dp in pixels, set in onStartCommand and added to the saved height in a(int).
 */
int borderPx;

private boolean animationEnabled = true;
private boolean pinchEnabled = false;


/**
 * Shared with DrawView, which decodes and rescales it to match pieceSize.
 */
Bitmap pieceBitmap;
ProgressBar loadingBar;
DrawView drawView;


private SharedPreferences optionPrefs;
private SharedPreferences defaultPrefs;


LinearLayout puzzleLayout;


/**
 * Editor on the "option" file, created in onStartCommand. DrawView writes the solved-game message
 * through it.
 */
SharedPreferences.Editor prefsEditor;

@Override
public String a() {
	return "Puzzle";
}

@Override
public r a(int id) {
	// The height passed on is the saved height plus borderPx. For example, a height of 200 at
	// density 2.0 gets borderPx 70, so 270 is passed.
	return new wei.mark.standout.r(this, id, windowBounds[0], windowBounds[1]+borderPx, windowBounds[2], windowBounds[3], 160, 160); // default position and size possible here.
}

@Override
public void a(int id, FrameLayout frame) {

	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.puzzle, frame, true);
	

	saveSizeLabel = getResources().getString(R.string.savesize);
	saveLocationLabel = getResources().getString(R.string.savelocation);
    
    loadingBar= (ProgressBar) view.findViewById(R.id.progressBarload);
    loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

   
    puzzleLayout = (LinearLayout) view.findViewById(R.id.puzzle); 
    
    // puzzleLayout and loadingBar are assigned above, so both are set by the time this runnable
    // fires one second later.
    new Handler().postDelayed(new PuzzleStartRunnable(this), 1000); 
    
}

@Override
public boolean a(int id, Window window) {
	// Asks for this whole Puzzle service to stop, then passes the call on to super.
	stopService(new Intent(getBaseContext(), Puzzle.class));
	return super.a(id, window);
}

@Override
public int b() {
	return 0;
}

@Override
public int b(int id) {  // standout windows flags
	
 // These five flags are always set. pinchEnabled and keepInsideScreen can each add one more. Unlike
 // Reversi, focusSetting never adds a flag here.
 int flags=wei.mark.standout.a.a_2.a|wei.mark.standout.a.a_2.f|wei.mark.standout.a.a_2.g|wei.mark.standout.a.a_2.k|wei.mark.standout.a.a_2.o;
	
	 if(pinchEnabled)
		 flags=flags|wei.mark.standout.a.a_2.l;
	 if(keepInsideScreen)
		 flags=flags|wei.mark.standout.a.a_2.j;
	

	return flags;
}

@Override
public void b(int id, Window window, View view, MotionEvent event) {
	
	// Runs only on the first touch. After that, resizeHinted stays 1 for the life of the service.
	if (resizeHinted == 0) {
		a(id,
				new wei.mark.standout.r(this, id, window.c().width, window.c()
						.height, window.c().x, window.c().y, 190, 190), 2);
		resizeHinted = 1;
	}
	super.b(id, window, view, event);
}

@Override
public Intent c(int notificationId) {

return StandOutWindow.c(this, getClass(), notificationId);
}

@Override
public Animation c() {
	// Returns null when animations are turned off in the settings.
	if(animationEnabled)
		return AnimationUtils.loadAnimation(this, R.drawable.animation2);
	else
		return null;
}

@Override
public int d() {
	return R.drawable.puzzlebubble;
}

@Override
public Animation d(int id) {
	Animation animopen = null;
	// When animations are enabled, o(id) picks between slide_in_left and animation1. When they are
	// disabled, the method returns null.
	if(animationEnabled)
		
		if(o(id))
			animopen = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		else
			animopen = AnimationUtils.loadAnimation(this, R.drawable.animation1);
	return animopen;
}

@Override
public int e() {

	// The theme is stored as a string. A non-numeric value makes parseInt throw. defaultPrefs is
	// only set once onStartCommand has run.
	return Integer.parseInt(defaultPrefs.getString("themes", "2"));
}

@Override
public List<p> e(int id) {
	List<p> items = new ArrayList<p>();
	 // The window is looked up once and handed to both savers.
	 Window window = p(id);
	 
	 // The three level entries each get their own runnable. The two save labels come from the
	 // layout callback.
	 items.add(new p(this, R.drawable.newgame, "4x4", new PuzzleLevel4Runnable(this)));
	 items.add(new p(this, R.drawable.newgame, "5x5", new PuzzleLevel5Runnable(this)));
	 items.add(new p(this, R.drawable.newgame, "6x6", new PuzzleLevel6Runnable(this)));
	 items.add(new p(this, R.drawable.relocate, saveLocationLabel, new PuzzlePositionSaver(this,window)));
	 items.add(new p(this, R.drawable.resize, saveSizeLabel, new PuzzleSizeSaver(this,window)));
		return items;
}

@Override
public int f() {  
	
	
	// Read as an int, with 40 used when the key is absent.
	return defaultPrefs.getInt("bubblesize", 40);
}

@Override
public boolean g() {
	return doubleTapHide;
}

@Override
public String h() {

	return "Puzzle";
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
	return R.drawable.puzzleicon;
}

@Override
public int m() {

	return R.drawable.puzzlenotif;
}

@Override
public String n() {
	return String.format("%s Hidden", "Puzzle");
}

@Override
public String o() {
	return String.format("Click to restore: %s", "Puzzle");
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

	// The private "option" file holds the saved window geometry and the solved-game message.
	optionPrefs = getSharedPreferences("option",MODE_PRIVATE);
	prefsEditor = optionPrefs.edit();
	// Each value is looked up in a chain: first the "puzzle-" key, then the "default-" key, then
	// the literal fallback.
	windowBounds[0] = optionPrefs.getInt("puzzle-width", optionPrefs.getInt("default-width", 200));
	// For example, with no puzzle-height saved and default-height 300, this gives 300. With
	// neither key saved, it gives 200.
	windowBounds[1] = optionPrefs.getInt("puzzle-height", optionPrefs.getInt("default-height", 200));
	windowBounds[2] =optionPrefs.getInt("puzzle-x", optionPrefs.getInt("default-x", -2147483647));
	windowBounds[3] = optionPrefs.getInt("puzzle-y", optionPrefs.getInt("default-y", -2147483647));

	
    defaultPrefs = PreferenceManager.getDefaultSharedPreferences( getBaseContext() );
    animationEnabled = defaultPrefs.getBoolean("animation", true);
	pinchEnabled = defaultPrefs.getBoolean("pinch", false);
    // If "autside" was never saved, this overrides the field's starting value of true with false.
    keepInsideScreen = defaultPrefs.getBoolean("autside", false);
    // 2 turns on double-tap close and 1 turns on double-tap hide. Any other value, including the
    // default "3", turns on neither. Both are reset first, so a changed setting takes over.
    int tap = Integer.parseInt(defaultPrefs.getString("doubletap", "3"));
    doubleTapClose = doubleTapHide = false;
	if (tap==2)
	    doubleTapClose = true;
	else if (tap==1)
    	doubleTapHide = true;
    
    resizeType = Integer.parseInt(defaultPrefs.getString("resizetype", "1"));
    // focusableFlag is true only for the value 2. The default "1", or any other value, leaves it
    // false.
    focusSetting = Integer.parseInt(defaultPrefs.getString("focusable", "1"));
    focusableFlag = false;
    if(focusSetting == 2)
    	focusableFlag = true;
    
    
    final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
	// Rounds to the nearest pixel. At density 1.5, 35 * 1.5 + 0.5 = 53.0, giving 53.
	borderPx = (int) (35 * scale + 0.5f);
    
	
	// super runs only after every field above is set.
	return super.onStartCommand(intent, flags, startId);
}


/**
 * Builds, shuffles and draws a square PuzzleGrid, and moves pieces on touch. The grid is created
 * once, in the constructor.
 */
public static class DrawView extends View{
	 private Paint paint = new Paint();
	  /**
	   * The grid side in cells. The constructor's argument replaces the starting value of 10.
	   */
	  private int gridSize = 10;
	  
	  private PuzzleGrid grid;
	  
	  private Puzzle owner;
	  
	  public DrawView(Puzzle outer, Context context, int gridSizeIn) {
		  	  
		super(context);
		  owner = outer;
		  
	    gridSize = gridSizeIn;
	    
	    grid = new PuzzleGrid();
	    grid.setSize(gridSize);
	    grid.createBoard(); 
	    grid.shuffle();
	    
		owner.  pieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.piece);
	    owner. pieceBitmap = Bitmap.createScaledBitmap(owner.  pieceBitmap, owner.pieceSize, owner. pieceSize, false);	    
	   
	  }
	  
	  /**
	   * Changes only the draw-loop bound. The PuzzleGrid keeps the size it was built with.
	   */
	  public void setSize(int size){
		  gridSize = size;
	  }

	  
	  @Override
	  public void onDraw(Canvas canvas) {	
		  
		  // The inner width divided by the number of cells, using integer division. For example,
		  // width 420 with 10 px of padding on each side and gridSize 4 gives 400 / 4 = 100.
		  owner. pieceSize = ( owner.puzzleLayout.getWidth()- owner.puzzleLayout.getPaddingLeft()- owner.puzzleLayout.getPaddingRight())/gridSize;
		  
		  paint.setColor(Color.BLACK);
		  paint.setStrokeWidth(0);	    
		  paint.setStyle(Paint.Style.STROKE);
		  paint.setTextSize(owner. pieceSize/2);
		  
		  // Decoded and rescaled on every draw, so the bitmap always matches the pieceSize just
		  // computed.
		  owner.pieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.piece);
		  owner.pieceBitmap = Bitmap.createScaledBitmap(owner.pieceBitmap, owner.pieceSize, owner.pieceSize, false);
		  	  	  		  	  
		  // Indexed as [row][column], matching i for y and k for x below.
		  String[][] gridString = grid.getGrid();
		  
		     for (int i = 0; i < gridSize; i++) { 
		       for(int k = 0; k<gridSize; k++) {
		         
		         // The cell holding " " is the empty slot. Its text is drawn first, then a light
		         // grey rectangle fills the cell.
		         if(gridString[i][k] == " "){
		       		canvas.drawText(gridString[i][k], ((owner. pieceSize/2 + (owner. pieceSize * k))), ((owner. pieceSize * 2/3)+(owner. pieceSize * i)), paint);
					Paint paintRect= new Paint();
					paintRect.setColor(Color.rgb(225, 225, 225));
					paintRect.setStyle(Paint.Style.FILL);
					canvas.drawRect(new RectF( (owner. pieceSize * k), (owner. pieceSize * i),owner. pieceSize * k + (owner. pieceSize), owner. pieceSize * i + (owner. pieceSize)), paintRect); 
		         }
		         else{
		        	 canvas.drawBitmap(owner.pieceBitmap, (owner. pieceSize * k), (owner. pieceSize * i), paint);
		        	 // Two-digit labels start further left so they stay roughly centred. With
		        	 // pieceSize 90, the x offset is 20 for labels over 9 and 30 otherwise, and
		        	 // the baseline sits 60 px into the cell.
		        	 if(Integer.parseInt(gridString[i][k])>9)
		        		 canvas.drawText(gridString[i][k], ((int)(owner. pieceSize/4.5 + (owner. pieceSize * k))), ((owner. pieceSize * 2/3)+(owner. pieceSize * i)), paint);
		        	 else
		        		 canvas.drawText(gridString[i][k], ((owner. pieceSize/3 + (owner. pieceSize * k))), ((owner. pieceSize * 2/3)+(owner. pieceSize * i)), paint); 
		         }
		       }
		     }    
		       

	  }
	  
	 
	  @Override
	  public boolean onTouchEvent(MotionEvent motion) 
	  {
	    // getX and getY are cast to int before dividing. For example, x 250 and y 120 with
	    // pieceSize 100 give column 2 and row 1.
	    int touchColumn = (int) motion.getX() / owner. pieceSize;
	    int touchRow = (int) motion.getY() / owner. pieceSize;
	    
	    if (motion.getAction() == MotionEvent.ACTION_DOWN){
	    	
		    // The cell index is row-major. Column 2, row 1 on a 4x4 grid gives 2 + 1 * 4 = 6.
		    grid.move((touchColumn + touchRow * grid.getSize()));
	      
	      invalidate();
	      // Checked after every move. The message is the "need" string, the move count and the
	      // "moves" string, joined by spaces.
	      if(grid.isSolved()){
	    	   
	      owner.	  prefsEditor.putString("Toast", owner.getBaseContext().getResources().getString(R.string.need) + " " + grid.getMoves() + " " + owner.getBaseContext().getResources().getString(R.string.moves));
	    owner.	  prefsEditor.putInt("ToastColor", Color.GREEN);
	      // Committed before the popup window is opened, so the values are stored by then.
	      owner.	  prefsEditor.commit();
	    	  
	    	  	
	          // A random int is used as the popup's window id.
	          StandOutWindow.a(owner.getApplicationContext(), ToastPopup.class, new Random().nextInt());  
	      }
	    }
	    // Returns false for every event, including the handled ACTION_DOWN.
	    return false;
	  }
	}
}
