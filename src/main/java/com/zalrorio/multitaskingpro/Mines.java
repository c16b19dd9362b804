package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalrorio.multitaskingpro.board.BoardLogic;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.ui.Window;

public class Mines extends StandOutWindow {
  
  //interface items
  TableLayout gridLayout;
  private TableRow[] rows;
  ImageView[][] cellViews;
  TextView resultView;
  
  //preferences
  private SharedPreferences optionPrefs, prefs;
  SharedPreferences.Editor prefsEditor;
  
  int gridSize, minesLeft = 10;
  private Context appContext;
  
  //translatable strings
  private String saveSizeLabel, saveLocationLabel;
  
  //multidimensional arrays used to track the positions and states of cells
  boolean[][] revealed, hasMine, flagged;
  int[][] neighborCounts;
  
  private BoardLogic board;
  
  //window options
  private boolean keepInsideScreen = true;
  private int[] bounds= new int[4];
  int windowId;
  private boolean animate=true;
  private boolean pinch=false;
  private int resizeType=1;
  private boolean doubleTapClose=false;
  private boolean doubleTapHide=false;
  private boolean focusableFlag=false;
  private int focusableMode=3;
  int padding;
  
  //difficulty level marker
  int difficulty = 1, popupShown;
  private int moved;

  //listeners for building grid and custom popup
  private View.OnTouchListener cellTouchListener = new MinesDismissListener(this);
  PopupWindow resultPopup;
  
  //return false if tile is out of bounds, otherwise true
  private static boolean inBounds(int x, int y){
    return (x >= 0 && x < 10 && y >= 0 && y < 10);
  }
  
  //all the images used for tile display
  static int getCellImage(int num){
  	// -1 is the covered tile, 1 to 8 are neighbour counts, 9 is the flag and 10 is the explosion.
  	// 0 and any other value give the empty image.
  	int toReturn = R.drawable.empty;
  	switch(num){
  		case -1:
  			toReturn = R.drawable.case0;
  			break;
  		case 1:
  			toReturn = R.drawable.case1;
  			break;
  		case 2:
  			toReturn = R.drawable.case2;
  			break;
  		case 3:
  			toReturn = R.drawable.case3;
  			break;
  		case 4:
  			toReturn = R.drawable.case4;
  			break;
  		case 5:
  			toReturn = R.drawable.case5;
  			break;
  		case 6:
  			toReturn = R.drawable.case6;
  			break;
  		case 7:
  			toReturn = R.drawable.case7;
  			break;
  		case 8:
  			toReturn = R.drawable.case8;
  			break;
  		case 9:
  			toReturn = R.drawable.flag;
  			break;
  		case 10:
  			toReturn = R.drawable.explosion;
  			break;
  	}
  	return toReturn;
  }
  
  //builds a new game grid
  final void buildGrid(){
  	
  	//set the appropriate number of mines
  	if(difficulty==1) minesLeft=10;
  	else if(difficulty==2) minesLeft = 15;
  	else if(difficulty==3) minesLeft = 20;
  	
  	//initialize the board and context
  		board = new BoardLogic();
  	appContext = getApplicationContext();
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay();
    // This is integer division. A gridSize of 205 gives 20 px tiles and leaves 5 px unused.
    // gridSize is the stored height set in onStartCommand, so that must run first.
    int width = (int) Math.floor(gridSize/10);
    //set tile size based on grid size
    TableRow.LayoutParams params = new TableRow.LayoutParams(width, width);
    rows = new TableRow[10];
    //multidimensional arrays used to track cell states, etc
    cellViews = new ImageView[10][10];
    revealed = new boolean[10][10];
    hasMine = new boolean[10][10];
    flagged = new boolean[10][10];
    neighborCounts = new int[10][10];
    // Creating rows
    for (int y = 0; y < 10; y++) {
      rows[y] = new TableRow(appContext);
      // Creating cells in each row
      for (int x = 0; x < 10; x++) {
        // Cell arrays are indexed [x][y] (column, row), while rows are indexed by y alone.
        cellViews[x][y] = new ImageView(appContext);
        //position the current tile given the global tile size and icon
        cellViews[x][y].setLayoutParams(params);
        cellViews[x][y].setImageResource(getCellImage(-1));
        //attach touch listener for all tiles
        cellViews[x][y].setOnTouchListener(cellTouchListener);
        //attach click and long-click listeners
        cellViews[x][y].setOnClickListener(new MinesCellClickListener(this,x, y));
        cellViews[x][y].setOnLongClickListener(new MinesCellLongClickListener(this, x, y));
        rows[y].addView(cellViews[x][y]);
      }
      gridLayout.addView(rows[y]);
    }
    //set up actual mines on new grid
    placeMines();
    //start the new board
    board.start();
  }

  //code for setting mines, from which neighbors are counted
  private void placeMines(){
    //place mines randomly around grid
  	int x, y;
    while (minesLeft > 0){
  		x = (int) (Math.random() * 10);
  		y = (int) (Math.random() * 10);
      // An occupied cell is retried without decrementing. The loop therefore ends only once
      // minesLeft distinct cells hold mines, which needs minesLeft <= 100.
      if (!hasMine[x][y]){
        if (inBounds(x-1, y-1)) neighborCounts[x-1][y-1]++;
        if (inBounds(x-1, y)) neighborCounts[x-1][y]++;
        if (inBounds(x-1, y+1)) neighborCounts[x-1][y+1]++;
        if (inBounds(x, y-1)) neighborCounts[x][y-1]++;
        // The mine's own cell is counted as well. It is never shown, since revealCell skips mined
        // cells.
        if (inBounds(x, y)) neighborCounts[x][y]++;
        if (inBounds(x, y+1)) neighborCounts[x][y+1]++;
        if (inBounds(x+1, y-1)) neighborCounts[x+1][y-1]++;
        if (inBounds(x+1, y)) neighborCounts[x+1][y]++;
        if (inBounds(x+1, y+1)) neighborCounts[x+1][y+1]++;
        hasMine[x][y] = true;
        minesLeft--;
      }
    }
  }
 
  @Override
  public final String a() {
    return "Mines";
  }

  @Override
  public final wei.mark.standout.r a(int id) {
		// The window is padding pixels taller than the stored height, and that same height also
		// sizes the grid.
		return new wei.mark.standout.r(Mines.this, id, bounds[0],bounds[1]+padding,
				bounds[2], bounds[3], 160, 160);
  }

  @Override
  public final void a(int id, FrameLayout frame) {
  	//inflate the layout into the frame
    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.mines, frame, true);
    //load the translatable labels
    saveSizeLabel = getResources().getString(R.string.savesize);
    saveLocationLabel = getResources().getString(R.string.savelocation);
  	appContext = getApplicationContext();
  	//retrieve the table layout for the grid
  	gridLayout = (TableLayout) view.findViewById(R.id.table);
  	getResources();
  	//clear any existing cells (to prevent duplication)
  	gridLayout.removeAllViews();
  	//call function that builds grid
    buildGrid();
    // showVictoryDialog looks up the window by this id.
    windowId = id;
   }
  
  @Override   
	public final void a(int id, Window window, View view) {
		 android.os.Handler handler = new android.os.Handler();
		 handler.postDelayed(new MinesRefreshRunnable(this, window), 100);
		 super.a(id, window, view);
		}
  
  @Override
  public final boolean a(int id, Window window) {
  	// Closing the window stops the whole Mines service and dismisses the result popup if one is
  	// shown.
  	Intent intent = new Intent (this.getBaseContext(), Mines.class);
		this.stopService(intent); 
	if(popupShown == 1) resultPopup.dismiss();
		return super.a(id, window);
	}
  
  public final void revealCell(int x, int y){
    // Marking the cell revealed before recursing stops the flood fill from visiting it again. The
    // centre cell of the 3x3 loop returns at once for that reason. Mined cells are never revealed
    // here.
    if (!inBounds(x, y) || revealed[x][y] || hasMine[x][y]) return;
    //update cell image as necessary
    revealed[x][y] = true;
    if(neighborCounts[x][y] > 0) cellViews[x][y].setImageResource(getCellImage(neighborCounts[x][y]));
    else cellViews[x][y].setImageResource(getCellImage(0));
    if (neighborCounts[x][y] == 0)
      // Iterate through the neighbors is there are no neighboring mines
      for (int dx = -1; dx <= 1; dx++) {
        for (int dy = -1; dy <= 1; dy++) {
          revealCell(x + dx, y + dy);
        }
      }
  }
  
  //show a popup announcing a win or a loss
  final void showVictoryDialog(boolean won){
    resultView = new TextView(getApplicationContext());
    LinearLayout layout = new LinearLayout(getApplicationContext());
    layout.setOrientation(LinearLayout.VERTICAL);
    if(won) resultView.setText("You Win");
    else resultView.setText("You Lose");
    resultView.setTextColor(Color.RED);
    layout.setClickable(false);
    layout.setFocusable(false);
    // The text size is a sixth of the window width, so a width of 300 gives 50. windowId must
    // already have been set by a(id, frame).
    resultView.setTextSize(p(windowId).getWidth() / 6);
    resultView.setGravity(Gravity.CENTER);
    resultView.setOnTouchListener(new MinesResultTouchListener(this));
    resultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    layout.addView(resultView);
    resultPopup = new PopupWindow(layout, p(windowId).getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
    layout.setBackgroundColor(Color.rgb(48, 48, 48));
    resultPopup.showAtLocation(gridLayout, Gravity.LEFT | Gravity.CENTER_VERTICAL, 2, 35);
    popupShown = 1;
    resultPopup.setOutsideTouchable(true);
  }
  
  //true when every cell without a mine has been revealed
  boolean checkVictory(){
    int revealedCount = 0;
    int mineCount = 0;
    for (int x = 0; x < 10; x++) {
      for (int y = 0; y < 10; y++) {
        if (revealed[x][y]) revealedCount++;
        if (hasMine[x][y]) mineCount++;
      }
    }
    // The game is won when every non-mine cell is revealed. For example, 10 mines need 90 revealed
    // cells.
    return revealedCount == 100 - mineCount;
  }
  
  
  
  /*-------------------------
   *  Bubble configuration:
   *------------------------*/

  @Override
	public final int b() {
		return 0;
	}

  @Override
	public final Animation p() {
			return animate?AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right):null;
	}
	@Override
	public final Animation c() {
		return animate?AnimationUtils.loadAnimation(this, R.drawable.animation2):null;
	}
	
	@Override
	public final Animation d(int id) {
		// With animation on, o(id) chooses between the two show animations. With it off, no
		// animation is returned.
		return animate?(o(id))?
				AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left):
				AnimationUtils.loadAnimation(this, R.drawable.animation1):null;
	}
	@Override
	public final int d() {
 return R.drawable.minesbubble;
	}
	@Override
	public final java.util.List<p> e(int id) {
		java.util.List<p> items = new java.util.ArrayList<p>();
		final Window window = p(id);
		
		items.add(new p(Mines.this, R.drawable.newgame, "10 mines",  new MinesEasyStarter(this)));
		items.add(new p(Mines.this, R.drawable.newgame, "15 mines",  new MinesMediumStarter(this)));
		items.add(new p(Mines.this, R.drawable.newgame, "20 mines",  new MinesHardStarter(this)));
		// The labels are loaded when the layout is inflated, so they are null before that.
		items.add(new p(Mines.this, R.drawable.relocate, saveLocationLabel, new MinesPositionSaver(this, window)));
		items.add(new p(Mines.this, R.drawable.resize, saveSizeLabel, new MinesSizeSaver(this, window)));
		return items;
	}
	
@Override
public final String h() {
return "Mines";
}

@Override
public  final int l() {
return R.drawable.minesicon;
}

@Override
public final String n() {
return "Mines" + " Hidden";
}

@Override
public final String o() {
return "Click to restore: " + "Mines";
}

@Override
public final int m() {
return R.drawable.minesnotif;
}

@Override   
public  final Intent c(int id) {
 return StandOutWindow.c(this, Mines.this.getClass(), id);
 }

@Override
public final int b(int id) {
	if(pinch)
    return a_2.a | a_2.f | a_2.g | a_2.l | a_2.k | a_2.o
    		| (keepInsideScreen?a_2.j:0);
	else
		return a_2.a | a_2.f | a_2.k | a_2.g | a_2.o 
				| (keepInsideScreen?a_2.j:0);
}
@Override
public final int e() {
	// parseInt throws if the stored theme is not numeric.
	return Integer.parseInt(prefs.getString("themes", "2"));
}
@Override
public  final int f() {
	return prefs.getInt("bubblesize", 40);
}

@Override
public  final int k() {
	return resizeType;
}
@Override
public  final boolean i() {
	return doubleTapClose;
}
@Override
public  final boolean g() {
	return doubleTapHide;
}
@Override
public  final boolean j() {
	return focusableFlag;
}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
	optionPrefs = getSharedPreferences("option", MODE_PRIVATE);
	prefsEditor = optionPrefs.edit();
	// Each bound tries the mines-* key first, then the default-* key, then the literal.
	bounds[0]=optionPrefs.getInt("mines-width", optionPrefs.getInt("default-width", 200));
	bounds[1]=optionPrefs.getInt("mines-height", optionPrefs.getInt("default-height", 200));
	gridSize=bounds[1];
	 bounds[2]=optionPrefs.getInt("mines-x", optionPrefs.getInt("default-x", -2147483647));
	 bounds[3]=optionPrefs.getInt("mines-y", optionPrefs.getInt("default-y", -2147483647));
	 prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	 animate = prefs.getBoolean("animation",true);
	 pinch = prefs.getBoolean("pinch", false);
	 keepInsideScreen=prefs.getBoolean("autside",false);
		int dtap = Integer.parseInt(prefs.getString("doubletap", "3"));
		doubleTapClose = doubleTapHide = false;
		// Values other than 1 and 2 set neither flag. Both are reset first, so a
		// changed setting takes over.
		if(dtap==2) doubleTapClose = true;
		else if(dtap==1) doubleTapHide = true;
	resizeType = Integer.parseInt(prefs.getString("resizetype", "1"));
	 
		focusableMode = Integer.parseInt(prefs.getString("focusable", "1"));
		focusableFlag = false;
		if(focusableMode==2)
			focusableFlag=true;
	// This is 35 dp in pixels with rounding. At density 2 it is (int)(70 + 0.5) = 70.
	padding=(int)(35*(getApplicationContext().getResources()).getDisplayMetrics().density+ 0.5f);
	return super.onStartCommand(intent, flags, startId);
}

@Override //called when window is touched
public final void b(final int id, final Window window, View view, MotionEvent event){

	// This runs only on the first touch, since moved is never set back to 0 here.
	if(moved==0){
		 a(id,new wei.mark.standout.r(this, id, window.c().width, 
window.c().height, window.c().x, window.c().y, 190, 190),2);
		moved=1;
	}
	// Any touch on the window closes a shown result popup.
	if(popupShown==1){
			resultPopup.dismiss();
			popupShown=0;
		}
	if(event.getAction()==MotionEvent.ACTION_UP){
		android.os.Handler handler = new android.os.Handler();
	// The runnable runs 100 ms after the finger lifts.
	handler.postDelayed(new MinesResizeRunnable(this, window), 100);
	}
	super.b(id, window, view, event);
} 
}
