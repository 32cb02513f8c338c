/*
 * Reads a whole file into memory. Every failure, a missing file included, becomes null rather than
 * an exception.
 */
package com.almevel.util;

import java.nio.file.Files;
import java.nio.file.Paths;

public class IOUtils {

	/** The file's bytes, or null when it can't be read. */
	public static byte[] getByteArray(String path) {
		try {
			return Files.readAllBytes(Paths.get(path));
		} catch (Exception e) {
			return null;
		}
	}
}
