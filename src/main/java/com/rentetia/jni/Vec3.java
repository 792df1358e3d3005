package com.rentetia.jni;

import java.io.Serializable;

/** A point or direction in model space, as the native slicer fills it (DrillParam's position and normal). */
public class Vec3 implements Serializable {
    public float x;
    public float y;
    public float z;
}
