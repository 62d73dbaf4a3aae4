/*
 * Package-private contract with one method, finish, taking and returning nothing.
 */
package com.dalnovel.particles.loader;

interface Finishable {
    void finish();
}
