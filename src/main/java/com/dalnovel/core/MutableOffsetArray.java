/*
 * OffsetArray whose slots can be written: replace stores a value at a logical index and returns
 * the previous one, clear nulls every slot, and copyFrom copies slots from another array.
 */
package com.dalnovel.core;

import java.util.Arrays;

public final class MutableOffsetArray extends OffsetArray {
    public MutableOffsetArray(final int first, final int last) {
        super(first, last);
    }

    public final MutableOffsetArray copyFrom(final OffsetArray other) {
        // Copies this array's length from the start of other, so other must be at least as long;
        // offsets are not compared.
        System.arraycopy(other.values, 0, values, 0, values.length);
        return this;
    }

    public final Object replace(final int e, final Object v) {
        // Example: with first 5, replace(7, v) touches slot 2.
        final Object o = this.values[e-offset];
        this.values[e-offset] = v;
        return o;
    }

    public final void clear() {
        Arrays.fill(this.values, null);
    }
}
