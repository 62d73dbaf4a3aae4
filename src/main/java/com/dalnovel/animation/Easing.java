/*
 * Shared easing curves that map a progress fraction to an eased fraction.
 */
package com.dalnovel.animation;

public abstract class Easing {
    public static final Easing LINEAR = new LinearEasing();
    public static final Easing COSINE = new CosineEasing();

    public abstract float ease(float progress);
}
