/*
 * Serializable minimum and maximum per axis, returned by MultiSlice's scale range and value
 * queries.
 */
package com.rentetia.jni;

import java.io.Serializable;

public class MSRangeVector implements Serializable {
    public float xAxisMin;
    public float xAxisMax;
    public float yAxisMin;
    public float yAxisMax;
    public float zAxisMin;
    public float zAxisMax;

}
