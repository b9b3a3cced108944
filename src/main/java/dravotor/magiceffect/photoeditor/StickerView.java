/*
 * Draws one bitmap through a Matrix that holds its whole placement, so dragging, scaling and
 * turning only post changes to that matrix. The kind of gesture is chosen at ACTION_DOWN and kept
 * in mode, and each move applies the step from the last point. Corners and centre come from
 * mapping the bitmap's rectangle through the matrix, so the drawing and the hit tests agree.
 */
package dravotor.magiceffect.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker on the editor's frame. In edit it draws a frame with two handles: the top-left one
 * deletes it, the bottom-right one scales and turns it as it is dragged. Dragging the sticker
 * moves it. Touches outside the sticker pass through to the views below.
 */
public class StickerView extends View {

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);
	}

	static final float HANDLE_RADIUS = 24;
	/**
	 * The kind of the current gesture; set at ACTION_DOWN and reset at ACTION_UP or ACTION_CANCEL.
	 */
	private static final int NONE = 0, DRAG = 1, ZOOM_ROTATE = 2;

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	/**
	 * False until the bitmap has been centred once; setBitmap clears it so the next size change
	 * centres the new bitmap.
	 */
	private boolean placed;
	private boolean inEdit;
	private OperationListener operationListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mode = NONE;
	private float lastX, lastY;

	public StickerView(Context context) {
		super(context);
		paint.setStrokeWidth(3);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		placed = false;
		requestLayout();
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	/**
	 * The corners of the sticker as drawn: top-left, top-right, bottom-right, bottom-left.
	 */
	float[] getCorners() {
		float[] corners = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
		matrix.mapPoints(corners);
		return corners;
	}

	float[] getCenter() {
		float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
		matrix.mapPoints(center);
		return center;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (bitmap != null && !placed) {
			// Example: a 1080x1920 view and a 200x100 bitmap translate the bitmap's top-left to
			// (440, 910), which centres it.
			matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
			placed = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, null);
		if (inEdit) {
			float[] c = getCorners();
			paint.setColor(Color.WHITE);
			// Each step joins one corner to the next, and the modulo closes the frame from the
			// bottom-left back to the top-left.
			for (int i = 0; i < 8; i += 2) {
				canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
			}
			paint.setColor(Color.RED);
			canvas.drawCircle(c[0], c[1], HANDLE_RADIUS, paint);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(c[4], c[5], HANDLE_RADIUS, paint);
		}
	}

	private static boolean near(float x, float y, float px, float py) {
		return Math.hypot(x - px, y - py) <= HANDLE_RADIUS;
	}

	private boolean onSticker(float x, float y) {
		Matrix inverse = new Matrix();
		// Mapping the touch back into bitmap coordinates keeps the test right for a scaled or
		// turned sticker.
		matrix.invert(inverse);
		float[] point = {x, y};
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				float[] c = getCorners();
				// The handles are tested before the body, so a corner touch acts as a handle even
				// where it overlaps the bitmap.
				if (inEdit && near(x, y, c[0], c[1])) {
					if (operationListener != null) {
						operationListener.onDeleteClick();
					}
					return true;
				} else if (inEdit && near(x, y, c[4], c[5])) {
					mode = ZOOM_ROTATE;
				} else if (onSticker(x, y)) {
					mode = DRAG;
					if (operationListener != null) {
						operationListener.onTop(this);
						if (!inEdit) {
							operationListener.onEdit(this);
						}
					}
				} else {
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.postTranslate(x - lastX, y - lastY);
				} else if (mode == ZOOM_ROTATE) {
					float[] center = getCenter();
					double before = Math.hypot(lastX - center[0], lastY - center[1]);
					double after = Math.hypot(x - center[0], y - center[1]);
					// Example: a finger moving from 100 px to 150 px from the centre scales by
					// 1.5, and an angle going from 0 to 90 degrees turns by 90.
					double turn = Math.atan2(y - center[1], x - center[0]) - Math.atan2(lastY - center[1], lastX - center[0]);
					// Skipped when the last point sat on the centre, to avoid dividing by zero.
					if (before > 0) {
						float scale = (float) (after / before);
						matrix.postScale(scale, scale, center[0], center[1]);
					}
					matrix.postRotate((float) Math.toDegrees(turn), center[0], center[1]);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mode = NONE;
				break;
		}
		// Stored after every event, including ACTION_DOWN, so the first move measures from where
		// the finger went down.
		lastX = x;
		lastY = y;
		return true;
	}
}
