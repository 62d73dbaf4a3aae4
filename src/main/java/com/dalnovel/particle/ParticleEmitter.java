package com.dalnovel.particle;

import com.dalnovel.core.event.Events;
import com.dalnovel.core.event.Listener;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;
import com.dalnovel.node.Behavior;
import com.dalnovel.node.NodeTracker;
import com.dalnovel.node.PositionSource;
import com.dalnovel.node.SceneNode;
import com.dalnovel.timing.EventTarget;
import com.dalnovel.timing.FloatMath2;

import java.util.Random;

/**
 * {@link Behavior} that spawns particles and reschedules itself on a random interval.
 *
 * Each started particle increments the active count; reset() decrements it.
 */
public final class ParticleEmitter extends Behavior implements EventTarget {
    /**
     * minAngle/maxAngle bound the angle, which is also the direction; minY/maxY bound
     * the delay; minSpeed/maxSpeed bound the speed.
     */
    private float minAngle;
    private float maxAngle;
    private float minY;
    private float maxY;
    private int particlesPerSpawn;
    private float minInterval;
    private float maxInterval;
    private float minSpeed;
    private float maxSpeed;
    private int maxCount = 1;
    /**
     * Raised in applyStart and lowered in reset; both spawn checks compare against it.
     */
    private int activeCount = 0;
    // Source of spawn positions.
    private PositionSource shape = null;
    // Tap listener — kills particles within proximity.
    private Listener touchListener;
    private boolean started = false;
    private static final int ZERO = 0;
    /**
     * Compared with minInterval: a minimum interval of -1 turns spawning off while rescheduling
     * continues.
     */
    private static final int UNLIMITED = -1;
    private float killRadius = 0.0f;
    private static final Random random = new Random();

    private void scheduleNext(NodeTracker context) {
        // Uniform in [minInterval, maxInterval).
        float interval = (float) (minInterval + Math.random() * (maxInterval - minInterval));
        context.getPendingEvents().schedule(this, ZERO, FloatMath2.negateClamped(interval));
    }

    /**
     * Requires a shape to be set first, since the field starts as null.
     */
    private SceneNode spawnParticle(NodeTracker context) {
        SceneNode node = context.addNode();
        node.attachController(new BoundaryKillBehavior());

        // Get a starting position from the shape source.
        Vector offset = shape.nextPosition();

        // Each range draws uniformly from [min, max).
        float angle = minAngle + random.nextFloat() * (maxAngle - minAngle);
        float delay = minY + random.nextFloat() * (maxY - minY);

        // Offset by particle emit point.
        node.offsetBy(offset);

        // Random angle within range.
        node.setAngle(angle);
        // Random delay within range.
        node.setDelay(delay);

        // Random speed within range.
        float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);

        // Direction: the x axis rotated about the z axis by the angle.
        Vector xAxis = Vector.ofXYZ(1, 0, 0);
        // Rotates the x axis about z by the angle and then scales it by the speed. At
        // angle 0 with speed 5 the direction is (5, 0, 0).
        Vector direction = Matrix4.obtain().rotate(angle, 0, 0, 1).transform(xAxis);
        direction.scale(speed);

        node.getVelocity().set(direction);
        return node;
    }

    private void registerTouchListener(RenderContext world, NodeTracker context) {
        touchListener = new EmitterTouchListener(this, world, context);
        context.getTouchEvents().add(Events.of(touchListener));
    }

    private ParticleEmitter copyEmitter() {
        ParticleEmitter copy = (ParticleEmitter) super.copy();
        // Clearing the flag makes the copy register its own listener and run its own first burst.
        copy.started = false;
        return copy;
    }

    private float randomInterval() {
        return (float) (minInterval + Math.random() * (maxInterval - minInterval));
    }

    /** Minimum time between emissions; a value of -1 disables spawning. */
    public final void setMinInterval(float emitInterval) {
        this.minInterval = emitInterval;
    }

    /** Upper limit of active particles. */
    public final void setParticlesPerSpawn(int particlesPerEmit) {
        this.particlesPerSpawn = particlesPerEmit;
    }

    public final void killWithin(NodeTracker context, Vector point) {
        // A radius of 0 turns tap-killing off.
        if (killRadius == 0) {
            return;
        }
        float radiusSq = killRadius * killRadius;
        SceneNode next = context.getRoot();
        while (next != null) {
            SceneNode toKill = next;
            // The next node is read before release so the walk can continue after the current node
            // is removed. Every node reachable from the root is tested, whichever behavior created
            // it.
            next = next.getNext();
            if (toKill.getOffset().distanceSquared2D(point) <= radiusSq) {
                applyLoop(toKill);
            }
        }
    }

    public final void setShape(PositionSource shape) {
        this.shape = shape;
    }

    @Override
    public final void update(RenderContext world, NodeTracker context) {
        if (!started) {
            // Registered once per started instance, on its first update.
            touchListener = new EmitterTouchListener(this, world, context);
            context.getTouchEvents().add(Events.of(touchListener));

            // The first burst is capped by particlesPerSpawn. With maxCount 1 and
            // particlesPerSpawn 5 it spawns 1.
            maxCount = Math.min(particlesPerSpawn, maxCount);

            if (minInterval != UNLIMITED) {
                // Start spawning immediately if there are open slots.
                while (activeCount < maxCount) {
                    // This loop ends only when activeCount rises; within this class that happens
                    // only in applyStart.
                    spawnParticle(context);
                }
            }
            started = true;
        } else {
            // Continue emitting particles, at time interval, or wait for particle to be consumed.
            if (minInterval != UNLIMITED) {
                // After the first burst at most one particle is added per update, up to
                // particlesPerSpawn.
                if (activeCount < particlesPerSpawn) {
                    spawnParticle(context);
                }
            }
        }

        // Schedule the next emission.
        float next = (float) (minInterval + Math.random() * (maxInterval - minInterval));
        // Reschedules even when spawning is off, so the emitter keeps waking at the random
        // interval.
        context.getPendingEvents().schedule(this, ZERO, FloatMath2.negateClamped(next));
    }

    @Override
    public final void onEvent(RenderContext world, NodeTracker context, int subToken, float timeDelta) {
        if (subToken == ZERO) {
            update(world, context);
        }
    }

    @Override
    public final void applyStart(RenderContext world, NodeTracker context, SceneNode node) {
        super.applyStart(world, context, node);
        // Counted after the base start so that every started node is included.
        ++activeCount;
    }

    @Override
    public final void reset() {
        // Pairs with applyStart; each reset frees one slot.
        --activeCount;
    }

    @Override
    public final Behavior copy() {
        return copyEmitter();
    }

    /** Maximum time between emissions. */
    public final void setMaxInterval(float repeatInterval) {
        this.maxInterval = repeatInterval;
    }

    /** Minimum angle of new particles; also their direction. */
    public final void setMinAngle(float minAngle) {
        this.minAngle = minAngle;
    }

    /** Maximum angle of new particles; also their direction. */
    public final void setMaxAngle(float maxAngle) {
        this.maxAngle = maxAngle;
    }

    /** Minimum delay of new particles. */
    public final void setMinY(float minLifetime) {
        this.minY = minLifetime;
    }

    /** Maximum delay of new particles. */
    public final void setMaxY(float maxLifetime) {
        this.maxY = maxLifetime;
    }

    /** Minimum speed of new particles. */
    public final void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    /** Maximum speed of new particles. */
    public final void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /** Number of particles spawned on the first update, capped by the particles per spawn. */
    public final void setMaxCount(int maxParticles) {
        this.maxCount = maxParticles;
    }

    /** Proximity radius for tap-kill interaction. */
    public final void setKillRadius(float killRadius) {
        this.killRadius = killRadius;
    }

    @Override
    public final Object clone() {
        return copyEmitter();
    }
}
