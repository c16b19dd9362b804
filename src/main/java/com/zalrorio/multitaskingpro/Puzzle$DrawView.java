package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zalrorio.multitaskingpro.puzzle.PuzzleGrid;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

/**
 * Draws a gridSize × gridSize board from PuzzleGrid. Pressing a cell passes that cell's index to
 * grid.move.
 */
public class Puzzle$DrawView extends View{
	 private Paint paint = new Paint();
	  private int gridSize = 10;
	  
	  private PuzzleGrid grid;
	  
	  private Puzzle owner;
	  
	  public Puzzle$DrawView(Puzzle outer, Context context, int gridSizeIn) {
		  	  
		super(context);
		  owner = outer;
		  
	    gridSize = gridSizeIn;
	    
	    grid = new PuzzleGrid();
	    grid.setSize(gridSize);
	    // The board is created and shuffled before the first draw, so a new view never starts in
	    // the solved order.
	    grid.createBoard(); 
	    grid.shuffle();
	    
		owner.  pieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.piece);
	    // The scaled size comes from owner.pieceSize at construction time, which starts at 100.
	    // onDraw rescales the bitmap to the measured size.
	    owner. pieceBitmap = Bitmap.createScaledBitmap(owner.  pieceBitmap, owner.pieceSize, owner. pieceSize, false);	    
	   
	  }
	  
	  /**
	   * Changes only the row and column count used for drawing and cell sizing. grid keeps the
	   * size it was created with.
	   */
	  public void setSize(int size){
		  gridSize = size;
	  }

	  
	  @Override
	  public void onDraw(Canvas canvas) {	
		  
		  // Integer division by gridSize. For example, a width of 400 with 10 px padding on each
		  // side and gridSize 4 gives (400 − 20) / 4 = 95. If the layout has no width yet, this is
		  // 0, and createScaledBitmap rejects a 0 size.
		  owner. pieceSize = ( owner.puzzleLayout.getWidth()- owner.puzzleLayout.getPaddingLeft()- owner.puzzleLayout.getPaddingRight())/gridSize;
		  
		  paint.setColor(Color.BLACK);
		  paint.setStrokeWidth(0);	    
		  paint.setStyle(Paint.Style.STROKE);
		  paint.setTextSize(owner. pieceSize/2);
		  
		  // Decoded and rescaled on every draw so the bitmap always matches the current pieceSize.
		  owner.pieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.piece);
		  owner.pieceBitmap = Bitmap.createScaledBitmap(owner.pieceBitmap, owner.pieceSize, owner.pieceSize, false);
		  	  	  		  	  
		  String[][] gridString = grid.getGrid();
		  
		     for (int i = 0; i < gridSize; i++) { 
		       for(int k = 0; k<gridSize; k++) {
		         
		         if(gridString[i][k] == " "){
		       		// The text baseline is at 2/3 of the cell height. Two-digit labels start at
		       		// pieceSize/4.5 and single-digit labels at pieceSize/3. For example, with
		       		// pieceSize 90 the offsets are 20 and 30 and the baseline is 60.
		       		canvas.drawText(gridString[i][k], ((owner. pieceSize/2 + (owner. pieceSize * k))), ((owner. pieceSize * 2/3)+(owner. pieceSize * i)), paint);
					Paint paintRect= new Paint();
					paintRect.setColor(Color.rgb(225, 225, 225));
					paintRect.setStyle(Paint.Style.FILL);
					canvas.drawRect(new RectF( (owner. pieceSize * k), (owner. pieceSize * i),owner. pieceSize * k + (owner. pieceSize), owner. pieceSize * i + (owner. pieceSize)), paintRect); 
		         }
		         else{
		        	 canvas.drawBitmap(owner.pieceBitmap, (owner. pieceSize * k), (owner. pieceSize * i), paint);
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
	    // Maps the touch to a cell with integer division. The cell index is row-major: for size 4,
	    // column 2 and row 1 give 2 + 1 × 4 = 6.
	    int touchColumn = (int) motion.getX() / owner. pieceSize;
	    int touchRow = (int) motion.getY() / owner. pieceSize;
	    
	    if (motion.getAction() == MotionEvent.ACTION_DOWN){
	    	
		    grid.move((touchColumn + touchRow * grid.getSize()));
	      
	      invalidate();
	      if(grid.isSolved()){
	    	   
	      // The message and colour are committed to the "option" preferences before ToastPopup is
	      // shown with a random id.
	      owner.	  prefsEditor.putString("Toast", owner.getBaseContext().getResources().getString(R.string.need) + " " + grid.getMoves() + " " + owner.getBaseContext().getResources().getString(R.string.moves));
	    owner.	  prefsEditor.putInt("ToastColor", Color.GREEN);
	      owner.	  prefsEditor.commit();
	    	  
	    	  	
	          StandOutWindow.a(owner.getApplicationContext(), ToastPopup.class, new Random().nextInt());  
	      }
	    }
	    // Returning false from ACTION_DOWN means the view receives no further events of that
	    // gesture, so only the press makes a move.
	    return false;
	  }
	}
