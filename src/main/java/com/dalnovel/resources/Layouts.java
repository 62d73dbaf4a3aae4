/*
 * Eight constants, layoutA to layoutH, with consecutive ascending values in letter order, copied
 * into the classes that read them at compile time.
 */
package com.dalnovel.resources;

public final class Layouts {
	public static final int layoutA = 2130903040;
	public static final int layoutB = 2130903041;
	public static final int layoutC = 2130903042;
	public static final int layoutD = 2130903043;
	public static final int layoutE = 2130903044;
	public static final int layoutF = 2130903045;
	public static final int layoutG = 2130903046;
	public static final int layoutH = 2130903047;
}
