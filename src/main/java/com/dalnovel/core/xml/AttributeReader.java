/*
 * Holds the attributes of one XML element at a time and hands them out as typed values, failing
 * with a ParseException that names the element path. begin copies every attribute into values and
 * marks each one unread. Each get or require call that finds its name clears that mark, and finish
 * then rejects any attribute left unread. Float attributes go through an expression evaluator that
 * sees the variables passed to begin, while ints, shorts and booleans are parsed literally. A
 * missing attribute yields the fallback in get methods and an error in require methods.
 */
package com.dalnovel.core.xml;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public final class AttributeReader {

    /**
     * Path of the element last passed to begin; null once finish has run, which turns a later
     * finish into a no-op.
     */
    private String currPath;
    /**
     * Names present on the current element that no getter has read yet; finish reports whatever is
     * left here.
     */
    private Set unused = new HashSet();
    /**
     * Variable map used by float expressions, replaced on each begin.
     */
    private Map vars;
    /**
     * Attribute name to raw string value, for the current element only.
     */
    private Map values = new HashMap();

    private Enum requireEnum(Class cls, String name) {
        String value = requireString(name);
        try {
            return Enum.valueOf(cls, value);
        } catch (IllegalArgumentException e) {
            throw new ParseException(String.format("at '%s' invalid value '%s' for enum attribute @%s", this.currPath, value, name));
        }
    }

    private Enum getEnum(Class cls, String name, Enum fallback) {
        String value = getString(name, null);
        if (value != null) {
            try {
                fallback = Enum.valueOf(cls, value);
            } catch (IllegalArgumentException e) {
                throw new ParseException(String.format("at '%s' invalid value '%s' for enum attribute @%s", this.currPath, value, name));
            }
        }
        return fallback;
    }

    private boolean parseBoolean(String name, String value) {
        // Only these exact lowercase words and the digits 1 and 0 are accepted, so "TRUE" or "yes"
        // throws.
        if ("true".equals(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equals(value) || "0".equals(value)) {
            return false;
        }
        throw new ParseException(String.format("at '%s' expected boolean attribute @%s but got '%s'", this.currPath, name, value));
    }

    // Float attributes are expressions evaluated against the current meta variables.
    private float parseFloat(String name, String value) {
        try {
            return (float) com.dalnovel.core.expression.ExpressionEvaluator.evaluate(value, this.vars).doubleValue();
        } catch (RuntimeException e) {
            throw new ParseException(String.format("at '%s' expected float expression @%s but got '%s'", this.currPath, name, value), e);
        }
    }

    private int parseInt(String name, String value) {
        try {
            // Strict decimal parse: "+7" and "-7" pass, while "7.0" or " 7" throw.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ParseException(String.format("at '%s' expected int attribute @%s but got '%s'", this.currPath, name, value));
        }
    }

    private short getShort(String name, short fallback) {
        String value = getString(name, null);
        return value != null ? parseShort(name, value) : fallback;
    }

    private short parseShort(String name, String value) {
        try {
            // Values outside -32768..32767, such as "40000", throw just like malformed text.
            return Short.parseShort(value);
        } catch (NumberFormatException e) {
            throw new ParseException(String.format("at '%s' expected short attribute @%s but got '%s'", this.currPath, name, value));
        }
    }

    private boolean hasAttribute(String name) {
        this.unused.remove(name);
        return this.values.containsKey(name);
    }

    /**
     * As in getInt and getBoolean, the fallback is used only when the attribute is absent; a
     * present but unparsable value still throws.
     */
    public final float getFloat(String name, float fallback) {
        String value = getString(name, null);
        return value != null ? parseFloat(name, value) : fallback;
    }

    public final String getString(String name, String fallback) {
        String value = (String) this.values.get(name);
        // Only a present attribute counts as read; asking for an absent one changes nothing and
        // returns the fallback.
        if (value != null) {
            this.unused.remove(name);
            fallback = value;
        }
        return fallback;
    }

    // Fails if any attribute of the current element was never read.
    final void finish() {
        if (this.currPath != null) {
            if (!this.unused.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                // Names appear in HashSet order, e.g. "@size @color ".
                for (String name : (Set<String>) this.unused) {
                    sb.append('@');
                    sb.append(name);
                    sb.append(' ');
                }
                throw new ParseException(String.format("at '%s' got unexpected attributes %s", this.currPath, sb.toString()));
            }
            this.currPath = null;
        }
    }

    /**
     * Replaces all state from the previous element, so a caller must read an element's attributes
     * before anything calls begin again. With a namespace-aware pull parser the keys are local
     * names.
     */
    protected final void begin(String path, XmlPullParser xmlPullParser, Map variables) {
        this.currPath = path;
        this.vars = variables;
        this.values.clear();
        this.unused.clear();
        int attributeCount = xmlPullParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            this.values.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
        }
        // Every attribute starts out unread, so an element with no attributes always passes
        // finish.
        this.unused.addAll(this.values.keySet());
    }

    public final int getInt(String name, int fallback) {
        String value = getString(name, null);
        return value != null ? parseInt(name, value) : fallback;
    }

    public final float requireFloat(String name) {
        // A missing attribute fails in requireString before any expression is evaluated.
        return parseFloat(name, requireString(name));
    }

    public final int requireInt(String name) {
        return parseInt(name, requireString(name));
    }

    public final short requireShort(String name) {
        return parseShort(name, requireString(name));
    }

    public final boolean requireBoolean(String name) {
        return parseBoolean(name, requireString(name));
    }

    public final boolean getBoolean(String name, boolean fallback) {
        String value = getString(name, null);
        return value != null ? parseBoolean(name, value) : fallback;
    }

    public final String requireString(String name) {
        String value = getString(name, null);
        if (value != null) {
            return value;
        }
        // E.g. "at '/scene' expected attribute @id".
        throw new ParseException(String.format("at '%s' expected attribute @%s", this.currPath, name));
    }
}
