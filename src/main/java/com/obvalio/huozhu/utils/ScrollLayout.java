/*
 * Horizontal pager. Every child is sized to the whole view and placed side by side, a finger drag
 * scrolls the content, and on release snapToPage animates a Scroller to a whole page.
 * computeScroll applies that animation frame by frame, and snapToPage reports the new page to the
 * hosting Scroll activity.
 */
package com.obvalio.huozhu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.obvalio.huozhu.activity.Scroll;

/**
 * 横向翻页的引导页容器，每个子View占一屏，松手后停在整页并更新圆点
 */
public class ScrollLayout extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private int currentPage;
	private float lastX;
	private boolean dragging;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width; with a width of 1080, page 2 lies at 2160 to
			// 3240.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (scroller.isFinished()) {
			// Keeps the current page in view after a relayout, unless an animation is still moving
			// toward it.
			scrollTo(currentPage * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// A touch during an animation is intercepted at once so the finger catches the moving
			// page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int maxX = (getChildCount() - 1) * getWidth();
			// Scrolls by the finger's movement since the last event; lastX comes from
			// onInterceptTouchEvent when the down event went to a child.
			int x = getScrollX() + (int) (lastX - ev.getX());
			// Clamped between the first page and the last page.
			scrollTo(Math.max(0, Math.min(maxX, x)), 0);
			lastX = ev.getX();
			break;
		default:
			velocityTracker.computeCurrentVelocity(1000);
			// Pixels per second; a positive value means movement to the right.
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && currentPage > 0) {
				snapToPage(currentPage - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentPage < getChildCount() - 1) {
				snapToPage(currentPage + 1);
			} else {
				// Picks the nearest page by rounding: scrollX 1700 with width 1080 gives (1700 +
				// 540) / 1080 = 2, and max(1, width) avoids division by zero before layout.
				snapToPage((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToPage(int page) {
		page = Math.max(0, Math.min(getChildCount() - 1, page));
		int dx = page * getWidth() - getScrollX();
		// The duration equals the distance in pixels, so 540 px takes 540 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		currentPage = page;
		((Scroll) getContext()).setPointSelected(page);
		invalidate();
	}
}
