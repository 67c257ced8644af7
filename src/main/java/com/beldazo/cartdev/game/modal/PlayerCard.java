package com.beldazo.cartdev.game.modal;

/**
 * One card as played by one player.
 */
public class PlayerCard {

	private Card card;
	private Player player;

	/**
	 * Keeps both references as given; neither is checked for null.
	 */
	public PlayerCard(Card card, Player player) {
		this.card = card;
		this.player = player;
	}

	public Card getCard() {
		return card;
	}

	public Player getPlayer() {
		return player;
	}
}
