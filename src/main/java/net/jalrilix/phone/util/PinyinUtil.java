/*
 * Converts text one character at a time: each character is tested against the CJK range U+4E00 to
 * U+9FA5 and, if it matches, replaced by its pinyin from pinyin4j. For example, 张a becomes ZHANGa.
 */
package net.jalrilix.phone.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 将字符串中的汉字转换为大写拼音（不带声调），其他字符保持不变
 * 
 */
public class PinyinUtil {
	private static final Pattern CHINESE_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]+");

	private PinyinUtil() {
	}

	public final static String toPinyin(final String SNAME) {
		// A null input throws NullPointerException here.
		char[] nameChar = new char[SNAME.length()];
		for (int i = 0; i < SNAME.length(); i++) {
			nameChar[i] = SNAME.charAt(i);
		}
		String[] pinyinArray = new String[SNAME.length()];
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
		String pinyinName = "";
		for (char element : nameChar) {
			boolean is = false;
			// Each character is matched on its own, so the + in the pattern never spans more than
			// one character.
			Matcher m = CHINESE_PATTERN.matcher(String.valueOf(element));
			is = m.find(); // 判断是否为汉字
			try {
				if (is) {
					pinyinArray = PinyinHelper.toHanyuPinyinStringArray(element, defaultFormat);
					// Characters with several readings keep only the first reading that pinyin4j
					// returns.
					pinyinName += pinyinArray[0].toString();
				} else {
					pinyinName += String.valueOf(element);
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
				// On a format error the loop stops, and only the text converted so far is
				// returned.
				break;
			}
		}
		// trim also removes leading and trailing whitespace that came from the input itself.
		return pinyinName.trim();
	}
}
