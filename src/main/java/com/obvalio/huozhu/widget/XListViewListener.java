/*
 * Callbacks from XListView: onRefresh after a release past the header threshold, and onLoadMore
 * after a footer click.
 */
package com.obvalio.huozhu.widget;

/**
 * XListView的下拉刷新、加载更多回调
 */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}
