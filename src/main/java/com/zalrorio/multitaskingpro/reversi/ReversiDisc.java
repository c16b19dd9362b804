package com.zalrorio.multitaskingpro.reversi;

/**
 * the possible contents of a board square
 */
public enum ReversiDisc {
    /**
     * EMPTY is the only value onDraw skips and evaluate probes for moves.
     */
    EMPTY,
    WHITE,
    BLACK
}
