/*
 * Holds view ID constants for container, ad banner, loading progress and retry views in the
 * preview screen. Values are not consecutive, so each is referenced only by name.
 */
package com.rentetia.libstlfile;

public final class R$id {
    public static final int adBannerCloseIv = 2131361903;

    public static final int ad_container_layout = 2131361906;

    public static final int container_layout = 2131362760;

    public static final int fl_container = 2131363464;

    public static final int loadingProgressBar = 2131364364;

    public static final int loadingProgressTv = 2131364365;

    public static final int loadingText = 2131364366;

    public static final int loading_layout = 2131364373;

    public static final int retryBtn = 2131366178;
}
