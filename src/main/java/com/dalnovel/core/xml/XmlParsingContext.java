/*
 * Drives a pull parser through a document, handing each element to the Parser registered for its
 * name while tracking the open-element path, one attribute reader and a stack of variable scopes.
 * Element parsers call expectStart, read their attributes, parse children through withTarget or
 * noTarget chains, and close with a matching expectEnd. Meta-namespace set elements may come
 * before any tag; handleMeta consumes them and stores their values in the innermost scope, which
 * each expectStart copies from its parent and expectEnd discards. Parser instances are created by
 * reflection and cached per class.
 */
package com.dalnovel.core.xml;

import com.dalnovel.collections.PoolableStack;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParsingContext {

    private static final String TAG = "XmlParsingContext";
    /**
     * Elements in this namespace are consumed by handleMeta instead of being dispatched to
     * parsers.
     */
    private static final String META_NAMESPACE = "http://dalnovel.com/xmlparser/meta";
    /**
     * One reader is reused for every element; each begin discards the previous element's
     * attributes.
     */
    private AttributeReader attributes = new AttributeReader();
    /**
     * The single chain and root objects share this context's state, so each withTarget or
     * startWith call replaces whatever an earlier unfinished chain had set up.
     */
    ParseChain chain;
    /**
     * Names of open elements, bottom first, used to build error paths.
     */
    private Stack elementStack = new Stack();
    private XmlPullParser parser;
    /**
     * Parser class to its one instance in this context.
     */
    private Map parserCache = new HashMap();
    /**
     * Candidate parsers for the current chain, keyed by element name.
     */
    Map parsersByName = new HashMap();
    /**
     * Variable scopes; the top map feeds float expressions and receives set values.
     */
    private Stack metaScopes = new Stack();
    private ParseRoot start;
    /**
     * Parent handed to parsers by the chain methods.
     */
    Object target;

    XmlParsingContext(XmlPullParser xmlPullParser) {
        this.parser = xmlPullParser;
        // Root scope, so currentScope has a map even before any element opens.
        pushScope();
        this.chain = new ParseChainImpl(this);
        this.start = new ParseRootImpl(this);
    }

    /**
     * Returns the fallback without consuming anything when the next tag is an end tag or a start
     * tag that no candidate handles.
     */
    final Object parseOptional(Map map, Object parent, Object fallback) {
        handleMeta();
        Parser elementParser = atStartElement() ? (Parser) map.get(this.parser.getName()) : null;
        if (elementParser == null) {
            return fallback;
        }
        Object result = elementParser.parse(this, parent);
        // Reports unread attributes if the reader is still open; once expectEnd has already
        // finished it, this does nothing.
        this.attributes.finish();
        return result;
    }

    /**
     * E.g. the names a and b give "<a> <b> " in HashSet order.
     */
    private static String describeNames(Set set) {
        StringBuilder sb = new StringBuilder();
        for (String name : (Set<String>) set) {
            sb.append('<');
            sb.append(name);
            sb.append("> ");
        }
        return sb.toString();
    }

    private void handleMetaElement(String name, AttributeReader reader, Map scope) {
        if (!name.equals("set")) {
            throw new ParseException(String.format("at '%s' unknown meta element <{%s}:%s> but got %s", new Object[]{currentPath(), META_NAMESPACE, name, describeEvent()}));
        }
        String varName = reader.requireString("name");
        float value = reader.requireFloat("value");
        scope.put(varName, new BigDecimal(value));
        StringBuilder sb = new StringBuilder("set ");
        sb.append(varName);
        sb.append('=');
        sb.append(value);
    }

    /**
     * Prefers a public constructor taking the context, else the public no-argument one; reflective
     * failures come back wrapped in ParseException.
     */
    private Parser instantiateParser(Class cls) {
        try {
            try {
                return (Parser) cls.getConstructor(new Class[]{XmlParsingContext.class}).newInstance(new Object[]{this});
            } catch (NoSuchMethodException e) {
                return (Parser) cls.newInstance();
            }
        } catch (IllegalAccessException e) {
            throw new ParseException(e);
        } catch (InstantiationException e) {
            throw new ParseException(e);
        } catch (IllegalArgumentException e) {
            throw new ParseException(e);
        } catch (InvocationTargetException e) {
            throw new ParseException(e);
        }
    }

    // Moves to the next tag and consumes any meta <set> elements, storing their values in the current scope.
    private void handleMeta() {
        try {
            // Advances only when not already on a start or end tag, so repeated calls never skip a
            // tag.
            if (!atStartElement() && this.parser.getEventType() != XmlPullParser.END_TAG) {
                this.parser.nextTag();
            }
            // Each pass handles one set element in the meta namespace; a non-meta start tag or any
            // end tag ends the loop.
            while (atStartElement() && this.parser.getNamespace().equals(META_NAMESPACE)) {
                // The name is pushed only while the attributes are begun, so their error path
                // includes the meta element.
                this.elementStack.push(this.parser.getName());
                String currentPath = currentPath();
                // Values are evaluated against the current scope, so a set can use variables set
                // earlier.
                this.attributes.begin(currentPath, this.parser, currentScope());
                this.elementStack.pop();
                String name = this.parser.getName();
                AttributeReader attributeReader = this.attributes;
                Map currentScope = currentScope();
                if (!name.equals("set")) {
                    throw new ParseException(String.format("at '%s' unknown meta element <{%s}:%s> but got %s", new Object[]{currentPath(), META_NAMESPACE, name, describeEvent()}));
                }
                String varName = attributeReader.requireString("name");
                float value = attributeReader.requireFloat("value");
                // new BigDecimal widens the float to double and keeps its exact binary value: 0.5
                // stays 0.5, while 0.1 becomes a long expansion close to 0.1.
                currentScope.put(varName, new BigDecimal(value));
                StringBuilder sb = new StringBuilder("set ");
                sb.append(varName);
                sb.append('=');
                sb.append(value);
                this.parser.nextTag();
                // The set element must be empty: the very next tag has to be its own end tag in
                // the meta namespace.
                if (this.parser.getEventType() != XmlPullParser.END_TAG || !this.parser.getName().equals(name) || !this.parser.getNamespace().equals(META_NAMESPACE)) {
                    throw new ParseException(String.format("at '%s' expected <{%s}:%s> but got %s", new Object[]{currentPath, META_NAMESPACE, name, describeEvent()}));
                }
                // Moves to the tag after the end tag, so the loop can take back-to-back set
                // elements.
                this.parser.nextTag();
            }
        } catch (XmlPullParserException e) {
            throw new ParseException(String.format("at '%s'", new Object[]{currentPath()}), e);
        } catch (IOException e) {
            throw new ParseException(String.format("at '%s'", new Object[]{currentPath()}), e);
        }
    }

    private boolean hasMoreContent() throws XmlPullParserException {
        return atStartElement() || this.parser.getEventType() == XmlPullParser.END_TAG;
    }

    private boolean atStartElement() {
        try {
            return this.parser.getEventType() == XmlPullParser.START_TAG;
        } catch (XmlPullParserException e) {
            throw new ParseException(String.format("at '%s'", new Object[]{currentPath()}), e);
        }
    }

    /**
     * CDSECT, ENTITY_REF and PROCESSING_INSTRUCTION have no label here.
     */
    private String describeEvent() {
        try {
            switch (this.parser.getEventType()) {
                case XmlPullParser.START_DOCUMENT:
                    return "[START DOCUMENT]";
                case XmlPullParser.END_DOCUMENT:
                    return "[END DOCUMENT]";
                case XmlPullParser.START_TAG:
                    return String.format("<%s>", new Object[]{this.parser.getName()});
                case XmlPullParser.END_TAG:
                    return String.format("</%s>", new Object[]{this.parser.getName()});
                case XmlPullParser.TEXT:
                    return "[TEXT]";
                case XmlPullParser.CDSECT:
                case XmlPullParser.ENTITY_REF:
                case XmlPullParser.PROCESSING_INSTRUCTION:
                default:
                    return "??";
                case XmlPullParser.IGNORABLE_WHITESPACE:
                    return "[IGNORABLE WHITESPACE]";
                case XmlPullParser.COMMENT:
                    return "[COMMENT]";
            }
        } catch (XmlPullParserException e) {
            throw new ParseException(e);
        }
    }

    /**
     * A new scope starts as a copy of its parent, so inner elements see outer variables while
     * their own set values vanish when the scope is popped.
     */
    private void pushScope() {
        if (this.metaScopes.isEmpty()) {
            this.metaScopes.push(new HashMap());
            return;
        }
        this.metaScopes.push(new HashMap((Map) this.metaScopes.peek()));
    }

    private void popScope() {
        this.metaScopes.pop();
    }

    private Map currentScope() {
        return (Map) this.metaScopes.peek();
    }

    /**
     * Same lookup as parseOptional, but a missing match fails, e.g. "at '/novel' expected one of
     * <scene> but got </novel>".
     */
    final Object parseElement(Map map, Object parent) {
        handleMeta();
        Parser elementParser = atStartElement() ? (Parser) map.get(this.parser.getName()) : null;
        if (elementParser == null) {
            throw new ParseException(String.format("at '%s' expected one of %s but got %s", new Object[]{currentPath(), describeNames(map.keySet()), describeEvent()}));
        }
        Object result = elementParser.parse(this, parent);
        this.attributes.finish();
        return result;
    }

    /**
     * Both noTarget and withTarget set the parent for the next chain and return the shared root,
     * so the target has to be set again before each chain.
     */
    public final ParseRoot noTarget() {
        this.target = null;
        return this.start;
    }

    /**
     * On success the pull parser stands on the first tag inside the element, a fresh scope is open
     * and the attributes are ready to read.
     */
    public final AttributeReader expectStart(String name) {
        try {
            handleMeta();
            if (this.parser.getEventType() != XmlPullParser.START_TAG) {
                throw new ParseException(String.format("at '%s' expected <%s> but got %s", new Object[]{currentPath(), name, describeEvent()}));
            }
            // Pushed before begin and before the name check, so both the attribute path and the
            // mismatch error name the element actually found.
            this.elementStack.push(this.parser.getName());
            this.attributes.begin(currentPath(), this.parser, currentScope());
            if (this.parser.getName().equals(name)) {
                // nextTag skips whitespace to the first child tag or the end tag; non-whitespace
                // text there makes the pull parser throw.
                this.parser.nextTag();
                pushScope();
                return this.attributes;
            }
            throw new ParseException(String.format("at '%s' expected <%s> but got %s", new Object[]{currentPath(), name, describeEvent()}));
        } catch (XmlPullParserException e) {
            throw new ParseException(String.format("at '%s'", new Object[]{currentPath()}), e);
        } catch (IOException e) {
            throw new ParseException(String.format("at '%s'", new Object[]{currentPath()}), e);
        }
    }

    /**
     * Looks at the next element without entering it, though any meta set elements before it are
     * consumed.
     */
    public final boolean atElement(String name) {
        try {
            handleMeta();
            return this.parser.getEventType() == XmlPullParser.START_TAG && this.parser.getName().equals(name);
        } catch (XmlPullParserException e) {
            throw new ParseException(String.format("at '%s'", new Object[]{currentPath()}), e);
        }
    }

    public final void expectEnd(String name) {
        try {
            // Checked only when assertions are enabled.
            assert !this.elementStack.empty() && ((String) this.elementStack.peek()).equals(name);
            handleMeta();
            // The scope is popped after handleMeta, so a <set> just before the end tag stays in
            // this element's scope.
            this.metaScopes.pop();
            if (this.parser.getEventType() != XmlPullParser.END_TAG) {
                throw new ParseException(String.format("at '%s' expected </%s> but got %s", new Object[]{currentPath(), name, describeEvent()}));
            } else if (this.parser.getName().equals(name)) {
                this.elementStack.pop();
                // next rather than nextTag: after the root's end tag the following event is
                // END_DOCUMENT, which nextTag would reject; later calls reach the next tag through
                // handleMeta.
                this.parser.next();
                // Acts on whatever element the reader last began, so an element's own attributes
                // must be read before its first child is started.
                this.attributes.finish();
            } else {
                throw new ParseException(String.format("at '%s' expected </%s> but got %s", new Object[]{currentPath(), name, describeEvent()}));
            }
        } catch (XmlPullParserException e) {
            throw new ParseException(String.format("at '%s'", new Object[]{currentPath()}), e);
        } catch (IOException e) {
            throw new ParseException(String.format("at '%s'", new Object[]{currentPath()}), e);
        }
    }

    /**
     * E.g. open elements novel then scene give "/novel/scene"; Stack iterates bottom first.
     */
    final String currentPath() {
        if (this.elementStack.isEmpty()) {
            return "/";
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = this.elementStack.iterator();
        while (it.hasNext()) {
            sb.append('/');
            sb.append((String) it.next());
        }
        return sb.toString();
    }

    public final ParseRoot withTarget(Object obj) {
        this.target = obj;
        return this.start;
    }

    /**
     * A name that is already mapped fails, including the same parser registered twice; by then the
     * new parser has already replaced the old entry.
     */
    final void register(Parser elementParser) {
        for (String name : (Set<String>) elementParser.getNames()) {
            if (this.parsersByName.put(name, elementParser) != null) {
                throw new ParseException("parsers collide on name: " + name);
            }
        }
    }

    /**
     * Creates each parser class once per context, so every chain asking for it gets the same
     * instance.
     */
    final Parser parserFor(Class cls) {
        Parser elementParser = (Parser) this.parserCache.get(cls);
        if (elementParser != null) {
            return elementParser;
        }
        Parser created = instantiateParser(cls);
        this.parserCache.put(cls, created);
        return created;
    }

    /**
     * Parses zero or more consecutive elements with candidate names, consuming meta elements
     * between them, and stops without error at an end tag or an unknown start tag.
     */
    final void parseRepeated(Map map, Object parent, PoolableStack poolableStack) {
        handleMeta();
        Parser elementParser = atStartElement() ? (Parser) map.get(this.parser.getName()) : null;
        while (elementParser != null) {
            Object result = elementParser.parse(this, parent);
            // Results are collected only when a stack is given; otherwise they are dropped.
            if (poolableStack != null) {
                poolableStack.add(result);
            }
            this.attributes.finish();
            handleMeta();
            elementParser = atStartElement() ? (Parser) map.get(this.parser.getName()) : null;
        }
    }

    /**
     * Like parseRepeated, but the first element is mandatory and fails as in parseElement.
     */
    final void parseThenRepeat(Map map, Object parent, PoolableStack poolableStack) {
        Object first = parseElement(map, parent);
        if (poolableStack != null) {
            poolableStack.add(first);
        }
        parseRepeated(map, parent, poolableStack);
    }
}
