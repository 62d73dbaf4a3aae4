package com.dalnovel.geometry;

/*
 * Simple implementation of a scale-offset translation. No rotations shall be involved.
 */
public final class ScaleOffset {

	/*
	 * The famous identity transformation.
	 */
	public static final ScaleOffset IDENTITY = new ScaleOffset(1.0f, 0.0f);
	
	private float scale;
	private float offset;
	
	public ScaleOffset(float scale, float offset) {
		this.scale = scale;
		this.offset = offset;
	}
	
	public final float getScale() {
		return scale;
	}
	/**
	 * Returns scale * value + offset, so scale 2 and offset 3 map 5 to 13.
	 */
	public final float apply(float value) {
		return scale * value + offset;
	}
	public final float getOffset() {
		return offset;
	}
	
}
