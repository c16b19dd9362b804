package com.zalrorio.multitaskingpro.reversi;

/**
 * an interface to implement the players that choose moves
 */

public abstract interface ReversiMoveStrategy {
	// chooseMove is called for the player that's up and returns the
	// chosen square as a move record
	public abstract ReversiMove chooseMove(ReversiBoard board);
}
