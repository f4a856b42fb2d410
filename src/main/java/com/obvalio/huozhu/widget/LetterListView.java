/*
 * Vertical index of 27 equal-height slots that draws each letter centred in its slot. It reports
 * the slot under the finger to a LetterTouchListener and highlights that slot until the finger
 * lifts.
 */
package com.obvalio.huozhu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引栏："#"、"A"到"Z"，触摸时回调所在的字母
 */
public class LetterListView extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private LetterTouchListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1; // 当前触摸的字母

	public LetterListView(Context context) {
		this(context, null);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FF7F00") : Color.parseColor("#666666"));
			// Placing the baseline at three quarters of each slot leaves room above it for the
			// letter's height.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finds the slot from the finger's share of the height: height 540 and y 100 give
		// 100/540*27 = 5, which is E; a y outside the view clamps to # or Z.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Fires only when the slot changes, so moving within one letter calls the listener
			// once.
			if (index != choose) {
				choose = index;
				if (listener != null) {
					listener.scrollToLetter(LETTERS[index]);
				}
				invalidate();
			}
			break;
		default:
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}
}
