package com.dorletix.googlemap.util;

import android.animation.TypeEvaluator;

/**
 * Interpolates two float arrays element by element into a new array.
 */
public class FloatArrayEvaluator implements TypeEvaluator<float[]> {
    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        float[] result = new float[startValue.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = startValue[i] + fraction * (endValue[i] - startValue[i]);
        }
        return result;
    }
}
