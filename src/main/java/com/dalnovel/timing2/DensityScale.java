/*
 * Immutable wrapper around a decimal scale value, with four shared preset instances.
 */
package com.dalnovel.timing2;

import java.math.BigDecimal;

public final class DensityScale {

    public static final DensityScale SCALE_108 = new DensityScale(108.0d);
    public static final DensityScale SCALE_102 = new DensityScale(102.0d);
    public static final DensityScale SCALE_96 = new DensityScale(96.0d);
    public static final DensityScale SCALE_90_8333 = new DensityScale(90.8333d);

    private final BigDecimal value;

    public DensityScale(double scale) {
        // BigDecimal.valueOf goes through Double.toString, so 90.8333 is stored as exactly 90.8333
        // rather than as the double's binary expansion.
        this.value = BigDecimal.valueOf(scale);
    }

    public final BigDecimal getValue() {
        return this.value;
    }
}
