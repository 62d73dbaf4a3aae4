/*
 * Six int constants; the names run A to F, but the values are not in that order.
 */
package com.dalnovel.resources;

public final class Attrs {
	public static final int attrA = 2130771972;
	public static final int attrB = 2130771973;
	public static final int attrC = 2130771970;
	public static final int attrD = 2130771969;
	public static final int attrE = 2130771968;
	public static final int attrF = 2130771971;
}
