/*
 * Builds animation and expression nodes, binding every node to the same RenderContext and the
 * FixedStepClock taken from it. Node decides what to recompute by comparing tick counts between a
 * node and its inputs, so wiring nodes from one factory keeps those counts on one clock. Each
 * builder call returns a fresh node; only zero, one and identity are created once and shared.
 */
package com.dalnovel.animation;

import com.dalnovel.core.Copyable;
import com.dalnovel.core.MutableFloat;
import com.dalnovel.collections.PoolableSet;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.expression.arithmetic.Lerp;
import com.dalnovel.expression.arithmetic.Negate;
import com.dalnovel.expression.arithmetic.Product;
import com.dalnovel.expression.arithmetic.Sum;
import com.dalnovel.expression.arithmetic.Tangent;
import com.dalnovel.expression.arithmetic.Zeroing;
import com.dalnovel.b.a.behavior.AngleDriver;
import com.dalnovel.b.a.behavior.Follower;
import com.dalnovel.b.a.behavior.Offset;
import com.dalnovel.b.a.behavior.Sawtooth;
import com.dalnovel.b.a.behavior.Settle;
import com.dalnovel.b.a.behavior.Wobble;
import com.dalnovel.expression.matrix.AssignThree;
import com.dalnovel.expression.matrix.Chain;
import com.dalnovel.expression.matrix.CircularLookup;
import com.dalnovel.expression.matrix.Invert;
import com.dalnovel.expression.matrix.Rotate;
import com.dalnovel.expression.matrix.SetElements;
import com.dalnovel.expression.matrix.Translate;
import com.dalnovel.b.a.motion.Combine;
import com.dalnovel.b.a.motion.Interpolate;
import com.dalnovel.b.a.motion.Orbit;
import com.dalnovel.b.a.motion.Stepper;
import com.dalnovel.tween.BlendAction;
import com.dalnovel.tween.CombineChannelsAction;
import com.dalnovel.tween.PathFollowAction;
import com.dalnovel.tween.PointLerpAction;
import com.dalnovel.tween.ScaleAction;
import com.dalnovel.tween.TransformAction;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.scene.graph.Scene;

import java.util.List;

public final class NodeFactory {
	/**
	 * Passed unchanged to every node built here.
	 */
	private RenderContext context;
	private FixedStepClock clock;
	
	/**
	 * Built once per factory in the constructor; getZero hands the same instance to every caller,
	 * so all users share one node and its stored value.
	 */
	private InfiniteAnimation zero;
	private InfiniteAnimation one;
	private InfiniteAnimation identity;
	
	public NodeFactory(RenderContext context) {
		// The context's clock drives every node.
		this(context, context.getClock());
	}

	/**
	 * Private so the clock always comes from the context through the public constructor.
	 */
	private NodeFactory(RenderContext context, FixedStepClock clock) {
		this.context = context;
		this.clock = clock;
		
		// Each constant gets its own MutableFloat, so zero and one never share a value object.
		this.zero = new InfiniteAnimation(context, clock, MutableFloat.of(0.0f));
		this.one = new InfiniteAnimation(context, clock, MutableFloat.of(1.0f));
		// The identity matrix is set up once here and reused by every getIdentity caller.
		this.identity = new InfiniteAnimation(context, clock, Matrix4.obtain().setIdentity());		
	}
	
	private PathFollowAction pathFollow(float speed, PoolableSet points, PlayMode mode) {
		return new PathFollowAction(context, clock, Vector.zero(), speed, points, mode);		
	}
	
	private CircularLookup circularLookup(List matrices, Node indexX, Node indexZ) {
		return new CircularLookup(context, clock, matrices, indexX, indexZ);
	}
	
	private AngleDriver angleDriver(Node input, float tension, float drag, float scale) {
		return new AngleDriver(context, clock, input, tension, drag, scale);
	}
	
	private Wobble wobble(float maxAngle) {
		return new Wobble(context, clock, maxAngle);
	}
		
	/**
	 * FloatNode's constructor is protected, so it is built through a same-package builder like
	 * this one.
	 */
	private FloatNode floatNode(FloatFunction fn, Node input) {
		return new FloatNode(context, clock, fn, input);
	}
	
	/**
	 * Arguments go to Lerp unchanged, together with this factory's context and clock.
	 */
	public Lerp lerp(float duration, PlayMode mode, Easing easing, float startFraction) {
		return new Lerp(context, clock, duration, mode, easing, startFraction);
	}
	
	/**
	 * Wraps value in an InfiniteAnimation; each call makes a new node, unlike getZero.
	 */
	public Node constant(Copyable value) {
		return new InfiniteAnimation(context, clock, value);
	}
	
	public Chain chain(Node a, Node b) {
		return new Chain(context, clock, a, b);
	}

	public Rotate rotate(Node source) {
		return new Rotate(context, clock, source);
	}
	
	/**
	 * InputNode keeps results of defaultValue.copy() rather than the object passed here.
	 */
	public InputNode input(String name, Copyable defaultValue) {
		return new InputNode(context, clock, name, defaultValue);
	}

	/**
	 * timeSource is a node input; duration is a plain float fixed at construction.
	 */
	public Sawtooth sawtooth(Node timeSource, float duration) {
		return new Sawtooth(context, clock, timeSource, duration);
	}
	
	/**
	 * Reads from a Scene rather than a node input; both scales go to Offset unchanged.
	 */
	public Offset offset(Scene scene, float xScale, float yScale) {
		return new Offset(context, clock, scene, xScale, yScale);
	}
	
	public Follower follower(Vector rates, Node input) {
		return new Follower(context, clock, rates, input);
	}

	/**
	 * stiffness and damping are fixed floats; only input is a node that can change from tick to
	 * tick.
	 */
	public Settle settle(Node input, float stiffness, float damping) {
		return new Settle(context, clock, input, stiffness, damping);
	}
	
	public CombineChannelsAction combineChannels(Node x, Node y, Node z) {
		return new CombineChannelsAction(context, clock, x, y, z);
	}
	
	public InfiniteAnimation getZero() {
		return zero;
	}
	
	public Translate translate(Node a, Node b) {
		return new Translate(context, clock, a, b);
	}

	public ChainedAnimation chainedAnimation(Node intervalSource, Node valueSource) {
		return new ChainedAnimation(context, clock, intervalSource, valueSource);
	}
	
	public Invert invert(Node source) {
		return new Invert(context, clock, source);
	}
	
	public Orbit orbit(Node cosSource, Node baseSource, Node radiusSource) {
		return new Orbit(context, clock, cosSource, baseSource, radiusSource);
	}
	
	public Tangent tangent(Node source) {
		return new Tangent(context, clock, source);
	}
	
	public SetElements setElements(Node a, Node b) {
		return new SetElements(context, clock, a, b);
	}

	public Product product(Node a, Node b) {
		return new Product(context, clock, a, b);
	}
	
	public Negate negate(Node source) {
		return new Negate(context, clock, source);
	}

	public Sum sum(Node left, Node right) {
		return new Sum(context, clock, left, right);
	}
	
	private InfiniteAnimation getOne() {
		return one;
	}
	
	private Zeroing zeroing(Node input) {
		return new Zeroing(context, clock, input);
	}
	
	private AssignThree assignThree(Node a, Node b, Node c) {
		return new AssignThree(context, clock, a, b, c);
	}
	
	private InfiniteAnimation getIdentity() {
		return identity;
	}
	
	private BlendAction blend(Node a, Node b) {
		return new BlendAction(context, clock, a, b);
	}
	
	private ScaleAction scale(Node a, Node b) {
		return new ScaleAction(context, clock, a, b);
	}

	private TransformAction transform(Node a, Node b) {
		return new TransformAction(context, clock, a, b);
	}
	
	private Combine combine(Node a, Node b) {
		return new Combine(context, clock, a, b);
	}
	
	private Interpolate interpolate(Node a, Node b) {
		return new Interpolate(context, clock, a, b);
	}
		
	private Stepper stepper(Node intervalSource, Node valueSource) {
		return new Stepper(context, clock, intervalSource, valueSource);
	}
	
	private PointLerpAction pointLerp(float duration, Vector begin, Vector end, PlayMode mode, Easing easing, float startFraction, boolean dispatchEvents) {
		return new PointLerpAction(context, clock, duration, begin, end, mode, easing, startFraction, dispatchEvents);
	}
}
