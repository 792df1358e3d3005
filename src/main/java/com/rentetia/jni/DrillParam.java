/*
 * Serializable drill settings. The no-argument constructor keeps the defaults of count 20, radius
 * 3.0 and depth 10.0, and leaves position and normal null.
 */
package com.rentetia.jni;

import java.io.Serializable;

public class DrillParam implements Serializable {
    public Vec3 position;
    public Vec3 normal;
    public int count = 20;
    public float radius = 3.0f;
    public float depth = 10.0f;
    public boolean onlyOneLayer;

    public DrillParam() {

    }

    /**
     * Overrides only the three numeric fields; position, normal and onlyOneLayer keep their
     * defaults.
     */
    public DrillParam(int count, float radius, float depth) {
        this.count = count;
        this.radius = radius;
        this.depth = depth;
    }
}
