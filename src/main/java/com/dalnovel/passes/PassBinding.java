/*
 * Pairs the scene parser context with the command node that dependency passes are added to, so
 * both travel together as a single parse target.
 */
package com.dalnovel.passes;

import com.dalnovel.scene.command.CommandNode;
import com.dalnovel.scene.parser.SceneParserContext;

public final class PassBinding {
    public SceneParserContext sceneContext;
    public CommandNode pass;
    
    public PassBinding(SceneParserContext sceneContext, CommandNode pass) {
        this.sceneContext = sceneContext;
        this.pass = pass;
    }
}
