/*
 * Two int arrays and several int constants; unlike the ints, the arrays are not copied into
 * readers at compile time.
 */
package com.dalnovel.resources;

public final class Styleable {
	/**
	 * Holds the values of Attrs.attrC, attrF, attrA and attrB, in that order.
	 */
	public static final int[] styleableArrayA = {2130771970, 2130771971, 2130771972, 2130771973};
	public static final int styleableB = 2;
	public static final int styleableC = 3;
	public static final int styleableI = 2;
	public static final int styleableJ = 4;
	public static final int styleableK = 3;

	/**
	 * Its last two entries equal Attrs.attrE and Attrs.attrD.
	 */
	public static final int[] styleableArrayF = {16842930, 16843245, 16843256, 2130771968, 2130771969};
	public static final int styleableD = 0;
	public static final int styleableE = 1;
	public static final int styleableG = 1;
	public static final int styleableH = 0;
}
