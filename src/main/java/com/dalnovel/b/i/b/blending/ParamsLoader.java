/*
 * Builds a SamplerState from a params element's attributes: wrap modes for u and v, a uv
 * rectangle, and min and mag filters. The rectangle from start-u/v to end-u/v becomes a uv
 * transform matrix, and the wrap names are mapped to GL constants. Every attribute is optional. An
 * empty params element gives repeat wrapping, a zero translation with unit scale, and the filters
 * of SamplerState.DEFAULT.
 */
package com.dalnovel.b.i.b.blending;

import android.opengl.GLES20;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.render.SamplerState;
import com.dalnovel.geometry.Matrix4;

public class ParamsLoader extends NamedParser {
    private static final String NAME = "params";


    public ParamsLoader() {
        super(NAME);
    }

    /**
     * Matching ignores case, so "clamp_to_edge" is accepted; any other text, including the
     * "REPLACE" default used for a missing attribute, gives GL_REPEAT.
     */
    private static int wrapMode(String wrapMode) {
        if (wrapMode.compareToIgnoreCase("REPEAT") == 0) {
            return GLES20.GL_REPEAT;
        }
        else if (wrapMode.compareToIgnoreCase("CLAMP_TO_EDGE") == 0) {
            return GLES20.GL_CLAMP_TO_EDGE;
        }

        return GLES20.GL_REPEAT;
    }

    /**
     * Same steps as parse.
     */
    private static SamplerState loadParams(XmlParsingContext xmlParsingContext) {
        AttributeReader attrs;
        SamplerState params;
        Matrix4 transform;
        String uWrap, vWrap;
        float startU, startV;
        float endU, endV;
        int minFilter, magFilter;

        attrs = xmlParsingContext.expectStart(NAME);

        uWrap = attrs.getString("uwrap", "REPLACE");
        vWrap = attrs.getString("vwrap", "REPLACE");

        // Translation
        startU = attrs.getFloat("start-u", 0.0f);
        startV = attrs.getFloat("start-v", 0.0f);

        // Scale
        endU = attrs.getFloat("end-u", 1.0f);
        endV = attrs.getFloat("end-v", 1.0f);

        minFilter = attrs.getInt("min-filter", SamplerState.DEFAULT.getMinFilter());
        magFilter = attrs.getInt("mag-filter", SamplerState.DEFAULT.getMagFilter());

        transform = Matrix4.obtain()
                .setIdentity()
                .translate(startU, startV, 0.0f)
                .scale(endU - startU, endV - startV, 1.0f);

        params = new SamplerState(wrapMode(uWrap), wrapMode(vWrap), transform, minFilter, magFilter);

        xmlParsingContext.expectEnd(NAME);
        return params;
    }

    @Override
    public final Object parse(XmlParsingContext xmlParsingContext, Object obj) {
        AttributeReader attrs;
        SamplerState params;
        Matrix4 transform;
        String uWrap, vWrap;
        float startU, startV;
        float endU, endV;
        int minFilter, magFilter;

        attrs = xmlParsingContext.expectStart(NAME);

        uWrap = attrs.getString("uwrap", "REPLACE");
        vWrap = attrs.getString("vwrap", "REPLACE");

        // Translation
        startU = attrs.getFloat("start-u", 0.0f);
        startV = attrs.getFloat("start-v", 0.0f);

        // Scale
        endU = attrs.getFloat("end-u", 1.0f);
        endV = attrs.getFloat("end-v", 1.0f);

        // Filter values are read as plain integers and passed to SamplerState unchanged.
        minFilter = attrs.getInt("min-filter", SamplerState.DEFAULT.getMinFilter());
        magFilter = attrs.getInt("mag-filter", SamplerState.DEFAULT.getMagFilter());

        // The transform translates by the start corner, then scales by the rectangle size. With
        // start-u 0.25 and end-u 0.75, the u translation is 0.25 and the u scale is 0.5. An end
        // below its start gives a negative scale.
        transform = Matrix4.obtain()
                .setIdentity()
                .translate(startU, startV, 0.0f)
                .scale(endU - startU, endV - startV, 1.0f);

        params = new SamplerState(wrapMode(uWrap), wrapMode(vWrap), transform, minFilter, magFilter);

        xmlParsingContext.expectEnd(NAME);
        return params;
    }
}
