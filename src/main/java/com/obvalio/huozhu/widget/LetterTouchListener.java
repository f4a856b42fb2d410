/*
 * Callback that receives the index letter just touched, such as # or A.
 */
package com.obvalio.huozhu.widget;

/**
 * 字母索引栏触摸回调
 */
public interface LetterTouchListener {

	void scrollToLetter(String letter);
}
