package com.zalrorio.multitaskingpro.reversi;

import android.view.MotionEvent;
import android.view.View;

final class BoardTouchListener implements View.OnTouchListener {

    private GameBoardView view;

    BoardTouchListener(GameBoardView view) {
        this.view = view;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean retval = false;

        // If the user just started the press
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Assign our relative coordinates...
            int squareX = (int) (event.getX() * this.view.cellCount / this.view.viewSize);
            int squareY = (int) (event.getY() * this.view.cellCount / this.view.viewSize);

            // If we are focused on a cell
            if (squareX < this.view.cellCount && squareY < this.view.cellCount && squareX >= 0 && squareY >= 0) {
                this.view.playAt(squareX, squareY);

                // Only an ACTION_DOWN on a cell is consumed.
                retval = true;
            } else
                retval = false;
        } else
            // If we get something else besides a click
            retval = false;

        return retval;
    }
}
