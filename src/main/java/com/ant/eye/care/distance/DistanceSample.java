package com.ant.eye.care.distance;

/**
 * One frame's eye spacing and the depth estimated from it.
 */
public class DistanceSample {
    private final float distance;
    private final float depth;

    public DistanceSample(float distance, float depth) {
        this.distance = distance;
        this.depth = depth;
    }

    public float getDistance() {
        return distance;
    }
}
