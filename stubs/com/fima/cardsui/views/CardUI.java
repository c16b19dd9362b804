/*
 * Stand-in for the cards library's list view: a scrolling column of cards; a() clears it and
 * a(card) adds the card's view at the end.
 */
package com.fima.cardsui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fima.cardsui.a.b_2;

public class CardUI extends ScrollView {
	private final LinearLayout cards;

	public CardUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		cards = new LinearLayout(context);
		cards.setOrientation(LinearLayout.VERTICAL);
		addView(cards);
	}

	public void a() {
		cards.removeAllViews();
	}

	public void a(b_2 card) {
		cards.addView(card.b(getContext()));
	}
}
