/*
 * Holds a single color resource id as a compile-time int constant.
 */
package com.rentetia.cloudslice;

public final class R$color {
    public static final int e_cs_color_scale_reset_text = 2131100308;
}
