/*
 * Loads shaders, textures and meshes by path, caching each kind in its own WeakHashMap keyed by
 * path. Repeat requests return the same object while the entry survives. Subclasses supply only
 * openStream. Shaders and textures receive this loader to read their own data, while meshes are
 * parsed here from XML through MeshLoader.
 */
package com.dalnovel.graphics;

import com.dalnovel.core.xml.XmlParser;
import com.dalnovel.graphics.scene.parser.mesh.MeshLoader;
import com.dalnovel.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;

/** Provides access to 3D asset files. */
public abstract class ResourceLoader
{
    private static Logger log = Logger.getLogger("AssetsProvider");

    private RenderContext context;

    /**
     * Keys are held weakly, so an entry can disappear once its path string is unreachable
     * elsewhere, and the next load then builds a new object.
     */
    private WeakHashMap textures = new WeakHashMap();

    private WeakHashMap shaders = new WeakHashMap();

    private WeakHashMap meshes = new WeakHashMap();

    public ResourceLoader(final RenderContext context)
    {
        this.context = context;
    }

    public final ShaderSource loadShader(final String path, final int type)
    {
        ShaderSource shader = (ShaderSource) shaders.get(path);
        // A cached shader is returned whatever the type argument, so a path requested with two
        // types yields the first one created.
        if (shader == null) {
            log.debug("Loading shader source: " + path);
            shader = new ShaderSource(context, this, path, type);
            shaders.put(path, shader);
        }
        return shader;
    }

    /** Returns an asset input stream */
    public abstract InputStream openStream(final String path);

    /**
     * Loads an image file as a texture
     *
     * @param path name of image file
     *
     * @return image texture
     */
    public final Texture loadTexture(final String path)
    {
        Texture texture = (Texture) textures.get(path);
        if (texture == null) {
            log.debug("Loading texture image: " + path);
            texture = new Texture(context, this, path);
            textures.put(path, texture);
        }
        return texture;
    }

    /**
     * Loads a source file describing a model mesh
     *
     * @param path name of mesh file
     *
     * @return model mesh
     */
    public final Mesh loadMesh(final String path)
    {
        Mesh mesh = (Mesh) meshes.get(path);
        if (mesh == null) {
            log.debug("Loading mesh: " + path);
            final XmlParser parser = new XmlParser();
            final InputStream file = openStream(path);

            try {
                // If parsing throws, the stream is still closed in finally and nothing is cached,
                // so a later call parses again.
                mesh = (Mesh) parser.parse(file, MeshLoader.class, null);
                log.debug("Loaded mesh: " + path + "; " + mesh.getVertexCount() + " vertices; " + mesh.getIndexCount() + " indices");
                meshes.put(path, mesh);
            } finally {
                try {
                    file.close();
                }
                catch (final IOException e) {
                    // An exception thrown here from close replaces any exception the parse had
                    // already thrown.
                    throw new RuntimeException(e);
                }
            }
        }
        return mesh;
    }
}
