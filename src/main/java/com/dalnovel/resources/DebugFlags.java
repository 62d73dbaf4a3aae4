/*
 * Compile-time false constant, so the compiler can drop branches guarded by it.
 */
package com.dalnovel.resources;

public final class DebugFlags {
	
	public final static boolean debugEnabled = false;
	
}
