/*
 * Interface through which a material's child parsers read its parser context, names and program,
 * and record the uniforms they bind in one shared set.
 */
package com.dalnovel.b.i.b.blending;

import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.scene.parser.SceneParserContext;

import java.util.Set;

/**
 * What the texture and uniform parsers of one material read from their target.
 */
public interface MaterialContext {
    SceneParserContext getSceneContext();

    String getName();

    String getShaderName();

    ShaderProgram getProgram();

    /**
     * The uniforms bound so far; the uniform parsers add to it.
     */
    Set getUniformNames();
}
