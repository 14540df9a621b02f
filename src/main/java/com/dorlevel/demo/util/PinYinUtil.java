/*
 * Lazily builds one shared ICU transliterator, guarded by the class lock. Its chain produces
 * pinyin, strips tone marks and lowercases, so Bob becomes bob and null gives an empty string.
 */
package com.dorlevel.demo.util;

import android.icu.text.Transliterator;

/** 汉字转拼音（小写、无声调、无空格），用于通讯录按拼音排序 */
public class PinYinUtil {

	private static Transliterator toPinyin;

	public static synchronized String hanziToPinyin(String hanzi) {
		if (hanzi == null) {
			return "";
		}
		if (toPinyin == null) {
			toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return toPinyin.transliterate(hanzi).replace(" ", "");
	}
}
