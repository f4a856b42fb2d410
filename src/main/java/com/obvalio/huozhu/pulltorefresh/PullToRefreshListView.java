/*
 * List variant of the pull container, in which the start hint is the list's first header row and
 * scrolls with the list instead of sitting above it.
 */
package com.obvalio.huozhu.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可拉动刷新的ListView。下拉提示是列表的第0行，数据从第1行开始。
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	void addViews(ListView view) {
		// The row is not selectable and is added during construction, so it always precedes any
		// setAdapter call; item click positions count this row.
		view.addHeaderView(headerLayout, null, false);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
