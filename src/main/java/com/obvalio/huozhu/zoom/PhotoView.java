/*
 * ImageView that passes every touch to a ScaleGestureDetector, whose listener calls scale with
 * each pinch step's factor and focus point. Scaling builds up in one Matrix, so successive pinches
 * compound.
 */
package com.obvalio.huozhu.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms its picture with a two-finger pinch.
 */
public class PhotoView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new PhotoViewScaleListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Always consumes the touch so the detector receives the whole gesture; single-finger
		// drags and clicks get no other handling.
		return true;
	}

	/**
	 * Scales the picture by factor around (focusX, focusY). The first pinch starts from the
	 * picture as the layout's scale type placed it.
	 */
	void scale(float factor, float focusX, float focusY) {
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		matrix.postScale(factor, factor, focusX, focusY);
		setImageMatrix(matrix);
	}
}
