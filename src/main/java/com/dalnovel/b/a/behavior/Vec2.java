/*
 * A two-float state vector for Pendulum, with x as the angle and y as the momentum. Its Vector2
 * arithmetic works in place, so scale and add change this object and return it, while copy and
 * clone return a new Vec2 with the same values.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.core.Copyable;
import com.dalnovel.expression.simulation.Vector2;

final class Vec2 implements Vector2 {

	public float x = 0, y = 0;
	
	private Vec2 assign(Vec2 value_) {
		this.x = value_.x;
		this.y = value_.y;
		return this;
	}

	private Vec2 duplicate() {
		try {
			Vec2 value_ = (Vec2)super.clone();
			value_.x = this.x;
			value_.y = this.y;
			
			return value_;
		   } catch (CloneNotSupportedException e) {
		      throw new RuntimeException(e);
		}
	}

	private Vec2 scale2(float a) {
		this.x *= a;
		this.y *= a;
		return this;
	}

	private Vec2 add(Vec2 b) {
		this.x += b.x;
		this.y += b.y;
		return this;
	}

	@Override
	public final Vector2 scale(float a) {
		this.x *= a;
		this.y *= a;
		return this;
	}

	@Override
	public final Vector2 add(Vector2 b) {
		// b must be a Vec2; any other Vector2 type throws ClassCastException.
		Vec2 b_ = (Vec2)b;
		this.x += b_.x;
		this.y += b_.y;
		return this;
	}

	@Override
	public final Copyable copy() {
		return this.duplicate();
	}

	@Override
	public final Copyable set(Copyable value_) {
		// set copies both fields in place, so any other holder of this same Vec2 sees the new
		// values.
		Vec2 value = (Vec2)value_;
		this.x = value.x;
		this.y = value.y;
		return this;
	}

	@Override
	public final Object clone() {
		return this.duplicate();
	}

}
