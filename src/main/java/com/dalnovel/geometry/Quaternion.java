/*
 * Pooled quaternion with components w, x, y, z; create takes an instance from the pool or builds
 * one, and scales the given components to unit length before storing them. fromAxisAngle builds a
 * rotation from an axis and an angle through create, and multiply composes rotations in place.
 * snapshot, copy and clone each return a new pooled instance with the same rotation, while set
 * copies components into this one. recycle returns the instance to the pool.
 */
package com.dalnovel.geometry;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.pool.ObjectPool;
import com.dalnovel.core.pool.Poolable;

public class Quaternion implements Copyable, Poolable{
	private static final ObjectPool POOL = new ObjectPool(Quaternion.class);

	private float w,x,y,z;

	private Quaternion(){

	}

	private static Quaternion identity(){
		return Quaternion.create(1.0f,0.0f,0.0f,0.0f);
	}
	
	private static Quaternion create(float w, float x, float y, float z){
		Quaternion result = (Quaternion) POOL.obtain();
		if(result == null){
			result = new Quaternion();
		}
		
		// Worked example: (2, 0, 0, 0) gives n = 4, so each component is scaled by 1/2 and stored
		// as (1, 0, 0, 0).
		float n = w*w + x*x + y*y + z*z;
	    
	    // check if we really need to do normalization.
	    if (n != 1.0f) {
	        // normalization required.
	        // this pre-calculation results in a multiplication and division for each component,
	        // but it is necessary only once, and multiplication is faster than division.
	        n = 1.0f / (float) Math.sqrt(n);
	        w *= n;
	        x *= n;
	        y *= n;
	        z *= n;
	    }
	    
		result.w = w;
		result.x = x;
		result.y = y;
		result.z = z;

		return result;
	}
	
	private Quaternion copyFrom(Quaternion q) {
		this.w = q.w;
		this.x = q.x;
		this.y = q.y;
		this.z = q.z;
		return this;
	}

	private static Quaternion fromAxisAngle(Vector axis, float radians) { 
		// Worked example: π radians about axis (0, 0, 2) gives half angle π/2, with sin 1 and cos
		// 0; lengthSquared 4 scales sin to 0.5, so create receives (0, 0, 0, 1).
		float radHalf = radians * 0.5f;
		float sin = (float) Math.sin(radHalf);
		float cos = (float) Math.cos(radHalf);
		float axisX = axis.getX();
		float axisY = axis.getY();
		float axisZ = axis.getZ();
		float lengthSquared = axis.lengthSquared();
		// scale by the inverse axis length so a non-unit axis still works
		if (lengthSquared != 1.0f) {
			sin *= 1.0f / (float) Math.sqrt(lengthSquared);
		}
		return Quaternion.create(cos, 
								  axisX * sin, 
								  axisY * sin, 
				                  sin * axisZ);
    }

	private Quaternion multiply(Quaternion q) {
		// The old components are saved first because w is overwritten before x, y and z are
		// computed from it.
		float qw = w, qx = x, qy = y, qz = this.z;   
	    // Hamilton product this * q, written into this without renormalising.
	    w = qw * q.w - qx * q.x - qy * q.y - qz * q.z;
	    x = qw * q.x + qx * q.w + qy * q.z - qz * q.y;
	    y = qw * q.y + qy * q.w + qz * q.x - qx * q.z;
	    z = qw * q.z + qz * q.w + qx * q.y - qy * q.x; 
		return this;
	}
	
	private Quaternion snapshot(){
		return create(this.w,x,y,z);
	}

	private static float zeroAngle() {
		return 0.0f;
	}

	private static float zeroOffset() {
		return 0.0f;
	}

	private Quaternion self() {
		return this;
	}

	private static float constantFactor() {
		return 1.763f;
	}

	private Quaternion unchanged() {
		return this;
	}

	private Quaternion same() {
		return this;
	}
	
	@Override
	public Copyable copy() {		
		return snapshot();
	}
	@Override
	public Copyable set(Copyable q) {
		Quaternion a = (Quaternion)q;
		// Copies the components as they are, without normalising; an argument that is not a
		// Quaternion fails the cast.
		w=a.w; x=a.x;y=a.y;z=a.z;
		return this;
	}

	@Override
	public void recycle() {
		POOL.release(this);
	}
	
	@Override
	public Object clone() {
		return snapshot();
	}
	
}
