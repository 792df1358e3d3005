/*
 * Holds one attribute id, the same value R$styleable lists at index 0.
 */
package com.rentetia.libdialog;

public final class R$attr {
    public static final int libdialog_maxHeight = 2130969519;
}
