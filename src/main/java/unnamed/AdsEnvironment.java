/*
 * Holds one process-wide set of ads objects and exposes them through static getters, and every
 * getter reads the same static instance. That instance is built eagerly when the class loads. The
 * constructor creates a core factory, a component bundle made from eight newly built parts, a
 * version string, a fixed VersionInfoParcel and a Random.
 */
package unnamed;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.Random;

/**
 * Provides access to ads component.
 */
public final class AdsEnvironment {
    public static final AdsEnvironment instance = new AdsEnvironment();

    public final r7q coreAdsFactory;
    public final s7m adsComponents;
    public final String adsVersion;
    public final VersionInfoParcel versionInfo;
    public final Random randomSource;

    public AdsEnvironment() {
        this.coreAdsFactory = new r7q();
        this.adsComponents =
                new s7m(
                        new tks(),
                        new g7s(),
                        new i9q(),
                        new lkm(),
                        new c4n(),
                        new dzm(),
                        new mkm(),
                        new mqs());
        // The version string comes from the static r7q.k() rather than from the coreAdsFactory
        // instance built just above.
        this.adsVersion = r7q.k();
        this.versionInfo = new VersionInfoParcel(0, 250930000, true);
        this.randomSource = new Random();
    }

    public static s7m getAdsComponents() {
        return instance.adsComponents;
    }

    public static r7q getCoreFactory() {
        return instance.coreAdsFactory;
    }

    public static VersionInfoParcel getVersionInfo() {
        return instance.versionInfo;
    }

    public static String getAdsVersion() {
        return instance.adsVersion;
    }

    public static Random getRandomSource() {
        return instance.randomSource;
    }
}
