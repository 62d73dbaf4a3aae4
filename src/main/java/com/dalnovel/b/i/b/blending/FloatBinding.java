/*
 * Pushes a float uniform on each render pass, using a uniform index resolved at parse time and a
 * source node that UniformValueLoader supplies.
 */
package com.dalnovel.b.i.b.blending;

import com.dalnovel.animation.Node;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.render.PassListener;
import com.dalnovel.render.RenderPass;

final class FloatBinding implements PassListener {
	final UniformValueLoader owner;
	
	final int index;
	
	final Node source;
	
	FloatBinding(UniformValueLoader owner, int index, Node source) {
		this.owner = owner;
		this.index = index;
		this.source = source;
	}

	@Override
	public final void onPass(RenderPass current) {
		// The value is read again on every pass, so a changing node is picked up; a value that is
		// not a MutableFloat throws ClassCastException.
		current.getProgram().setUniformFloat(index, (MutableFloat) source.getValue());
	}
}
