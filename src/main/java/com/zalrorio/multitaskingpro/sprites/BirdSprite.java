/*
 * Player sprite that stays at a fixed x and moves vertically. Each draw applies the current
 * velocity and adds a constant acceleration, clamps y between the screen top and the ground line,
 * and animates four frames; flap() resets the velocity. The hit getters shrink the drawn box by
 * padding for PipeBlockSprite's overlap test. Its own collidesWith only reports touching the
 * ground.
 */
package com.zalrorio.multitaskingpro.sprites;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.j;
import com.zalrorio.multitaskingpro.R;

import java.util.Random;

public final class BirdSprite implements Sprite {
    /**
     * One row per bird variant, each holding three animation drawables; the constructor picks one
     * row at random.
     */
    private static final int[][] birdFrames = {{R.drawable.img_bird_blue_1, R.drawable.img_bird_blue_2, R.drawable.img_bird_blue_3}, {R.drawable.img_bird_yellow_1, R.drawable.img_bird_yellow_2, R.drawable.img_bird_yellow_3}, {R.drawable.img_bird_red_1, R.drawable.img_bird_red_2, R.drawable.img_bird_red_3}};
    private static Random random = new Random();
    /**
     * Runs 0 to 23; divided by 6 it picks one of the four frame slots, so each slot is shown for
     * six draws.
     */
    private int frameIndex;
    private Drawable[] frames;
    private int hitPaddingBottom;
    private int hitPaddingLeft;
    private int hitPaddingRight;
    private int hitPaddingTop;
    private int screenWidth;
    private int screenHeight;
    private int width;
    private int height;
    private final int x;
    private int y;
    private float velocity;
    private final float acceleration;
    private final float tapSpeed;
    private int groundY;
    
    public int getX() {
        return x;
    }
    public int getHitLeft() {
        return x + hitPaddingLeft;
    }
    
    public int getHitTop() {
        return y + hitPaddingTop;
    }
    
    public int getHitRight() {
        return x + width - hitPaddingRight;
    }
    
    public int getHitBottom() {
        return y + height - hitPaddingBottom;
    }
    
    public BirdSprite(Context context) {
        frameIndex = 0;
        // Four slots are filled from three images, with slots 0 and 2 sharing the first, so the
        // cycle runs first, second, first, third.
        frames = new Drawable[4];
        Resources resources = context.getResources();
        int index = random.nextInt(birdFrames.length);
        Drawable frame1 = resources.getDrawable(birdFrames[index][0]);
        frames[2] = frame1;
        frames[0] = frame1;
        frames[1] = resources.getDrawable(birdFrames[index][1]);
        frames[3] = resources.getDrawable(birdFrames[index][2]);
        height = j.a(context, R.dimen.bird_height);
        // Width keeps the first frame's aspect ratio, e.g. height 60 on a 34x24 image gives
        // 60*34/24 = 85.
        width = height * frames[0].getIntrinsicWidth() / frames[0].getIntrinsicHeight();
        screenWidth = j.a(context);
        screenHeight = j.b(context);
        int positionX = j.a(context, R.dimen.bird_position_x);
        x = screenWidth / 2 - width / 2 - positionX;
        y = screenHeight / 2 - height / 2;
        acceleration = j.b(context, R.dimen.bird_acceleration);
        tapSpeed = j.b(context, R.dimen.bird_tap_speed);
        groundY = screenHeight - j.a(context, R.dimen.ground_height);
        hitPaddingBottom = j.a(context, R.dimen.bird_hit_padding_bottom);
        hitPaddingTop = j.a(context, R.dimen.bird_hit_padding_top);
        hitPaddingLeft = j.a(context, R.dimen.bird_hit_padding_left);
        hitPaddingRight = j.a(context, R.dimen.bird_hit_padding_right);
        velocity = 0.0f;
    }
    
    @Override
    public void draw(Canvas canvas, int gameState) {
        if (frameIndex >= 24) {
            frameIndex = 0;
        }
        // Except in gameState 1, y moves by the current velocity before the acceleration is added,
        // e.g. y 500, velocity -20 and acceleration 2 give y 480 and velocity -18.
        if (gameState != 1) {
            y = (int)(y + velocity);
            synchronized (this) {
                velocity = velocity + acceleration;
            }
        }
        if (y <= 0) {
            y = 0;
        }
        // Rests the bird's bottom exactly on groundY, which collidesWith then reports as a hit.
        if (y + height > groundY) {
            y = groundY - height;
        }
        Drawable frame;
        // gameState 2 freezes the animation on the first frame without advancing frameIndex.
        if (gameState == 2) {
            frame = frames[0];
        } else {
            frame = frames[frameIndex++ / 6];
        }
        frame.setBounds(x, y, x + width, y + height);
        frame.draw(canvas);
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
        // The other sprite is ignored; this is true once the bird's bottom reaches groundY.
        return y + height >= groundY;
    }
    
    public void flap() {
        synchronized (this) {
            // Sets the velocity rather than adding to it, so repeated taps do not stack.
            velocity = tapSpeed;
        }
    }
}
