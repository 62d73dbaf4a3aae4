package com.dalnovel.scene.graph;

import android.util.Log;

import com.dalnovel.graphics.Visual;
import com.dalnovel.animation.InputNode;
import com.dalnovel.animation.Node;
import com.dalnovel.camera.InputCamera;
import com.dalnovel.camera.ParallaxOffset;
import com.dalnovel.node.NodeTracker;
import com.dalnovel.scene.command.CommandNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Scene container: holds the root node, the update command, render and input
 * settings, and registries of bindpoints, nodes, visuals and particle systems
 * identified by name.
 */

public final class Scene
{
  private static final String TAG = "Scene";

  private ParallaxOffset renderConfig;

  private InputCamera inputHandler;

  private CommandNode updateCommand;

  private SceneNode root;

  /**
   * Bindpoints grouped by target class, then by name.
   */
  private Map<Class, Map<String, InputNode>> bindpointsByClass = new HashMap<Class, Map<String, InputNode>>( );

  /**
   * A collection of scene nodes identified by their names.
   */
  private Map<String, SceneNode> nodesByName = new HashMap<String, SceneNode>();

  /**
   * A collection of visuals identified by their names.
   */
  private Map<String, Visual> visualsByName = new HashMap<String, Visual>();

  /**
   * Scene object can hold set of named particle systems
   */
  private Map<String, NodeTracker> particleSystemsByName = new HashMap<String, NodeTracker>();

  /**
   * Creates and stores an empty map for an unknown class, so even a plain lookup registers that
   * class.
   */
  private Map bindpointsFor(final Class targetClass)
  {
    Map<String, InputNode> bindpointsByName = bindpointsByClass.get( targetClass );
    if( bindpointsByName == null)
    {
      bindpointsByName = new HashMap<String, InputNode>();
      bindpointsByClass.put( targetClass, bindpointsByName );
    }
    return bindpointsByName;
  }

  /**
   * @param targetClass class the bindpoint is registered for
   * @param name bindpoint name
   * @return the bindpoint, or null if none is registered
   */
  public final InputNode getBindpoint(final Class targetClass, final String name)
  {
    // Returns null for an unknown name, unlike getNode, getVisual and getParticleSystem, which
    // throw.
    return (InputNode) bindpointsFor(targetClass).get(name);
  }

  public final SceneNode getRoot()
  {
    return root;
  }

  public final SceneNode getNode(final String name)
  {
    SceneNode node = nodesByName.get(name);
    // A name mapped to null counts as undefined too.
    if( node == null)
    {
      throw new RuntimeException(String.format("reference to undefined node '%s'", name));
    }
    return node;
  }

  public final void setInputHandler(
    final InputCamera renderConfig)
  {
    this.inputHandler = renderConfig;
  }

  public final void setRenderConfig(
    final ParallaxOffset renderConfig)
  {
    this.renderConfig = renderConfig;
  }

  public final void setUpdateCommand(final CommandNode updateCommand)
  {
    this.updateCommand = updateCommand;
  }

  /**
   * The root is not added to nodesByName; getNode finds it only if addNode was also called.
   */
  public final void setRoot(SceneNode uniqueRoot)
  {
    this.root = uniqueRoot;
  }
  /**
   * Registers a bindpoint for the given class; a second bindpoint
   * with the same name for that class is rejected.
   */
  public final void addBindpoint( final Class targetClass, final InputNode bindpoint)
  {
    // The key is the bindpoint's name. putIfAbsent keeps the old bindpoint when this throws.
    if( bindpointsFor( targetClass ).putIfAbsent( bindpoint.getName(), bindpoint) != null )
    {
      throw new RuntimeException("Duplicate bindpoint: " + bindpoint.getName() + " for class: " + targetClass.getName());
    }
  }

  /**
   * Binds the input to the named bindpoint of the given class,
   * or logs a warning if no such bindpoint exists.
   */
  public final void bind(final Class targetClass, final String bindpointName, final Node input)
  {
    // An unknown bindpoint is only logged, so a misspelt name leaves the input unbound without an
    // exception.
    final InputNode bindpoint = getBindpoint(targetClass, bindpointName);
    if( bindpoint != null)
    {
      String.format("Binding to bindpoint: %s", bindpointName);
      bindpoint.setInput(input);
    }
    else
    {
      Log.w(TAG, String.format("Binding to an undefined bindpoint: %s of type %s",  bindpointName, targetClass.getName() ) );
    }
  }

  /**
   * Basically just puts visual with specified class name
   */
  public final void addVisual(final String className, final Visual visual)
  {
    // putIfAbsent keeps the earlier visual when this throws.
    if( visualsByName.putIfAbsent( className, visual) != null)
    {
      throw new RuntimeException(String.format("redefinition of visual '%s'", className));
    }
  }

  public final void addParticleSystem(final String psName, final NodeTracker particleSystem)
  {
    if( particleSystemsByName.putIfAbsent(psName, particleSystem) != null)
    {
      throw new RuntimeException(String.format("redefinition of particle system '%s'", psName));
    }
  }

  public final void addNode(final String nodeName, final SceneNode node)
  {
    // As in the other registries, a duplicate name throws and the earlier node is kept.
    if( nodesByName.putIfAbsent(nodeName, node) != null)
    {
      throw new RuntimeException(String.format("redefinition of node '%s'", nodeName));
    }
  }

  /**
   * For caller is very much not obvious that this
   *            method does not create visual
   */
  public final Visual getVisual(final String className)
  {
    Visual visual = visualsByName.get(className);
    if( visual == null)
    {
      throw new RuntimeException(String.format("reference to undefined visual '%s'", className));
    }
    return visual;
  }

  public final ParallaxOffset getRenderConfig()
  {
    return renderConfig;
  }

  public final InputCamera getInputHandler()
  {
    return inputHandler;
  }

  /**
   * @param systemName
   * @return Particle system with specified name
   */
  public final NodeTracker getParticleSystem(final String systemName)
  {
    final NodeTracker particleSystem = particleSystemsByName.get(systemName);
    if( particleSystem == null)
    {
      throw new RuntimeException(String.format("reference to undefined particle system '%s'", systemName));
    }
    return particleSystem;
  }

  public final CommandNode getUpdateCommand()
  {
    return updateCommand;
  }
}
