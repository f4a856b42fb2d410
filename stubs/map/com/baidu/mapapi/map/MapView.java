// Stand-in for the Baidu map SDK (not the vendor's code): written from the app's calls only.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

/** A view that draws no map: it holds a BaiduMap and, like the real one, a ZoomControls child. */
public class MapView extends ViewGroup {

	private final BaiduMap baiduMap = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new ZoomControls(context));
	}

	public BaiduMap getMap() {
		return baiduMap;
	}

	/** No scale bar is drawn, so there is nothing to move. */
	public void setScaleControlPosition(Point point) {
	}

	/**
	 * These lifecycle calls do nothing here, whereas the SDK's MapView needs them to pause, resume
	 * and release its map rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/** The zoom controls sit in the bottom right corner. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(r - l - w, b - t - h, r - l, b - t);
		}
	}
}
