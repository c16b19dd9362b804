package com.zalrorio.multitaskingpro;

import android.graphics.Color;
import android.os.AsyncTask;

/**
 * Builds the puzzle board after a background pass that does no work.
 */
final class PuzzleLoadTask extends AsyncTask {
   private Puzzle puzzle;

   PuzzleLoadTask(Puzzle puzzle) {
      super();
      this.puzzle = puzzle;
   }

   @Override
   protected final Object doInBackground(Object ... params) {
      return "Executed";
   }

   @Override
   protected final void onPostExecute(Object object) {
      // onPostExecute runs on the UI thread, so creating views here is allowed. The grid size is
      // read now, not when the task was created.
      // A load that overlaps another (a new game picked before the last board showed) replaces its board.
      this.puzzle.puzzleLayout.removeView(this.puzzle.drawView);
      this.puzzle.drawView = new Puzzle.DrawView(this.puzzle, this.puzzle.getBaseContext(), this.puzzle.boardSize);
      this.puzzle.drawView.setBackgroundColor(Color.rgb(225, 225, 225));
      // Removing a view that is not a child does nothing, so this is harmless when no loading bar
      // was added.
      this.puzzle.puzzleLayout.removeView(this.puzzle.loadingBar);
      this.puzzle.puzzleLayout.addView(this.puzzle.drawView);
   }

   @Override
   protected final void onPreExecute() {
   }

   @Override
   protected final void onProgressUpdate(Object ... values) {
   }
}
