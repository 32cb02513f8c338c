/*
 * Hands the given string back as it is, so callers of decrypt get exactly what they passed, null
 * included.
 */
package com.almevel.util;

/**
 * Stand-in for the add-on's key decoder. The licence keys are hidden on purpose and are not
 * decoded here: decrypt returns its argument unchanged, so the licence server refuses the key.
 */
public class AESHelper {

	public static String decrypt(String encrypted) {
		return encrypted;
	}
}
