/*
 * Constant ids for the library's five dimension resources, each under the libdialog_ prefix.
 */
package com.rentetia.libdialog;

public final class R$dimen {
    public static final int libdialog_common_padding = 2131165477;
    public static final int libdialog_dp_20 = 2131165478;
    public static final int libdialog_dp_30 = 2131165479;
    public static final int libdialog_loading_size = 2131165480;
    public static final int libdialog_text_size_normal = 2131165481;
}
