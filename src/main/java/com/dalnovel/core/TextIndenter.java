/*
 * Puts four spaces before each newline-split line and ends each line with a newline, after four
 * leading spaces.
 */
package com.dalnovel.core;

public final class TextIndenter {
	public static String indent(String text) {
		StringBuilder sb = new StringBuilder();
		
		for (int j = 0; j < 4; j++)
			sb.append(' ');
		// split drops trailing empty strings, so "a\n" and "a" both yield a single line.
		for (String line : text.split("\n")) {
			for (int j = 0; j < 4; j++)
				sb.append(' ');
			sb.append(line);
			sb.append('\n');
		}
		return sb.toString();
	}
}
