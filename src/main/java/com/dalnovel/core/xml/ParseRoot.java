/*
 * Starts a parse chain from one parser class or a list.
 */
package com.dalnovel.core.xml;

import java.util.List;

public interface ParseRoot {
    ParseChain startWith(Class cls);

    ParseChain startWithAll(List list);
}
