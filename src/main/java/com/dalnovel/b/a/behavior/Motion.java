/*
 * Holds a position and a velocity as the state vector of a Verlet simulation and does the Vector2
 * arithmetic in place, so scale and add change this object and return it. copy and clone build a
 * new Motion with its own position object, while set writes into the existing one.
 */
package com.dalnovel.b.a.behavior;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.expression.simulation.Vector2;

final class Motion implements Vector2 {

	public MutableFloat position = MutableFloat.zero();
	public float velocity = 0;
	
	private Motion assign(Motion value_) {
		this.position.assign(value_.position);
		this.velocity = value_.velocity;
		return this;
	}
	

	private Motion duplicate() {
		try {
			Motion value_ = (Motion)super.clone();
			// super.clone copies the position reference, so a fresh MutableFloat is made here;
			// without it the copy and the original would share one position.
			value_.position = MutableFloat.of(this.position.getValue());
			value_.velocity = this.velocity;
			
			return value_;
		   } catch (CloneNotSupportedException e) {
		      throw new RuntimeException(e);
		}
	}

	private Motion scale3(float a) {
		this.position.setValue(this.position.getValue() * a);
		this.velocity *= a;
		return this;
	}

	private Motion add(Motion b) {
		this.position.setValue(this.position.getValue() + b.position.getValue());
		this.velocity += b.velocity;
		return this;
	}

	@Override
	public final Vector2 scale(float a) {
		this.position.setValue(this.position.getValue() * a);
		this.velocity *= a;
		return this;
	}

	@Override
	public final Vector2 add(Vector2 b) {
		// b must be a Motion; any other Vector2 type throws ClassCastException.
		Motion b_ = (Motion)b;
		this.position.setValue(this.position.getValue() + b_.position.getValue());
		this.velocity += b_.velocity;
		return this;
	}

	@Override
	public final Copyable copy() {
		return this.duplicate();
	}
	
	
	@Override
	public final Copyable set(Copyable value_) {
		Motion value = (Motion)value_;
		// position.assign is called rather than replacing the reference, so a position object
		// handed out earlier, as Settle does, stays the one this state holds.
		this.position.assign(value.position);
		this.velocity = value.velocity;
		return this;
	}

	@Override
	public final Object clone() {
		return this.duplicate();
	}

}
