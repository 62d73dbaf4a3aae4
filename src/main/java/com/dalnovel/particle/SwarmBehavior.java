package com.dalnovel.particle;

import com.dalnovel.graphics.RenderContext;
import com.dalnovel.geometry.Vector;
import com.dalnovel.node.NodeController;
import com.dalnovel.node.NodeTracker;
import com.dalnovel.node.SceneNode;
import com.dalnovel.timing.FloatMath2;

import java.util.Random;

/**
 * Boid-based flocking behavior driven by a ParticleSystem. Each instance is attached to one
 * particle and manages its own cluster of neighbors from the system's particles.
 */
public final class SwarmBehavior implements NodeController {
    /**
     * One generator shared by every swarm controller for the random steering factors, start
     * positions and neighbour picks.
     */
    private static final Random random = new Random();

    private ParticleSystem system;
    private SceneNode[] neighbours;

    public SwarmBehavior(ParticleSystem system) {
        this.system = system;
        // The array length is fixed here, so a new neighbour count reaches only controllers
        // created afterwards.
        this.neighbours = new SceneNode[system.getNeighbourCount()];
    }

    /**
     * Spring-like push back inside [-boundsX, boundsX], growing with the overshoot. With boundsX
     * 100, pos 130 and bounce 1 this gives -30. Both axes use the same boundsX.
     */
    private float boundaryForce(float pos) {
        float force = 0;
        if (pos > system.getBoundsX()) {
            force = (system.getBoundsX() - pos) * system.getBounceFactor();
        } else if (pos < -system.getBoundsX()) {
            force = (-system.getBoundsX() - pos) * system.getBounceFactor();
        }
        return force;
    }

    private static float randomFactor() {
        // Uniform in [0.5, 2.0), so each steering term varies between half and double strength.
        return randomBetween(0.5f, 2.0f);
    }

    private static float randomBetween(float min, float max) {
        // nextFloat is in [0, 1), so the result is in [min, max).
        return min + random.nextFloat() * (max - min);
    }

    /**
     * Same shape as boundaryForce but with an explicit range and edgeStrength. For pos -250, range
     * [-200, 200] and strength 20 the result is 50 * 20 = 1000.
     */
    private float rangeForce(float pos, float rangeStart, float rangeEnd) {
        float force = 0;
        if (pos < rangeStart) {
            force = (rangeStart - pos) * system.getEdgeStrength();
        } else if (pos > rangeEnd) {
            force = (rangeEnd - pos) * system.getEdgeStrength();
        }
        return force;
    }

    /**
     * For each slot, swaps the neighbour for one of that neighbour's own neighbours if it is
     * strictly closer to this node. Every slot must already hold a node whose controller is a
     * SwarmBehavior. The distance > 0 test keeps this node itself, and any node at the same spot,
     * out of its own list.
     */
    private void linkNearestNeighbour(SceneNode node) {
        Vector nodeOffset = node.getOffset();
        // Find the nearest node to each of our neighbors.
        for (int i = 0; i < neighbours.length; ++i) {
            // Starting from the current neighbour's distance means a slot only changes for a
            // strictly closer node.
            float bestDistance = nodeOffset.distanceSquared2D(neighbours[i].getOffset());
            SceneNode[] checked = ((SwarmBehavior) neighbours[i].getController()).neighbours;
            for (SceneNode checkedNeighbour : checked) {
                float newDistance = nodeOffset.distanceSquared2D(checkedNeighbour.getOffset());
                if (newDistance > 0 && newDistance < bestDistance) {
                    neighbours[i] = checkedNeighbour;
                    bestDistance = newDistance;
                }
            }
        }
    }

    @Override
    public final float update(RenderContext world, NodeTracker context, SceneNode node, float timeDelta) {
        Vector nodeOffset = node.getOffset();

        // Find the nearest node to each of our neighbors.
        linkNearestNeighbour(node);

        // Squared, so it is compared directly with the squared distances below.
        float cohesionRadius = system.getNeighbourRadiusSq();
        SceneNode[] close = neighbours;

        float dx = 0;
        float dy = 0;

        // Each neighbour adds about ±steerStrength per axis whatever its distance, so the total
        // scales with the neighbour count.
        for (SceneNode next : close) {
            // Both stay 0 when the neighbour sits exactly on this node, so coincident nodes exert
            // no steering.
            float xx = 0;
            float yy = 0;

            float distance = nodeOffset.distanceSquared2D(next.getOffset());
            // Too close: steer away; otherwise steer towards the neighbour.
            if (distance > 0.0f && distance < cohesionRadius) {
                // The sign is relative: the flips below turn +1 into "towards the neighbour" and
                // -1 into "away" on each axis.
                xx = yy = -1;
            } else if (distance >= cohesionRadius) {
                xx = yy = 1;
            }

            // Do we need to flip xx direction?
            if (nodeOffset.getX() > next.getOffset().getX()) {
                xx *= -1;
            }

            // Do we need to flip the yy direction?
            if (nodeOffset.getY() > next.getOffset().getY()) {
                yy *= -1;
            }

            // Split out the x and y components of the vector.
            dx +=  xx * system.getSteerStrength() * randomFactor();
            dy +=  yy * system.getSteerStrength() * randomFactor();
        }

        // Slightly pull particles back to the center point - which will be (0,0)
        dx -= system.getCenterPull() * Math.signum(nodeOffset.getX()) * randomFactor();
        // signum is 0 at exactly 0, so an axis already at the centre gets no pull.
        dy -= system.getCenterPull() * Math.signum(nodeOffset.getY()) * randomFactor();

        // Keep particles inside active and spawn areas.
        float halfActiveX = system.getWidth() * 0.5f;
        float halfSpawnY = system.getHeight() * 0.5f;
        dx += rangeForce(nodeOffset.getX(), -halfActiveX, halfActiveX);
        dy += rangeForce(nodeOffset.getY(), -halfSpawnY, halfSpawnY);

        // Apply touch attraction or falloff boundary.
        boolean applyBoundary = true;
        // Attraction needs both a positive radius and an active touch; otherwise only the boundary
        // force applies.
        if (system.getAttractRadius() > 0 && system.isTouched()) {
            float radius = system.getAttractRadius();
            float exponent = system.getFalloffExponent();
            // Compute displacement relative to touch point without allocating.
            Vector v1 = system.getScratchVector();
            v1.set(nodeOffset);
            v1.subtractXY(system.getTouchPoint());

            float lenSq = v1.lengthSquared();
            // Squared comparison skips the square root for particles outside the radius.
            if (lenSq < radius * radius) {
                float len = (float) Math.sqrt(lenSq);
                // In [0, 1) inside the radius, so the chance of applying the force is 1 -
                // (len/radius)^strength. With len 50, radius 100 and strength 1 that chance is
                // 0.5.
                float forceFactor = (float) Math.pow(len / radius, system.getAttractStrength());
                float rand = randomBetween(0.0f, 1.0f);
                if (rand >= forceFactor) {
                    applyBoundary = false;
                    // Linear falloff from exponent at the touch point to 0 at the radius. With
                    // exponent 10, radius 100 and len 25 this is 7.5. A positive value pushes away
                    // from the touch; a negative one pulls towards it.
                    float force = -exponent / radius * len + exponent;
                    if (len > 0) {
                        v1.scaleXY(1 / len);
                    } else {
                        // A particle exactly on the touch point has no direction, so +x is used
                        // instead of dividing by zero.
                        v1.setXY(1, 0);
                    }
                    v1.scaleXY(force);

                    // Rotation.
                    float angle = system.getWanderAngle() * 3.14f / 180.0f;
                    // The angle is in radians with 3.14 for pi, spread uniformly over
                    // ±wanderAngle.
                    angle = randomBetween(-angle, angle);
                    float sin = (float) Math.sin(angle);
                    float cos = (float) Math.cos(angle);
                    float tx = v1.getX();
                    float ty = v1.getY();
                    ty = cos * ty + sin * tx;
                    // Reads y from v1 because ty already holds the rotated value.
                    tx = cos * tx - sin * v1.getY();

                    dx += tx;
                    dy += ty;

                }

            }
        }
        if (applyBoundary) {
            // Applied only when the touch force was not used this update. Reads the velocity,
            // while the forces above use the offset.
            dx += boundaryForce(node.getVelocity().getX());
            dy += boundaryForce(node.getVelocity().getY());
        }

        // Replaces the acceleration each update; nothing is carried over from earlier frames.
        node.getAcceleration().setXY(dx, dy);

        return FloatMath2.negativeInfinity();
    }

    @Override
    public final void attach(SceneNode node) {
        // Both coordinates start in [0, boundsX).
        float x = randomBetween(0, system.getBoundsX());
        float y = randomBetween(0, system.getBoundsX());

        node.getOffset().setXY(0.0f, 0.0f);
        node.getVelocity().setXY(x, y);
    }

    /**
     * Fills every slot with a random node from the system's particles other than this node; duplicates
     * are allowed. The array must hold at least one other node, or the retry loop never ends.
     */
    public final void pickRandomTargets(SceneNode node) {
        SceneNode[] otherNodes = system.getParticles();
        for (int i = 0; i < neighbours.length; ++i) {
            do {
                neighbours[i] = otherNodes[random.nextInt(otherNodes.length)];
            } while (neighbours[i] == node);
        }
    }
}
