/*
 * Wraps the jpinyin helper, and both methods return the input unchanged if conversion throws.
 */
package com.welnorel.parkingapp.utils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 汉字转拼音，按词读音（成都 得 chengdu）
 */
public class PinYinUtil {

	/**
	 * 全拼，如 北京 得 beijing
	 */
	public String getStringPinYin(String str) {
		try {
			// Tone marks are dropped and syllables are joined with no separator. Non-Chinese
			// characters are kept, so 深圳1 gives shenzhen1.
			return PinyinHelper.convertToPinyinString(str, "", PinyinFormat.WITHOUT_TONE);
		} catch (PinyinException e) {
			e.printStackTrace();
			return str;
		}
	}

	/**
	 * 首字母，如 北京 得 bj
	 */
	public String getFirstSpell(String str) {
		try {
			return PinyinHelper.getShortPinyin(str);
		} catch (PinyinException e) {
			e.printStackTrace();
			return str;
		}
	}
}
