package com.zalrorio.multitaskingpro;

import wei.mark.standout.ui.Window;

/**
 * Stores the window's width, and its height less borderPx (which a(int) adds back), under
 * "puzzle-width" and "puzzle-height" with a synchronous commit.
 */
final class PuzzleSizeSaver implements Runnable {
   private Puzzle puzzle;
   private final Window window;

   PuzzleSizeSaver(Puzzle puzzle, Window window) {
      this.puzzle = puzzle;
      this.window = window;
   }

   @Override
   public final void run() {
      this.puzzle.prefsEditor.putInt("puzzle-width", this.window.getWidth());
      this.puzzle.prefsEditor.putInt("puzzle-height", this.window.getHeight() - this.puzzle.borderPx);
      this.puzzle.prefsEditor.commit();
   }
}
