/*
 * Immutable holder of the ad runtime's Context, version info, listener reference and timestamp,
 * all copied once from an AdRuntimeContextBuilder at construction. It builds new AdClient and
 * BannerLoader instances from the stored Context, with the version info also going to the client.
 * It formats a version string from the Context and the version's afmaVersion.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.lang.ref.WeakReference;

public final class AdRuntimeContext {

    public final long timestamp;

    public final Context context;

    public final VersionInfoParcel versionInfo;

    /**
     * The referent can be cleared by garbage collection at any time, so callers must check get()
     * for null.
     */
    public final WeakReference listenerRef;

    public AdRuntimeContext(AdRuntimeContextBuilder builder, AdRuntimeContextToken options) {
        this.versionInfo = AdRuntimeContextBuilder.getVersionInfo(builder);
        this.context = AdRuntimeContextBuilder.getContext(builder);
        this.listenerRef = AdRuntimeContextBuilder.getListenerRef(builder);
        this.timestamp = AdRuntimeContextBuilder.getTimestamp(builder);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final Context getContext() {
        return this.context;
    }

    public final AdClient createClient() {
        return new AdClient(this.context, this.versionInfo);
    }

    public final BannerLoader createBannerLoader() {
        return new BannerLoader(this.context);
    }

    public final VersionInfoParcel getVersionInfo() {
        return this.versionInfo;
    }

    public final String getFormattedVersion() {
        return ServiceRegistry.getUtils().buildVersionString(this.context, this.versionInfo.afmaVersion);
    }

    public final WeakReference getListenerRef() {
        return this.listenerRef;
    }
}
