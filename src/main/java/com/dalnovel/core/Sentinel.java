/*
 * Package-private empty class with no members beyond the default constructor.
 */
package com.dalnovel.core;

final class Sentinel {
}
