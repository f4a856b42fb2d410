/*
 * Hint bar shown while pulling: a single centred TextView whose height and text PullToRefreshBase
 * drives through pull, refreshing and reset. The label starts at height 0, so the bar is invisible
 * until pulled, and the start flag picks the header strings or the footer strings for the three
 * states.
 */
package com.obvalio.huozhu.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalio.huozhu.R;

/**
 * 拉动时露出的提示，高度随拉动距离变化
 */
public class LoadingLayout extends LinearLayout {
	private final TextView label;
	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	private CharSequence releaseLabel;

	LoadingLayout(Context context, boolean start) {
		super(context);
		pullLabel = getResources().getString(start ? R.string.header_hint_refresh_normal : R.string.footer_hint_load_normal);
		refreshingLabel = getResources().getString(start ? R.string.header_hint_refresh_loading : R.string.footer_hint_load_loading);
		releaseLabel = getResources().getString(start ? R.string.header_hint_refresh_ready : R.string.footer_hint_load_ready);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setText(pullLabel);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * Changes the shown text at once, while the refreshing and release setters only store their
	 * text until the next pull or refreshing call shows it.
	 */
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		label.setText(pullLabel);
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	/**
	 * 按拉出的高度显示，超过刷新高度时提示松开
	 */
	final void pull(int height, boolean ready) {
		setContentHeight(height);
		label.setText(ready ? releaseLabel : pullLabel);
	}

	final void refreshing(int height) {
		setContentHeight(height);
		label.setText(refreshingLabel);
	}

	final void reset() {
		setContentHeight(0);
		label.setText(pullLabel);
	}

	/**
	 * Reuses the LayoutParams given in the constructor and assigns them again so the label lays
	 * out at the new height; a height of 0 hides it.
	 */
	private void setContentHeight(int height) {
		LayoutParams params = (LayoutParams) label.getLayoutParams();
		params.height = height;
		label.setLayoutParams(params);
	}
}
