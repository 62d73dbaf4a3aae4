/*
 * Package-private contract with one method, reset, taking and returning nothing.
 */
package com.dalnovel.particles.loader;

interface Resettable {
    void reset();
}
