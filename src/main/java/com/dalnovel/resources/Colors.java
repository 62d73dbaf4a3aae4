/*
 * Two int constants, with colorA one greater than colorB.
 */
package com.dalnovel.resources;

public final class Colors {
	public static final int colorA = 2131099649;
	public static final int colorB = 2131099648;
}
