/*
 * When run, starts a PuzzleLoadTask that builds the puzzle board at whatever boardSize holds when
 * the task finishes.
 */
package com.zalrorio.multitaskingpro;

final class PuzzleStartRunnable implements Runnable {
   private Puzzle puzzle;

   PuzzleStartRunnable(Puzzle puzzle) {
      this.puzzle = puzzle;
   }

   @Override
   public final void run() {
      new PuzzleLoadTask(this.puzzle).execute(new String[]{""});
   }
}
