/*
 * Shows the strings of EMOJI in a six-column grid, one text cell each. On a tap it wraps the
 * tapped string in an Emojicon and passes it to the listener that EmojiconsPopup sets on it.
 */
package com.example.other;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.example.satishemojilib.Emojicon;

/**
 * A grid of a fixed set of emoji; a tap hands the emoji to its OnEmojiconClickedListener.
 */
public class EmojiconGridView extends GridView {

	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	public interface OnFontClickedListener {
		void onFontClicked(String font);
	}

	/**
	 * The adapter's positions are indexes into this array, so the click handler can look up the
	 * tapped string by position.
	 */
	static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE0E",
			"\uD83D\uDE22", "\uD83D\uDE21", "\u2764\uFE0F", "\uD83D\uDC4D", "\uD83C\uDF89", "\uD83C\uDF39",
			"\u2B50", "\uD83D\uDD25"};

	OnEmojiconClickedListener onEmojiconClickedListener;

	public EmojiconGridView(Context context) {
		super(context);
		setNumColumns(6);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EMOJI));
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener set, taps do nothing.
				if (onEmojiconClickedListener != null) {
					onEmojiconClickedListener.onEmojiconClicked(new Emojicon(EMOJI[position]));
				}
			}
		});
	}
}
