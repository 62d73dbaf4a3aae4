package com.dalnovel.render;

import android.opengl.GLES20;

import com.dalnovel.geometry.Matrix4;

public final class SamplerState {
	/**
	 * DEFAULT is a single shared instance, so every user of it shares the same uv transform
	 * object.
	 */
	public final static SamplerState DEFAULT = createDefault();
	private int wrapS;
	private int wrapT;
	private Matrix4 uvTransform;
	private int minFilter;
	private int magFilter;
	
	public SamplerState(int wrapS, int wrapT, Matrix4 uvTransform, int minFilter, int magFilter){
		this.wrapS = wrapS;
		this.wrapT = wrapT;
		this.uvTransform = uvTransform;
		this.minFilter = minFilter;
		this.magFilter = magFilter;
	}
	
	public static SamplerState createDefault() {
		// Repeat wrapping and linear filtering on both axes. The identity uv transform leaves
		// projectionView unchanged when texture coordinates are uploaded.
		return new SamplerState(GLES20.GL_REPEAT, GLES20.GL_REPEAT, Matrix4.obtain().setIdentity(), GLES20.GL_LINEAR, GLES20.GL_LINEAR);
	}
	
	public final int getWrapS() {
		return this.wrapS;
	}
	
	public final int getWrapT() {
		return this.wrapT;
	}
	
	public final Matrix4 getUvTransform() {
		return this.uvTransform;
	}
	
	public final int getMinFilter() {
		return this.minFilter;
	}
	
	public final int getMagFilter() {
		return this.magFilter;
	}
}
