/*
 * Receives the checksum list that PackageManager delivers for an APK and reports one value to the
 * stored ChecksumCallback. That value is the encoded bytes of the first checksum with type code 8.
 * It is null when the list is null, has no such entry, or reading it throws.
 */
package unnamed;

import android.content.pm.ApkChecksum;
import android.content.pm.PackageManager;

import java.util.List;

public final class ChecksumsReadyListener implements PackageManager.OnChecksumsReadyListener {
    public final ChecksumCallback callback;

    public ChecksumsReadyListener(ChecksumCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onChecksumsReady(List list) {
        ChecksumCallback callback0 = this.callback;
        if (list == null) {
            callback0.setResult(null);
            return;
        }
        try {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ApkChecksum apkChecksum = (ApkChecksum) list.get(i);
                // The first match wins and ends the scan, so any later type-8 entries are ignored.
                if (apkChecksum.getType() == 8) {
                    callback0.setResult(ChecksumConverter.encode(apkChecksum.getValue()));
                    return;
                }
            }
            callback0.setResult(null);
        } catch (Throwable th) {
            callback0.setResult(null);
        }
    }
}
