package com.dalnovel.scene.nodes;

import android.opengl.GLES20;

import com.dalnovel.core.ByteBufferWriter;
import com.dalnovel.core.MutableOffsetArray;
import com.dalnovel.core.OffsetArray;
import com.dalnovel.graphics.BufferObject;
import com.dalnovel.graphics.RenderContext;
import com.dalnovel.graphics.SceneNode;
import com.dalnovel.graphics.VertexBuffer;
import com.dalnovel.animation.Node;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.geometry.Rectangle;
import com.dalnovel.geometry.Vector;
import com.dalnovel.render.Material;
import com.dalnovel.render.RenderPass;
import com.dalnovel.render.SamplerState;

import java.nio.ByteOrder;

/**
 * A quad whose lower edge is projected onto a rectangle, drawn with one
 * texture coordinate set per material.
 */
public final class TexturedQuad extends SceneNode {
    /** The number of vertices to render when indexing. */
    private static final int VERTEX_COUNT = 4;

    /**
     * Each position has three floats (x, y, z). vertexCoords holds 4 × 3 = 12 of them, and the
     * position attribute pointer reads this many per vertex.
     */
    private static final int COORDS_PER_VERTEX = 3;

    /** The transform passed to the base class when applying states. */
    private static final Matrix4 IDENTITY = Matrix4.obtain();

    /** The offset of the vertex positions in the vertex buffer. */
    private int vertexBufferId;

    /** The offsets of the texture coordinate sets in the vertex buffer, one per material. */
    private int[] texCoordBufferIds;

    /** The offset of the indices in the index buffer. */
    private int indexBufferId;

    /** The buffers of this node, keyed by GL buffer target. */
    private MutableOffsetArray bufferBinder =
    new MutableOffsetArray(BufferObject.MIN_TARGET, BufferObject.MAX_TARGET);

    /** The vertex data. */
    private float[] vertexCoords =
    new float[12];

    /** The vertex buffer holding positions and texture coordinates. */
    private VertexBuffer vertexBuffer;

    /** Writer used to upload updated vertex positions. */
    private ByteBufferWriter floatBuffer = new ByteBufferWriter(ByteOrder.nativeOrder());

    /** The width of this quad in half. */
    private float halfWidth;

    /** The height of this quad in half. */
    private float halfHeight;

    /** The model to render with. */
    private RenderPass model;

    /** The direction taken from the node's transform, normalized. */
    private Vector position;

    /** The rectangle the lower edge of this quad is projected onto. */
    private Rectangle projection;

    /**
     * Private constructor.
     *
     * @param context the render context the buffers belong to
     * @param model the pipeline state to use
     * @param direction the node whose transform gives the projection direction
     * @param width the width of this quad
     * @param height the height of this quad
     * @param projection the rectangle the lower edge is projected onto
     */
    private TexturedQuad(RenderContext context, RenderPass model, Node direction, float width,
            float height, Rectangle projection) {
        super(context);
        this.model = model;
        this.projection = projection;

        // Half extents put the corners at ±halfWidth and ±halfHeight around the origin. For
        // example, a width of 2 gives corners at x = -1 and x = 1.
        this.halfWidth = 0.5F * width;
        this.halfHeight = 0.5f * height;
        // The node's transform is applied to the downward vector (0, -1), and the result is
        // normalized. Only the direction is kept, and the top corners are projected along it.
        position = ((Matrix4) direction.getValue()).transform(Vector.ofXY(0.0F, -1.0F));
        position.normalize().makeVector();

        ByteBufferWriter bufferBuilder = new ByteBufferWriter(ByteOrder.nativeOrder());
        // vertexCoords is still all zeros here. This only reserves 12 floats at vertexBufferId,
        // which applyStates overwrites every frame.
        vertexBufferId = bufferBuilder.writeFloats(vertexCoords);
        // There is one texture coordinate offset per material, in the materials' iteration order.
        // applyStates binds set i to attribute i + 1.
        texCoordBufferIds = new int[this.model.getMaterials().size()];
        float[] texCoords = new float[8];

        int materialId = 0;
        for (Material material : (Iterable<Material>) this.model.getMaterials()) {
            Matrix4 uvMapping = material.getSamplerState().getUvTransform();
            Vector compute = Vector.zero();
            Vector result = Vector.zero();
            // The unit square corners are mapped in the order (0,0), (0,1), (1,0), (1,1), two
            // floats each. Texture coordinate i belongs to vertex i in vertexCoords.
            uvMapping.transform(result, compute.setXY(0.0F, 0.0F));
            texCoords[0] = result.getX();
            texCoords[1] = result.getY();
            uvMapping.transform(result, compute.setXY(0.0F, 1.0F));
            texCoords[2] = result.getX();
            texCoords[3] = result.getY();
            uvMapping.transform(result, compute.setXY(1.0F, 0.0F));
            texCoords[4] = result.getX();
            texCoords[5] = result.getY();
            uvMapping.transform(result, compute.setXY(1.0F, 1.0F));
            texCoords[6] = result.getX();
            texCoords[7] = result.getY();
            texCoordBufferIds[materialId] = bufferBuilder.writeFloats(texCoords);
            materialId++;
        }

        // Positions and every texture coordinate set share this one buffer. The offsets recorded
        // above all point into it.
        vertexBuffer = new VertexBuffer(getContext(), bufferBuilder.toDirectBuffer());
        bufferBinder.replace(GLES20.GL_ARRAY_BUFFER, vertexBuffer);

        // Indices live in their own buffer, so indexBufferId is an offset into the element buffer,
        // not the array buffer.
        bufferBinder.replace(GLES20.GL_ELEMENT_ARRAY_BUFFER,
                createIndexBuffer(getContext()));
    }

    /**
     * Makes the index buffer of this quad.
     *
     * @param context the render context this {@link BufferObject} belongs to
     * @return the created index buffer
     */
    private BufferObject createIndexBuffer(RenderContext context) {
        // Drawn as a triangle strip, these indices give triangles (0,1,2) and (1,2,3). Together
        // they span the two top corners and their projections.
        short[] indices = { 0, 1, 2, 3 };
        ByteBufferWriter bufferBuilder = new ByteBufferWriter(ByteOrder.nativeOrder());
        indexBufferId = bufferBuilder.writeShorts(indices);

        return new BufferObject(context, bufferBuilder.toDirectBuffer(),
                GLES20.GL_ELEMENT_ARRAY_BUFFER);
    }

    /**
     * Writes x, y and z of the vector to buffer[offset] through buffer[offset + 2].
     */
    private static void putVector(float[] buffer, int offset, Vector vector) {
        buffer[offset++] = vector.getX();
        buffer[offset++] = vector.getY();
        buffer[offset] = vector.getZ();
    }

    /**
     * Writes the same corner mapping as the constructor loop. texCoords must hold at least 8
     * floats.
     */
    private static void fillTexCoords(float[] texCoords, SamplerState samplerState) {
        Matrix4 uvMapping = samplerState.getUvTransform();
        Vector compute = Vector.zero();
        Vector result = Vector.zero();
        uvMapping.transform(result, compute.setXY(0.0F, 0.0F));
        texCoords[0] = result.getX();
        texCoords[1] = result.getY();
        uvMapping.transform(result, compute.setXY(0.0F, 1.0F));
        texCoords[2] = result.getX();
        texCoords[3] = result.getY();
        uvMapping.transform(result, compute.setXY(1.0F, 0.0F));
        texCoords[4] = result.getX();
        texCoords[5] = result.getY();
        uvMapping.transform(result, compute.setXY(1.0F, 1.0F));
        texCoords[6] = result.getX();
        texCoords[7] = result.getY();
    }

    /**
     * Recomputes the four corners from the given transform and re-uploads only the 12 position
     * floats. The texture coordinates are left as built.
     */
    private void updateVertices(Matrix4 world) {
        Vector topLeft = world.transform(Vector.ofXY(-halfWidth, halfHeight));
        Vector topRight = world.transform(Vector.ofXY(halfWidth, halfHeight));
        Vector world3D = world.transform(Vector.copyOf(position)).normalize();
        // Only x and y of the clipped points are kept. z comes from the matching top corner, so
        // each lower vertex keeps the depth of the corner it was projected from.
        Vector topLeftXY = projection.clipToBounds(topLeft, world3D);
        Vector topRightXY = projection.clipToBounds(topRight, world3D);
        topLeftXY.setXYZ(topLeftXY.getX(), topLeftXY.getY(), topLeft.getZ());
        topRightXY.setXYZ(topRightXY.getX(), topRightXY.getY(), topRight.getZ());

        putVector(vertexCoords, 0, topLeft);
        putVector(vertexCoords, 3, topRight);
        putVector(vertexCoords, 6, topLeftXY);
        putVector(vertexCoords, 9, topRightXY);
        floatBuffer.writeFloats(vertexCoords);
        vertexBuffer.updateSubData(floatBuffer.getBuffer(), vertexBufferId);
    }

    /**
     * Rebuilds the vertex and index buffers of this quad.
     */
    private void createBuffers() {
        ByteBufferWriter bufferBuilder = new ByteBufferWriter(ByteOrder.nativeOrder());
        vertexBufferId = bufferBuilder.writeFloats(vertexCoords);
        texCoordBufferIds = new int[model.getMaterials().size()];
        float[] texCoords = new float[8];

        int materialId = 0;
        for (Material material : (Iterable<Material>) model.getMaterials()) {
            fillTexCoords(texCoords, material.getSamplerState());
            texCoordBufferIds[materialId] = bufferBuilder.writeFloats(texCoords);
            materialId++;
        }

        vertexBuffer = new VertexBuffer(getContext(), bufferBuilder.toDirectBuffer());
        bufferBinder.replace(GLES20.GL_ARRAY_BUFFER, vertexBuffer);

        bufferBinder.replace(GLES20.GL_ELEMENT_ARRAY_BUFFER,
                createIndexBuffer(getContext()));
    }

    @Override
    public final void applyStates(Matrix4 parentWorld, Matrix4 world) {
        // The base class receives IDENTITY in place of parentWorld, because the corners below are
        // transformed by parentWorld here, on the CPU.
        super.applyStates(IDENTITY, world);

        Vector topLeft = parentWorld.transform(Vector.ofXY(-halfWidth, halfHeight));
        Vector topRight = parentWorld.transform(Vector.ofXY(halfWidth, halfHeight));
        Vector world3D = parentWorld.transform(Vector.copyOf(position)).normalize();
        Vector topLeftXY = projection.clipToBounds(topLeft, world3D);
        Vector topRightXY = projection.clipToBounds(topRight, world3D);
        topLeftXY.setXYZ(topLeftXY.getX(), topLeftXY.getY(), topLeft.getZ());
        topRightXY.setXYZ(topRightXY.getX(), topRightXY.getY(), topRight.getZ());

        putVector(vertexCoords, 0, topLeft);
        putVector(vertexCoords, 3, topRight);
        putVector(vertexCoords, 6, topLeftXY);
        putVector(vertexCoords, 9, topRightXY);
        floatBuffer.writeFloats(vertexCoords);
        vertexBuffer.updateSubData(floatBuffer.getBuffer(), vertexBufferId);

        // Attribute 0 is enabled once in onSurfaceCreated, so only its pointer is set here. With a
        // buffer bound, the last argument is a byte offset into it.
        GLES20.glVertexAttribPointer(
            0,
            COORDS_PER_VERTEX,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexBufferId);

        // texture coordinate sets use the attributes after the position
        for (int i = 0; i < texCoordBufferIds.length; i++) {
            GLES20.glEnableVertexAttribArray(i + 1);
            GLES20.glVertexAttribPointer(
                i + 1,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                texCoordBufferIds[i]);
        }

        // Only attributes 1 and 2 are switched off. With no materials both are disabled; with one
        // material only attribute 2 is.
        for (int i = texCoordBufferIds.length; i < 2; i++) {
            GLES20.glDisableVertexAttribArray(i + 1);
        }

        // The element buffer is bound, so indexBufferId is read as an offset into it rather than
        // as a client pointer.
        GLES20.glDrawElements(
            GLES20.GL_TRIANGLE_STRIP,
            VERTEX_COUNT,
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
