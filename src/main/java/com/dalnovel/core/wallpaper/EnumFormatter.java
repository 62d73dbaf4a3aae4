/*
 * Turns an attribute value into the name of the first enum constant whose value matches, else
 * UNKNOWN[value].
 */
package com.dalnovel.core.wallpaper;

/**
 * Helper class for formatting enums.
 */
final class EnumFormatter implements ValueFormatter {

	private Enum[] values;

	public EnumFormatter(Enum[] values) {
		this.values = values;
	}

	/**
	 * @see com.dalnovel.core.wallpaper.ValueFormatter#format(int)
	 */
	public final String format(int value) {
		for(Enum v : values) {
			// Every entry must implement Valued, or this cast throws ClassCastException.
			if(((Valued)v).getValue() == value) {
				return v.name();
			}
		}
		
		return "UNKNOWN[" + value + "]";
	}
}
