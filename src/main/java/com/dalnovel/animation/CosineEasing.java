/*
 * Half-cosine curve: 0 maps to 0, 0.5 to 0.5 and 1 to 1.
 */
package com.dalnovel.animation;

final class CosineEasing extends Easing {
    @Override
    public final float ease(float progress) {
        return (float)((1.0D - Math.cos(progress * Math.PI)) * 0.5D);
    }
}
