// Stand-in for the scan library's result callback (com.rentetia.zxing, not served).
package com.rentetia.zxing;

public interface OnScanResultCallback {
    /** The decoded text; true when the receiver handled it. */
    boolean onScanResult(String text);
}
