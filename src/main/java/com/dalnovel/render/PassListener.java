package com.dalnovel.render;

/**
 * Allows another object to listen for when a pass
 * is used for rendering
 *
 */
public interface PassListener {
	
	/**
	 * Called when a pass is used for rendering
	 * @param pass {@link com.dalnovel.render.RenderPass RenderPass} - The pass used for rendering
	 */
	public void onPass(RenderPass pass);
}
