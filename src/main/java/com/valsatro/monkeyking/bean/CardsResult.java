/*
 * Response holder that adds a list of Card objects to BaseResult; the list is null until set.
 */
package com.valsatro.monkeyking.bean;

import java.util.ArrayList;
import java.util.List;

public class CardsResult extends BaseResult {

	private ArrayList<Card> cards;

	public ArrayList<Card> getCards() {
		return cards;
	}

	public void setCards(ArrayList<Card> cards) {
		this.cards = cards;
	}
}
