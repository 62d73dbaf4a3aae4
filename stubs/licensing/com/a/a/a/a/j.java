// Stand-in for the licensing library (not rebuilt): the policy type.
package com.a.a.a.a;

/**
 * Declares no methods, unlike the library's policy type.
 */
public interface j {
}
