/*
 * Centred hint image that is drawn only while gameState is 1; each draw records that test, so
 * isActive reflects the state passed to the most recent draw.
 */
package com.zalrorio.multitaskingpro.sprites;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.j;
import com.zalrorio.multitaskingpro.R;

public final class HintSprite implements Sprite {
    private Drawable hint;
    private int hintWidth;
    private int hintHeight;
    private int screenWidth;
    private int screenHeight;
    private boolean visible;

    public HintSprite(Context context) {
        visible = true;
        hint = context.getResources().getDrawable(R.drawable.bg_hint);
        screenHeight = j.b(context);
        screenWidth = j.a(context);
        hintWidth = j.a(context, R.dimen.hint_width);
        // Height follows the image's aspect ratio from the configured width, e.g. width 200 on a
        // 100x50 image gives 200*50/100 = 100.
        hintHeight = hintWidth * hint.getIntrinsicHeight() / hint.getIntrinsicWidth();
        // Each half is divided separately, so an odd size loses a pixel, e.g. width 201 spans only
        // 200.
        hint.setBounds(screenWidth / 2 - hintWidth / 2, screenHeight / 2 - hintHeight / 2, screenWidth / 2 + hintWidth / 2, screenHeight / 2 + hintHeight / 2);
    }

    @Override
    public void draw(Canvas canvas, int gameState) {
        this.visible = gameState == 1;
        if (this.visible) {
            hint.draw(canvas);
        }
    }

    @Override
    public int scoreIncrement() {
        return 0;
    }

    @Override
    public boolean isActive() {
        return visible;
    }

    @Override
    public boolean collidesWith(Sprite s) {
        return false;
    }
}
