package com.zalrorio.multitaskingpro.board;

/**
 * The state of one Mines board: started once its mines are placed.
 */
public final class BoardLogic {
	private long startTime;

	public BoardLogic() {
	}

	// marks the board started
	public void start() {
		startTime = System.currentTimeMillis();
	}
}
