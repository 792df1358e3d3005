/*
 * Lists int identifiers for the moon module's drawable resources, which callers pass to Android
 * drawable lookups. The values are unique within the class but have gaps, so no code may work out
 * one identifier from another.
 */
package com.rentetia.sdpriter.moon;

public final class R$drawable {
    public static final int m_moon_ball_item_bg = 2131231895;
    public static final int m_moon_bg_add_shape = 2131231896;
    public static final int m_moon_bg_closed = 2131231897;
    public static final int m_moon_bg_r15_4f61a0 = 2131231898;
    public static final int m_moon_bg_shape_index = 2131231899;
    public static final int m_moon_bg_stroke_white_r15 = 2131231901;
    public static final int m_moon_layer_layout_bg = 2131231905;
    public static final int m_moon_params_layout_bg = 2131231906;
    public static final int m_moon_picture_add = 2131231907;
    public static final int m_moon_size_bg_selector = 2131231910;
}
