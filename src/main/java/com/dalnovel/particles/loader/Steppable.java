/*
 * Package-private contract with one method, step, taking and returning nothing.
 */
package com.dalnovel.particles.loader;

interface Steppable {
    void step();
}
