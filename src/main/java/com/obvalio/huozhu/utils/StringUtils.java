package com.obvalio.huozhu.utils;

import java.util.ArrayList;
import java.util.List;

public abstract class StringUtils {

	public static boolean isValid(String str) {
		return (str != null && str.length() > 0 && !(str.equals("null")));
	}
	
	public static String[] split(String str, String separator) {
		if (str == null) 
			return new String[0];
		else if (separator == null) 
			return new String[] { str };
		List<String> sepList = new ArrayList<String>();
		if (!"".equals(separator)) {
			int idxbegin = 0;
			int idxend = 0;
			while ((idxend = str.indexOf(separator, idxbegin)) != -1) {
				sepList.add(str.substring(idxbegin, idxend));
				idxbegin = idxend + separator.length();
			}
			if (str.length() > 0 && idxbegin <= str.length())
				sepList.add(str.substring(idxbegin));
		} else {
			sepList.add(str);
		}
		return sepList.toArray(new String[sepList.size()]);
	}
	
	public static String trimLeadingWhitespace(String str) {
		if (isValid(str)) {
			StringBuffer buf = new StringBuffer(str);
			while (buf.length() > 0 && Character.isWhitespace(buf.charAt(0)))
				buf.deleteCharAt(0);
			return buf.toString();
		} else
			return str;
	}
}
