/*
 * Picks black's move with a fixed-depth negamax search over the 8 by 8 board. chooseMove resets
 * bestMove and calls search at searchDepth. search tries each square that flips at least one disc
 * on a copy of the board, switches player and negates the opponent's score. Only the top level
 * stores the winning square into bestMove. Leaf positions are scored by evaluate for the player to
 * move, using the weights table plus a mobility bonus.
 */
package com.zalrorio.multitaskingpro.reversi;

/**
 * a computer player implementer - computer player tries to explore the board
 * recursively and find a relatively good move
 */
public class ReversiAiPlayer implements ReversiMoveStrategy {
    /**
     * Set once from the class's assertion status, so every AssertionError check below runs only
     * when assertions are enabled for this class.
     */
    private static boolean assertionsDisabled = !ReversiAiPlayer.class
            .desiredAssertionStatus();
    private static int[][] weights;
    private static int searchDepth = 3;

    static {
        // Positional value per square, indexed [col][row] like board.squares: corners are worth
        // 50, their diagonal neighbours -10 and their edge neighbours -1.
        weights = (new int[][]{{50, -1, 5, 2, 2, 5, -1, 50},
            {-1, -10, 1, 1, 1, 1, -10, -1}, {5, 1, 1, 1, 1, 1, 1, 5},
            {2, 1, 1, 0, 0, 1, 1, 2}, {2, 1, 1, 0, 0, 1, 1, 2},
            {5, 1, 1, 1, 1, 1, 1, 5}, {-1, -10, 1, 1, 1, 1, -10, -1},
            {50, -1, 5, 2, 2, 5, -1, 50}});
    }

    /**
     * Shared between chooseMove and search; chooseMove creates a new one for each call, and its -1
     * fields change only when a top-level move scores higher.
     */
    private ReversiMove bestMove;

    /**
     * negamax search to the given depth; records the best move found at the
     * top level
     */
    private int search(ReversiBoard board, int depth) {
        if (!assertionsDisabled && depth < 0)
            throw new AssertionError();
        if (depth == 0)
            return evaluate(board);

        int bestvalue = Integer.MIN_VALUE;
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                // With false, flipDiscs only reports how many discs would flip; the move itself is
                // made on a copy, so the caller's board is unchanged.
                int cost = board.flipDiscs(col, row, false);
                if (cost <= 0)
                    continue;

                ReversiBoard newboard = new ReversiBoard(board);
                newboard.flipDiscs(col, row, true);

                newboard.switchPlayer();
                int newscore = -search(newboard, depth - 1);

                // The strict comparison keeps the first square in column-then-row order among
                // equal scores.
                if (newscore > bestvalue) {
                    bestvalue = newscore;
                    if (depth == searchDepth) {
                        bestMove.col = col;
                        bestMove.row = row;
                    }
                }
            }
        }

        // A value still at MIN_VALUE means no square was legal: the side passes and the opponent
        // is searched on the same position, one ply shallower.
        if (bestvalue == Integer.MIN_VALUE) {
            ReversiBoard newboard = new ReversiBoard(board);
            newboard.switchPlayer();

            bestvalue = -search(newboard, depth - 1);
        }

        return bestvalue;
    }

    private static int evaluate(ReversiBoard board) {
        if (!assertionsDisabled && board.size != 8)
            throw new AssertionError();

        int score = 0;
        int maxFlips = 0;

        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                ReversiDisc sqstat = board.squares[col][row];

                if (sqstat == ReversiDisc.EMPTY) {
                    int flipCount = board.flipDiscs(col, row, false);

                    // Each empty square where the side to move has a legal move adds 10, and the
                    // largest flip count among them is added once after the loop.
                    if (flipCount > 0) {
                        score += 10;
                    }

                    if (flipCount > maxFlips) {
                        maxFlips = flipCount;
                    }
                } else {
                    int multiplier = 1;
                    if (sqstat == board.currentPlayer)
                        multiplier = 1;
                    else
                        multiplier = -1;

                    // Own discs add the square's weight and opponent discs subtract it; for
                    // example, an opponent disc at [1][1] adds 10 because that weight is -10.
                    score += multiplier * weights[col][row];
                }
            }
        }

        score += maxFlips;

        return score;
    }

    @Override
    public final ReversiMove chooseMove(ReversiBoard board) {
        // Requires black to be the side to move.
        if (!assertionsDisabled && board.currentPlayer != ReversiDisc.BLACK)
            throw new AssertionError();

        bestMove = new ReversiMove();
        search(board, searchDepth);
        if (!assertionsDisabled
                && (bestMove.col >= board.size || bestMove.row >= board.size))
            throw new AssertionError();
        if (!assertionsDisabled && (bestMove.col < 0 || bestMove.row < 0))
            throw new AssertionError();

        return bestMove;
    }
}
