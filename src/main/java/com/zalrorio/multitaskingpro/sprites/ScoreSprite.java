/*
 * Draws the current score as centred white shadowed text near the top of the screen, hidden while
 * gameState is 1. setScore only stores the number; it becomes text at draw time.
 */
package com.zalrorio.multitaskingpro.sprites;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.internal.j;
import com.zalrorio.multitaskingpro.R;

public class ScoreSprite implements Sprite {
    /**
     * One Paint is shared by every instance and set up from the first instance's textSize; later
     * instances reuse it unchanged.
     */
    private static volatile Paint paint;
    private static int shadowColor = -14540254;
    private static int textColor = Color.WHITE;
    private int score;
    private float textSize;
    private int screenWidth;
    private int textY;

    public ScoreSprite(Context context) {
        textSize = context.getResources().getDimension(R.dimen.score_size);
        screenWidth = j.a(context);
        textY = j.a(context, R.dimen.score_margin);
        // Double-checked locking on the class with a volatile field builds the shared Paint at
        // most once across instances.
        if (paint == null) {
            synchronized (ScoreSprite.class) {
                if (paint == null) {
                    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(textSize);
                    paint.setColor(textColor);
                    paint.setShadowLayer(2.0f, 2.0f, 2.0f, shadowColor);
                }
            }
        }
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public void draw(Canvas canvas, int gameState) {
        if (gameState != 1) {
            // The CENTER alignment centres the text on screenWidth / 2; textY is the baseline, so
            // the glyphs rise above score_margin.
            canvas.drawText(Integer.toString(score), (float)(screenWidth / 2), (float)textY, paint);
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
