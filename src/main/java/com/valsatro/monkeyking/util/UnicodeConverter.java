package com.valsatro.monkeyking.util;

/**
 * Writes the characters outside printable ASCII as \\uXXXX escapes (the place name of a published
 * car), as a properties file would.
 */
public class UnicodeConverter {

	/** escapeSpace also writes spaces as "\ ". */
	public static String toEncodedUnicode(String text, boolean escapeSpace) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c < 0x20 || c > 0x7e) {
				out.append(String.format("\\u%04x", (int) c));
			} else if (c == ' ' && escapeSpace) {
				out.append("\\ ");
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
