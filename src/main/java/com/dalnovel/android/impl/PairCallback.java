/*
 * Callback interface that delivers a single Pair result through onResult.
 */
package com.dalnovel.android.impl;

import com.dalnovel.core.Pair;

/**
 * Receives a result made of two values.
 */
public interface PairCallback {

    void onResult(Pair pair);
}
