/*
 * Holds one material's parse state: the scene parser context, the material and shader names, the
 * compiled program, and a mutable set of uniform names. The getters return the stored references.
 * getUniformNames hands out the live set itself, so every parser working on the material adds to
 * one shared collection.
 */
package com.dalnovel.b.i.b.blending;

import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.scene.parser.SceneParserContext;

import java.util.HashSet;
import java.util.Set;

/**
 * The target of a material's children: its id, its program and the uniforms they bind.
 */
public final class MaterialBindings implements MaterialContext {
    private final SceneParserContext sceneContext;
    private final String name;
    private final String shaderName;
    private final ShaderProgram program;
    private final Set uniformNames = new HashSet();

    public MaterialBindings(SceneParserContext sceneContext, String name, String shaderName, ShaderProgram program) {
        this.sceneContext = sceneContext;
        this.name = name;
        this.shaderName = shaderName;
        this.program = program;
    }

    @Override
    public SceneParserContext getSceneContext() {
        return sceneContext;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getShaderName() {
        return shaderName;
    }

    @Override
    public ShaderProgram getProgram() {
        return program;
    }

    @Override
    public Set getUniformNames() {
        return uniformNames;
    }
}
