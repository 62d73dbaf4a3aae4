/*
 * Supplies a float on demand; FloatNode stores each result as its value.
 */
package com.dalnovel.animation;

public interface FloatFunction {
	public float compute();
}
