package unnamed;

/** The app's build flags (what the Android build generates as BuildConfig). */
public final class BuildConfig {
  /** The build for the CIS region; this build is the main app. */
  public static final boolean IS_CIS_VERSION = false;
}
