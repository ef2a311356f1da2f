package com.welnorel.parkingapp.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinYinUtil {
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public PinYinUtil() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * 全拼，如 北京 得 beijing
	 */
	public String getStringPinYin(String str) {
		return convert(str, false);
	}

	/**
	 * 首字母，如 北京 得 bj
	 */
	public String getFirstSpell(String str) {
		return convert(str, true);
	}

	private String convert(String str, boolean first) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin == null || pinyin.length == 0) {
				sb.append(c);
			} else {
				sb.append(first ? pinyin[0].substring(0, 1) : pinyin[0]);
			}
		}
		return sb.toString();
	}
}
