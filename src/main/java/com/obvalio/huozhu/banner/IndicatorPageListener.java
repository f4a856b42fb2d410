/*
 * Page-change listener that passes each selected page index to ViewPagerIndicator so the matching
 * dot is highlighted.
 */
package com.obvalio.huozhu.banner;

import android.support.v4.view.ViewPager;

/**
 * 翻页时更新圆点
 */
class IndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {
	final ViewPagerIndicator indicator;

	IndicatorPageListener(ViewPagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onPageSelected(int position) {
		indicator.selectIndicator(position);
	}
}
