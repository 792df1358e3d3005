/*
 * Holds one pointer's index and position for passing to native code.
 */
package com.rentetia.osg;

public class NativeTouchData {
    public int index;
    public float x;
    public float y;
}
