/*
 * Rolling mean of the last 100 samples, each clamped to 0.1, seeded with 1/50 = 0.02 so that it
 * starts full.
 */
package com.norvotia.game;

public final class MovingAverage {
    private int index = 0;
    private float average;
    private float rate;
    private float[] samples = new float[100];

    public MovingAverage() {
        index = 0;
        rate = 50;
        average = 1f / rate;
        for (int i = 0; i < samples.length; i++) {
            samples[i] = average;
        }
    }

    public final float add(float value) {
        if (value > 0.1f) value = 0.1f;

        index++;
        if (index >= samples.length) {
            index = 0;
        }
        // Swaps the oldest sample's share for the new one; replacing 0.02 with 0.1 raises the mean
        // by 0.0008.
        average += (value - samples[index]) / samples.length;
        samples[index] = value;
        return average;
    }
}
