package com.zalrorio.multitaskingpro;

final class FlappyUpdateRunnable implements Runnable {

	private Flappy f;

	FlappyUpdateRunnable(Flappy tmp) {
		this.f = tmp;
	}

	@Override
	public void run() {
		// Stops the current game thread before starting the game over.
		f.stopGameThread();
		f.restartGame();
	}
}
