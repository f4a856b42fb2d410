/*
 * Vertical container that lets the user drag a header hint down or a footer hint up beyond the
 * content, and fires a refresh on release. onInterceptTouchEvent watches each gesture until
 * checkDragStart sees a pull past the touch slop at an edge that the subclass reports ready. From
 * then on, onTouchEvent sizes the matching LoadingLayout and, on release past refreshHeight, calls
 * startRefresh. The refreshing flag blocks new pulls until onRefreshComplete is called.
 */
package com.obvalio.huozhu.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可下拉刷新、上拉加载的容器：头部提示、内容View、底部提示竖直排列
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final float FRICTION = 2.0f; // 手指移动距离与提示高度的比例

	private final T refreshableView;
	final LoadingLayout headerLayout;
	final LoadingLayout footerLayout;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	private final int touchSlop;
	private final int refreshHeight; // 拉出超过这个高度松手即刷新
	private float downY;
	private boolean dragging;
	private boolean pullingStart; // 本次拉动是下拉（true）还是上拉
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels; at density 3 this is 180 px, which with FRICTION 2 needs 360 px of
		// finger travel.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// Both hints must exist before addViews runs, because addViews places them, and so does
		// the ListView override.
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context, attrs);
		addViews(refreshableView);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容View已在顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 内容View已在底部 */
	protected abstract boolean isReadyForPullEnd();

	void addViews(T view) {
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	/**
	 * includeStart取头部提示，否则取底部提示
	 */
	public final LoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return includeStart ? headerLayout : footerLayout;
	}

	/**
	 * Also snaps a pull that ended short of refreshHeight back to zero; both hints are reset,
	 * whichever one was pulled.
	 */
	public final void onRefreshComplete() {
		refreshing = false;
		headerLayout.reset();
		footerLayout.reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			checkDragStart(ev);
		}
		// Children receive the gesture until a drag starts; returning true from then on routes the
		// rest of it to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			// Claims the gesture so that later moves arrive here when no child took the down
			// event.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				checkDragStart(ev);
			} else {
				int height = pullHeight(ev);
				(pullingStart ? headerLayout : footerLayout).pull(height, height >= refreshHeight);
			}
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// A cancelled gesture never refreshes, even when it was pulled far enough.
				if (pullHeight(ev) >= refreshHeight && ev.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					onRefreshComplete();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private void checkDragStart(MotionEvent ev) {
		if (refreshing) {
			return;
		}
		// Distance is measured from the down point, not from the last move, and a distance exactly
		// equal to the slop does not start a drag.
		float dy = ev.getY() - downY;
		if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
			dragging = true;
			pullingStart = true;
		} else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
			dragging = true;
			pullingStart = false;
		}
	}

	private int pullHeight(MotionEvent ev) {
		float dy = ev.getY() - downY;
		// Movement back past the down point clamps to 0; a 150 px pull down gives a 75 px header.
		return (int) (Math.max(0, pullingStart ? dy : -dy) / FRICTION);
	}

	private void startRefresh() {
		refreshing = true;
		(pullingStart ? headerLayout : footerLayout).refreshing(refreshHeight);
		// When both listener kinds are set, only the OnRefreshListener is called.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (pullingStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
