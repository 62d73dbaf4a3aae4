/*
 * Holds one source per child of an IndexedPass, in pass order, and forwards count and sample
 * queries to the source at the pass's current index.
 */
package com.dalnovel.render;

final class IndexedSource implements TextureSource {

	final IndexedPass pass;
	final TextureSource[] sources;
	
	private final TextureSource[] samples;
	
	IndexedSource(IndexedPass pass, TextureSource[] sources) {
		this.pass = pass;
		this.sources = sources;
		this.samples = sources;
	}
	
	@Override
	public final int getCount() {
		return this.samples[pass.selectedIndex()].getCount();
	}
	
	@Override
	public final int getSample(int unit) {
		return this.samples[pass.selectedIndex()].getSample(unit);
	}
}
