package com.dalnovel.graphics;

import com.dalnovel.core.ByteBufferWriter;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Vector;

/** Describes the position and texture coordinates of vertices. */
public final class Mesh
{
    /**
     * Three vertices in a strip form one triangle, using the default indices 0, 1 and 2.
     */
    public static Mesh TRIANGLE = new Mesh(PrimitiveType.TRIANGLE_STRIP, new Vertex[] {
            new Vertex(0.0f, 0.5f),
            new Vertex(0.5f, -0.5f),
            new Vertex(-0.5f, -0.5f)
        });

    /** Primitive mode */
    private PrimitiveType primitive;

    private Vertex[] vertices;
    private short[] indices;

    /**
     * Creates a new Mesh.
     *
     * @param vertices  the arrays of vertices data to be used.
     */
    public Mesh(final PrimitiveType primitive, final Vertex[] vertices)
    {
        this.primitive = primitive;
        this.vertices = vertices;

        // Indices are shorts, so this identity list only works for up to 32767 vertices.
        this.indices = new short[vertices.length];
        for (short i = 0; i < indices.length; i++) {
            indices[i] = i;
        }
    }

    /**
     * Creates a new Mesh.
     *
     * @param vertices  the arrays of vertices data to be used.
     */
    public Mesh(final PrimitiveType primitive, final Vertex[] vertices, final short[] indices)
    {
        this.primitive = primitive;
        this.vertices = vertices;
        this.indices = indices;

        // Only explicit indices are checked, because identity indices are always in range.
        validateIndices();
    }

    /**
     * Creates a grid of the given dimensions.
     *
     * @param xsteps count of subdivisions along the x-axis
     * @param ysteps count of subdivisions along the y-axis
     *
     * @return the new Mesh.
     */
    public static Mesh createGrid(final int xsteps, final int ysteps)
    {
        if (xsteps <= 0 || ysteps <= 0) {
            throw new IllegalArgumentException();
        }

        final float xstep = 1.0f / xsteps;
        final float ystep = 1.0f / ysteps;

        // Column-major, with index xi*(ysteps+1)+yi; xsteps=2, ysteps=1 gives 3*2=6 vertices.
        final Vertex[] vx = new Vertex[(xsteps + 1) * (ysteps + 1)];

        for (int xi = 0; xi <= xsteps; xi++) {
            for (int yi = ysteps; yi >= 0; yi--) {
                // Positions span -0.5 to 0.5, and Vertex(left, top) derives u and v from them.
                vx[xi * (ysteps + 1) + yi] = new Vertex(xi * xstep - 0.5f, yi * ystep - 0.5f);
            }
        }

        // Each column emits 2*(ysteps+1) indices, plus 2 degenerate indices per join. For 2x1 that
        // is 8+2=10: 0,2,1,3,3,2,2,4,3,5.
        final short[] ix = new short[xsteps * 2 * (ysteps + 1) + (xsteps - 1) * 2];

        int i = 0;

        for (int xi = 0; xi < xsteps; xi++) {
            // Repeating the column's first vertex makes zero-area triangles, joining the strips
            // without a visible seam.
            if (xi > 0)
                ix[i++] = (short)  (xi * (ysteps + 1));

            for (int yi = 0; yi <= ysteps; yi++) {
                // Casts wrap past 32767, and validateIndices then rejects the negative values, so
                // oversized grids throw.
                ix[i++] = (short)  (xi * (ysteps + 1) + yi);
                ix[i++] = (short)  ((xi + 1) * (ysteps + 1) + yi);
            }

            // Repeats the last vertex of the column so the joining triangles are degenerate.
            if (xi < xsteps - 1)
                ix[i++] = (short) ((xi + 1) * (ysteps + 1) + ysteps);
        }

        return new Mesh(PrimitiveType.TRIANGLE_STRIP, vx, ix);
    }

    /** Returns the vertices */
    private Vertex[] getVertices()
    {
        return vertices;
    }

    private void validateIndices()
    {
        for (int i = 0; i < indices.length; i++) {
            // Indices must lie in the range 0 to vertexCount-1.
            if (indices[i] < 0 || indices[i] >= vertices.length) {
                throw new RuntimeException(String.format("mesh index at position %d refers to nonexistent vertex %d", i, indices[i]));
            }
        }
    }

    /**
     * Returns the number of vertices in this mesh.
     *
     * @return the vertex count.
     */
    public final int getVertexCount()
    {
        return vertices.length;
    }

    /** Uploads texture coordinates */
    public final int uploadTexCoords(final ByteBufferWriter writer, final Matrix4 transform)
    {
        // Two floats per vertex: the transformed u and v.
        final float[] data = new float[vertices.length * 2];
        final Vector p = Vector.zero();
        final Vector r = Vector.zero();

        for (int i = 0; i < vertices.length; i++) {
            transform.transform(r, p.setXY(vertices[i].u, vertices[i].v));
            data[i * 2] = r.getX();
            data[i * 2 + 1] = r.getY();
        }

        return writer.writeFloats(data);
    }

    /** Uploads vertex coordinates */
    public final int uploadPositions(final ByteBufferWriter writer, final Matrix4 transform)
    {
        // Three floats per vertex: the transformed x, y and z.
        final float[] data = new float[vertices.length * 3];
        final Vector r = Vector.zero();

        for (int i = 0; i < vertices.length; i++) {
            transform.transform(r, Vector.ofXYZ(vertices[i].x, vertices[i].y, vertices[i].z));
            data[i * 3] = r.getX();
            data[i * 3 + 1] = r.getY();
            data[i * 3 + 2] = r.getZ();
        }

        return writer.writeFloats(data);
    }

    /**
     * Returns the number of vertex indices in this mesh.
     *
     * @return the index count.
     */
    public final int getIndexCount()
    {
        return indices.length;
    }

    /** Returns the list of vertex indices */
    public final short[] getIndices()
    {
        // Returns the internal array; changing it alters this mesh and skips validateIndices.
        return indices;
    }

    /** Returns the primitive mode */
    public final PrimitiveType getPrimitive()
    {
        return primitive;
    }
}
