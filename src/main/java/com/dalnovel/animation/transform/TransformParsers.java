package com.dalnovel.animation.transform;

import com.dalnovel.core.xml.ChainedParser;
import com.dalnovel.core.xml.ParserFactory;
import com.dalnovel.core.xml.XmlParsingContext;

/**
 * <i>{@link TransformParsers}</i> combines parsers for all transformation types.
 * 
 * XML Tag: <strong>none</strong> 
 *
 */
public class TransformParsers extends ChainedParser {
	/**
	 * Create a new {@code TransformParsers} parser.
	 */
	public TransformParsers(XmlParsingContext context) {
		// This chain registers every transformation element a transform block may contain. It has
		// no XML tag of its own, so each child parser handles its own element.
		super(
				context, 
				ParserFactory.of(ScaleParser.class)
				.add(ScaleByParser.class)
				.add(RotateParser.class)
				.add(RotateByParser.class)
				.add(TranslateParser.class)
				.add(TranslateByParser.class)
				.add(ShearParser.class)
				.add(ShearByParser.class)
				.add(BindPointParser.class)
				.add(ParallaxParser.class)
				.getClasses()
		);
	}
}
