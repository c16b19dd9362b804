package com.zalrorio.multitaskingpro;

/**
 * Swaps the board for the loading bar and reloads with a 4×4 grid.
 */
final class PuzzleLevel4Runnable implements Runnable {
   private Puzzle puzzle;

   PuzzleLevel4Runnable(Puzzle puzzle) {
      this.puzzle = puzzle;
   }

   @Override
   public final void run() {
      this.puzzle.puzzleLayout.removeView(this.puzzle.drawView);
      this.puzzle.puzzleLayout.removeView(this.puzzle.loadingBar);
      this.puzzle.puzzleLayout.addView(this.puzzle.loadingBar);
      // Set before execute, because onPostExecute reads boardSize when it builds the view.
      this.puzzle.boardSize = 4;
      new PuzzleLoadTask(this.puzzle).execute(new String[]{""});
   }
}
