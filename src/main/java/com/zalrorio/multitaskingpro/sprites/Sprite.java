/*
 * Contract for game objects, each drawn per frame with the game state and queried for collision,
 * liveness and earned score.
 */
package com.zalrorio.multitaskingpro.sprites;

import android.graphics.Canvas;

import java.util.Random;

public interface Sprite {
    Random random = new Random();
    void draw(Canvas canvas, int gameState);
    boolean collidesWith(Sprite other);
    boolean isActive();
    int scoreIncrement();
}
