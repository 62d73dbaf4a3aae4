package com.dalnovel.b.i.b.blending;

import com.dalnovel.animation.Node;
import com.dalnovel.render.PassListener;
import com.dalnovel.render.RenderPass;
import com.dalnovel.geometry.Matrix4;

/**
 * On every pass, writes the node's current value to the matrix uniform at index. The value must be
 * a Matrix4.
 */
final class MatrixBinding implements PassListener {
	final UniformValueLoader owner;
	
	final int  index;
	
	final Node source;
	
	MatrixBinding(UniformValueLoader owner, int index, Node source) {
		this.owner = owner;
		this.index = index;
		this.source = source;
	}

	@Override
	public final void onPass(RenderPass current) {
		current.getProgram()
			.setUniformMatrix(index
					,(Matrix4) source.getValue());
	}

}
