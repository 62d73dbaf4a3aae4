/*
 * Holds the tunable swarm settings and the particle array that each attached SwarmBehavior reads
 * through these getters when it computes its forces. This behavior only creates the nodes, picks
 * their random neighbours and reschedules itself. onEvent maps sub-token 0 to update, which
 * schedules token 0 again, so updates keep repeating once started. Changing the particle or
 * neighbour count recycles the current nodes and sets needsInit, so the next update builds a fresh
 * set.
 */
package com.dalnovel.particle;

import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.geometry.Vector;
import com.dalnovel.node.Behavior;
import com.dalnovel.node.NodeTracker;
import com.dalnovel.node.SceneNode;
import com.dalnovel.timing.EventTarget;
import com.dalnovel.timing.FloatMath2;

/**
 * Defines the particle system driving all attached {@link SwarmBehavior}s.
 *
 * This behavior owns the shared system state — bounds, steering strengths, neighbor settings,
 * touch attraction, and the array of all particles. On its first update it
 * spawns the requested number of particles; every update re-targets all particles and
 * schedules the next update after the spawn interval.
 */
public final class ParticleSystem extends Behavior implements EventTarget {
    private static final int ZERO = 0;

    // Scratch vector reused per update to avoid allocations.
    private Vector scratchVector = Vector.zero();
    /**
     * Written by SystemTouchListener on each touch event and read by SwarmBehavior; it is
     * package-private so that listener can write it.
     */
    Vector touchPoint = Vector.zero();
    boolean touched = false;
    private Listener touchListener;
    private SceneNode[] particles;
    private boolean needsInit = true;
    /**
     * Power in the chance of applying the touch force, 1 - (distance /
     * attractRadius)^attractStrength: with 1, a particle halfway to the radius is pushed about
     * half the time.
     */
    private float attractStrength = 1f;
    // Properties of particles area.
    private float width = 400;
    private float height = 400;
    // Swarm behavior properties.
    private int neighbourCount = 2;
    /**
     * Squared, to compare with squared distances; the default 400 matches a radius of 20.
     */
    private float neighbourRadiusSq = 400;
    private float steerStrength = 1;
    // Bounding properties.
    private float boundsX = 100;
    private float bounceFactor = 1.0f;
    private float edgeStrength = 20.0f;
    private float centerPull = 1.0f;
    // Touch/attraction settings.
    private float attractRadius = 0.0f;
    private float falloffExponent = 0.0f;
    /**
     * In degrees; the touch force is turned by a random angle within plus or minus this value.
     */
    private float wanderAngle = 0;

    public ParticleSystem() {
        particles = new SceneNode[10];
    }

    private void initParticles(RenderContext world, NodeTracker context) {
        // Create the particles with this controller attached.
        for (int i = 0; i < particles.length; ++i) {
            SceneNode node = context.addNode();
            node.attachController(new SwarmBehavior(this));
            context.getBehavior().applyStart(world, context, node);
            particles[i] = node;
        }

        // Register a touch listener if touch attraction is enabled.
        if (attractRadius > 0 && falloffExponent != 0) {
            context.getTouchEvents().remove(touchListener);
            touchListener = new SystemTouchListener(this);
            context.getTouchEvents().add(Events.of(touchListener));
        }
    }

    private SceneNode spawnParticle(RenderContext world, NodeTracker context) {
        SceneNode node = context.addNode();
        node.attachController(new SwarmBehavior(this));
        context.getBehavior().applyStart(world, context, node);
        return node;
    }

    /**
     * The new array holds only nulls, so setParticleCount recycles nothing here and just sets
     * needsInit; the copy builds its own nodes on its first update.
     */
    private ParticleSystem copyState() {
        ParticleSystem copy = (ParticleSystem) super.copy();
        // Its own array and touch point, so the copy neither recycles nor overwrites this
        // system's particles and touch state.
        copy.particles = new SceneNode[particles.length];
        copy.touchPoint = Vector.zero();
        copy.setParticleCount(particles.length);
        return copy;
    }

    private void resetParticles() {
        for (SceneNode next : particles) {
            ((SwarmBehavior) next.getController()).pickRandomTargets(next);
        }
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    /**
     * When the length is unchanged the recycled nodes stay in their slots until the next update
     * overwrites them; a count of zero leaves nothing to create or target, and a negative count
     * throws NegativeArraySizeException.
     */
    public final void setParticleCount(int particleCount) {
        for (SceneNode node : particles) {
            if (node != null) {
                node.recycle();
            }
        }
        if (particleCount != particles.length) {
            particles = new SceneNode[particleCount];
        }
        needsInit = true;
    }

    @Override
    public final void update(RenderContext world, NodeTracker context) {
        if (needsInit) {
            // Create the particles with this controller attached.
            for (int i = 0; i < particles.length; ++i) {
                // Every slot is filled before the loop below, which needs a controller on each
                // node.
                SceneNode node = context.addNode();
                // SwarmBehavior's constructor sizes its neighbour array from getNeighbourCount at
                // this moment.
                node.attachController(new SwarmBehavior(this));
                particles[i] = node;
            }

            if (attractRadius > 0 && falloffExponent != 0) {
                // A re-init replaces the listener an earlier init registered.
                context.getTouchEvents().remove(touchListener);
                touchListener = new SystemTouchListener(this);
                context.getTouchEvents().add(Events.of(touchListener));
            }
            needsInit = false;
        }
        // The particle count must be at least two here, since each particle has to target another
        // one.
        for (SceneNode next : particles) {
            SwarmBehavior calculator = (SwarmBehavior) next.getController();
            calculator.pickRandomTargets(next);
        }
        // Schedules sub-token 0, which onEvent turns back into this update.
        context.getPendingEvents().schedule(this, ZERO, FloatMath2.negateClamped(spawnInterval));
    }

    @Override
    public final void onEvent(RenderContext world, NodeTracker context, int subToken, float timeDelta) {
        if (subToken == ZERO) {
            update(world, context);
        }
    }

    @Override
    public final Behavior copy() {
        return copyState();
    }

    @Override
    public final void reset() {
    }

    public final void setSpawnInterval(float interval) {
        this.spawnInterval = interval;
    }

    public final float getAttractRadius() {
        return attractRadius;
    }

    // Touch / attraction
    public final void setAttractRadius(float radius) {
        this.attractRadius = radius;
    }

    @Override
    public final Object clone() {
        return copyState();
    }

    public final int getNeighbourCount() {
        return neighbourCount;
    }

    public final void setNeighbourCount(int neighbourCount) {
        this.neighbourCount = neighbourCount;
        // Existing controllers keep their old neighbour array size, so the count change only takes
        // effect through the rebuild this triggers.
        setParticleCount(particles.length);
    }

    public final float getNeighbourRadiusSq() {
        return neighbourRadiusSq;
    }

    public final float getFalloffExponent() {
        return falloffExponent;
    }

    public final void setFalloffExponent(float falloffExponent) {
        this.falloffExponent = falloffExponent;
    }

    public final float getAttractStrength() {
        return attractStrength;
    }

    public final void setAttractStrength(float attractStrength) {
        this.attractStrength = attractStrength;
    }

    public final float getWanderAngle() {
        return wanderAngle;
    }

    public final void setWanderAngle(float wanderAngle) {
        this.wanderAngle = wanderAngle;
    }

    public final float getSteerStrength() {
        return steerStrength;
    }

    public final void setSteerStrength(float steerStrength) {
        this.steerStrength = steerStrength;
    }

    public final void setNeighbourRadius(float radius) {
        // Stored squared: a radius of 20 is kept as 400.
        this.neighbourRadiusSq = radius * radius;
    }

    public final float getBoundsX() {
        return boundsX;
    }

    public final void setBoundsX(float boundsX) {
        this.boundsX = boundsX;
    }

    public final float getBounceFactor() {
        return bounceFactor;
    }

    public final void setBounceFactor(float bounceFactor) {
        this.bounceFactor = bounceFactor;
    }

    public final float getEdgeStrength() {
        return edgeStrength;
    }

    public final void setEdgeStrength(float edgeStrength) {
        this.edgeStrength = edgeStrength;
    }

    public final float getCenterPull() {
        return centerPull;
    }

    public final void setCenterPull(float centerPull) {
        this.centerPull = centerPull;
    }

    // Spawn settings
    private float spawnInterval = 5.0f;

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final SceneNode[] getParticles() {
        // The live array, not a copy; pickRandomTargets draws neighbours from it.
        return particles;
    }

    public final boolean isTouched() {
        return touched;
    }

    public final Vector getTouchPoint() {
        return touchPoint;
    }

    public final Vector getScratchVector() {
        return scratchVector;
    }
}
