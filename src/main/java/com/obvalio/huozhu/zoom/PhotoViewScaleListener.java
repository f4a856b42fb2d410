/*
 * Forwards each pinch step to PhotoView.scale; returning true makes the detector measure the next
 * factor from the current span.
 */
package com.obvalio.huozhu.zoom;

import android.view.ScaleGestureDetector;

class PhotoViewScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final PhotoView view;

	PhotoViewScaleListener(PhotoView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.scale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}
}
