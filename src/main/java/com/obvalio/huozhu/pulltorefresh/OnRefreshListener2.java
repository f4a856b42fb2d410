/*
 * Refresh callback split by direction: a pull down from the start or a pull up from the end.
 */
package com.obvalio.huozhu.pulltorefresh;

import android.view.View;

/**
 * 下拉、上拉分别回调
 */
public interface OnRefreshListener2<V extends View> {

	void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

	void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
