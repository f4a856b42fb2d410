/*
 * Custom vertical picker that draws the adapter's rows centred on a middle band marked by two
 * lines. Dragging builds up a pixel offset. Each time the offset passes half a row, the selection
 * moves by one row and the offset drops by one row height, so the text follows the finger and
 * snaps back on release. A tap with little movement above or below the band steps one row. Every
 * change goes through setCurrentItem, which clamps the index and notifies listeners only when it
 * differs.
 */
package com.obvalio.huozhu.citywheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：拖动换项，点击中间项上方/下方选上一项/下一项
 */
public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Row height is 36 dp in pixels, e.g. 72 px at density 2; it sets both the layout height and
	 * the drag step.
	 */
	private final int itemHeight;
	/**
	 * Movement of fewer pixels than this between down and up counts as a tap.
	 */
	private final int touchSlop;
	private float downY;
	private float lastY;
	private int scrollOffset; // 拖动中未满一项的偏移

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		linePaint.setColor(Color.parseColor("#FF7F00"));
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Drops any half-finished drag offset left from the old data.
		scrollOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Clamped to the list, e.g. 7 on a 5-item list becomes 4, and -1 becomes 0.
		index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		// Redraws even when the index is unchanged, since a drag may have changed the offset.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Preferred height is visibleItems rows, e.g. 5 × 72 = 360 px, within the limits the
		// parent allows.
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		// Draws one extra row past the visible half on each side, so rows sliding in during a drag
		// are already painted; e.g. 5 visible gives half 3, covering current-3 to current+3.
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= adapter.getItemsCount()) {
				continue;
			}
			float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
			textPaint.setColor(i == currentItem ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			// Shifts the baseline so the text is centred vertically on y.
			float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
			canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even with no data, so the parent does not receive them.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastY = downY;
			// Stops parents such as a scroll view from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset builds up in pixels and is positive while dragging down.
			scrollOffset += (int) (event.getY() - lastY);
			lastY = event.getY();
			// 每拖过半项换一项：向下拖到上一项，向上拖到下一项
			while (scrollOffset > itemHeight / 2 && currentItem > 0) {
				// e.g. with itemHeight 72, an offset of 40 becomes -32 and the previous item is
				// selected. At the first item the loop stops and the offset keeps growing, so the
				// edge row follows the finger until release.
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2 && currentItem < adapter.getItemsCount() - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Only a touch that barely moves counts as a tap; a tap on the middle band changes
			// nothing.
			if (Math.abs(event.getY() - downY) < touchSlop) {
				float centerY = getHeight() / 2f;
				if (event.getY() < centerY - itemHeight / 2f) {
					setCurrentItem(currentItem - 1);
				} else if (event.getY() > centerY + itemHeight / 2f) {
					setCurrentItem(currentItem + 1);
				}
			}
			// Release always snaps the rows back to their resting places.
			scrollOffset = 0;
			invalidate();
			break;
		default:
			// Cancel and any other action also drop the drag offset.
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
