/*
 * Serializable hollowing settings, defaulting to thickness 1.0, fill type 0 and grid ratio 0.05
 * when built without arguments.
 */
package com.rentetia.jni;

import java.io.Serializable;

public class HollowParam implements Serializable {
    public float thickness = 1.0f;
    public int fillType = 0;
    public float gridRatio = 0.05f;

    public HollowParam() {

    }

    public HollowParam(float thick, int type, float ratio) {
        this.thickness = thick;
        this.fillType = type;
        this.gridRatio = ratio;
    }
}
