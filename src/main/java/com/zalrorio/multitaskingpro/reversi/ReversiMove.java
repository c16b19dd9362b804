package com.zalrorio.multitaskingpro.reversi;

/**
 * a move record - allows to return 2 integers instead of one
 */
public final class ReversiMove {
    public int row;
    public int col;

    public ReversiMove() {
        // -1 in both fields means no move has been chosen.
        col = -1;
        row = -1;
    }
}
