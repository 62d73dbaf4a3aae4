/*
 * Holds two ScaleOffset values together with the Viewport they belong to. All three are set once
 * in the constructor, and the two offsets are read back through getFirst and getSecond.
 */
package com.dalnovel.input;

import com.dalnovel.camera.Viewport;
import com.dalnovel.geometry.ScaleOffset;

public final class GesturePair {
	
	private ScaleOffset first, second;
	private Viewport owner;
	
	public GesturePair(Viewport owner, ScaleOffset first, ScaleOffset second) {
		this.first = first;
		this.second = second;
		this.owner = owner;
	}
	
	private Viewport getOwner() {
		return this.owner;
	}
	
	public final ScaleOffset getFirst() {
		return this.first;
	}
	
	public final ScaleOffset getSecond() {
		return this.second;
	}
}
