/*
 * GL 2D texture that is either decoded from an image asset through the loader or allocated empty
 * at a given size. Constructors only store parameters. The GL name is created in reload, which
 * GlObject triggers on a context version change, and deleted in unload. textureId holds -1
 * whenever no GL texture exists.
 */
package com.dalnovel.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.dalnovel.core.GlException;

import java.io.IOException;
import java.io.InputStream;

/**
 * An OpenGL texture.
 */
public final class Texture extends GlObject
{
    public static final int UNIT_COUNT = 2;

    public static final int TEXTURE_UNIT0 = GLES20.GL_TEXTURE0;
    public static final int TEXTURE_UNIT1 = GLES20.GL_TEXTURE1;

    /** Asset loader for image resources */
    private ResourceLoader loader = null;

    /** Texture dimensions */
    private int width, height;

    /** Texture loading path of image resource */
    private String path;

    /** Texture id */
    private int textureId = -1;

    /** Dynamic texture creation constructor */
    public Texture(final RenderContext context, final int width, final int height)
    {
        // loader stays null, so reload allocates an empty RGBA texture of exactly this size.
        super(context);
        this.width = width;
        this.height = height;
    }

    /** Texture loading constructor */
    public Texture(final RenderContext context, final ResourceLoader loader, final String path)
    {
        // width and height remain zero until reload decodes the image and takes its size.
        super(context);
        this.loader = loader;
        this.path = path;
    }

    /** Allocates empty texture memory */
    private void allocateEmpty()
    {
        final java.nio.Buffer buf = java.nio.ByteBuffer.allocateDirect(width * height * 4).order(java.nio.ByteOrder.nativeOrder());
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        GlException.check("glTexImage2D");
    }

    /** Loads bitmap into texture memory */
    private void loadBitmap()
    {
        final InputStream m = loader.openStream(path);
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeStream(m);
            width = bmp.getWidth();
            height = bmp.getHeight();
        } finally {
            try {
                m.close();
            }
            catch (final IOException e) {
            }
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
        GlException.check("texImage2D");
        bmp.recycle();
    }

    /** Generates new texture identifier */
    private static int generateTextureId()
    {
        // Generate the texture.
        final int[] temp = new int[1];
        GLES20.glGenTextures(1, temp, 0);
        GlException.check("glGenTextures");
        return temp[0];
    }

    /**
     * Returns the texture id.
     *
     * @return the texture.
     */
    public final int getTexture()
    {
        return textureId;
    }

    /**
     * Unload this texture resource.
     */
    @Override
    public final void unload()
    {
        // The guard makes unload a no-op while no texture exists, including the call at the start
        // of the first reload.
        if (textureId != -1) {
            log.info("Texture::unload()");
            GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
            GlException.checkError("glDeleteTextures", false);
            textureId = -1;
        }
    }

    /** Prepares texture to be rendered */
    public final void bind(final int slot)
    {
        // Slots count from unit 0, so slot 1 selects GL_TEXTURE1, and the texture is then bound on
        // that active unit.
        GLES20.glActiveTexture(TEXTURE_UNIT0 + slot);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }

    @Override
    protected final void reload()
    {
        // Frees the texture from any earlier reload before a new name is generated.
        unload();
        log.info("Texture::reload()");

        final int[] temp = new int[1];
        GLES20.glGenTextures(1, temp, 0);
        GlException.check("glGenTextures");

        textureId = temp[0];

        // The upload calls below act on the currently bound 2D texture, so this binding must come
        // first.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GlException.check("glBindTexture");

        if (loader != null) {
            final InputStream m = loader.openStream(path);
            Bitmap bmp;
            try {
                // An undecodable stream makes decodeStream return null, and getWidth then throws.
                bmp = BitmapFactory.decodeStream(m);
                width = bmp.getWidth();
                height = bmp.getHeight();
            } finally {
                try {
                    // A close failure is ignored because the bitmap has already been decoded.
                    m.close();
                }
                catch (final IOException e) {
                }
            }
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
            GlException.check("texImage2D");
            // GL keeps its own copy after the upload, so the bitmap's pixels can be released here.
            bmp.recycle();
        } else {
            // The buffer takes four bytes per RGBA pixel, so a 256 by 128 texture allocates 131072
            // zero-filled bytes.
            final java.nio.Buffer buf = java.nio.ByteBuffer.allocateDirect(width * height * 4).order(java.nio.ByteOrder.nativeOrder());
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
            GlException.check("glTexImage2D");
        }
    }
}
