/*
 * Compile-time constant ids for eight color resources of the dialog library, each carrying the
 * libdialog_ prefix. Code refers to a color through these names rather than through the raw
 * number.
 */
package com.rentetia.libdialog;

public final class R$color {
    public static final int libdialog_c00C651 = 2131100346;
    public static final int libdialog_cCCCCCC = 2131100347;
    public static final int libdialog_cover = 2131100348;
    public static final int libdialog_press = 2131100349;
    public static final int libdialog_textEmptyColor = 2131100350;
    public static final int libdialog_textNormalColor = 2131100351;
    public static final int libdialog_textNormalColor_title = 2131100352;
    public static final int libdialog_white = 2131100353;
}
