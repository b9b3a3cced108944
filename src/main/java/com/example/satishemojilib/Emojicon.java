/*
 * Holds one emoji string; the grid builds one on each tap.
 */
package com.example.satishemojilib;

/**
 * One emoji.
 */
public class Emojicon {

	private final String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public String getEmoji() {
		return emoji;
	}
}
