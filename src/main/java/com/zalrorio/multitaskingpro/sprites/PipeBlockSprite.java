/*
 * One obstacle column: a top block from y 0 to topHeight and a bottom block from topHeight + gap
 * to the ground line. It enters at the right edge and moves left by speed each frame in state 0.
 * create() chooses topHeight within screen and ground limits and, when given one, near the
 * previous column's height. The column yields one point after passing scoreLine and tests overlap
 * against a BirdSprite's hit box.
 */
package com.zalrorio.multitaskingpro.sprites;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.j;
import com.zalrorio.multitaskingpro.R;

public final class PipeBlockSprite implements Sprite {
    private Drawable bottomDrawable;
    private int bottomEdge;
    private int gap;
    private boolean scored;
    /**
     * Column x below which the single point is awarded.
     */
    private final int scoreLine;
    private int screenHeight;
    private int screenWidth;
    private float speed;
    private Drawable topDrawable;
    private int topHeight;
    private float x;
    private int width;
    /**
     * Private, so instances come only from create(), which picks topHeight.
     */
    private PipeBlockSprite(Context context, Drawable topDrawable, Drawable bottomDrawable, int gap, int groundHeight, int topHeight, int scoreLine) {
        scored = false;
        this.topDrawable = topDrawable;
        this.bottomDrawable = bottomDrawable;
        screenWidth = j.a(context);
        screenHeight = j.b(context);
        bottomEdge = screenHeight - groundHeight;
        this.gap = gap;
        width = j.a(context, R.dimen.block_width);
        speed = j.b(context, R.dimen.block_speed);
        // Starts at the right screen edge, so the column slides into view from there.
        x = (float)screenWidth;
        this.topHeight = topHeight;
        this.scoreLine = scoreLine;
    }
    
    public int getTopHeight() {
        return topHeight;
    }
    
    public static PipeBlockSprite create(Context context, Drawable topDrawable, Drawable bottomDrawable, int scoreLine, int previousTop) {
        int screenHeight = j.b(context);
        int blockGapMax = j.a(context, R.dimen.block_gap_max);
        int blockGap = j.a(context, R.dimen.block_gap);
        int blockMin = j.a(context, R.dimen.block_min);
        int groundHeight = j.a(context, R.dimen.ground_height);
        // maxTop is the largest allowed top height, leaving room for the gap, a minimum bottom block
        // and the ground. For example, with screen 1000, blockMin 50, ground 100, gap 200 and
        // gapMax 150, the result is min(650, 650) = 650.
        int maxTop = Math.min(screenHeight - blockMin - groundHeight - blockGap, screenHeight / 2 + blockGapMax);
        // A previous column narrows the range to within blockGapMax of its top, e.g. previous 400
        // and gapMax 150 allow 250 to 550 inside the other limits; a previousTop of 0 or less
        // skips this.
        if (previousTop > 0) {
            blockMin = Math.max(blockMin, previousTop - blockGapMax);
            maxTop = Math.min(maxTop, previousTop + blockGapMax);
        }
        // Picks a top height uniformly between blockMin and maxTop, both ends included.
        return new PipeBlockSprite(context, topDrawable, bottomDrawable, blockGap, groundHeight, (int)(Math.random() * (maxTop - blockMin + 1)) + blockMin, scoreLine);
    }
    
    @Override
    public void draw(Canvas canvas, int gameState) {
        // State 1 draws nothing, state 0 moves and then draws, and any other state draws in place
        // without moving.
        if (gameState != 1) {
            if (gameState == 0) {
                x -= speed;
            }
            topDrawable.setBounds((int)x, 0, (int)(x + width), topHeight);
            topDrawable.draw(canvas);
            bottomDrawable.setBounds((int)x, topHeight + gap, (int)x + width, bottomEdge);
            bottomDrawable.draw(canvas);
        }
    }
    
    @Override
    public int scoreIncrement() {
        // Returns 1 only on the first call after x drops below scoreLine and 0 on every later
        // call, so it can be polled each frame.
        if (scored || x >= scoreLine) {
            return 0;
        }
        scored = true;
        return 1;
    }
    
    @Override
    public boolean isActive() {
        // Active until its right edge has moved to or past x 0, that is, until it is fully off the
        // left side.
        return x + width > 0.0f;
    }
    
    @Override
    public boolean collidesWith(Sprite s) {
        // Any sprite that is not a BirdSprite is reported as not colliding.
        boolean collides = false;
        if (s instanceof BirdSprite) {
            BirdSprite bird = (BirdSprite) s;
            int hitTop = bird.getHitTop();
            int hitBottom = bird.getHitBottom();
            int hitRight = bird.getHitRight();
            int hitLeft = bird.getHitLeft();
            // Horizontal overlap needs a bird edge strictly inside the column, e.g. column
            // 100..160 and bird edges 150 and 190 overlap through 150.
            int left = (int) x;
            int right = (int) x + this.width;
            // Hit when the bird leaves the gap while overlapping the block horizontally
            if ((hitTop < topHeight || hitBottom > topHeight + this.gap) && (hitRight > left && hitRight < right || hitLeft > left && hitLeft < right)) {
                collides = true;
            }
        }
        return collides;
    }
}
