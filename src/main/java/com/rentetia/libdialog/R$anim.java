/*
 * Constant ids for two animation resources under the libdialog_ prefix.
 */
package com.rentetia.libdialog;

public final class R$anim {
    public static final int libdialog_popwin_menuhide = 2130772016;
    public static final int libdialog_popwin_menushow = 2130772017;
}
