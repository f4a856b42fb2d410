/*
 * Grid variant of the pull container; it builds its GridView in code and takes only the column
 * count from the layout attributes.
 */
package com.obvalio.huozhu.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可拉动刷新的GridView，列数取布局中的android:numColumns，默认2列
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.numColumns });
		gridView.setNumColumns(a.getInt(0, 2));
		// The value is read before recycling, because the array must not be used afterwards.
		a.recycle();
		return gridView;
	}
}
