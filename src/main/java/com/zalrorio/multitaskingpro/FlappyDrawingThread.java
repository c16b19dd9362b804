/*
 * Runs the game loop on its own thread. Each pass draws every active sprite on the locked canvas,
 * removes inactive ones, and pads the pass out to 20 ms. In states other than 1 and 2, a collision
 * with the bird plays a hit, appends a FadeSprite as effect and calls setDying with 2. Without a
 * collision it adds a pipe pair every 62 passes and adds up score increments. In state 2 it starts
 * FlappyGameOverTask and ends the loop once its check passes and effect is inactive.
 */
package com.zalrorio.multitaskingpro;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.Log;

import java.util.Iterator;

import com.zalrorio.multitaskingpro.sprites.FadeSprite;
import com.zalrorio.multitaskingpro.sprites.PipeBlockSprite;
import com.zalrorio.multitaskingpro.sprites.Sprite;

@SuppressLint("WrongCall")
final class FlappyDrawingThread extends Thread {

	private Flappy flappy;

	FlappyDrawingThread(Flappy flappy) {
		this.flappy = flappy;
	}

	@Override
	public void run() {
		super.run();

		while (!interrupted()) {

			long started = System.currentTimeMillis();

			Canvas canvas = flappy.surfaceHolder.lockCanvas();

			try {

				Flappy.clearCanvas(flappy, canvas);

				// An explicit iterator lets inactive sprites be removed mid-loop without a
				// ConcurrentModificationException.
				for (Iterator<Sprite> it = flappy.gameObjects.iterator(); it.hasNext();) {
					Sprite item = it.next();

					if (item.isActive()) {
						item.draw(canvas, flappy.gameState);
					} else {
						it.remove();
					}
				}

			} finally {
				// Posting in finally releases the surface even if drawing throws.
				flappy.surfaceHolder.unlockCanvasAndPost(canvas);
			}

			// A pass that takes 7 ms sleeps 13 ms; a pass that takes over 20 ms does not sleep.
			long diff = 20 - (System.currentTimeMillis() - started);
			if (diff > 0) {
				try {
					sleep(diff);
				} catch (Exception ex) {
					break;
				}
			}

			if (flappy.gameState == 1) {
				continue;
			}

			if (flappy.gameState != 2) {

				boolean collided = false;

				for (Sprite sprite : flappy.gameObjects) {
					if (sprite.collidesWith(flappy.bird)) {
						Flappy.playHit(flappy);
						collided = true;
						break;
					}
				}

				if (collided) {

					flappy.gameObjects.addLast(flappy.effect = new FadeSprite());
					Flappy.setDying(flappy, 2);

					continue;
				}
				if (flappy.frameCounter > 60) {

					flappy.frameCounter = 0;

					PipeBlockSprite blocks = PipeBlockSprite.create(flappy.getBaseContext(), flappy.blockUpDrawable, flappy.blockDownDrawable, flappy.bird.getX(), flappy.lastPipeTop);

					flappy.lastPipeTop = blocks.getTopHeight();
					flappy.gameObjects.addFirst(blocks);

				} else {
					flappy.frameCounter++;
				}

				for (Sprite sprite : flappy.gameObjects) {
					int amount = sprite.scoreIncrement();
					if (amount > 0) {
						Flappy.addScore(flappy, amount);
					}
				}

				continue;
			}

			// state 2 follows a collision
			if (flappy.bird.collidesWith(flappy.bird) && !flappy.effect.isActive()) {
				new FlappyGameOverTask(flappy).execute("");
				break;
			}
		}

		Log.d("DrawingThread", "quit");
	}
}
