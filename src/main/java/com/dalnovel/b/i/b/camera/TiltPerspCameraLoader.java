package com.dalnovel.b.i.b.camera;

import com.dalnovel.camera.CameraBase;
import com.dalnovel.camera.PerspectiveCamera;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.scene.parser.SceneParserContext;

/**
 * Parses perspective projection 2D cameras.
 */
public class TiltPerspCameraLoader extends NamedParser {
    private static final String NAME = "camera-tilt-persp-2d";

    public TiltPerspCameraLoader() {
        super(NAME);
    }

    /**
     * fov defaults to 90 and max-angle to 0 when absent. The camera needs the render context taken from the
     * scene context, so data must be a SceneParserContext.
     */
    private static CameraBase createCamera(XmlParsingContext context, SceneParserContext data) {
        AttributeReader reader = context.expectStart(NAME);
        float vFov = reader.getFloat("fov", 90);
        float maxAngle = reader.getFloat("max-angle", 0);

        CameraBase created = new PerspectiveCamera(data.getRenderContext(), vFov, maxAngle);
        context.expectEnd(NAME);
        return created;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object data) {
        return createCamera(context, (SceneParserContext) data);
    }
}
