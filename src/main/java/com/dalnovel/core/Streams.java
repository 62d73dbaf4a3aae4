/*
 * Closes an input stream and swallows any IOException; a null stream throws NullPointerException.
 */
package com.dalnovel.core;

import java.io.IOException;
import java.io.InputStream;

public final class Streams {
  private static void closeQuietly(final InputStream is) {
    try {
      is.close();
    } catch (final IOException ignore) {
    }
  }
}
