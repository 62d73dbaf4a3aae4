package com.dalnovel.scene.graph;

import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.collections.ObjectSet;
import com.dalnovel.collections.PoolableSet;

public class SceneNode
{
  /**
   * Its value is cast to Matrix4 during transform updates, so it must produce one.
   */
  private Node effect;

  /**
   * Visibility flag checked by the renderers
   */
  private boolean visible = true;

  /**
   * Parent transform combined with this node's effect,
   * set by updateTransform().
   */
  private final Matrix4 localTransform = Matrix4.obtain().setIdentity();

  /**
   * This is parent part of world transform chain and
   * is only non-null if user has attached node to any other
   * master node.
   */
  private SceneNode parent = null;

  /**
   * Cached inverse of the local transform, computed on demand
   */
  private Matrix4 inverseCache = null;

  // True while inverseCache matches localTransform
  private boolean inverseValid = false;

  /**
   * Child nodes
   */
  private PoolableSet children = ObjectSet.obtain();

  private boolean layered;

  public SceneNode()
  {
    this(false);
  }

  public SceneNode(final boolean layered)
  {
    this.layered = layered;
  }

  private void detach()
  {
    if( parent != null)
    {
      parent.removeChild(this);
      parent = null;
    }
  }

  private SceneNode getParent()
  {
    return parent;
  }

  private void applyParentTransform(final Matrix4 parentWorldTransform)
  {
      // Copy update parent transform
      this.localTransform.copyFrom( parentWorldTransform );

      if( this.effect != null)
      {
        this.localTransform.multiply( (Matrix4)effect.getValue() );
      }

      inverseValid = false;
  }

  /**
   * The parent link is cleared only when the set reports that it removed the node.
   */
  private void removeChild(final SceneNode node)
  {
    if( children.remove(node) != null)
    {
      node.parent = null;
    }
  }

  private Node getEffect()
  {
    return effect;
  }

  public final void setEffect(final Node effect)
  {
    this.effect = effect;
  }

  /**
   * Recomputes this node and its whole subtree; each child receives this node's
   * parent-times-effect result, never the raw parent.
   */
  public final void updateTransform(final Matrix4 parent)
  {
      // Copy update parent transform
      this.localTransform.copyFrom(parent);

      if( this.effect != null)
      {
        this.localTransform.multiply((Matrix4)effect.getValue());
      }

      // Resetting the flag makes the next getInverseTransform recompute its cache.
      inverseValid = false;

    for(SceneNode child : (Iterable<SceneNode>) children)
    {
      child.updateTransform(localTransform);
    }
  }

  /**
   * Detaching first keeps every node under at most one parent.
   */
  public final void addChild(SceneNode child)
  {
    // Detach from parent
    if( child.parent != null)
    {
      child.parent.removeChild(child);
    }

    // Bind as child
    children.add(child);

    // Bind as parent
    child.parent = this;
  }

  /**
   * The base dispatch reaches visit(SceneNode), which only recurses into children.
   */
  public void accept(final SceneVisitor visitor)
  {
    visitor.visit(this);
  }

  public final void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  /**
   * Returns set of children of this node
   */
  public final PoolableSet getChildren()
  {
    return children;
  }

  public final Matrix4 getLocalTransform()
  {
    return localTransform;
  }

  /**
   * Inverts localTransform only when the flag is false, then sets it, so later calls return the
   * same cached instance until updateTransform runs again; callers share that matrix.
   */
  public final Matrix4 getInverseTransform()
  {
    if( !inverseValid)
    {
      if (inverseCache == null)
      {
        inverseCache = Matrix4.obtain();
      }
      inverseCache.copyFrom(localTransform);
      inverseCache.invert();
      inverseValid = true;
    }
    return inverseCache;
  }

  public final boolean isVisible()
  {
    return visible;
  }

  public final boolean isLayered()
  {
    return layered;
  }
}
