package com.zalrorio.multitaskingpro;

import android.widget.MultiAutoCompleteTextView;

/**
 * The URL field holds one address, so its whole text is a single token: suggestions match from
 * the first character and a picked one replaces everything typed.
 */
final class UrlTokenizer implements MultiAutoCompleteTextView.Tokenizer {

	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		return 0;
	}

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		return text.length();
	}

	@Override
	public CharSequence terminateToken(CharSequence text) {
		return text;
	}
}
