package com.dalnovel.geometry;

public final class Rectangle {

	private float minX, maxX, minY, maxY;

	/**
	 * Creates an instance of the rectangle.
	 * 
	 * @param minX The lower limit of the X coordinate value.
	 * @param maxX The upper limit of the X coordinate value.
	 * @param minY The lower limit of the Y coordinate value.
	 * @param maxY The upper limit of the Y coordinate value.
	 */
	public Rectangle(float minX, float maxX, float minY, float maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	
	/**
	 * Intersects the segment min to max with the bottom edge. A nonzero hSlide also tests the left
	 * edge when negative or the right edge when positive. The hit nearer to min is returned, a tie
	 * goes to the side edge, and null means neither edge was crossed.
	 */
	private Vector pickSlideTarget(final Vector min, final Vector max, float hSlide) {
		Vector a = Vector.ofXY(getMinX(), getMinY());
		Vector b = Vector.ofXY(getMaxX(), getMinY());
		Vector hTarget = Intersections.intersectSegments(min, max, a, b);
		if (hSlide != 0) {
			Vector vTarget;
			if (hSlide < 0) {
				a.setXY(getMinX(), getMinY());
				b.setXY(getMinX(), getMaxY());
				vTarget = Intersections.intersectSegments(min, max, a, b);
			}
			else {
				a.setXY(getMaxX(), getMinY());
				b.setXY(getMaxX(), getMaxY());
				vTarget = Intersections.intersectSegments(min, max, a, b);
			}
			if (vTarget != null) {
				if (hTarget != null) {
					Vector distToV = Vector.zero().set(min).subtract(vTarget);
					Vector distToH = Vector.zero().set(min).subtract(hTarget);
					if (distToV.length() > distToH.length()) { return hTarget; }
				}
				hTarget = vTarget;
			}
		}
		return hTarget;
	}

	
	private float getMinX() {
		return minX;
	}

	private float getMaxX() {
		return maxX;
	}

	private float getMinY() {
		return minY;
	}

	private float getMaxY() {
		return maxY;
	}

	/**
	 * Tests begin to end against the four bound lines. On each axis a min-line hit outranks a
	 * max-line hit, and across axes the hit nearer to begin wins, with ties kept on the Y hit.
	 * Returns null when no line is crossed.
	 */
	public final Vector clipToBounds(final Vector begin, final Vector end) {
		Vector minY = Intersections.intersectRayLine(Vector.ofXY(0.0f, 1.0f), -getMinY(), begin, end);
		Vector maxY = Intersections.intersectRayLine(Vector.ofXY(0.0f, -1.0f), -getMaxY(), begin, end);

		Vector minX = Intersections.intersectRayLine(Vector.ofXY(1.0f, 0.0f), -getMinX(), begin, end);
		Vector maxX = Intersections.intersectRayLine(Vector.ofXY(-1.0f, 0.0f), -getMaxX(), begin, end);

		// select correct bounds
		if (minY != null) { maxY = minY; }
		// From here maxY and maxX hold the chosen hit for each axis, not the max-line hit.
		if (minX != null) { maxX = minX; }

		if (maxY == null && maxX == null) {
			// no clipping intersections
			maxY = null;
		}
		else if (maxY != null && maxX == null) {
			// vertical slide
			;
		}
		else if (maxY == null && maxX != null) {
			// horizontal slide
			maxY = maxX;
		}
		else {
			// check intersection to sliding position
			Vector distToV = Vector.copyOf(begin).subtract(maxY);
			Vector distToH = Vector.copyOf(begin).subtract(maxX);
			if (distToV.length() > distToH.length()) { maxY = maxX; }
		}
		
		return maxY;
	}

}
