package com.dalnovel.animation;

final class LinearEasing extends Easing {
    @Override
    public final float ease(float progress) {
        // Identity: the eased fraction equals progress, giving constant speed.
        return progress;
    }
}
