/*
 * Row of round dots under a ViewPager, one per adapter page, with the current page's dot in the
 * highlight colour. setViewPager must come before buildIndicators. buildIndicators creates the
 * dots, paints the current selection and installs an IndicatorPageListener that repaints the dots
 * on each page change.
 */
package com.obvalio.huozhu.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 广告页下方的圆点，一页一个，跟随ViewPager翻页
 */
public class ViewPagerIndicator extends LinearLayout {
	private ViewPager viewPager;

	public ViewPagerIndicator(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public ViewPagerIndicator setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		return this;
	}

	public void buildIndicators() {
		removeAllViews();
		// Dot size is 8 dp in pixels, e.g. 16 px at density 2; the margin on each side is half
		// that.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		// With no adapter there are zero dots.
		int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, params);
		}
		selectIndicator(viewPager.getCurrentItem());
		// This replaces any page-change listener that was set earlier through
		// setOnPageChangeListener.
		viewPager.setOnPageChangeListener(new IndicatorPageListener(this));
	}

	final void selectIndicator(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every dot gets a new oval drawable on each call; a position outside the dot range
			// leaves all dots grey.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.parseColor("#FF7F00") : Color.parseColor("#BBBBBB"));
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}
}
