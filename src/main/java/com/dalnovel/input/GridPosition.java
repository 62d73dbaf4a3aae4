/*
 * Carries a width and height pair through one shared instance, so callers get a position without
 * any allocation.
 */
package com.dalnovel.input;

public final class GridPosition {
	private final static GridPosition SHARED = new GridPosition();
	private int width;
	private int height;
	
	private GridPosition() {
		
	}
	
	private int getWidth() {
		return this.width;
	}
	
	/**
	 * Every call overwrites and returns the same object, so a position kept from an earlier call
	 * changes when this is called again.
	 */
	public static GridPosition of(int width, int height) {
		SHARED.width = width;
		SHARED.height = height;
		return SHARED;
	}
	
	private int getHeight() {
		return this.height;
	}
}
