/*
 * Maps animation progress t to 1 − e^(−t/decay)·cos(frequency·t): the result is 0 at t=0 and then
 * swings around 1 with shrinking overshoot.
 */
package com.norrelor.newsonga.zoomtech;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    private double decay = 1;
    private double frequency = 4;

    public DampedCosineInterpolator(double decay, double freq) {
        this.decay = decay;
        this.frequency = freq;
    }

    @Override
    public float getInterpolation(float input) {
        // With decay 1, frequency 4 and t=1: 1 − 0.368·(−0.654) ≈ 1.24.
        return (float) ((Math.pow(Math.E, -input / decay) * -1) * (Math.cos(frequency * input)) + 1);
    }
}
