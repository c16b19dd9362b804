/*
 * Saves the puzzle window's current x and y, taken from window.c(), under "puzzle-x" and
 * "puzzle-y" in prefsEditor, with a synchronous commit.
 */
package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

final class PuzzlePositionSaver implements Runnable {
   private Puzzle puzzle;
   private final Window window;

   PuzzlePositionSaver(Puzzle puzzle, Window window) {
      this.puzzle = puzzle;
      this.window = window;
   }

   @Override
   public final void run() {
      this.puzzle.prefsEditor.putInt("puzzle-x", this.window.c().x);
      this.puzzle.prefsEditor.putInt("puzzle-y", this.window.c().y);
      this.puzzle.prefsEditor.commit();
   }
}
