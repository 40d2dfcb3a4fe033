package com.sellerex.id.view;

import android.animation.TypeEvaluator;

public final class StepEvaluator implements TypeEvaluator {
    // Yields the end value only within the middle part of the fraction range
    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // The bounds are inclusive, 1/16 to 11/16. In a linear 1600 ms run, that is 100 to 1100
        // ms.
        return 0.0625f <= fraction && fraction <= 0.6875f ? endValue : startValue;
    }
}
