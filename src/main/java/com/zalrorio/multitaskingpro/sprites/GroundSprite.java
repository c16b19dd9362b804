/*
 * Scrolling ground band. A static bottom image fills the lower strip, and a row of top tiles above
 * it moves left by speed each frame in game states 0 and 1. With a positive speed, scrollOffset
 * stays within (-tileWidth, 0], so the tiling starts at or left of the screen edge.
 */
package com.zalrorio.multitaskingpro.sprites;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.j;
import com.zalrorio.multitaskingpro.R;

public final class GroundSprite implements Sprite {
    private Drawable groundBottom;
    private int groundHeight;
    private int tileHeight;
    private int groundTop;
    private Drawable groundUp;
    private int tileWidth;
    private int margin;
    private int screenWidth;
    private int screenHeight;
    private final float speed;
    private float scrollOffset;

    public GroundSprite(Context context) {
        scrollOffset = 0.0f;
        Resources resources = context.getResources();
        groundBottom = resources.getDrawable(R.drawable.bg_ground_bottom);
        groundUp = resources.getDrawable(R.drawable.bg_ground_up);
        screenWidth = j.a(context);
        screenHeight = j.b(context);
        groundHeight = j.a(context, R.dimen.ground_height);
        tileWidth = j.a(context, R.dimen.ground_width);
        margin = j.a(context, R.dimen.ground_margin);
        speed = j.b(context, R.dimen.block_speed);
        groundTop = screenHeight - groundHeight;
        tileHeight = groundHeight - margin;
        // The band is groundHeight tall; the upper tileHeight = groundHeight - margin pixels hold
        // the tiles and the bottom margin pixels hold the static image, e.g. ground 120 and margin
        // 20 give 100 px of tiles.
        groundBottom.setBounds(0, groundTop + tileHeight, screenWidth, screenHeight);
    }

    @Override
    public void draw(Canvas canvas, int gameState) {
        if (gameState == 0 || gameState == 1) {
            scrollOffset -= speed;
            // A loop rather than a single check, so a speed larger than one tile still wraps back
            // into range.
            while (scrollOffset <= (float)(-tileWidth)) {
                scrollOffset += (float)tileWidth;
            }
        }
        groundBottom.draw(canvas);
        float offset = scrollOffset;
        // Tiles are laid rightward from the offset until one would start at or past the screen
        // width, so the last tile can overhang the right edge.
        while (offset < (float)screenWidth) {
            groundUp.setBounds((int)offset, groundTop, (int)(tileWidth + offset), groundTop + tileHeight);
            groundUp.draw(canvas);
            offset += (float)tileWidth;
        }
    }

    @Override
    public int scoreIncrement() {
        return 0;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean collidesWith(Sprite s) {
        return false;
    }
}
