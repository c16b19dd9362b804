package com.zalrorio.multitaskingpro;

/**
 * Calls refresh() on boardView.board from whatever thread runs this.
 */
final class ReversiRefreshRunnable implements Runnable {
   private Reversi reversi;

   ReversiRefreshRunnable(Reversi reversi) {
      this.reversi = reversi;
   }

   @Override
   public final void run() {
      this.reversi.boardView.board.refresh();
   }
}
