/*
 * Root render pass whose onAttach override does nothing when it is attached to the scene parser
 * context.
 */
package com.dalnovel.graphics;

import com.dalnovel.scene.parser.SceneParserContext;

/**
 * The root pass a wallpaper hands to its render context; it is attached to the parsed scene.
 */
public class RenderSettings extends RenderPass
{
    @Override
    protected void onAttach(final SceneParserContext context)
    {
    }
}
