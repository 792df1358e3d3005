/*
 * Gives int identifiers for the moon module's layout files, which callers inflate through
 * Android's layout APIs. m_moon_ball_item and m_moon_ball_item_2 are separate layouts with their
 * own values, so using one in place of the other changes which file is inflated.
 */
package com.rentetia.sdpriter.moon;

public final class R$layout {
    public static final int m_moon_ball_item = 2131559634;
    public static final int m_moon_ball_item_2 = 2131559635;
    public static final int m_moon_ball_select_layout = 2131559636;
    public static final int m_moon_ball_size_layout = 2131559637;
    public static final int m_moon_bottom_base_layout = 2131559638;
    public static final int m_moon_center_sticker = 2131559639;
    public static final int m_moon_guide = 2131559640;
    public static final int m_moon_index = 2131559641;
    public static final int m_moon_intro = 2131559643;
    public static final int m_moon_intro_item = 2131559644;
    public static final int m_moon_layer_layout = 2131559645;
    public static final int m_moon_picture = 2131559646;
    public static final int m_moon_picture_item_add = 2131559647;
    public static final int m_moon_preview_guide = 2131559648;
    public static final int m_moon_texture_item = 2131559649;
    public static final int m_moon_title_bar = 2131559650;
}
