package com.dalnovel.render;

/**
 * Supplies the sample id to use for a texture unit
 * 
 */
public interface TextureSource {
	
	/**
	 * Get the number of samples
	 * @return the number of samples
	 */
	public int getCount();
	
	/**
	 * Get the sample for the given texture unit
	 * @param unit the current texture unit
	 * @return the sample for the given texture unit
	 */
	public int getSample(int unit);
}
