/*
 * Single callback fired when a pull in either direction triggers a refresh.
 */
package com.obvalio.huozhu.pulltorefresh;

import android.view.View;

/**
 * 下拉或上拉都回调onRefresh
 */
public interface OnRefreshListener<V extends View> {

	void onRefresh(PullToRefreshBase<V> refreshView);
}
