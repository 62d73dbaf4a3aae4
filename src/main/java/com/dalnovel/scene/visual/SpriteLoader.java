package com.dalnovel.scene.visual;

import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.graphics.Mesh;
import com.dalnovel.animation.Node;
import com.dalnovel.animation.NodeFactory;
import com.dalnovel.geometry.Matrix4;
import com.dalnovel.scene.nodes.IndexedMesh;
import com.dalnovel.scene.parser.CoordsParser;
import com.dalnovel.scene.parser.SceneParserContext;
import com.dalnovel.scene.parser.StaticParser;

/**
 * Loads sprite elements: a material drawn with the given size on either a mesh asset or a grid
 * mesh of the given slices, and adds them to the scene under their id.
 */
public class SpriteLoader extends NamedParser {
    private static final String SECTION = "sprite";

    /**
     * Create the sprite visual
     *
     * @return A sprite drawn on the mesh asset named by a nested mesh element, or else on a grid
     * mesh of slices-x by slices-y cells.
     */
    public static IndexedMesh createSprite(XmlParsingContext context, SceneParserContext parent, AttributeReader at) {
        // material is required. slices-x and slices-y default to 1, which gives a single-cell
        // grid, and w and h default to 1.
        String material = at.requireString("material");
        int slicesX = at.getInt("slices-x", 1);
        int slicesY = at.getInt("slices-y", 1);
        float w = at.getFloat("w", 1);
        float h = at.getFloat("h", 1);

        Mesh grid = null;

        // An optional mesh element names the mesh asset to draw on.
        if (context.atElement("mesh")) {
            String meshAsset = context.expectStart("mesh").requireString("asset");
            grid = parent.getRenderContext().getLoader().loadMesh(meshAsset);
            context.expectEnd("mesh");
        }

        // The grid is used when there is no mesh element and also when the asset lookup returns
        // null. An unknown asset name therefore still draws, just on the default grid.
        if (grid == null) {
            grid = Mesh.createGrid(slicesX, slicesY);
        }

        NodeFactory f = parent.getRenderContext().getNodeFactory();
        // Nested elements are read in this order: mesh, then coords, then static. Each of coords
        // and static starts from its own fresh identity matrix node, so they never share a matrix.
        Node coords = (Node) context.withTarget(parent).startWith(CoordsParser.class).parseOptional(f.constant(Matrix4.obtain().setIdentity()));
        Node static_ = (Node) context.withTarget(parent).startWith(StaticParser.class).parseOptional(f.constant(Matrix4.obtain().setIdentity()));

        // The constructor takes static_ before coords, the reverse of the order they are parsed
        // in.
        return new IndexedMesh(parent.getRenderContext(),
                static_, coords,
                parent.getMaterial(material),
                w, h, grid);
    }

    private static Void loadSprite(XmlParsingContext context, SceneParserContext parent) {
        AttributeReader at = context.expectStart(SECTION);

        String id = at.requireString("id");
        IndexedMesh sprite = createSprite(context, parent, at);
        parent.addVisual(id, sprite);

        context.expectEnd(SECTION);
        return null;
    }

    public SpriteLoader() { super(SECTION); }

    /**
     * This does the same mesh lookup as createSprite but without the grid fallback, so it returns
     * null when there is no mesh element or the asset is not found.
     */
    private static Mesh loadMesh(XmlParsingContext context, SceneParserContext parent) {
        Mesh grid = null;

        if (context.atElement("mesh")) {
            String meshAsset = context.expectStart("mesh").requireString("asset");
            grid = parent.getRenderContext().getLoader().loadMesh(meshAsset);
            context.expectEnd("mesh");
        }
        return grid;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object target) {
        SceneParserContext parent = (SceneParserContext) target;
        AttributeReader at = context.expectStart(SECTION);

        // id is required. The sprite is built fully before it is added under that id.
        String id = at.requireString("id");
        IndexedMesh sprite = createSprite(context, parent, at);
        parent.addVisual(id, sprite);

        context.expectEnd(SECTION);
        // Nothing is returned, because the sprite reaches the scene only through addVisual.
        return null;
    }
}
