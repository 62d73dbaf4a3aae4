package com.dalnovel.graphics;

/**
 * Describes a vertex's position and texture coordinate.
 */
public class Vertex
{
    /** X position */
    public float x;
    /** Y position */
    public float y;
    /** Z position */
    public float z;
    public float u, v;

    public Vertex(final float left, final float top)
    {
        // Maps x and y from -0.5..0.5 to u and v in 0..1, with v flipped; (0, 0.5) gives u=0.5,
        // v=0.
        this(left, top, 0f, left + 0.5f, 0.5f - top);
    }

    private Vertex(final float left, final float top, final float z)
    {
        this(left, top, z, left + 0.5f, 0.5f - top);
    }

    /**
     * Creates a new vertex.
     *
     * @param x the x value of the vertex position.
     * @param y the y value of the vertex position.
     * @param z the z value of the vertex position.
     * @param u the u value of the texture coordinate.
     * @param v the v value of the texture coordinate.
     */
    public Vertex(final float x, final float y, final float z, final float u, final float v)
    {
        this.x = x;
        this.y = y;
        this.z = z;

        this.u = u;
        this.v = v;
    }
}
