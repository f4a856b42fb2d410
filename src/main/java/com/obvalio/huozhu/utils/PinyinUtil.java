package com.obvalio.huozhu.utils;

public class PinyinUtil { 
	public static String toPinyin(char cchar) {
		a.a.a.a.b opt = new a.a.a.a.b();
		opt.a(a.a.a.a.a_2.a);
		opt.a(a.a.a.a.c.c);
		opt.a(a.a.a.a.d.c);
		String[] pinyins = null;
	    
		// zh-hans
		if (cchar >= 19968 && cchar <= 40869) {
			try {
				pinyins = a.a.a.e.a(cchar, opt);
			} catch (a.a.a.a.a.a_2 e) {
				e.printStackTrace();
			}
		}
	    return pinyins[0];
	}

}
