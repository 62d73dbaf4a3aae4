/*
 * Four int constants, boolA to boolD, holding consecutive ascending values.
 */
package com.dalnovel.resources;

public final class Bools {
	public static final int boolA = 2131034112;
	public static final int boolB = 2131034113;
	public static final int boolC = 2131034114;
	public static final int boolD = 2131034115;
}
