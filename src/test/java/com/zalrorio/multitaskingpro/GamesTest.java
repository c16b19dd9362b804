/*
 * Plays Mines, Reversi, Puzzle and Flappy through their own views and models, after opening each
 * window with id 1. It checks saved bounds, mine reveals and flood fill, Reversi moves, flips,
 * passes and the final count, puzzle taps, solving, board size and shuffle parity. For Flappy it
 * checks the start, game over, pipe collisions, scoring and best score. open() returns a game's
 * service, tap() sends a down and an up at one point, and toast() reads the Toast string through
 * which results are checked. Puzzle boards are built on a background thread, so awaitBoard polls
 * for them.
 */
package com.zalrorio.multitaskingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import com.google.android.gms.internal.j;
import com.zalrorio.multitaskingpro.puzzle.PuzzleGrid;
import com.zalrorio.multitaskingpro.reversi.GameBoardView;
import com.zalrorio.multitaskingpro.reversi.ReversiBoard;
import com.zalrorio.multitaskingpro.reversi.ReversiDisc;
import com.zalrorio.multitaskingpro.sprites.BirdSprite;
import com.zalrorio.multitaskingpro.sprites.PipeBlockSprite;

import java.util.Arrays;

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

   private static void tap(View view, float x, float y) {
      long now = SystemClock.uptimeMillis();
      for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
         MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
         view.dispatchTouchEvent(event);
         event.recycle();
      }
   }

   private String toast() {
      return host.app.getSharedPreferences("option", Context.MODE_PRIVATE).getString("Toast", null);
   }

   private static int image(ImageView view) {
      // Cell images are compared by the drawable resource they were created from.
      return shadowOf(view.getDrawable()).getCreatedFromResId();
   }

   @Test
   public void eachGameOpensWithTheBoundsItSaves() {
      Context context = host.app;
      // The calendar's keys are stored too, so a game that read another window's bounds would show
      // 150 and 5 instead of its own values.
      context.getSharedPreferences("option", Context.MODE_PRIVATE).edit().putInt("calendar-width", 150)
            .putInt("calendar-x", 5).commit();
      Class<?>[] games = {Mines.class, Reversi.class, Puzzle.class, Flappy.class};
      for (int i = 0; i < games.length; i++) {
         String key = games[i].getSimpleName().toLowerCase();
         // Values shift by the game's index, so each game is checked with its own numbers;
         // Reversi, at index 1, should open 251 wide at x 21.
         context.getSharedPreferences("option", Context.MODE_PRIVATE).edit().putInt(key + "-width", 250 + i)
               .putInt(key + "-x", 20 + i).commit();
         @SuppressWarnings("unchecked")
         Class<? extends StandOutWindow> game = (Class<? extends StandOutWindow>) games[i];
         Window window = open(game).p(1);
         assertEquals(250 + i, window.c().width);
         assertEquals(20 + i, window.c().x);
         // Saved and reopened, the window keeps the saved height.
         int height = window.getHeight();
         // The laid-out height is saved through the menu, and the game is then closed. A second of
         // idle time lets any delayed work finish before the game reopens.
         EditorsTest.menu(window, host.app.getString(R.string.savesize));
         StandOutWindow.a(host.app, game);
         host.idleFor(1000);
         assertEquals(height, open(game).p(1).c().height);
      }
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
      // The scan keeps the last mine and the last safe cell with no mine beside it, in x-then-y
      // order; -1 would mean none was found.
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
      // A zero cell should show the empty image and open more than itself, with no result popup
      // shown yet.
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
      EditorsTest.menu(mines.p(1), "15 mines");
      assertEquals(15, count(mines.hasMine));
      // a long tap flags a covered cell, and a second one takes the flag off
      assertTrue(mines.cellViews[0][0].performLongClick());
      assertEquals(R.drawable.flag, image(mines.cellViews[0][0]));
      assertTrue(mines.cellViews[0][0].performLongClick());
      assertFalse(mines.flagged[0][0]);

      // Index i maps to column i / 10 and row i % 10, so i = 37 is cell [3][7]; the first safe
      // zero cell found is tapped.
      for (int i = 0; i < 100; i++) {
         if (!mines.hasMine[i / 10][i % 10] && mines.neighborCounts[i / 10][i % 10] == 0) {
            mines.cellViews[i / 10][i % 10].performClick();
            break;
         }
      }
      // Flood-fill rules: every revealed zero cell has all its in-grid neighbours revealed, and no
      // mine is ever revealed.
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
      // The remaining safe cells are tapped one by one, and the result must stay hidden until the
      // last one opens.
      for (int i = 0; i < 100; i++) {
         if (!mines.hasMine[i / 10][i % 10] && !mines.revealed[i / 10][i % 10]) {
            assertFalse(mines.resultPopup != null && mines.resultPopup.isShowing());
            mines.cellViews[i / 10][i % 10].performClick();
         }
      }
      assertTrue(mines.resultPopup.isShowing());
      assertEquals("You Win", mines.resultView.getText().toString());
   }

   // ---- Reversi ----

   private static void tapSquare(GameBoardView view, int col, int row) {
      // Squares are width / 8 apart and the tap hits a square's centre; at width 400, square (5,
      // 3) is tapped at (275, 175).
      float cell = view.getWidth() / 8f;
      tap(view, (col + 0.5f) * cell, (row + 0.5f) * cell);
   }

   private static int discs(ReversiBoard board, ReversiDisc colour) {
      int n = 0;
      for (ReversiDisc[] column : board.squares) {
         for (ReversiDisc disc : column) {
            n += disc == colour ? 1 : 0;
         }
      }
      return n;
   }

   @Test
   public void reversiTapPlaysWhiteAndTheComputerAnswers() {
      GameBoardView view = open(Reversi.class).boardView;
      ReversiBoard board = view.board;
      // The corner is not a legal move on the opening board, so white gets the can't-move toast
      // and keeps its 2 discs.
      tapSquare(view, 0, 0);
      assertEquals(host.app.getString(R.string.toast_cant_move_there), toast());
      assertEquals(2, discs(board, ReversiDisc.WHITE));

      // White at (5, 3) flips (4, 3) and hands the turn to black; after a second, the computer has
      // answered.
      tapSquare(view, 5, 3);
      assertEquals(ReversiDisc.WHITE, board.squares[5][3]);
      assertEquals(ReversiDisc.WHITE, board.squares[4][3]);
      assertEquals(ReversiDisc.BLACK, board.currentPlayer);
      host.idleFor(1000);
      assertEquals(ReversiDisc.WHITE, board.currentPlayer);
      // Flips change colours but not totals: the 4 opening discs plus one placed by each side make
      // 6.
      assertEquals(6, discs(board, ReversiDisc.WHITE) + discs(board, ReversiDisc.BLACK));
      assertTrue(discs(board, ReversiDisc.BLACK) >= 2);
   }

   @Test
   public void reversiFlipsClosedRunsInEveryDirectionOnly() {
      ReversiBoard board = open(Reversi.class).boardView.board;
      for (ReversiDisc[] column : board.squares) {
         Arrays.fill(column, ReversiDisc.EMPTY);
      }
      // Each of the eight directions from (2, 2) gets a black disc and then a white one, so a
      // white disc at (2, 2) closes eight runs of one.
      for (int dc = -1; dc <= 1; dc++) {
         for (int dr = -1; dr <= 1; dr++) {
            if (dc != 0 || dr != 0) {
               board.squares[2 + dc][2 + dr] = ReversiDisc.BLACK;
               board.squares[2 + 2 * dc][2 + 2 * dr] = ReversiDisc.WHITE;
            }
         }
      }
      // The two blacks running to the board's edge from (5, 7) have no white beyond them, so they
      // must not flip.
      board.squares[6][7] = ReversiDisc.BLACK;
      board.squares[7][7] = ReversiDisc.BLACK;
      assertEquals(0, board.flipDiscs(5, 7, true));
      // (0, 0) touches only the black at (1, 1), and (2, 2) beyond it is still empty, so nothing
      // flips.
      assertEquals(0, board.flipDiscs(0, 0, true));
      // With false, the flips are counted but not made and (2, 2) stays empty; with true they are
      // made, giving 8 outer whites + 8 flipped + 1 placed = 17.
      assertEquals(8, board.flipDiscs(2, 2, false));
      assertEquals(ReversiDisc.EMPTY, board.squares[2][2]);
      assertEquals(8, board.flipDiscs(2, 2, true));
      assertEquals(17, discs(board, ReversiDisc.WHITE));
      assertEquals(ReversiDisc.BLACK, board.squares[6][7]);
      assertEquals(ReversiDisc.WHITE, board.currentPlayer);
   }

   @Test
   public void reversiASideWithNoMovePassesAndTheGameEndsWithTheCount() {
      GameBoardView view = open(Reversi.class).boardView;
      ReversiBoard board = view.board;
      for (ReversiDisc[] column : board.squares) {
         Arrays.fill(column, ReversiDisc.EMPTY);
      }
      board.squares[0][0] = ReversiDisc.WHITE;
      board.squares[1][0] = ReversiDisc.BLACK;
      board.squares[0][7] = ReversiDisc.WHITE;
      board.squares[1][7] = ReversiDisc.BLACK;
      board.squares[2][7] = ReversiDisc.BLACK;
      // White at (2, 0) flips (1, 0), which leaves black only (1, 7) and (2, 7) with no white disc
      // to close against, so black must pass.
      tapSquare(view, 2, 0);
      host.idleFor(1000);
      // black has no move and passes
      assertEquals(ReversiDisc.WHITE, board.currentPlayer);
      assertEquals(null, toast());

      // White at (3, 7) flips (1, 7) and (2, 7) against (0, 7): 3 whites on row 0 and 4 on row 7
      // give the 7 to 0 result.
      tapSquare(view, 3, 7);
      host.run();
      assertEquals(host.app.getString(R.string.reversi_result, 7, 0), toast());
      assertTrue(host.service(ToastPopup.class) != null);
      // after the end a tap plays nothing
      board.currentPlayer = ReversiDisc.BLACK;
      tapSquare(view, 4, 4);
      assertEquals(7, discs(board, ReversiDisc.WHITE));
   }

   // ---- Puzzle ----

   private static PuzzleGrid grid(Puzzle puzzle) throws Exception {
      // grid is private in DrawView, so it is read by reflection.
      java.lang.reflect.Field field = Puzzle.DrawView.class.getDeclaredField("grid");
      field.setAccessible(true);
      return (PuzzleGrid) field.get(puzzle.drawView);
   }

   private static int blank(PuzzleGrid grid) {
      for (int i = 0; i < grid.getSize() * grid.getSize(); i++) {
         if (grid.getGrid()[i / grid.getSize()][i % grid.getSize()] == " ") {
            return i;
         }
      }
      throw new AssertionError("no blank");
   }

   // the board is built by an AsyncTask, whose background pass runs on its own thread
   private void awaitBoard(Puzzle puzzle) throws InterruptedException {
      // Clearing drawView first makes the loop wait for a new board; polling stops after 500
      // rounds of 10 ms, about 5 seconds.
      puzzle.drawView = null;
      host.idleFor(1000);
      for (int i = 0; i < 500 && puzzle.drawView == null; i++) {
         Thread.sleep(10);
         host.run();
      }
   }

   @Test
   public void puzzleTapMovesATileIntoTheBlankAndSolvingEndsTheGame() throws Exception {
      Puzzle puzzle = open(Puzzle.class);
      awaitBoard(puzzle);
      assertEquals(puzzle.puzzleLayout, puzzle.drawView.getParent());
      assertEquals(null, puzzle.loadingBar.getParent());
      PuzzleGrid grid = grid(puzzle);
      assertEquals(4, grid.getSize());
      assertFalse(grid.isSolved());

      int blank = blank(grid);
      // The tile beside the blank in its row is taken: to the left, or to the right when the blank
      // is in column 0.
      int tile = blank % 4 > 0 ? blank - 1 : blank + 1;
      String label = grid.getGrid()[tile / 4][tile % 4];
      float size = puzzle.pieceSize;
      tap(puzzle.drawView, (tile % 4 + 0.5f) * size, (tile / 4 + 0.5f) * size);
      assertEquals(label, grid.getGrid()[blank / 4][blank % 4]);
      assertEquals(tile, blank(grid));
      assertEquals(1, grid.getMoves());

      // A fresh solved board gets tile 14 slid into the blank, and tapping cell 15 slides it back.
      // The toast counts 2 moves (the slide and the tap), so createBoard resets the counter.
      grid.createBoard();
      grid.move(14);
      tap(puzzle.drawView, 3.5f * size, 3.5f * size);
      assertTrue(grid.isSolved());
      assertEquals(host.app.getString(R.string.need) + " 2 " + host.app.getString(R.string.moves), toast());

      // Choosing 5x5 puts the loading bar back into the layout until the new board arrives.
      EditorsTest.menu(puzzle.p(1), "5x5");
      assertEquals(puzzle.puzzleLayout, puzzle.loadingBar.getParent());
      awaitBoard(puzzle);
      assertEquals(5, grid(puzzle).getSize());
      assertEquals(null, puzzle.loadingBar.getParent());
   }

   @Test
   public void puzzleNewGamePickedBeforeTheFirstBoardShowsOneBoard() throws Exception {
      Puzzle puzzle = open(Puzzle.class);
      EditorsTest.menu(puzzle.p(1), "5x5");
      EditorsTest.menu(puzzle.p(1), "5x5");
      awaitBoard(puzzle);
      // The extra wait gives a second board from the double pick time to arrive; the layout must
      // still hold just one.
      Thread.sleep(200);
      host.run();
      assertEquals(1, puzzle.puzzleLayout.getChildCount());
      assertEquals(puzzle.drawView, puzzle.puzzleLayout.getChildAt(0));
      assertEquals(5, grid(puzzle).getSize());
   }

   @Test
   public void puzzleMovesOnlyNeighboursOfTheBlankAndShufflesSolvably() {
      PuzzleGrid grid = new PuzzleGrid();
      grid.setSize(4);
      grid.createBoard();
      assertTrue(grid.isSolved());
      assertEquals(" ", grid.getGrid()[3][3]);
      grid.move(15); // the blank itself
      grid.move(16); // below the grid
      grid.move(-1);
      grid.move(12); // same row, not beside the blank
      grid.move(7); // above the blank, no wrap from the row's end
      assertEquals(" ", grid.getGrid()[3][3]);
      assertEquals(0, grid.getMoves());
      // 11 is directly above the blank at 15, so tile 12 slides down and one move is counted.
      grid.move(11);
      assertEquals("12", grid.getGrid()[3][3]);
      assertEquals(1, grid.getMoves());
      assertFalse(grid.isSolved());

      // Solvability check for the shuffled board. The inversions among the tiles, read row by row,
      // plus (for even sizes) the blank's distance in rows from the bottom must be even. A
      // vertical move shifts a tile past size - 1 others and moves the blank one row, so the
      // parity of the sum never changes; the solved board gives 0.
      for (int size = 4; size <= 5; size++) {
         grid.setSize(size);
         grid.createBoard();
         grid.shuffle();
         assertFalse(grid.isSolved());
         assertEquals(0, grid.getMoves());
         int[] tiles = new int[size * size];
         int inversions = 0, n = 0;
         for (int i = 0; i < size * size; i++) {
            String cell = grid.getGrid()[i / size][i % size];
            if (cell == " ") {
               inversions += size % 2 == 0 ? size - 1 - i / size : 0;
               continue;
            }
            tiles[n] = Integer.parseInt(cell);
            for (int j = 0; j < n; j++) {
               inversions += tiles[j] > tiles[n] ? 1 : 0;
            }
            n++;
         }
         assertEquals(size * size - 1, n);
         assertEquals(0, inversions % 2);
      }
   }

   // ---- Flappy ----

   @Test
   public void flappyFirstTapStartsAndHittingTheGroundEndsWithTheScore() throws Exception {
      Flappy flappy = open(Flappy.class);
      // Android creates the surface once the window shows; Robolectric's gives no canvas, so one
      // on a bitmap stands in for it
      ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
         private final Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);

         @Override
         public Canvas lockCanvas() {
            return new Canvas(bitmap);
         }
      };
      // The holder is set before surfaceCreated, so drawing goes to the bitmap-backed canvas.
      flappy.surfaceHolder = holder;
      flappy.surfaceCreated(holder);
      View surface = flappy.p(1).findViewById(R.id.surface_view);
      assertEquals(flappy.p(1).getWidth(), j.a);
      // The state goes from 1 to 0 on the first tap, and to 2 once the toast reports score 0 and
      // best 0.
      assertEquals(1, flappy.gameState);

      tap(surface, 50, 50);
      assertEquals(0, flappy.gameState);
      // Waits up to 1000 rounds of 10 ms for the game to end without further taps.
      for (int i = 0; i < 1000 && toast() == null; i++) {
         Thread.sleep(10);
         host.run();
      }
      assertEquals(2, flappy.gameState);
      assertEquals(host.app.getString(R.string.flappyme, 0, 0), toast());

      tap(surface, 50, 50);
      assertEquals(1, flappy.gameState);
      assertEquals(1, flappy.touchState);
      flappy.surfaceDestroyed(holder);
   }

   @Test
   public void flappyPipeHitsTheBirdOnlyOutsideItsGapAndScoresOnceWhenItPassesTheBird() {
      Flappy flappy = open(Flappy.class);
      // Set to the same 400 and 300 as the canvas below.
      j.a = 400;
      j.b = 300;
      BirdSprite bird = new BirdSprite(flappy);
      int gap = j.a(flappy, R.dimen.block_gap);
      float speed = j.b(flappy, R.dimen.block_speed);
      Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
      boolean passedInGap = false, passedAbove = false;
      // Random pipes are tried, up to 1000 of them, until two have both run: one whose gap spans
      // the bird's hit box, and one whose top pipe reaches below the bird's hit top.
      for (int tries = 0; tries < 1000 && !(passedInGap && passedAbove); tries++) {
         PipeBlockSprite pipe = PipeBlockSprite.create(flappy, flappy.blockUpDrawable, flappy.blockDownDrawable, bird.getX(), 0);
         boolean inGap = pipe.getTopHeight() <= bird.getHitTop() && pipe.getTopHeight() + gap >= bird.getHitBottom();
         boolean above = pipe.getTopHeight() > bird.getHitTop();
         // A pipe is skipped if it falls in neither case, such as one whose gap ends above the
         // bird's hit bottom, or in a case already run.
         if (!(inGap && !passedInGap || above && !passedAbove)) {
            continue;
         }
         boolean hit = false;
         int draws = 0, score = 0, scoredAt = 0;
         // The pipe is drawn until it goes inactive, and scoredAt keeps the draw on which its
         // single point came.
         while (pipe.isActive()) {
            pipe.draw(canvas, 0);
            draws++;
            hit |= pipe.collidesWith(bird);
            int points = pipe.scoreIncrement();
            score += points;
            scoredAt = points > 0 ? draws : scoredAt;
         }
         assertEquals(above, hit);
         assertEquals(1, score);
         // The expected draw is the distance 400 - bird x divided by the speed per draw, plus one;
         // with a bird x of 100 and a speed of 10, that is draw 31.
         assertEquals((int) ((400 - bird.getX()) / speed) + 1, scoredAt);
         passedInGap |= inGap;
         passedAbove |= above;
      }
      assertTrue(passedInGap && passedAbove);
   }

   @Test
   public void flappyKeepsOnlyAHigherScoreAsTheBest() {
      Flappy flappy = open(Flappy.class);
      // A first score of 3 sets the best to 3, and a later score of 1 leaves the best at 3.
      flappy.score = 3;
      Flappy.gameOver(flappy);
      assertEquals(host.app.getString(R.string.flappyme, 3, 3), toast());
      flappy.score = 1;
      Flappy.gameOver(flappy);
      assertEquals(host.app.getString(R.string.flappyme, 1, 3), toast());
   }
}
