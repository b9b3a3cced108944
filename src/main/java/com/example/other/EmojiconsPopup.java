/*
 * Builds a vertical popup that holds the emoji grid, the file names under assets/fonts, the colour
 * map and a Del button, and each passes its taps to a listener given through a setter. After
 * setSizeForSoftKeyboard, each layout of rootView decides whether the keyboard is open and sizes
 * the popup to match. showAtBottomPending uses that state to show the popup now or on the next
 * layout that finds the keyboard open. The grid and colour map are also published through Util's
 * static fields.
 */
package com.example.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.IOException;

import dravotor.magiceffect.photoeditor.R;

/**
 * The popup under the text field, as high as the soft keyboard: the emoji grid, the fonts of
 * assets/fonts, the colour map and a backspace control.
 */
public class EmojiconsPopup extends PopupWindow {

	/**
	 * It is told only of changes: an open that follows a closed state, and a close that follows an
	 * open one.
	 */
	public interface OnSoftKeyboardOpenCloseListener {
		void onKeyboardOpen(int keyBoardHeight);

		void onKeyboardClose();
	}

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	/** A visible-frame shrink larger than this is taken for an open keyboard. */
	static final int KEYBOARD_MIN_HEIGHT = 100;

	private final View rootView;
	private final EmojiconGridView gridView;
	/**
	 * Changes only inside the layout listener, so it stays false until setSizeForSoftKeyboard has
	 * been called and a layout has run.
	 */
	private boolean isOpened;
	/**
	 * Set when a show is asked for while the keyboard is closed, and cleared once the next open
	 * layout shows the popup.
	 */
	private boolean pendingOpen;
	private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;
	private EmojiconGridView.OnFontClickedListener onFontClickedListener;
	private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;

	public EmojiconsPopup(View rootView, Context context) {
		super(context);
		this.rootView = rootView;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		gridView = new EmojiconGridView(context);
		// Util keeps the grid of the popup built most recently, and building another popup
		// replaces it.
		Util.gridview = gridView;
		// Height 0 with weight 1, here and on the font list, splits the space left by the colour
		// map and the button evenly between the two.
		layout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		ListView fontList = new ListView(context);
		String[] fonts;
		try {
			fonts = context.getAssets().list("fonts");
		} catch (IOException e) {
			// An unreadable fonts folder gives an empty list rather than failing the popup.
			fonts = new String[0];
		}
		// This is a final copy so the click listener can index it by position.
		final String[] fontNames = fonts;
		fontList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fontNames));
		fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (onFontClickedListener != null) {
					onFontClickedListener.onFontClicked(fontNames[position]);
				}
			}
		});
		layout.addView(fontList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		// Shown pixel for pixel, so that a touch's x and y index the bitmap as the editor reads it.
		Bitmap colormap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nko_colormap);
		ImageView colorImg = new ImageView(context);
		colorImg.setScaleType(ImageView.ScaleType.MATRIX);
		colorImg.setImageBitmap(colormap);
		Util.color_img = colorImg;
		layout.addView(colorImg, new LinearLayout.LayoutParams(colormap.getWidth(), colormap.getHeight()));

		Button backspace = new Button(context);
		backspace.setText("Del");
		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onEmojiconBackspaceClickedListener != null) {
					onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
				}
			}
		});
		layout.addView(backspace);

		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Watches rootView's layout: a visible frame shorter than the screen by more than
	 * KEYBOARD_MIN_HEIGHT means the soft keyboard is open, and the difference is its height.
	 */
	public void setSizeForSoftKeyboard() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				// Example: a root 1920 px high whose visible frame ends at 1100 gives 820, which
				// is above the limit, so the popup becomes 820 px high.
				int keyboardHeight = rootView.getRootView().getHeight() - r.bottom;
				if (keyboardHeight > KEYBOARD_MIN_HEIGHT) {
					setHeight(keyboardHeight);
					if (!isOpened && onSoftKeyboardOpenCloseListener != null) {
						onSoftKeyboardOpenCloseListener.onKeyboardOpen(keyboardHeight);
					}
					isOpened = true;
					// A show deferred by showAtBottomPending happens here, after the height is
					// set, and only once.
					if (pendingOpen) {
						showAtBottom();
						pendingOpen = false;
					}
				} else {
					if (isOpened && onSoftKeyboardOpenCloseListener != null) {
						onSoftKeyboardOpenCloseListener.onKeyboardClose();
					}
					isOpened = false;
				}
			}
		});
	}

	public boolean isKeyBoardOpen() {
		return isOpened;
	}

	public void showAtBottom() {
		showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Shows the popup now when the keyboard is open, else as soon as it opens.
	 */
	public void showAtBottomPending() {
		if (isKeyBoardOpen()) {
			showAtBottom();
		} else {
			pendingOpen = true;
		}
	}

	public void setonclick(View.OnClickListener listener) {
		getContentView().setOnClickListener(listener);
	}

	public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
		onSoftKeyboardOpenCloseListener = listener;
	}

	/**
	 * The emoji listener lives on the grid itself, which calls it on each tap; the font and
	 * backspace listeners are kept here.
	 */
	public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
		gridView.onEmojiconClickedListener = listener;
	}

	public void setOnFontClickedListener(EmojiconGridView.OnFontClickedListener listener) {
		onFontClickedListener = listener;
	}

	public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
		onEmojiconBackspaceClickedListener = listener;
	}
}
