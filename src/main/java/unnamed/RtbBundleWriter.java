/*
 * Writes the stored token under "rtb", plus the stored status bundle when it is non-empty, into an
 * ExtraBundle's bundle; failures are ignored.
 */
package unnamed;

import android.os.Bundle;

public final class RtbBundleWriter implements ExtraBundleWriter {
    public final String rtbToken;
    public final Bundle initStatusBundle;

    public RtbBundleWriter(String str, Bundle bundle) {
        this.rtbToken = str;
        this.initStatusBundle = bundle;
    }

    @Override
    public final void onFailure(Object obj) {
    }

    @Override
    public final void apply(Object obj) {
        ExtraBundle extraBundle = (ExtraBundle) obj;
        extraBundle.bundle.putString("rtb", this.rtbToken);
        // An empty status bundle is skipped, which leaves that key absent; a null one would throw
        // here.
        if (!this.initStatusBundle.isEmpty()) {
            extraBundle.bundle.putBundle("adapter_initialization_status", this.initStatusBundle);
        }
    }
}
