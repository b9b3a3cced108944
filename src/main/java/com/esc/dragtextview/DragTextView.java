package com.esc.dragtextview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A text layer that can be dragged, resized by its zoom handle and removed by its delete handle.
 * A press first hands the layer to onAddViewListener.
 */
public class DragTextView extends FrameLayout {

	/** Below this size in px, a resize asks onSizeLessExceed first. */
	static final float LEAST_TEXT_SIZE = 12;

	static final int HANDLE_MARGIN = 20;

	private static DragTextView bordered;

	private final TextManagerListener listener;
	private final TextView textView;
	private final ImageView zoomView;
	private final ImageView deleteView;
	private final GestureDetector gestureDetector;
	private float downX, downY, startSize;
	private int startLeft, startTop;

	public DragTextView(Context context, String hint, TextManagerListener textManagerListener) {
		super(context);
		listener = textManagerListener;
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

		textView = new TextView(context);
		// The hint shows until SetTextString gives the text.
		textView.setText(hint);
		// The handles sit on the text's corners, half outside it.
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.setMargins(HANDLE_MARGIN, HANDLE_MARGIN, HANDLE_MARGIN, HANDLE_MARGIN);
		addView(textView, textParams);
		deleteView = new ImageView(context);
		addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		zoomView = new ImageView(context);
		addView(zoomView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				listener.onSingleTapOnTextView();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				listener.onDoubleTapOnTextView();
				return true;
			}
		});

		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTextDeleteTapListener();
			}
		});
		zoomView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					downX = event.getRawX();
					downY = event.getRawY();
					startSize = textView.getTextSize();
				} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					float size = startSize + (event.getRawX() - downX + event.getRawY() - downY) / 2;
					if (size < LEAST_TEXT_SIZE && listener.onSizeLessExceed(true)) {
						return true;
					}
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1, size));
				}
				return true;
			}
		});
		showHandles(false);
	}

	/**
	 * Sets the handles' drawables and the text size in px. A new layer shows its text only: the
	 * border and the handles show once ShowBorderView is called, when the layer is tapped.
	 */
	public void intializeview(int zoomIcon, int deleteIcon, int border, int textSizePx) {
		zoomView.setImageResource(zoomIcon);
		deleteView.setImageResource(deleteIcon);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		// The border's padding stays once it is hidden, so the text does not move when it shows.
		textView.setBackgroundResource(border);
		textView.setBackgroundResource(0);
	}

	private void showHandles(boolean show) {
		zoomView.setVisibility(show ? VISIBLE : GONE);
		deleteView.setVisibility(show ? VISIBLE : GONE);
	}

	public void ShowBorderView(int border) {
		HideBorderView();
		textView.setBackgroundResource(border);
		showHandles(true);
		bordered = this;
	}

	/**
	 * Hides the border and handles of the layer that last showed them.
	 */
	public static void HideBorderView() {
		if (bordered != null) {
			bordered.textView.setBackgroundResource(0);
			bordered.showHandles(false);
			bordered = null;
		}
	}

	public void SetTextString(String text, String fallback) {
		textView.setText(TextUtils.isEmpty(text) ? fallback : text);
	}

	public String getTextString() {
		return textView.getText().toString();
	}

	public void SetTextColor(int color) {
		textView.setTextColor(color);
	}

	public void setTypeface(Typeface typeface) {
		textView.setTypeface(typeface);
	}

	public void setLayoutParmasExistView(FrameLayout.LayoutParams params) {
		setLayoutParams(params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			listener.onAddViewListener(this);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getRawX();
			downY = event.getRawY();
			startLeft = params.leftMargin;
			startTop = params.topMargin;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			params.leftMargin = startLeft + Math.round(event.getRawX() - downX);
			params.topMargin = startTop + Math.round(event.getRawY() - downY);
			listener.onLayoutParamsTvModified(params);
		}
		return true;
	}
}
