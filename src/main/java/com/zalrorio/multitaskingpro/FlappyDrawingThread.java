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

	private Flappy f;

	FlappyDrawingThread(Flappy tmp) {
		this.f = tmp;
	}

	@Override
	public void run() {
		super.run();

		while (!interrupted()) {

			long started = System.currentTimeMillis();

			Canvas canvas = f.surfaceHolder.lockCanvas();

			try {

				Flappy.clearCanvas(f, canvas);

				// Inactive sprites are removed through the iterator while drawing, which avoids a
				// ConcurrentModificationException.
				for (Iterator<Sprite> it = f.gameObjects.iterator(); it.hasNext();) {
					Sprite item = it.next();

					if (item.isActive()) {
						item.draw(canvas, f.gameState);
					} else {
						it.remove();
					}
				}

			} finally {
				f.surfaceHolder.unlockCanvasAndPost(canvas);
			}

			// Sleeps for the rest of a 20 ms budget. An 8 ms frame sleeps 12 ms, and a frame over
			// 20 ms does not sleep.
			long diff = 20 - (System.currentTimeMillis() - started);
			if (diff > 0) {
				try {
					sleep(diff);
				} catch (Exception ex) {
					// An interrupt during sleep ends the loop.
					break;
				}
			}

			// In state 1 frames are drawn but nothing moves, collides or scores.
			if (f.gameState == 1) {
				continue;
			}

			if (f.gameState != 2) {

				boolean collided = false;

				for (Sprite sprite : f.gameObjects) {
					if (sprite.collidesWith(f.bird)) {
						Flappy.playHit(f);
						collided = true;
						break;
					}
				}

				if (collided) {

					f.gameObjects.addLast(f.effect = new FadeSprite());
					Flappy.setDying(f, 2);

					continue;
				}
				// The counter runs from 0 to 61, so a new pipe pair comes every 62 passes.
				if (f.frameCounter > 60) {

					f.frameCounter = 0;

					PipeBlockSprite blocks = PipeBlockSprite.create(f.getBaseContext(), f.blockUpDrawable, f.blockDownDrawable, f.bird.getX(), f.pipeCounter);

					// The new top height is passed into the next create call.
					f.pipeCounter = blocks.getTopHeight();
					f.gameObjects.addFirst(blocks);

				} else {
					f.frameCounter++;
				}

				for (Sprite sprite : f.gameObjects) {
					int amount = sprite.scoreIncrement();
					if (amount > 0) {
						Flappy.addScore(f, amount);
					}
				}

				continue;
			}

			// state 2 follows a collision
			if (f.bird.collidesWith(f.bird) && !f.effect.isActive()) {
				new FlappyGameOverTask(f).execute("");
				break;
			}
		}

		Log.d("DrawingThread", "quit");
	}
}
