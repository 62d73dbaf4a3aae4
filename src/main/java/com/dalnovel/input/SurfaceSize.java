package com.dalnovel.input;

public final class SurfaceSize {
	private final static SurfaceSize SHARED = new SurfaceSize();
	private int width;
	private int height;
	
	private SurfaceSize() {
		
	}
	
	private int getWidth() {
		return this.width;
	}
	
	/**
	 * Every call returns the same shared instance, so each call overwrites the result of the
	 * previous one.
	 */
	public static SurfaceSize of(int width, int height) {
		SHARED.width = width;
		SHARED.height = height;
		return SHARED;
	}
	
	private int getHeight() {
		return this.height;
	}
}
