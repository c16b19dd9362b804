package com.zalrorio.multitaskingpro;

import android.content.Context;

/**
 * Feeds the text to speech window's language wheel with the languages' names, in the order of
 * TTSpopup's name/Locale pairs.
 */
final class SpeakAdapter extends kankan.wheel.widget.a.a_2 {

	private final String[] names;

	SpeakAdapter(TTSpopup popup, Context context, String[] names) {
		super(context);
		this.names = names;
	}

	@Override
	public final int a() {
		return names.length;
	}

	@Override
	protected final CharSequence a(int index) {
		return names[index];
	}
}
