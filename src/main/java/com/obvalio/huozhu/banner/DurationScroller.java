/*
 * Scroller that scales every requested scroll duration by factor, which AutoScrollViewPager sets
 * around its automatic page moves.
 */
package com.obvalio.huozhu.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可调整滚动时长的Scroller，供AutoScrollViewPager放慢自动翻页
 */
class DurationScroller extends Scroller {
	double factor = 1;

	DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The cast truncates the scaled value, e.g. 250 ms at factor 1.5 becomes 375.
		super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
	}
}
