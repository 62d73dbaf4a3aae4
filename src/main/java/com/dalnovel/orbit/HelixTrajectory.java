package com.dalnovel.orbit;

import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Transform;
import com.dalnovel.geometry.Vector;

/**
 * 3D spiral path with tangent orientation.
 */
public final class HelixTrajectory implements Trajectory {
    /**
     * Scratch vectors are reused on every apply call instead of allocating per sample.
     */
    private final Vector position = Vector.zero();
    private final Vector tangent = Vector.zero();
    private final Vector normal = Vector.zero();
    private final Vector right = Vector.zero();
    private final Vector origin = Vector.zero().setZero();

    private final float radius;
    private final float rise;
    private final float turns;
    private final float phase;

    private final double length;
    private final double invLength;

    /**
     * Creates a helix trajectory.
     * @param radius winding radius
     * @param rise total vertical rise
     * @param turns number of full turns
     * @param phase starting phase in radians
     */
    public HelixTrajectory(float radius, float rise, float turns, float phase) {
        this.radius = radius;
        this.rise = rise;
        this.turns = turns;
        this.phase = phase;
        // 39.478... is (2 * pi)^2
        this.length = Math.sqrt(39.47841760435743 * turns * turns * radius * radius + rise * rise);
        // Example: radius 1, one turn and rise 0 give length 2π ≈ 6.283. Zero radius or turns with
        // zero rise give length 0, so invLength becomes infinite.
        this.invLength = 1.0 / length;
    }

    @Override
    public float getLength() {
        return (float) length;
    }

    @Override
    public void apply(float t, Transform out) {
        // Total radians swept over the whole path, for example 2π·3 for three turns.
        final double angularSpeed = 2f * Math.PI * turns;

        // t·invLength is the fraction travelled, so t = length lands exactly turns revolutions
        // past phase.
        double theta = phase + t * angularSpeed * invLength;
        double c = Math.cos(theta);
        double s = Math.sin(theta);

        // position
        position.setXYZW((float) (radius * c), (float) (radius * s), (float) (rise * t * invLength), 1f);

        // tangent direction (derivative)
        tangent.setXYZW((float) (-radius * angularSpeed * s), (float) (radius * angularSpeed * c), rise, 1f);
        // The components are derivatives with respect to that fraction, which is why rise appears
        // unscaled. Normalizing keeps only the direction.
        tangent.normalize();

        // secondary direction
        normal.setXYZW((float) (-c), (float) (-s), 0f, 1f);

        // right vector = tangent x normal
        right.set(tangent).cross(normal);

        // build local matrix
        frameMatrix.setColumns(right, normal, tangent, origin);

        // apply node placement
        out.self().multiply(placement.translate(position.getX(), position.getY(), position.getZ()));
    }

    /**
     * Also reused per call, like the scratch vectors above.
     */
    private final Matrix4 frameMatrix = Matrix4.obtain();
    private final Transform placement = Transform.identity();
}
