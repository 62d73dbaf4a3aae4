package com.dalnovel.input;

public final class GridPosition {
	private final static GridPosition SHARED = new GridPosition();
	private int x;
	private int y;
	
	private GridPosition() {
		
	}
	
	private int getX() {
		return this.x;
	}
	
	/**
	 * Every call returns the same shared instance, so each call overwrites the result of the
	 * previous one.
	 */
	public static GridPosition of(int x, int y) {
		SHARED.x = x;
		SHARED.y = y;
		return SHARED;
	}
	
	private int getY() {
		return this.y;
	}
}
