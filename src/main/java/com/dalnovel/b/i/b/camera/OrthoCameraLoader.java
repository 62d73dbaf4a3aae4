/*
 * Parses a camera-ortho-2d element into a new OrthographicCamera; no attributes are read, and the
 * data argument given to parse is ignored.
 */
package com.dalnovel.b.i.b.camera;

import com.dalnovel.camera.CameraBase;
import com.dalnovel.camera.OrthographicCamera;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;

/**
 * Parses orthographic projection 2D cameras.
 */
public class OrthoCameraLoader extends NamedParser {
    private static final String NAME = "camera-ortho-2d";

    public OrthoCameraLoader() {
        super(NAME);
    }

    private static CameraBase createCamera(XmlParsingContext context) {
        context.expectStart(NAME);
        CameraBase created = new OrthographicCamera();
        context.expectEnd(NAME);
        return created;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object data) {
        return createCamera(context);
    }
}
