/*
 * Prints a bitmask as the names of its known set flags, each followed by " | ", then the leftover
 * bits as a number.
 */
package com.dalnovel.core.wallpaper;

/**
 * Helper class used for formatting flags returned by EGL API.
 */
final class FlagsFormatter implements ValueFormatter {

	private Enum[] values;

	public FlagsFormatter(Enum[] values) {
		this.values = values;
	}

	public final String format(int value) {
		StringBuilder sb = new StringBuilder();
		for(Enum v : values) {
				if((value & ((Valued)v).getValue()) != 0) {
				sb.append(v.name());
				sb.append(" | ");
			}
			value &= ~((Valued)v).getValue();
		}
		// Known bits are cleared as they are matched, so 5 with RenderableType gives
		// "EGL_OPENGL_ES_BIT | EGL_OPENGL_ES2_BIT | 0".
		sb.append(value);
		return sb.toString();
	}
}
