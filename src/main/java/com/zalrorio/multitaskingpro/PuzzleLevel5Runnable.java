/*
 * Restarts the puzzle at boardSize 5: it removes the current board, shows loadingBar in its place,
 * then runs PuzzleLoadTask to build the new board.
 */
package com.zalrorio.multitaskingpro;

final class PuzzleLevel5Runnable implements Runnable {
   private Puzzle puzzle;

   PuzzleLevel5Runnable(Puzzle puzzle) {
      this.puzzle = puzzle;
   }

   @Override
   public final void run() {
      this.puzzle.puzzleLayout.removeView(this.puzzle.drawView);
      // loadingBar is removed before it is added, so addView never gets a view that already has a
      // parent, which would throw.
      this.puzzle.puzzleLayout.removeView(this.puzzle.loadingBar);
      this.puzzle.puzzleLayout.addView(this.puzzle.loadingBar);
      // Must be set before execute, since onPostExecute reads boardSize.
      this.puzzle.boardSize = 5;
      new PuzzleLoadTask(this.puzzle).execute(new String[]{""});
   }
}
