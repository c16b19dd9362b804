/*
 * Stops the game thread, then restarts the game, in that order.
 */
package com.zalrorio.multitaskingpro;

final class FlappyUpdateRunnable implements Runnable {

	private Flappy flappy;

	FlappyUpdateRunnable(Flappy flappy) {
		this.flappy = flappy;
	}

	@Override
	public void run() {
		flappy.stopGameThread();
		flappy.restartGame();
	}
}
