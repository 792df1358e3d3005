/*
 * Holds ten mipmap ID constants for numbered loading frame images.
 */
package com.rentetia.libstlfile;

public final class R$mipmap {
    public static final int l_stlfile_loading_1 = 2131755552;

    /**
     * Values follow string order, so l_stlfile_loading_10 (2131755553) lies between _1 and _2
     * rather than after _9.
     */
    public static final int l_stlfile_loading_10 = 2131755553;

    public static final int l_stlfile_loading_2 = 2131755554;

    public static final int l_stlfile_loading_3 = 2131755555;

    public static final int l_stlfile_loading_4 = 2131755556;

    public static final int l_stlfile_loading_5 = 2131755557;

    public static final int l_stlfile_loading_6 = 2131755558;

    public static final int l_stlfile_loading_7 = 2131755559;

    public static final int l_stlfile_loading_8 = 2131755560;

    public static final int l_stlfile_loading_9 = 2131755561;
}
