/*
 * Four int constants; drawableB, drawableC, drawableD and drawableA hold consecutive ascending
 * values.
 */
package com.dalnovel.resources;

public final class Drawables {
	public static final int drawableA = 2131230723;
	public static final int drawableB = 2131230720;
	public static final int drawableC = 2131230721;
	public static final int drawableD = 2131230722;
}
