package com.obvalio.huozhu.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil { 
	public static String toPinyin(char cchar) {
		HanyuPinyinOutputFormat opt = new HanyuPinyinOutputFormat();
		opt.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		opt.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		opt.setVCharType(HanyuPinyinVCharType.WITH_V);
		String[] pinyins = null;
	    
		// zh-hans
		if (cchar >= 19968 && cchar <= 40869) {
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(cchar, opt);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		// A character with no pinyin sorts with the other non-letters
	    return pinyins == null || pinyins.length == 0 ? "#" : pinyins[0];
	}

}
