/*
 * Holds two drawable resource ID constants for button background shapes.
 */
package com.rentetia.libpicture;

public final class R$drawable {
    public static final int l_file_shape_btn_add_bg = 2131231393;

    public static final int l_file_shape_btn_add_bg2 = 2131231394;
}
