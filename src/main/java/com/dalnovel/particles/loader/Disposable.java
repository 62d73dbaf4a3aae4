/*
 * Package-private contract with one method, dispose, taking and returning nothing.
 */
package com.dalnovel.particles.loader;

interface Disposable {
    void dispose();
}
