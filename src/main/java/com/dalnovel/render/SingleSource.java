/*
 * Source for a TextureMaterial that reports one sample. That sample is always the id stored at
 * construction, whatever unit is asked for.
 */
package com.dalnovel.render;

final class SingleSource implements TextureSource {
	
	final TextureMaterial material;
	final int unit;
	
	SingleSource(TextureMaterial material, int unit) {
		this.material = material;
		this.unit = unit;
	}

	@Override
	public final int getCount() {
		return 1;
	}
	
	@Override
	public final int getSample(int unit) {
		// The field named unit holds the id returned by uploadTexCoords in
		// TextureMaterial.createSource.
		return this.unit;
	}
}
