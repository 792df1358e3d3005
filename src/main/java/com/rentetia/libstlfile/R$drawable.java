/*
 * Holds two drawable resource ID constants, a button selector and a loading animation.
 */
package com.rentetia.libstlfile;

public final class R$drawable {
    public static final int l_stlfile_bg_selector_stroke_btn = 2131231398;

    public static final int l_stlfile_loading_anim = 2131231399;
}
