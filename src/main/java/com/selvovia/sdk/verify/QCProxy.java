package com.selvovia.sdk.verify;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class QCProxy {
    /**
     * The exact product, rounded to a whole number: 6.0 yuan × 100 gives 600 fen, and 19.99 × 100
     * gives 1999, where the float product would give 1998.
     */
    public static int mul(float a, float b) {
        // Float.toString keeps 19.99 as written; new BigDecimal(19.99f) would carry the float's
        // binary error.
        return new BigDecimal(Float.toString(a)).multiply(new BigDecimal(Float.toString(b)))
                .setScale(0, RoundingMode.HALF_UP).intValue();
    }
}
