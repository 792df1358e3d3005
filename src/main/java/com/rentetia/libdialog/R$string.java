/*
 * Constant ids for eight string resources. Four of them carry a medal_wear prefix matching the
 * medal-wear dialog layout, and the rest are general labels such as cancel, no and sure.
 */
package com.rentetia.libdialog;

public final class R$string {
    public static final int libdialog_cancel_text = 2131952485;
    public static final int libdialog_no_text = 2131952486;
    public static final int libdialog_sure_text = 2131952487;
    public static final int libdialog_text_medal_unwear = 2131952488;
    public static final int libdialog_text_medal_wear_limit_max = 2131952489;
    public static final int libdialog_text_medal_wear_manager = 2131952490;
    public static final int libdialog_text_medal_wear_title = 2131952491;
    public static final int libdialog_text_tip = 2131952492;
}
