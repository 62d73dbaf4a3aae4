package com.dalnovel.core.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlParser {

    /**
     * Parses a whole document with cls as the root parser and target as its parent. Pull-parser
     * and I/O errors surface as ParseException.
     */
    public static Object parse(InputStream inputStream, Class cls, Object target) {
        XmlPullParser pullParser;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            pullParser = factory.newPullParser();
            // No input encoding: the parser takes the document's declared encoding, else UTF-8.
            pullParser.setInput(inputStream, null);
            XmlParsingContext xmlParsingContext = new XmlParsingContext(pullParser);
            if (pullParser.getEventType() != XmlPullParser.START_DOCUMENT) {
                throw new ParseException(String.format("at '%s' expected [START DOCUMENT]", new Object[]{xmlParsingContext.currentPath()}));
            }
            // Moves to the root start tag. nextTag skips whitespace and fails on other text.
            pullParser.nextTag();
            Object result;
            try {
                result = xmlParsingContext.withTarget(target).startWith(cls).parse();
            } catch (RuntimeException e) {
                // The framework's own messages start with the element path. Other failures, such
                // as a reference to a name not defined, are reported at the element being read.
                if (e instanceof ParseException && String.valueOf(e.getMessage()).startsWith("at '")) {
                    throw e;
                }
                throw new ParseException(String.format("at '%s' %s", new Object[]{xmlParsingContext.currentPath(), e.getMessage()}), e);
            }
            if (pullParser.getEventType() == XmlPullParser.END_DOCUMENT) {
                return result;
            }
            throw new ParseException(String.format("at '%s' expected [END DOCUMENT]", new Object[]{xmlParsingContext.currentPath()}));
        } catch (XmlPullParserException e) {
            throw new ParseException(e);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }
}
