package com.esc.dragtextview;

import android.view.View;
import android.widget.FrameLayout;

/**
 * What a DragTextView reports to the screen that holds it.
 */
public interface TextManagerListener {

	void onAddViewListener(DragTextView draganddrop_textview);

	void onSingleTapOnTextView();

	void onDoubleTapOnTextView();

	/**
	 * Asked when a resize would make the text smaller than its least size; true keeps its size.
	 */
	boolean onSizeLessExceed(boolean sizeLess);

	void onLayoutParamsTvModified(FrameLayout.LayoutParams layoutParams);

	void onTextDeleteTapListener();

	void onTapListener(View draganddrop_textview);
}
