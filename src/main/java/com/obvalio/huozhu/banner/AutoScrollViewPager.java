/*
 * ViewPager that turns its own pages on a timer. startAutoScroll posts a delayed message to
 * AutoScrollHandler, which calls scrollOnce and then scheduleNext, so only one message is pending
 * at a time. The pager's own Scroller is swapped by reflection for a DurationScroller, so each
 * automatic move can be stretched by autoScrollDurationFactor and restored afterwards. Detaching
 * from the window drops the pending message.
 */
package com.obvalio.huozhu.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 自动翻页的广告ViewPager，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {
	/**
	 * Delay in milliseconds between pages, read each time the next message is posted.
	 */
	private long interval = 1500;
	private boolean borderAnimation = true; // 从最后一页回到第一页时是否带滚动动画
	/**
	 * Multiplies the scroll duration only during automatic moves, e.g. 2.0 makes them twice as
	 * slow; manual swipes run at factor 1.
	 */
	private double autoScrollDurationFactor = 1.0;
	private boolean autoScrolling;
	/**
	 * Stays null if the reflection below fails, and then automatic moves use the default speed.
	 */
	private DurationScroller scroller;
	private final AutoScrollHandler handler = new AutoScrollHandler(this);

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 换上可调时长的Scroller
		try {
			// Reads ViewPager's private interpolator and scroller fields; if either cannot be
			// found, the exception is printed and the stock Scroller stays in place.
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scroller = new DurationScroller(context, (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}

	public void setAutoScrollDurationFactor(double factor) {
		this.autoScrollDurationFactor = factor;
	}

	public void startAutoScroll() {
		autoScrolling = true;
		scheduleNext();
	}

	final void scheduleNext() {
		// Removing first keeps at most one SCROLL message queued, even if startAutoScroll is
		// called repeatedly.
		handler.removeMessages(AutoScrollHandler.SCROLL);
		if (autoScrolling) {
			handler.sendEmptyMessageDelayed(AutoScrollHandler.SCROLL, interval);
		}
	}

	final void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With no adapter or a single page there is nothing to move, but the handler still
		// schedules the next attempt.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (scroller != null) {
			scroller.factor = autoScrollDurationFactor;
		}
		// Past the last page it wraps to 0, e.g. with 3 pages: 0, 1, 2, 0; borderAnimation decides
		// whether that jump animates.
		if (next >= adapter.getCount()) {
			setCurrentItem(0, borderAnimation);
		} else {
			setCurrentItem(next, true);
		}
		// Reset right after the move so later swipes use the normal duration.
		if (scroller != null) {
			scroller.factor = 1;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(AutoScrollHandler.SCROLL);
		super.onDetachedFromWindow();
	}
}
