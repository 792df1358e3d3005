// Stand-in for the scan library's camera manager (com.rentetia.zxing, not served): the frame offset and the scan switch.
package com.rentetia.zxing;

public class CameraManager {
    private int framingOffset;
    private boolean scanEnabled = true;

    public void setFramingOffset(int offset) {
        framingOffset = offset;
    }

    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }
}
