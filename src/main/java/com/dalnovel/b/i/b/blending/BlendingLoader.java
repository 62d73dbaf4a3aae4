/*
 * Reads a blending element with optional func, equation and color children and returns a
 * BlendingState that enables blending with the parsed source and destination factors. A missing
 * child falls back to fixed defaults. A missing alpha factor or alpha equation attribute copies
 * the value given for the color channels.
 */
package com.dalnovel.b.i.b.blending;

import android.opengl.GLES20;
import com.dalnovel.core.xml.AttributeReader;
import com.dalnovel.core.xml.NamedParser;
import com.dalnovel.core.xml.XmlParsingContext;
import com.dalnovel.render.PassListener;

/**
 * Parses blending function definitions.
 */
public class BlendingLoader extends NamedParser {
    private static final String BLENDING_KEY = "blending";
    private static final String FUNC_KEY = "func";
    private static final String EQUATION_KEY = "equation";
    private static final String COLOR_KEY = "color";

    public BlendingLoader() {
        super(BLENDING_KEY);
    }

    private PassListener createBlending(XmlParsingContext context) {
        context.expectStart(BLENDING_KEY);

        int src, srcAlpha, dst, dstAlpha;

        // atElement is checked for func, then equation, then color, so the children are only
        // matched in that order.
        if (context.atElement(FUNC_KEY)) {
            AttributeReader funcReader = context.expectStart(FUNC_KEY);

            // src defaults to SRC_ALPHA, and srcAlpha defaults to whatever name src used. So
            // src="ONE" with no srcAlpha gives ONE for both.
            String defVal = funcReader.getString("src", "SRC_ALPHA");
            src = BlendFactor.valueOf(defVal).getValue();
            srcAlpha = BlendFactor.valueOf(funcReader.getString("srcAlpha", defVal)).getValue();
            defVal = funcReader.getString("dest", "ONE_MINUS_SRC_ALPHA");
            dst = BlendFactor.valueOf(defVal).getValue();
            dstAlpha = BlendFactor.valueOf(funcReader.getString("destAlpha", defVal)).getValue();

            context.expectEnd(FUNC_KEY);
        } else {
            // Without a func element the source factor is GL_ONE, not the SRC_ALPHA default used
            // when func is present but has no src.
            src = GLES20.GL_ONE;
            srcAlpha = GLES20.GL_ONE;
            dst = GLES20.GL_ONE_MINUS_SRC_ALPHA;
            dstAlpha = GLES20.GL_ONE_MINUS_SRC_ALPHA;
        }

        // currently unimplemented
        assert srcAlpha == src;
        // Together with the check above, these asserts run only when Java assertions are enabled,
        // and they require the alpha factors to equal the color factors.
        assert dstAlpha == dst;

        int rgbEq, alphaEq;

        if (context.atElement(EQUATION_KEY)) {
            AttributeReader eqReader = context.expectStart(EQUATION_KEY);

            String defVal = eqReader.getString("rgb", BlendEquation.ADD.name());
            // BlendEquation.valueOf throws IllegalArgumentException for any name other than ADD,
            // SUBTRACT or REVERSE_SUBTRACT, matched case-sensitively.
            rgbEq = BlendEquation.valueOf(defVal).getValue();
            alphaEq = BlendEquation.valueOf(eqReader.getString("alpha", defVal)).getValue();

            context.expectEnd(EQUATION_KEY);
        } else {
            rgbEq = GLES20.GL_FUNC_ADD;
            alphaEq = GLES20.GL_FUNC_ADD;
        }

        // currently unimplemented
        assert alphaEq == rgbEq;

        // currently unimplemented
        if (context.atElement(COLOR_KEY)) {
            // The color element is read through to its end so that the closing blending tag can be
            // matched afterwards.
            AttributeReader colorReader =  context.expectStart(COLOR_KEY);
            int colorR = colorReader.getInt("r", 0);
            int colorG = colorReader.getInt("g", 0);
            int colorB = colorReader.getInt("b", 0);
            int colorA = colorReader.getInt("a", 0);
            context.expectEnd(COLOR_KEY);
        }

        // Only the two color factors reach BlendingState, which applies them with glBlendFunc.
        BlendingState pass = new BlendingState(this, src, dst);

        context.expectEnd(BLENDING_KEY);
        return pass;
    }

    @Override
    public final Object parse(XmlParsingContext context, Object data) {
        return createBlending(context);
    }
}
