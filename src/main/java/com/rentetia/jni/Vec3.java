package com.rentetia.jni;

import java.io.Serializable;

/** A point or direction in model space, as the native slicer fills it (DrillParam's position and normal). */
public class Vec3 implements Serializable {
    public float x;
    public float y;
    public float z;

    public Vec3() {
    }

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
