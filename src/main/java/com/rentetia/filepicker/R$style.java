/*
 * Holds the int id constant of the file picker's theme style.
 */
package com.rentetia.filepicker;

public final class R$style {
    public static final int FilePickerTheme = 2132017529;
}
