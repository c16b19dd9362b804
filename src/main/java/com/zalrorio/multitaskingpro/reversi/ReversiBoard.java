package com.zalrorio.multitaskingpro.reversi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrorio.multitaskingpro.R;
import com.zalrorio.multitaskingpro.ToastPopup;

import java.util.Arrays;
import java.util.Random;

import wei.mark.standout.StandOutWindow;

/**
 * the board and its rules: the user plays WHITE and moves first, the computer
 * (ReversiAiPlayer) answers as BLACK; a side with no move passes
 */
public final class ReversiBoard {
    private static final int[][] DIRECTIONS = {{-1, -1}, {-1, 0}, {-1, 1},
        {0, -1}, {0, 1}, {1, -1}, {1, 0}, {1, 1}};
    // the computer answers after this many milliseconds
    private static final long AI_DELAY = 500;

    public ReversiDisc[][] squares;
    public ReversiDisc currentPlayer;
    public int size;

    private GameBoardView view;
    private Handler handler;
    private Context context;
    private final Runnable aiTurn = new Runnable() {
        @Override
        public void run() {
            playComputer();
        }
    };

    public ReversiBoard(int size, GameBoardView view) {
        this.size = size;
        this.view = view;
        handler = new Handler(Looper.getMainLooper());
        reset();
    }

    /**
     * a copy for the computer's search: no view and no timer
     */
    public ReversiBoard(ReversiBoard other) {
        size = other.size;
        currentPlayer = other.currentPlayer;
        squares = new ReversiDisc[size][];
        for (int col = 0; col < size; col++)
            squares[col] = other.squares[col].clone();
    }

    private void reset() {
        squares = new ReversiDisc[size][size];
        for (ReversiDisc[] column : squares)
            Arrays.fill(column, ReversiDisc.EMPTY);
        int mid = size / 2;
        squares[mid - 1][mid - 1] = ReversiDisc.WHITE;
        squares[mid][mid] = ReversiDisc.WHITE;
        squares[mid - 1][mid] = ReversiDisc.BLACK;
        squares[mid][mid - 1] = ReversiDisc.BLACK;
        currentPlayer = ReversiDisc.WHITE;
    }

    private boolean inside(int col, int row) {
        return col >= 0 && col < size && row >= 0 && row < size;
    }

    /**
     * the number of discs a disc of the current player at col, row would flip;
     * 0 for an occupied or illegal square. With apply, the disc is placed and
     * the discs flipped.
     */
    public int flipDiscs(int col, int row, boolean apply) {
        if (squares[col][row] != ReversiDisc.EMPTY)
            return 0;
        ReversiDisc opponent = currentPlayer == ReversiDisc.WHITE ? ReversiDisc.BLACK : ReversiDisc.WHITE;
        int flipped = 0;
        for (int[] d : DIRECTIONS) {
            int c = col + d[0], r = row + d[1], run = 0;
            while (inside(c, r) && squares[c][r] == opponent) {
                c += d[0];
                r += d[1];
                run++;
            }
            if (run == 0 || !inside(c, r) || squares[c][r] != currentPlayer)
                continue;
            flipped += run;
            for (int i = 1; apply && i <= run; i++)
                squares[col + i * d[0]][row + i * d[1]] = currentPlayer;
        }
        if (apply && flipped > 0)
            squares[col][row] = currentPlayer;
        return flipped;
    }

    public void switchPlayer() {
        currentPlayer = currentPlayer == ReversiDisc.WHITE ? ReversiDisc.BLACK : ReversiDisc.WHITE;
    }

    private boolean canMove() {
        for (int col = 0; col < size; col++)
            for (int row = 0; row < size; row++)
                if (flipDiscs(col, row, false) > 0)
                    return true;
        return false;
    }

    /**
     * hands the turn on after a move (byComputer after the computer's, whose
     * discs are not drawn yet): a side with no move passes, and when neither
     * side can move the game ends with the count
     */
    void finishMove(boolean byComputer, Context context) {
        this.context = context;
        if (byComputer)
            view.postInvalidate();
        switchPlayer();
        if (!canMove()) {
            switchPlayer();
            if (!canMove()) {
                showResult();
                return;
            }
        }
        if (currentPlayer == ReversiDisc.BLACK)
            handler.postDelayed(aiTurn, AI_DELAY);
    }

    private void playComputer() {
        if (currentPlayer != ReversiDisc.BLACK || !canMove())
            return;
        ReversiMove move = new ReversiAiPlayer().chooseMove(this);
        flipDiscs(move.col, move.row, true);
        finishMove(true, context);
    }

    private void showResult() {
        int white = 0, black = 0;
        for (ReversiDisc[] column : squares)
            for (ReversiDisc disc : column) {
                if (disc == ReversiDisc.WHITE)
                    white++;
                else if (disc == ReversiDisc.BLACK)
                    black++;
            }
        context.getSharedPreferences("option", Context.MODE_PRIVATE).edit()
                .putString("Toast", context.getString(R.string.reversi_result, white, black)).commit();
        StandOutWindow.a(context, ToastPopup.class, new Random().nextInt());
    }

    /**
     * plays the computer's move now, when one is pending or paused
     */
    void continueTurn() {
        handler.removeCallbacks(aiTurn);
        playComputer();
    }

    public void pause() {
        handler.removeCallbacks(aiTurn);
    }

    public void stop() {
        pause();
    }

    /**
     * a new game
     */
    public void refresh() {
        pause();
        reset();
        view.postInvalidate();
    }
}
