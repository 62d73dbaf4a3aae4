package com.dalnovel.scene.nodes;

import android.opengl.GLES20;

import com.dalnovel.core.ByteBufferWriter;
import com.dalnovel.core.MutableOffsetArray;
import com.dalnovel.core.OffsetArray;
import com.dalnovel.graphics.BufferObject;
import com.dalnovel.graphics.Mesh;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.SceneNode;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.render.RenderPass;
import com.dalnovel.render.TextureSource;

import java.nio.ByteOrder;

/**
 * A mesh drawn through an index buffer, with one texture coordinate set per
 * material.
 */
public final class IndexedMesh extends SceneNode {
    /**
     * The number of floating point values needed to define each vertex in a
     * buffer.
     */
    private static final int COORDS_PER_VERTEX = 3;

    /** The offset of the vertex positions in the vertex buffer. */
    private int vertexBufferId;

    /** The texture coordinate offsets, one per material. */
    private TextureSource texCoords;

    /** The offset of the indices in the index buffer. */
    private int indexBufferId;

    /** The buffers of this node, keyed by GL buffer target. */
    private MutableOffsetArray bufferBinder =
    new MutableOffsetArray(BufferObject.MIN_TARGET, BufferObject.MAX_TARGET);

    /** The Mesh to render with. */
    private Mesh source;

    /** The model to render with. */
    private RenderPass model;

    /**
     * Constructs a mesh node and uploads its vertex and index buffers.
     *
     * @param context the context to operate on
     * @param xy the node whose transform is applied to the vertex positions
     * @param uv the node whose transform is applied to the texture coordinates
     * @param model the pipeline state to render with
     * @param width the desired width
     * @param height the desired height
     * @param mesh the mesh definition to render
     */
    public IndexedMesh(RenderContext context, Node xy, Node uv, RenderPass model,
            float width, float height, Mesh mesh) {
        super(context);
        this.source = mesh;
        this.model = model;
        ByteBufferWriter builder = new ByteBufferWriter(ByteOrder.nativeOrder());
        // Positions are written first, then texture coordinates into the same builder, so both
        // offsets refer to the single array buffer created below.
        vertexBufferId = computeVertices(builder, source, xy, width, height);
        // The uv node's value must be a Matrix4; any other type throws ClassCastException.
        texCoords = this.model.createSource(builder, source, (Matrix4) uv.getValue());
        bufferBinder.replace(
            GLES20.GL_ARRAY_BUFFER,
            new BufferObject(context, builder.toDirectBuffer(), GLES20.GL_ARRAY_BUFFER));

        // Indices go through a separate writer, so indexBufferId is an offset into the element
        // buffer.
        ByteBufferWriter writer = new ByteBufferWriter(ByteOrder.nativeOrder());
        indexBufferId = writer.writeShorts(mesh.getIndices());
        bufferBinder.replace(
            GLES20.GL_ELEMENT_ARRAY_BUFFER,
            new BufferObject(context, writer.toDirectBuffer(), GLES20.GL_ELEMENT_ARRAY_BUFFER));
    }

    /**
     * Writes the mesh positions, scaled to the given size and transformed by
     * the node's value.
     *
     * @param buffer the buffer to write vertex coordinates to
     * @param mesh the template to generate coordinates from
     * @param xy the node whose transform is applied to the vertex coordinates
     * @param width the desired width
     * @param height the desired height
     * @return the offset of the written positions
     */
    private static int computeVertices(ByteBufferWriter buffer, Mesh mesh, Node xy, float width,
            float height) {
        // The transform is duplicated so that scaling does not change the node's own matrix. The
        // copy is recycled in finally, even if the upload throws.
        Matrix4 world = ((Matrix4) xy.getValue()).duplicate();
        // Scales x by width and y by height, and leaves z unchanged.
        world.scale(width, height, 1.0F);

        try {
            return mesh.uploadPositions(buffer, world);
        } finally {
            world.recycle();
        }
    }

    /**
     * Makes a buffer containing the vertex positions and the texture
     * coordinates.
     *
     * @param context the context to operate on
     * @param xy the node whose transform is applied to the vertex positions
     * @param uv the node whose transform is applied to the texture coordinates
     * @param width the desired width
     * @param height the desired height
     * @return the created vertex buffer
     */
    private BufferObject createVertexBuffer(RenderContext context, Node xy, Node uv, float width,
            float height) {
        // Does the same as the constructor and reassigns vertexBufferId and texCoords. Offsets
        // held from before the call are stale afterwards.
        ByteBufferWriter builder = new ByteBufferWriter(ByteOrder.nativeOrder());
        vertexBufferId = computeVertices(builder, source, xy, width, height);
        texCoords = model.createSource(builder, source, (Matrix4) uv.getValue());

        return new BufferObject(context, builder.toDirectBuffer(), GLES20.GL_ARRAY_BUFFER);
    }

    /**
     * Makes the index buffer of a mesh.
     *
     * @param context the render context this {@link BufferObject} belongs to
     * @param mesh the mesh whose indices are written
     * @return the created index buffer
     */
    private BufferObject createIndexBuffer(RenderContext context, Mesh mesh) {
        ByteBufferWriter writer = new ByteBufferWriter(ByteOrder.nativeOrder());
        // Indices are written as shorts and drawn as GL_UNSIGNED_SHORT, so every index must fit in
        // 0..65535.
        indexBufferId = writer.writeShorts(mesh.getIndices());

        return new BufferObject(context, writer.toDirectBuffer(), GLES20.GL_ELEMENT_ARRAY_BUFFER);
    }

    @Override
    public final void applyState(Matrix4 world) {
        super.applyState(world);

        // Attribute 0 is enabled once in onSurfaceCreated, so only its pointer is set here.
        GLES20.glVertexAttribPointer(
            0,
            COORDS_PER_VERTEX,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexBufferId);

        // texture coordinate sets use the attributes after the position
        for (int i = 0; i < texCoords.getCount(); i++) {
            GLES20.glEnableVertexAttribArray(i + 1);
            GLES20.glVertexAttribPointer(
                i + 1,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                texCoords.getSample(i));
        }

        // Only attributes 1 and 2 are switched off; a count of 0 disables both.
        for (int i = texCoords.getCount(); i < 2; i++) {
            GLES20.glDisableVertexAttribArray(i + 1);
        }

        // The primitive mode and index count both come from the mesh, so they must agree with the
        // indices uploaded in the constructor.
        GLES20.glDrawElements(
            source.getPrimitive().getGlMode(),
            source.getIndexCount(),
            GLES20.GL_UNSIGNED_SHORT,
            indexBufferId);
    }

    @Override
    public final RenderPass getPipeline() {
        return model;
    }

    /**
     * Returns the buffers of this node, keyed by their GL buffer target.
     *
     * @return the array of references
     */
    @Override
    public final OffsetArray getRenderables() {
        return bufferBinder;
    }
}
