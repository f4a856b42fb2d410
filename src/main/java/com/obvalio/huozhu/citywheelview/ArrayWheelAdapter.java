/*
 * Wraps an array for WheelView: the item count is its length and each row's text is the element's
 * toString.
 */
package com.obvalio.huozhu.citywheelview;

import android.content.Context;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		// A null element, or an index outside 0 to length-1, throws.
		return items[index].toString();
	}
}
