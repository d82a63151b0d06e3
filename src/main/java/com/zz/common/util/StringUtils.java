/*
 * Null-safe string checks: isEmpty treats null and "" alike, hasLength negates it, and hasText
 * also rejects strings made only of whitespace.
 */
package com.zz.common.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null或""返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 不为null且不为""返回true
	 */
	public static boolean hasLength(String str) {
		return !isEmpty(str);
	}

	/**
	 * 含有非空白字符返回true
	 */
	public static boolean hasText(String str) {
		if (isEmpty(str)) {
			return false;
		}
		// Stops at the first non-whitespace character, so " a" returns true at index 1 and "  "
		// returns false.
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}
}
