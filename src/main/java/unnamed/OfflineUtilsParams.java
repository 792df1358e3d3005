/*
 * Holds four final values: an activity, an ad overlay, a query id string and a uri string. They
 * are exposed through the accessors of AbstractOfflineUtilsParams. equals, hashCode and toString
 * are built from all four values, so two instances with equal values behave as the same key.
 */
package unnamed;

import android.app.Activity;

public final class OfflineUtilsParams extends AbstractOfflineUtilsParams {
    public final Activity activity;
    public final com.google.android.gms.ads.internal.overlay.a adOverlay;
    public final String gwsQueryId;
    public final String uri;

    /**
     * activity must be non-null, because equals, hashCode and toString call methods on it
     * directly. The other three values may be null.
     */
    public OfflineUtilsParams(Activity activity, com.google.android.gms.ads.internal.overlay.a adOverlay, String gwsQueryId, String uri, OfflineUtils offlineUtils) {
        this.activity = activity;
        this.adOverlay = adOverlay;
        this.gwsQueryId = gwsQueryId;
        this.uri = uri;
    }

    @Override
    public final Activity activity() {
        return this.activity;
    }

    @Override
    public final com.google.android.gms.ads.internal.overlay.a adOverlay() {
        return this.adOverlay;
    }

    @Override
    public final String gwsQueryId() {
        return this.gwsQueryId;
    }

    @Override
    public final String uri() {
        return this.uri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any AbstractOfflineUtilsParams qualifies, and its values are read through its accessors.
        // An instance of another subclass with equal values therefore compares equal.
        if (!(obj instanceof AbstractOfflineUtilsParams)) {
            return false;
        }
        AbstractOfflineUtilsParams other = (AbstractOfflineUtilsParams) obj;
        if (this.activity.equals(other.activity())) {
            com.google.android.gms.ads.internal.overlay.a overlay = this.adOverlay;
            // Each nullable value matches when both sides are null or when equals agrees.
            if (overlay == null ? other.adOverlay() == null : overlay.equals(other.adOverlay())) {
                String queryId = this.gwsQueryId;
                if (queryId == null ? other.gwsQueryId() == null : queryId.equals(other.gwsQueryId())) {
                    String str = this.uri;
                    if (str == null ? other.uri() == null : str.equals(other.uri())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The values are folded in declaration order. Each step multiplies by 1000003 and XORs in
        // the next hash, with null counting as 0. For example, if all three nullable values are
        // null, the result is (activity.hashCode() ^ 1000003) multiplied by 1000003 three times,
        // with int overflow.
        int hashCode = this.activity.hashCode() ^ 1000003;
        com.google.android.gms.ads.internal.overlay.a overlay = this.adOverlay;
        int i1 = (hashCode * 1000003 ^ (overlay == null ? 0 : overlay.hashCode())) * 1000003;
        String str = this.gwsQueryId;
        int i2 = (i1 ^ (str == null ? 0 : str.hashCode())) * 1000003;
        String str2 = this.uri;
        return i2 ^ (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String obj = this.activity.toString();
        // String.valueOf turns a null overlay into the text null, and concatenation does the same
        // for the two strings.
        String valueOf = String.valueOf(this.adOverlay);
        String str = this.gwsQueryId;
        String str2 = this.uri;
        return "OfflineUtilsParams{activity=" + obj + ", adOverlay=" + valueOf + ", gwsQueryId=" + str + ", uri=" + str2 + "}";
    }
}
