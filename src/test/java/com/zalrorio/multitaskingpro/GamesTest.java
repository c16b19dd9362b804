package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/** The four games, opened as the sidebar opens them and played through their own views. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
   private final Host host = new Host();

   private <T extends StandOutWindow> T open(Class<T> cls) {
      StandOutWindow.a(host.app, cls, 1);
      host.run();
      return host.service(cls);
   }

   private static void menu(Window window, String label) {
      window.toggleMenu();
      for (int i = 0; i < window.menu.getChildCount(); i++) {
         TextView row = (TextView) window.menu.getChildAt(i);
         if (label.equals(row.getText().toString())) {
            row.performClick();
            return;
         }
      }
      throw new AssertionError("no menu row " + label);
   }

   private static int image(ImageView view) {
      return shadowOf(view.getDrawable()).getCreatedFromResId();
   }

   // ---- Mines ----

   private static int count(boolean[][] cells) {
      int n = 0;
      for (boolean[] column : cells) {
         for (boolean cell : column) {
            n += cell ? 1 : 0;
         }
      }
      return n;
   }

   @Test
   public void minesTapOpensTheEmptyAreaAndAMineLoses() {
      Mines mines = open(Mines.class);
      assertEquals(10, count(mines.hasMine));
      int zx = -1, zy = -1, mx = -1, my = -1;
      for (int x = 0; x < 10; x++) {
         for (int y = 0; y < 10; y++) {
            if (mines.hasMine[x][y]) {
               mx = x;
               my = y;
            } else if (mines.neighborCounts[x][y] == 0) {
               zx = x;
               zy = y;
            }
         }
      }
      mines.cellViews[zx][zy].performClick();
      assertEquals(R.drawable.empty, image(mines.cellViews[zx][zy]));
      assertTrue(count(mines.revealed) > 1);
      assertFalse(mines.resultPopup != null && mines.resultPopup.isShowing());

      mines.cellViews[mx][my].performClick();
      assertEquals(R.drawable.explosion, image(mines.cellViews[mx][my]));
      assertTrue(mines.resultPopup.isShowing());
      assertEquals("You Lose", mines.resultView.getText().toString());
   }

   @Test
   public void minesFloodFillStopsAtNumbersAndRevealingEverySafeCellWins() {
      Mines mines = open(Mines.class);
      menu(mines.p(1), "15 mines");
      assertEquals(15, count(mines.hasMine));
      // a long tap flags a covered cell, and a second one takes the flag off
      assertTrue(mines.cellViews[0][0].performLongClick());
      assertEquals(R.drawable.flag, image(mines.cellViews[0][0]));
      assertTrue(mines.cellViews[0][0].performLongClick());
      assertFalse(mines.flagged[0][0]);

      for (int i = 0; i < 100; i++) {
         if (!mines.hasMine[i / 10][i % 10] && mines.neighborCounts[i / 10][i % 10] == 0) {
            mines.cellViews[i / 10][i % 10].performClick();
            break;
         }
      }
      for (int x = 0; x < 10; x++) {
         for (int y = 0; y < 10; y++) {
            if (mines.revealed[x][y] && mines.neighborCounts[x][y] == 0) {
               for (int dx = -1; dx <= 1; dx++) {
                  for (int dy = -1; dy <= 1; dy++) {
                     int nx = x + dx, ny = y + dy;
                     if (nx >= 0 && nx < 10 && ny >= 0 && ny < 10) {
                        assertTrue(mines.revealed[nx][ny]);
                     }
                  }
               }
            }
            assertFalse(mines.revealed[x][y] && mines.hasMine[x][y]);
         }
      }
      int last = -1;
      for (int x = 0; x < 10; x++) {
         for (int y = 0; y < 10; y++) {
            if (!mines.hasMine[x][y] && !mines.revealed[x][y]) {
               if (last >= 0) {
                  mines.cellViews[last / 10][last % 10].performClick();
               }
               last = x * 10 + y;
            }
         }
      }
      assertFalse(mines.resultPopup != null && mines.resultPopup.isShowing());
      mines.cellViews[last / 10][last % 10].performClick();
      assertTrue(mines.resultPopup.isShowing());
      assertEquals("You Win", mines.resultView.getText().toString());
   }
}
