/*
 * Render stage that calls onPass with its MaterialPass on every listener in the pass's passes
 * stack each time it renders; release does nothing.
 */
package com.dalnovel.render;

import com.dalnovel.graphics.render.RenderStage;

final class PassNotifier implements RenderStage {

	final MaterialPass pass;
	
	PassNotifier(MaterialPass pass) {
		this.pass = pass;
	}
	
	@Override
	public final void render() {
		for(PassListener listener : (Iterable<PassListener>) pass.passes) {
			listener.onPass(pass);
		}
	}
	
	@Override
	public final void release() {}
}
