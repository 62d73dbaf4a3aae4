/*
 * Reads a mesh element into a Mesh. The start tag's type attribute picks the primitive type.
 * Vertices come either as a run of v elements with attributes or as one vs element whose d
 * attribute packs them as text. Indices come the same way, from i elements or one is element, or
 * are left out entirely. Texture coordinates that are not given are derived from x and y. The
 * static helpers each read one of these four child forms, while parse and parseMesh run the whole
 * sequence inline, so the children must appear as vertices, then indices, before the mesh end tag.
 */
package com.dalnovel.graphics.scene.parser.mesh;

import com.dalnovel.collections.ObjectStack;
import com.dalnovel.collections.ShortList;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.Mesh;
import com.dalnovel.graphics.PrimitiveType;
import com.dalnovel.graphics.Vertex;

public class MeshLoader extends NamedParser
{
    /**
     * Tag names for the mesh and its four child forms: v and i hold one vertex or index per
     * element, while vs and is hold a whole list in a d attribute.
     */
    private static final String MESH_TAG = "mesh";
    private static final String INDEX_TAG = "i";
    private static final String VERTEX_TAG = "v";
    private static final String INDEX_STRING_TAG = "is";
    private static final String VERTEX_STRING_TAG = "vs";

    public MeshLoader()
    {
        super(MESH_TAG);
    }

    /**
     * Reads a complete mesh element with the same steps as parse and returns the Mesh; the context
     * must be positioned at the mesh start tag.
     */
    @SuppressWarnings("unchecked")
    private static Mesh parseMesh(XmlParsingContext context)
    {
        PrimitiveType type;

        ObjectStack<Vertex> vertices;
        ShortList indexes;

        Mesh mesh;
        type = PrimitiveType.valueOf(context.expectStart(MESH_TAG).getString("type", "TRIANGLE_STRIP"));

        if(context.atElement(VERTEX_TAG))
        {
            vertices = ObjectStack.obtain();

            // Parse vertices
            while(context.atElement(VERTEX_TAG))
            {
                final AttributeReader attrs = context.expectStart(VERTEX_TAG);

                final float x = attrs.requireFloat("x");
                final float y = attrs.requireFloat("y");
                final float z = attrs.getFloat("z", 0f);

                final float u = attrs.getFloat("u", x + 0.5f);
                final float v = attrs.getFloat("v", 0.5f - y);

                vertices.add(new Vertex(x, y, z, u, v));

                context.expectEnd(VERTEX_TAG);
            }
        }
        else
        {
            vertices = ObjectStack.obtain();
            final String[] vs = context.expectStart(VERTEX_STRING_TAG).requireString("d").trim().split("\\s+");

            String[] c;
            String[] t;
            float x;
            float y;
            float z;
            float u;
            float v;

            for(String s: vs)
            {
                z = 0f;
                c = s.split("\\|");
                t = c[0].split(",");
                x = Float.parseFloat(t[0]);
                y = Float.parseFloat(t[1]);

                if(t.length > 2)
                {
                    z = Float.parseFloat(t[2]);
                }

                u = x + 0.5f;
                v = 0.5f - y;

                if(c.length > 1)
                {
                    t = c[1].split(",");
                    u = Float.parseFloat(t[0]);
                    v = Float.parseFloat(t[1]);
                }

                vertices.add(new Vertex(x, y, z, u, v));
            }

            context.expectEnd(VERTEX_STRING_TAG);
        }

        if(context.atElement(INDEX_TAG) || context.atElement(INDEX_STRING_TAG))
        {
            if(context.atElement(INDEX_TAG))
            {
                // Parse indices
                indexes = ShortList.obtain();

                while(context.atElement(INDEX_TAG))
                {
                    final AttributeReader attrs = context.expectStart(INDEX_TAG);
                    indexes.add(attrs.requireShort("n"));
                    context.expectEnd(INDEX_TAG);
                }
            }
            else
            {
                indexes = ShortList.obtain();

                // Parse Indices
                final String[] is = context.expectStart(INDEX_STRING_TAG).requireString("d").trim().split("\\s+");

                for(String i: is)
                {
                    indexes.add(Short.parseShort(i));
                }

                context.expectEnd(INDEX_STRING_TAG);
            }

            mesh = new Mesh(type, (Vertex[]) vertices.toArray(Vertex[].class), indexes.toArray());
        }
        else
        {
            mesh = new Mesh(type, (Vertex[]) vertices.toArray(Vertex[].class));
        }

        context.expectEnd(MESH_TAG);
        return mesh;
    }

    /**
     * Reads consecutive v elements into a new ObjectStack and stops at the first element that is
     * not v; if none is present it returns an empty stack.
     */
    @SuppressWarnings("unchecked")
    private static ObjectStack<Vertex> parseVertices(XmlParsingContext context)
    {
        ObjectStack<Vertex> vertices;

        vertices = ObjectStack.obtain();

        // Parse vertices
        while(context.atElement(VERTEX_TAG))
        {
            final AttributeReader attrs = context.expectStart(VERTEX_TAG);

            final float x = attrs.requireFloat("x");
            final float y = attrs.requireFloat("y");
            final float z = attrs.getFloat("z", 0f);

            final float u = attrs.getFloat("u", x + 0.5f);
            final float v = attrs.getFloat("v", 0.5f - y);

            vertices.add(new Vertex(x, y, z, u, v));

            context.expectEnd(VERTEX_TAG);
        }

        return vertices;
    }

    /**
     * Reads consecutive i elements, each carrying its value in attribute n, and returns them in
     * document order; the list is empty if the next element is not i.
     */
    @SuppressWarnings("unchecked")
    private static ShortList parseIndices(XmlParsingContext context)
    {
        ShortList indexes;

        indexes = ShortList.obtain();

        while(context.atElement(INDEX_TAG))
        {
            final AttributeReader attrs = context.expectStart(INDEX_TAG);
            indexes.add(attrs.requireShort("n"));
            context.expectEnd(INDEX_TAG);
        }

        return indexes;
    }

    /**
     * Reads one vs element with the same token format and defaults as the text branch of parse,
     * and returns the vertices in order.
     */
    @SuppressWarnings("unchecked")
    private static ObjectStack<Vertex> parseVertexString(XmlParsingContext context)
    {
        ObjectStack<Vertex> vertices;

        String[] c;
        String[] t;

        float x;
        float y;
        float z;

        float u;
        float v;

        vertices = ObjectStack.obtain();
        final String[] vs = context.expectStart(VERTEX_STRING_TAG).requireString("d").trim().split("\\s+");

        for(String s: vs)
        {
            z = 0f;
            c = s.split("\\|");
            t = c[0].split(",");
            x = Float.parseFloat(t[0]);
            y = Float.parseFloat(t[1]);

            if(t.length > 2)
            {
                z = Float.parseFloat(t[2]);
            }

            u = x + 0.5f;
            v = 0.5f - y;

            if(c.length > 1)
            {
                t = c[1].split(",");
                u = Float.parseFloat(t[0]);
                v = Float.parseFloat(t[1]);
            }

            vertices.add(new Vertex(x, y, z, u, v));
        }

        context.expectEnd(VERTEX_STRING_TAG);

        return vertices;
    }

    /**
     * Reads one is element whose d attribute holds whitespace-separated short integers, and
     * returns them in order; a value outside the short range makes Short.parseShort throw
     * NumberFormatException.
     */
    @SuppressWarnings("unchecked")
    private static ShortList parseIndexString(XmlParsingContext context)
    {
        ShortList indexes;

        indexes = ShortList.obtain();
        final String[] is = context.expectStart(INDEX_STRING_TAG).requireString("d").trim().split("\\s+");

        for(String i: is)
        {
            indexes.add(Short.parseShort(i));
        }

        context.expectEnd(INDEX_STRING_TAG);

        return indexes;
    }

    /**
     * Entry point reached through NamedParser; target is not used, and the returned Object is the
     * built Mesh. The context must be at the mesh start tag.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final Object parse(XmlParsingContext context, Object target)
    {
        PrimitiveType type;

        ObjectStack<Vertex> vertices;
        ShortList indexes;

        Mesh mesh;
        // The type name is looked up with PrimitiveType.valueOf, so the attribute must spell a
        // PrimitiveType name; without the attribute the default is TRIANGLE_STRIP.
        type = PrimitiveType.valueOf(context.expectStart(MESH_TAG).getString("type", "TRIANGLE_STRIP"));

        // A v element at this point selects the per-element vertex form; anything else makes a vs
        // element mandatory.
        if(context.atElement(VERTEX_TAG))
        {
            vertices = ObjectStack.obtain();

            // Parse vertices
            while(context.atElement(VERTEX_TAG))
            {
                final AttributeReader attrs = context.expectStart(VERTEX_TAG);

                final float x = attrs.requireFloat("x");
                final float y = attrs.requireFloat("y");
                final float z = attrs.getFloat("z", 0f);

                // Missing u and v are derived from the position so that the square from -0.5 to
                // 0.5 covers the texture with v flipped: x=-0.5, y=0.5 gives u=0, v=0, and x=0.5,
                // y=-0.5 gives u=1, v=1. z defaults to 0.
                final float u = attrs.getFloat("u", x + 0.5f);
                final float v = attrs.getFloat("v", 0.5f - y);

                vertices.add(new Vertex(x, y, z, u, v));

                context.expectEnd(VERTEX_TAG);
            }
        }
        else
        {
            vertices = ObjectStack.obtain();
            // The d attribute lists vertices separated by whitespace, each written as x,y or x,y,z
            // and optionally followed by |u,v. Trimming first keeps leading whitespace from
            // producing an empty first token in split.
            final String[] vs = context.expectStart(VERTEX_STRING_TAG).requireString("d").trim().split("\\s+");

            String[] c;
            String[] t;
            float x;
            float y;
            float z;
            float u;
            float v;

            for(String s: vs)
            {
                // z is reset for every token so that a two-coordinate vertex does not inherit the
                // previous token's depth.
                z = 0f;
                c = s.split("\\|");
                t = c[0].split(",");
                x = Float.parseFloat(t[0]);
                y = Float.parseFloat(t[1]);

                if(t.length > 2)
                {
                    z = Float.parseFloat(t[2]);
                }

                u = x + 0.5f;
                v = 0.5f - y;

                // For example, 1,2,3 gives z=3 with derived u=1.5, v=-1.5, while 0.5,-0.5|1,1
                // gives z=0, u=1, v=1. A part with fewer than two numbers throws
                // ArrayIndexOutOfBoundsException.
                if(c.length > 1)
                {
                    t = c[1].split(",");
                    u = Float.parseFloat(t[0]);
                    v = Float.parseFloat(t[1]);
                }

                vertices.add(new Vertex(x, y, z, u, v));
            }

            context.expectEnd(VERTEX_STRING_TAG);
        }

        // Indices are optional; without an i or is element the mesh is built from the vertices
        // alone.
        if(context.atElement(INDEX_TAG) || context.atElement(INDEX_STRING_TAG))
        {
            if(context.atElement(INDEX_TAG))
            {
                // Parse indices
                indexes = ShortList.obtain();

                while(context.atElement(INDEX_TAG))
                {
                    final AttributeReader attrs = context.expectStart(INDEX_TAG);
                    indexes.add(attrs.requireShort("n"));
                    context.expectEnd(INDEX_TAG);
                }
            }
            else
            {
                indexes = ShortList.obtain();

                // Parse Indices
                final String[] is = context.expectStart(INDEX_STRING_TAG).requireString("d").trim().split("\\s+");

                for(String i: is)
                {
                    // Short.parseShort throws NumberFormatException for any non-integer token or
                    // any value outside -32768 to 32767, so 0 1 2 parses but 40000 fails.
                    indexes.add(Short.parseShort(i));
                }

                context.expectEnd(INDEX_STRING_TAG);
            }

            // Index values are passed on as read; nothing here checks them against the vertex
            // count.
            mesh = new Mesh(type, (Vertex[]) vertices.toArray(Vertex[].class), indexes.toArray());
        }
        else
        {
            mesh = new Mesh(type, (Vertex[]) vertices.toArray(Vertex[].class));
        }

        context.expectEnd(MESH_TAG);
        return mesh;
    }
}
