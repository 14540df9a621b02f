/*
 * Maps bracketed emoticon codes to drawable names and turns those codes inside text into images. A
 * static initializer reflects over the public static ee_ fields to build the code-to-name map
 * once, so an emoticon needs both a field and a drawable of the same name. getSmiledText scans the
 * text for bracket tokens and spans only the tokens found in that map.
 */
package com.dorlevel.chatuidemo.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

/**
 * 表情：每个表情是一段以 "[" 开头、"]" 结尾的文字代码，显示为同名的图片 ee_1…ee_35。
 * 表情面板按图片名用反射读取同名的静态字段，所以字段名就是图片名。
 */
public class SmileUtils {

	public static final String ee_1 = "[表情1]", ee_2 = "[表情2]", ee_3 = "[表情3]", ee_4 = "[表情4]", ee_5 = "[表情5]";
	public static final String ee_6 = "[表情6]", ee_7 = "[表情7]", ee_8 = "[表情8]", ee_9 = "[表情9]", ee_10 = "[表情10]";
	public static final String ee_11 = "[表情11]", ee_12 = "[表情12]", ee_13 = "[表情13]", ee_14 = "[表情14]", ee_15 = "[表情15]";
	public static final String ee_16 = "[表情16]", ee_17 = "[表情17]", ee_18 = "[表情18]", ee_19 = "[表情19]", ee_20 = "[表情20]";
	public static final String ee_21 = "[表情21]", ee_22 = "[表情22]", ee_23 = "[表情23]", ee_24 = "[表情24]", ee_25 = "[表情25]";
	public static final String ee_26 = "[表情26]", ee_27 = "[表情27]", ee_28 = "[表情28]", ee_29 = "[表情29]", ee_30 = "[表情30]";
	public static final String ee_31 = "[表情31]", ee_32 = "[表情32]", ee_33 = "[表情33]", ee_34 = "[表情34]", ee_35 = "[表情35]";

	/** 代码 -> 图片名 */
	private static final Map<String, String> EMOTICONS = new HashMap<String, String>();
	/**
	 * Matches one bracket pair with at least one character and no bracket inside. In "[a[表情1]"
	 * only "[表情1]" matches, and "[]" never matches.
	 */
	private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

	static {
		for (Field field : SmileUtils.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("ee_")) {
				try {
					EMOTICONS.put((String) field.get(null), field.getName());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** 把文字里的表情代码换成表情图片，其余文字不变 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// Null text becomes an empty Spannable, so the result is never null.
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
		Matcher matcher = CODE.matcher(spannable);
		while (matcher.find()) {
			String name = EMOTICONS.get(matcher.group());
			// Bracket tokens that aren't emoticon codes are left as plain text.
			if (name != null) {
				// The drawable is looked up by name at run time, in the app's own package.
				int res = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
				spannable.setSpan(new ImageSpan(context, res), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/** 是不是一个表情的代码 */
	public static boolean containsKey(String key) {
		return EMOTICONS.containsKey(key);
	}
}
