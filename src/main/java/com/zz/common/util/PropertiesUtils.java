/*
 * Gives typed static reads of one Properties set, loaded once when the class initialises. Each
 * getter returns its default (0, false, or the value supplied) only when the key is missing. A
 * numeric value that is present but can't be parsed throws NumberFormatException instead of
 * falling back to the default.
 */
package com.zz.common.util;

import java.util.Properties;

public class PropertiesUtils {
	/**
	 * Shared by every getter and assigned only here, so changes to the source after class
	 * initialisation are not seen.
	 */
	private static Properties properties = PropertiesLoader.loadProperties("");

	public static String getString(String key) {
		return properties.getProperty(key);
	}

	public static String getString(String key, String defaultVal) {
		String v = properties.getProperty(key);
		if (v == null) {
			return defaultVal;
		}
		return v;
	}

	public static int getInt(String key) {
		String v = properties.getProperty(key);
		if (v == null) {
			return 0;
		}
		// Nothing is trimmed, so a value with a trailing space, such as "8 ", makes
		// Integer.parseInt throw.
		return Integer.parseInt(v);
	}

	public static int getInt(String key, int defaultVal) {
		String v = properties.getProperty(key);
		if (v == null) {
			return defaultVal;
		}
		return Integer.parseInt(v);
	}

	public static float getFloat(String key) {
		String v = properties.getProperty(key);
		if (v == null) {
			return 0;
		}
		return Float.parseFloat(v);
	}

	public static float getFloat(String key, float defaultVal) {
		String v = properties.getProperty(key);
		if (v == null) {
			return defaultVal;
		}
		return Float.parseFloat(v);
	}

	public static double getDouble(String key) {
		String v = properties.getProperty(key);
		if (v == null) {
			return 0;
		}
		return Double.parseDouble(v);
	}

	public static double getDouble(String key, double defaultVal) {
		String v = properties.getProperty(key);
		if (v == null) {
			return defaultVal;
		}
		return Double.parseDouble(v);
	}

	public static long getLong(String key) {
		String v = properties.getProperty(key);
		if (v == null) {
			return 0;
		}
		return Long.parseLong(v);
	}

	public static long getLong(String key, long defaultVal) {
		String v = properties.getProperty(key);
		if (v == null) {
			return defaultVal;
		}
		return Long.parseLong(v);
	}

	public static boolean getBoolean(String key) {
		String v = properties.getProperty(key);
		if (v == null) {
			return false;
		}
		// Any text other than a case-insensitive true, such as "yes" or "1", gives false.
		return Boolean.parseBoolean(v);
	}

	public static boolean getBoolean(String key, boolean defaultVal) {
		String v = properties.getProperty(key);
		if (v == null) {
			return defaultVal;
		}
		return Boolean.parseBoolean(v);
	}

	public static String[] getStringArray(String key) {
		String v = properties.getProperty(key);
		// When StringUtils.isEmpty accepts the value, the result is null rather than an empty
		// array. Otherwise "a,b" gives two entries with their spaces kept, and trailing empty
		// entries are dropped by split.
		if (StringUtils.isEmpty(v)) {
			return null;
		}
		return v.split(",");
	}
}
