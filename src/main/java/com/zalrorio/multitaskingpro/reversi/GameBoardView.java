/*
 * Draws a square Reversi board with its discs and turns taps into moves for the human player. It
 * owns a ReversiBoard built with cellCount squares per side and passes itself to that board.
 * onMeasure sets viewSize to the smaller offered dimension, derives cellSize and rescales the two
 * disc bitmaps, and onDraw reads board.squares to paint the grid and the discs. A
 * BoardTouchListener converts a press into a cell and calls playAt, which plays the move when
 * white is to move, redraws and hands control to board.finishMove, or shows a popup message when
 * the square flips nothing.
 */
package com.zalrorio.multitaskingpro.reversi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zalrorio.multitaskingpro.R;
import com.zalrorio.multitaskingpro.ToastPopup;

import java.util.Random;

import wei.mark.standout.StandOutWindow;

/**
 * Takes care of drawing the gameboard
 */
public class GameBoardView extends View {
    Bitmap whiteBitmap, blackBitmap;
    /**
     * Side length in pixels of the square board; BoardTouchListener divides touch coordinates by
     * it, so it has to hold the value onMeasure last set.
     */
    int viewSize = 500;
    int cellCount = 8;

    public ReversiBoard board;

    /**
     * Pixel width of one cell, the floor of viewSize / cellCount; with the defaults 500 / 8 = 62,
     * so the cells cover 496 pixels and onDraw draws the far edges separately at viewSize.
     */
    private int cellSize = viewSize / cellCount;
    private Paint paint = new Paint();

    Context context;

    private SharedPreferences prefs;
    /**
     * Kept open for the life of the view so playAt can store the popup message before it opens the
     * popup.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Constructs the board view
     */
    public GameBoardView(Context context) {
        super(context);
        init(context);
    }
    public GameBoardView(Context context,AttributeSet attr) {
        super(context, attr);
        init(context);
    }
    public GameBoardView(Context context,AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        Log.e("GameBoardView", "Starting");
        this.context = context;
        // The board is given this view so it can call back into it, and it exists before any draw
        // or touch reaches the view.
        this.board = new ReversiBoard(cellCount, this);

        whiteBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.p_w);
        // Discs are scaled 4 pixels smaller than a cell, so the 2-pixel offset in onDraw leaves a
        // margin on every side; with a 62-pixel cell they are 58 pixels wide.
        whiteBitmap = Bitmap.createScaledBitmap(whiteBitmap, cellSize - 4,
                cellSize - 4, false);
        blackBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.p_b);
        blackBitmap = Bitmap.createScaledBitmap(blackBitmap, cellSize - 4,
                cellSize - 4, false);

        prefs = context.getSharedPreferences("option", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        setOnTouchListener(new BoardTouchListener(this));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Draw Board
        paint.setColor(Color.rgb(34, 52, 24));
        paint.setStrokeWidth(2);
        for (int col = 0; col < cellCount; ++col)
            canvas.drawLine(col * cellSize, 0, col * cellSize, viewSize, paint);
        // Closing right edge at viewSize, because the loop stops at (cellCount - 1) * cellSize and
        // integer division can leave a gap before the view's edge.
        canvas.drawLine(viewSize, 0, viewSize, viewSize, paint);

        for (int row = 0; row < cellCount; ++row)
            canvas.drawLine(0, row * cellSize, viewSize, row * cellSize, paint);
        canvas.drawLine(0, viewSize, viewSize, viewSize, paint);

        // Draw Pieces
        for (int col = 0; col < cellCount; ++col) {
            for (int row = 0; row < cellCount; ++row) {
                // Squares are indexed [col][row], the same order playAt passes to flipDiscs.
                ReversiDisc owner = board.squares[col][row];
                if (owner == ReversiDisc.WHITE || owner == ReversiDisc.BLACK) {
                    Bitmap buffer = null;

                    if (owner == ReversiDisc.WHITE) {
                        paint.setColor(Color.WHITE);
                        buffer = whiteBitmap;
                    }

                    if (owner == ReversiDisc.BLACK) {
                        paint.setColor(Color.GRAY);
                        buffer = blackBitmap;
                    }

                    Matrix translate = new Matrix();
                    // The 2-pixel offset centres the cellSize - 4 bitmap inside its cell.
                    translate.setTranslate(col * cellSize + (2), row * cellSize + (2));
                    canvas.drawBitmap(buffer, translate, paint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // The smaller of the offered width and height keeps the board square; for example 720 by
        // 1000 gives viewSize 720, cellSize 90 and 86-pixel discs.
        if (h > w)
            viewSize = w;
        else
            viewSize = h;

        this.setMeasuredDimension(viewSize, viewSize);
        cellSize = viewSize / cellCount;

        // The bitmaps are decoded again from the resources, so each measure pass scales from the
        // full-size image and not from the previous scaled copy.
        whiteBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.p_w);
        whiteBitmap = Bitmap.createScaledBitmap(whiteBitmap, cellSize - 4,
                cellSize - 4, false);
        blackBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.p_b);
        blackBitmap = Bitmap.createScaledBitmap(blackBitmap, cellSize - 4,
                cellSize - 4, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public final void playAt(int col, int row) {
        Log.v("GameBoardView", "User tried to move at " + col+ ", " + row);
        // Moves are placed only while white is to move; any other tap is passed to
        // board.continueTurn instead.
        if (board.currentPlayer != ReversiDisc.WHITE)
            board.continueTurn();
        else {
            // Passing true makes flipDiscs perform the move; a result of 0 means no disc would
            // flip, so the square is not a legal move.
            if (board.flipDiscs(col, row, true) == 0) {
                prefsEditor.putString("Toast", getResources().getString(R.string.toast_cant_move_there));
                // The message is committed synchronously under the "Toast" key before
                // StandOutWindow.a is called with ToastPopup and a random int.
                prefsEditor.commit();
                StandOutWindow.a(context, ToastPopup.class, new Random().nextInt());
            } else {
                // The redraw is requested before finishMove so the player's flipped discs are
                // scheduled for display before the board continues the game.
                this.invalidate();
                board.finishMove(false, getContext());
            }
        }
    }
}
