/*
 * Holds one source per material of a MaterialPass. getSample treats its argument as an index into
 * that list and asks the chosen source for sample 0.
 */
package com.dalnovel.render;

final class MultiSource implements TextureSource {

	final MaterialPass pass;
	final TextureSource[] sources;
	
	MultiSource(MaterialPass pass, TextureSource[] sources) {
		this.pass = pass;
		this.sources = sources;
	}

	@Override
	public final int getCount() {
		return this.sources.length;
	}

	@Override
	public final int getSample(int unit) {
		return sources[unit].getSample(0);
	}
}
