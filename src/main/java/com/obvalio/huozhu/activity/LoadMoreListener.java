/*
 * Pull-to-refresh callback for the Account screen; it adds one to Account.pageId first, so that
 * loadPoints then fetches the next page.
 */
package com.obvalio.huozhu.activity;

import android.widget.ListView;

import com.obvalio.huozhu.pulltorefresh.OnRefreshListener;
import com.obvalio.huozhu.pulltorefresh.PullToRefreshBase;

class LoadMoreListener implements OnRefreshListener<ListView> {
	final Account account;
	
	LoadMoreListener(Account account) {
		this.account = account;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.account.pageId += 1;
		this.account.loadPoints();
	}
}
