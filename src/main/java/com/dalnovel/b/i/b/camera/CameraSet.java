package com.dalnovel.b.i.b.camera;

import com.dalnovel.core.xml.ChainedParser;
import com.dalnovel.core.xml.ParserFactory;
import com.dalnovel.core.xml.XmlParsingContext;

/**
 * Reads camera definitions.
 */
public class CameraSet extends ChainedParser {
    /**
     * Creates a new camera set.
     *
     * @param context
     *      the XML parsing context to read from.
     */
    public CameraSet(final XmlParsingContext context) {
        // Accepts either camera element kind. An orthographic element is tried before a tilted
        // perspective one.
        super(context, ParserFactory.of(OrthoCameraLoader.class)
                                    .add(TiltPerspCameraLoader.class)
                                    .getClasses());
    }
}
