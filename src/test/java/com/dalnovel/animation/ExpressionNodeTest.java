/*
 * Robolectric tests of the node factory. Nodes are built from constants and read through getValue,
 * and a bindpoint is rewired to a lerp driven by the context's clock.
 */
package com.dalnovel.animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dalnovel.core.MutableFloat;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.graphics.RenderContext;

/** Arithmetic and matrix nodes from the factory, and a bindpoint feeding them. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionNodeTest
{
	private final RenderContext context = new RenderContext(RuntimeEnvironment.getApplication(), null);
	private final NodeFactory factory = context.getNodeFactory();

	private Node number(final float value)
	{
		return factory.constant(MutableFloat.of(value));
	}

	private static float value(final Node node)
	{
		return ((MutableFloat) node.getValue()).getValue();
	}

	/** Where the node's matrix puts the point (x, y). */
	private static Vector moved(final Node node, final float x, final float y)
	{
		return ((Matrix4) node.getValue()).transform(Vector.zero(), Vector.ofXY(x, y));
	}

	@Test
	public void arithmeticNodesComputeTheirValueWhenRead()
	{
		// 3·2 + −0.5 = 5.5, and tan(π/4) = 1.
		assertEquals(5.5f, value(factory.sum(factory.product(number(3), number(2)), factory.negate(number(0.5f)))), 1e-6f);
		assertEquals(1f, value(factory.tangent(number((float) Math.PI / 4))), 1e-6f);
	}

	@Test
	public void matrixNodesBuildTheirTransforms()
	{
		// rotate(displacement) builds the translation and translate(axis, degrees) the rotation.
		final Node turned = factory.translate(factory.constant(Vector.ofXYZ(0, 0, 1)), number(90));
		final Node shifted = factory.rotate(factory.constant(Vector.ofXYZ(3, 4, 0)));
		// turned maps (1,0) to (0,1), then shifted adds (3,4), giving (3,5); so chain applies its
		// second node first.
		final Vector chained = moved(factory.chain(shifted, turned), 1, 0);
		assertEquals(3f, chained.getX(), 1e-5f);
		assertEquals(5f, chained.getY(), 1e-5f);

		// The (2,3,1) node scales (1,1) to (2,3).
		final Vector scaled = moved(factory.invert(factory.constant(Vector.ofXYZ(2, 3, 1))), 1, 1);
		assertEquals(2f, scaled.getX(), 1e-6f);
		assertEquals(3f, scaled.getY(), 1e-6f);

		// Here x gains half of y, so (0,2) goes to (1,2).
		final Vector sheared = moved(factory.setElements(number(0.5f), number(0)), 0, 2);
		assertEquals(1f, sheared.getX(), 1e-6f);
		assertEquals(2f, sheared.getY(), 1e-6f);
	}

	@Test
	public void aBindpointTakesItsBoundInputAndItsReadersFollow()
	{
		final InputNode bindpoint = factory.input("progress", MutableFloat.of(7));
		final Node doubled = factory.product(bindpoint, number(2));
		// The initial value 7 feeds through to 14 before any input is set.
		assertEquals(14f, value(doubled), 0f);

		// The lerp runs from 0 to 4 each second. At 0.5 s it gives 2 and doubled reads 4; at 0.75
		// s it gives 3 and doubled reads 6. doubled follows the new input without being rebuilt.
		bindpoint.setInput(factory.lerp(1f, PlayMode.LOOP, Easing.LINEAR, 0f));
		context.getClock().advance(0.5f);
		assertEquals(4f, value(doubled), 1e-5f);
		context.getClock().advance(0.25f);
		assertEquals(6f, value(doubled), 1e-5f);
	}
}
