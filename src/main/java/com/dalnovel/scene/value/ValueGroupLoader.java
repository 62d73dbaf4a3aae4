package com.dalnovel.scene.value;

import com.dalnovel.core.xml.ChainedParser;
import com.dalnovel.core.xml.ParserFactory;
import com.dalnovel.core.xml.XmlParsingContext;

/**
 * A {@link ChainedParser} over the value loaders: bindpoint, vector, vector-of and viewport.
 */
public class ValueGroupLoader extends ChainedParser {
    /**
     * This group handles the vector element with Vector4Loader, not Vector3Loader, so any vector
     * read through it gets w defaulting to 1.
     */
    public ValueGroupLoader(XmlParsingContext context) {
        super(context,
                ParserFactory.of(BindpointLoader.class)
                        .add(Vector4Loader.class)
                        .add(VectorOfLoader.class)
                        .add(ViewportLoader.class)
                        .getClasses());
    }
}
