/*
 * Reads keys from the config.properties on the test classpath through PropertiesUtils. It covers
 * the typed getters, a default for a missing key and a NumberFormatException for a malformed
 * number.
 */
package com.zz.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PropertiesUtilsTest {

	@Test
	public void readsConfigPropertiesWithDefaultsAndErrors() {
		assertEquals("hello", PropertiesUtils.getString("test.string"));
		assertEquals(42, PropertiesUtils.getInt("test.int", 7));
		assertEquals(12345678901L, PropertiesUtils.getLong("test.long"));
		assertEquals(2.5, PropertiesUtils.getDouble("test.double"), 0);
		assertTrue(PropertiesUtils.getBoolean("test.boolean"));
		// The list is split at commas without trimming, so " b" keeps its leading space.
		assertArrayEquals(new String[] { "a", " b" }, PropertiesUtils.getStringArray("test.list"));
		assertEquals(7, PropertiesUtils.getInt("test.missing", 7));
		// Reaching the throw means the malformed value was read as a number, which fails the test.
		try {
			PropertiesUtils.getInt("test.bad");
			throw new AssertionError("malformed number read");
		} catch (NumberFormatException expected) {
		}
	}
}
