/*
 * Click listener for the XListView footer that calls startLoadMore, which shows the loading text
 * and notifies the listener.
 */
package com.obvalio.huozhu.widget;

import android.view.View;

/**
 * 点击底部“查看更多”加载下一页
 */
class XListViewFooterListener implements View.OnClickListener {
	final XListView listView;

	XListViewFooterListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
