/*
 * Holds int identifiers for the moon module's mipmap images, resolved through Android's resource
 * APIs. Each of the five intro images has two entries: a plain name and an _en name whose value is
 * one higher. For example, m_moon_intro_1 is 2131756519 and m_moon_intro_1_en is 2131756520. This
 * class does not choose between the two.
 */
package com.rentetia.sdpriter.moon;

public final class R$mipmap {
    public static final int m_moon_bg_custom_ruler = 2131756498;
    public static final int m_moon_bottom_top_bg = 2131756499;
    public static final int m_moon_default_bg = 2131756500;
    public static final int m_moon_default_sphere_1 = 2131756501;
    public static final int m_moon_font_add = 2131756504;
    public static final int m_moon_ic_done = 2131756509;
    public static final int m_moon_ic_fold = 2131756512;
    public static final int m_moon_ic_image_add = 2131756513;
    public static final int m_moon_index_bg_1 = 2131756515;
    public static final int m_moon_index_bg_2 = 2131756516;
    public static final int m_moon_index_closed = 2131756517;
    public static final int m_moon_index_closed_inner = 2131756518;
    public static final int m_moon_intro_1 = 2131756519;
    public static final int m_moon_intro_1_en = 2131756520;
    public static final int m_moon_intro_2 = 2131756521;
    public static final int m_moon_intro_2_en = 2131756522;
    public static final int m_moon_intro_3 = 2131756523;
    public static final int m_moon_intro_3_en = 2131756524;
    public static final int m_moon_intro_4 = 2131756525;
    public static final int m_moon_intro_4_en = 2131756526;
    public static final int m_moon_intro_5 = 2131756527;
    public static final int m_moon_intro_5_en = 2131756528;
    public static final int m_moon_preview_guide_left = 2131756530;
    public static final int m_moon_preview_guide_right = 2131756531;
    /**
     * Tab images come as select and unselect pairs for tabs 1 and 3 only; this class has no tab 2
     * entries.
     */
    public static final int m_moon_tab_1_select = 2131756536;
    public static final int m_moon_tab_1_unselect = 2131756537;
    public static final int m_moon_tab_3_select = 2131756540;
    public static final int m_moon_tab_3_unselect = 2131756541;
    public static final int m_moon_tip_create = 2131756544;
}
