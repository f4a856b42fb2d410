/*
 * Drives banner auto-scrolling: each SCROLL message advances the pager one page and then schedules
 * the next message.
 */
package com.obvalio.huozhu.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 每隔interval翻一页
 */
class AutoScrollHandler extends Handler {
	static final int SCROLL = 0;
	final AutoScrollViewPager pager;

	AutoScrollHandler(AutoScrollViewPager pager) {
		// Bound to the main looper, so paging always runs on the UI thread whichever thread builds
		// the pager.
		super(Looper.getMainLooper());
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SCROLL) {
			pager.scrollOnce();
			// Re-arming after each page keeps the loop going, and scheduleNext posts again only
			// while autoScrolling is true.
			pager.scheduleNext();
		}
	}
}
