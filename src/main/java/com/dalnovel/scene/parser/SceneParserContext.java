/*
 * Collects the named objects built while a scene file is parsed and lets later parsers look them
 * up. Materials, effects, shader programs, atlas textures, render passes and paths live in local
 * maps. Their add methods reject a reused name and their get methods reject an unknown one, both
 * with ParseException. Visuals, particle systems, nodes and bindpoints are passed straight through
 * to the scene graph instead. A lookup therefore succeeds only if the defining element was parsed
 * earlier, which is why SceneParser reads the sections in a fixed order.
 */
package com.dalnovel.scene.parser;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.xml.ParseException;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.ShaderProgram;
import com.dalnovel.graphics.Visual;
import com.dalnovel.animation.InputNode;
import com.dalnovel.render.RenderPass;
import com.dalnovel.node.BehaviorHolder;
import com.dalnovel.node.NodeTracker;
import com.dalnovel.graphics.data.StackHolder;
import com.dalnovel.graphics.render.RenderPipeline;
import com.dalnovel.scene.command.CommandNode;
import com.dalnovel.scene.graph.Scene;
import com.dalnovel.scene.graph.SceneNode;
import com.dalnovel.wallpaper2.SceneHolder;

import java.util.HashMap;
import java.util.Map;

public final class SceneParserContext {
	private static final String CLASS_NAME = "SceneParserContext";
	// Inputs and Outputs
	private RenderContext renderContext;
	/**
	 * Output holder whose scene graph and pipeline the accessors below expose.
	 */
	private SceneHolder scene;

	// State
	private SceneNode nodes = new SceneNode();
	/**
	 * Raw maps keyed by name or id; each map's value type is fixed by its add method and restored
	 * by a cast in its getter.
	 */
	private Map materials = new HashMap();
	private Map effects = new HashMap();
	private Map shaderPrograms = new HashMap();
	private Map atlasTextures = new HashMap();
	private Map renderPasses = new HashMap();
	private Map paths = new HashMap();

	// Organization
	private CommandNode lastRenderPass;

	public SceneParserContext(RenderContext renderContext, SceneHolder result) {
		this.renderContext = renderContext;
		this.scene = result;
		// The scene graph's root is the same SceneNode that getRootNode returns, so nodes attached
		// to it become part of the result.
		result.getSceneGraph().setRoot(nodes);
	}

	public RenderContext getRenderContext() {
		return renderContext;
	}

	public Scene getSceneGraph() {
		return scene.getSceneGraph();
	}

	public SceneHolder getScene() {
		return scene;
	}

	public AtlasTexture getAtlasTexture(String name) {
		AtlasTexture texture = (AtlasTexture) atlasTextures.get(name);
		if (texture == null) {
			throw new ParseException(String.format(
					"reference to undefined atlas texture: %s", name));
		}

		return texture;
	}

	public void addVisual(String name, Visual graphics) {
		String message = "Add visual: " + name;
		// There is no duplicate check here; how a reused name is handled is up to the scene graph.
		scene.getSceneGraph().addVisual(name, graphics);
	}

	public Visual getVisual(String name) {
		Visual result;
		result = scene.getSceneGraph().getVisual(name);
		return result;
	}

	public void addMaterial(String name, RenderPass material) {
		String message = "Add material: " + name;
		// Map.put has already replaced the earlier material by the time the duplicate is detected,
		// so after the exception the map holds the new one. The other add methods with a duplicate
		// check act the same way.
		if (materials.put(name, material) != null) {
			throw new ParseException(String.format(
					"redefinition of material '%s'", name));
		}
	}

	public RenderPass getMaterial(String name) {
		RenderPass material = (RenderPass) materials.get(name);
		// A null result means the name was never added; it is reported as an error rather than
		// returned.
		if (material == null) {
			throw new ParseException(String.format(
					"reference to undefined material '%s'", name));
		}
		return material;
	}

	public void addParticleEffect(String id, BehaviorHolder effect) {
		String message = "Add particle effect: " + id;
		if (effects.put(id, effect) != null) {
			throw new ParseException(String.format(
					"redefinition of effect '%s'", id));
		}
	}

	public BehaviorHolder getEffect(String id) {
		BehaviorHolder effect = (BehaviorHolder) effects.get(id);
		if (effect == null) {
			throw new ParseException(String.format(
					"reference to undefined effect '%s'", id));
		}

		return effect;
	}

	public void addParticleSystem(String id, NodeTracker system) {
		String message = "Add particle system: " + id;
		scene.getSceneGraph().addParticleSystem(id, system);
	}

	private NodeTracker getParticleSystem(String id) {
		NodeTracker system;
		system = scene.getSceneGraph().getParticleSystem(id);
		return system;
	}

	public void addPath(String id, StackHolder strip) {
		String message = "Add path: " + id;
		if (paths.put(id, strip) != null) {
			throw new ParseException(String.format(
					"redefinition of path '%s'", id));
		}
	}

	public StackHolder getPath(String id) {
		StackHolder strip;
		strip = (StackHolder) paths.get(id);
		if (strip == null) {
			throw new ParseException(String.format(
					"reference to undefined path '%s'", id));
		}
		return strip;
	}

	public void addRenderPass(String name, CommandNode renderPass) {
		String message = "Add render pass: " + name;
		if (renderPasses.put(name, renderPass) != null) {
			throw new ParseException(String.format(
					"redefinition of render pass '%s'", name));
		}
		// Each successful add overwrites this, so after parsing it holds the pass defined last,
		// which SceneParser sets as the update command; it stays null if no pass was added.
		lastRenderPass = renderPass;
	}

	public CommandNode getRenderPass(String name) {
		CommandNode renderPass = (CommandNode) renderPasses.get(name);
		if (renderPass == null) {
			throw new ParseException(String.format(
					"reference to undefined render pass '%s'", name));
		}

		return renderPass;
	}

	public CommandNode getLastRenderPass() {
		return this.lastRenderPass;
	}

	public void addAtlasTexture(String name, AtlasTexture texture) {
		// toString is called before storing, so a null texture throws NullPointerException and
		// nothing is added.
		String message = "Add atlas texture: " + name + " = "
				+ texture.toString();
		if (atlasTextures.put(name, texture) != null) {
			throw new ParseException(String.format(
					"redefinition of atlas texture '%s'", name));
		}
	}

	public void addNode(String name, SceneNode node) {
		String message = "Add node: " + name;
		scene.getSceneGraph().addNode(name, node);
	}

	public SceneNode getNode(String name) {
		SceneNode result;
		result = scene.getSceneGraph().getNode(name);
		return result;
	}

	public SceneNode getRootNode() {
		return nodes;
	}

	public void addShaderProgram(String id, ShaderProgram program) {
		String message = "Add shader program: " + id;
		if (shaderPrograms.put(id, program) != null) {
			throw new ParseException(String.format(
					"redefinition of shader program '%s'", id));
		}
	}

	public ShaderProgram getShaderProgram(String id) {
		ShaderProgram program = (ShaderProgram) shaderPrograms.get(id);
		if (program == null) {
			throw new ParseException(String.format(
					"reference to undefined shader program '%s'", id));
		}

		return program;
	}

	/**
	 * Returns the bindpoint registered for the target, creating and
	 * registering a new input if there is none yet.
	 */
	public InputNode getOrAddBindpoint(Class target, String id,
			Copyable defaultValue) {
		InputNode result;
		// Looks up the target class and id in the scene graph. Only when that finds nothing is a
		// new input node made from id and defaultValue and registered for the target. A later call
		// gets that node back whenever the scene graph's lookup resolves it.
		result = scene.getSceneGraph().getBindpoint(target, id);
		if (result == null) {
			String message = "Add bindpoint: " + id;
			result = renderContext.getNodeFactory().input(id, defaultValue);
			scene.getSceneGraph().addBindpoint(target, result);
		} else {
			String message = "Reuse bindpoint: " + id;
		}

		return result;
	}

	/**
	 * The pipeline comes from the output holder, not from the render context.
	 */
	public RenderPipeline getPipeline() {
		return this.scene.getPipeline();
	}

}
