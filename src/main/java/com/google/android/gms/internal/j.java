package com.google.android.gms.internal;

import android.content.Context;

/**
 * The bird game's play area and sizes: Flappy sets the area's width (a) and height (b) from its
 * window, and the sprites read them, and their dimensions in pixels, from here.
 */
public final class j {
	public static int a;
	public static int b;

	// the play area's width
	public static int a(Context context) {
		return a;
	}

	// the play area's height
	public static int b(Context context) {
		return b;
	}

	public static int a(Context context, int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}

	public static float b(Context context, int dimenId) {
		return context.getResources().getDimension(dimenId);
	}
}
