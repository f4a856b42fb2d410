/*
 * ListView with a pull-down header and a footer that loads more when clicked. The header is row 0,
 * a wrapper whose inner headerContent grows with the drag in onTouchEvent. Releasing above
 * refreshHeight pins it at that height, sets refreshing and calls onRefresh; stopRefresh later
 * collapses it. The footer is attached only while pull-load is enabled, and a click on it calls
 * startLoadMore, whose loading text stays until stopLoadMore.
 */
package com.obvalio.huozhu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalio.huozhu.R;

/**
 * 下拉刷新、点击底部加载更多的ListView。
 * 第0行是下拉刷新的头部，适配器的数据从第1行开始。
 */
public class XListView extends ListView {
	private static final float OFFSET_RADIO = 1.8f; // 手指移动距离与头部增高的比例

	private XListViewListener listener;
	private LinearLayout headerContent; // 头部可见部分，高度随下拉变化
	private TextView headerHint;
	private TextView headerTime;
	private TextView footerView;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	/**
	 * -1 means no position yet, so onTouchEvent takes the position of the next event it sees.
	 */
	private float lastY = -1;
	private int headerHeight;
	private int refreshHeight; // 超过这个高度松手即刷新

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// At density 2, refreshHeight is 120 px and padding is 20 px; the footer uses twice that
		// padding above and below.
		int padding = refreshHeight / 6;

		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		headerContent.setPadding(0, 0, 0, padding);
		headerHint = new TextView(context);
		headerHint.setText(R.string.header_hint_refresh_normal);
		headerTime = new TextView(context);
		headerTime.setTextSize(12);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		LinearLayout header = new LinearLayout(context);
		// The visible part starts at height 0 inside a wrapper, so the header row takes no space
		// until it is pulled.
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added in the constructor, so always before any setAdapter call; the row is not
		// selectable, and item click positions count it.
		addHeaderView(header, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, padding * 2, 0, padding * 2);
		footerView.setText(R.string.footer_hint_load_normal);
		footerView.setOnClickListener(new XListViewFooterListener(this));
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/**
	 * 打开时在列表底部显示“查看更多”
	 */
	public void setPullLoadEnable(boolean enable) {
		// A repeated call with the same value is ignored, so the footer is never added twice.
		if (enable == pullLoadEnable) {
			return;
		}
		pullLoadEnable = enable;
		if (enable) {
			footerView.setText(R.string.footer_hint_load_normal);
			addFooterView(footerView);
		} else {
			removeFooterView(footerView);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新：" + time);
	}

	public void stopRefresh() {
		// Has no effect unless a refresh is running, so it may be called after every load.
		if (refreshing) {
			refreshing = false;
			headerHint.setText(R.string.header_hint_refresh_normal);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		footerView.setText(R.string.footer_hint_load_normal);
	}

	final void startLoadMore() {
		footerView.setText(R.string.footer_hint_load_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(height, 0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		params.height = headerHeight;
		headerContent.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 在顶部下拉，或头部已拉出时，改变头部高度
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// Finger travel is divided by 1.8, so a 90 px drag grows the header by 50 px;
				// negative movement shrinks it, and setHeaderHeight clamps it at 0.
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
				headerHint.setText(headerHeight > refreshHeight ? R.string.header_hint_refresh_ready
						: R.string.header_hint_refresh_normal);
				// Keeps the header row at the top so the list does not scroll while the header
				// grows.
				setSelection(0);
			}
			break;
		default:
			// Any action other than down and move, including up and cancel, ends the drag.
			lastY = -1;
			if (pullRefreshEnable && !refreshing && headerHeight > 0) {
				// Strictly greater: a header exactly refreshHeight tall springs back without
				// refreshing.
				if (headerHeight > refreshHeight) {
					refreshing = true;
					headerHint.setText(R.string.header_hint_refresh_loading);
					setHeaderHeight(refreshHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The list's own scrolling still handles every event, alongside the header logic.
		return super.onTouchEvent(ev);
	}
}
