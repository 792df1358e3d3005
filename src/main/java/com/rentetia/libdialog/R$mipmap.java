/*
 * Constant ids for six mipmap image resources. libdialog_ic_bj here has a different value from the
 * drawable of the same name in R$drawable.
 */
package com.rentetia.libdialog;

public final class R$mipmap {
    public static final int libdialog_ic_bj = 2131755606;
    public static final int libdialog_ic_data_top = 2131755607;
    public static final int libdialog_ic_left = 2131755608;
    public static final int libdialog_ic_like = 2131755609;
    public static final int libdialog_ic_medal_wear = 2131755610;
    public static final int libdialog_ic_right = 2131755611;
}
