/*
 * Overlay that washes the screen white and fades it out: the first draw uses alpha 180, which
 * falls linearly to 0 at step 25, and the draw after that turns isActive false.
 */
package com.zalrorio.multitaskingpro.sprites;

import android.graphics.Canvas;

public final class FadeSprite implements Sprite {
    private int fadeStep;

    public FadeSprite() {
        fadeStep = -1;
    }

    @Override
    public void draw(Canvas canvas, int gameState) {
        ++fadeStep;
        if (fadeStep <= 25) {
            canvas.drawARGB((int)((1.0f - fadeStep / 25.0f) * 180.0f), 255, 255, 255);
        }
    }

    @Override
    public int scoreIncrement() {
        return 0;
    }

    @Override
    public boolean isActive() {
        return fadeStep <= 25;
    }

    @Override
    public boolean collidesWith(Sprite s) {
        return false;
    }
}
