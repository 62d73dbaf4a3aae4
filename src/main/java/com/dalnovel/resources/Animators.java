/*
 * Named int constants animA and animB, whose values differ by one.
 */
package com.dalnovel.resources;

public final class Animators {
	public static final int animA = 2130968576;
	public static final int animB = 2130968577;
}
