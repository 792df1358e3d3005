/*
 * Constant ids for ten drawable resources, all named with the libdialog_ prefix.
 */
package com.rentetia.libdialog;

public final class R$drawable {
    public static final int libdialog_bg_choose = 2131231400;
    public static final int libdialog_bg_common_loading_layout = 2131231401;
    public static final int libdialog_bg_common_white = 2131231402;
    public static final int libdialog_bg_r10_white = 2131231403;
    public static final int libdialog_bg_ripple_normal = 2131231404;
    public static final int libdialog_bg_selector_blue_btn_gradient = 2131231405;
    public static final int libdialog_btn_ripple_normal = 2131231406;
    /**
     * Shares its name with an entry in R$mipmap but has a different value, so the two refer to
     * separate resources.
     */
    public static final int libdialog_ic_bj = 2131231407;
    public static final int libdialog_shape_shadow = 2131231408;
    public static final int libdialog_svg_ic_arrow_right = 2131231409;
}
