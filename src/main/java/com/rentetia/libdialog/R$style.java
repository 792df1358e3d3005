/*
 * Constant ids for eight style resources under the libdialog_ prefix, among them several base
 * dialog styles, a toast dialog style and popup-window styles.
 */
package com.rentetia.libdialog;

public final class R$style {
    public static final int libdialog_AppBaseDialog = 2132018502;
    public static final int libdialog_ToastDialog = 2132018503;
    public static final int libdialog_baseDialog = 2132018504;
    public static final int libdialog_baseDialog2 = 2132018505;
    public static final int libdialog_baseDialog_float = 2132018506;
    public static final int libdialog_bg_transparent = 2132018507;
    public static final int libdialog_listpopwindow = 2132018508;
    public static final int libdialog_popwin_anim_style = 2132018509;
}
