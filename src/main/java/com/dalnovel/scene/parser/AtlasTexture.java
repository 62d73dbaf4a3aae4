/*
 * Holds an atlas entry's name and the matrix that maps it; both are fixed at construction and
 * returned as they are.
 */
package com.dalnovel.scene.parser;

import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;

/**
 * Stores a texture atlas reference.
 */
public final class AtlasTexture 
{
	private String name;
	private Matrix4 mapping;

	public AtlasTexture(String name, Matrix4 mapping) {
		this.name = name;
		this.mapping = mapping;
	}

	public String getName() {
		return name;
	}

	public Matrix4 getMapping() {
		return mapping;
	}

	@Override
	public String toString() {
		// The text form shows where the points (0,0) and (1,1) land under the mapping, which are
		// the two corners of the unit square.
		Vector origin = mapping.transform(Vector.ofXY(0.0f, 0.0f));
		Vector extent = mapping.transform(Vector.ofXY(1.0f, 1.0f));
		return String.format("AtlasTexture(%s, %s, %s)", name,
				origin.toString(), extent.toString());
	}
}
