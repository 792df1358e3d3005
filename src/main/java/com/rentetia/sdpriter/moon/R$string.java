/*
 * Holds int identifiers for the moon module's string resources, which callers resolve to text
 * through Android's resource APIs. m_moon_intro_title and the numbered m_moon_intro_title_1 to _5
 * are separate strings, each with its own value.
 */
package com.rentetia.sdpriter.moon;

public final class R$string {
    public static final int m_moon_ball_size_text = 2131955222;
    public static final int m_moon_create_tip = 2131955224;
    public static final int m_moon_create_tip_left = 2131955225;
    public static final int m_moon_create_tip_right = 2131955226;
    public static final int m_moon_create_tip_title = 2131955227;
    public static final int m_moon_intro_closed = 2131955232;
    public static final int m_moon_intro_des = 2131955233;
    public static final int m_moon_intro_title = 2131955234;
    public static final int m_moon_intro_title_1 = 2131955235;
    public static final int m_moon_intro_title_2 = 2131955236;
    public static final int m_moon_intro_title_3 = 2131955237;
    public static final int m_moon_intro_title_4 = 2131955238;
    public static final int m_moon_intro_title_5 = 2131955239;
    public static final int m_moon_picture_add = 2131955241;
    public static final int m_moon_pre_guide = 2131955242;
    public static final int m_moon_size_custom = 2131955244;
    public static final int m_moon_sphere = 2131955247;
    public static final int m_moon_text_preview_un = 2131955252;
    public static final int m_moon_text_select_ball_title = 2131955253;
    public static final int m_moon_text_select_ball_title_2 = 2131955254;
    /**
     * These two entries sit out of value order, after 2131955253. Their place in the class has no
     * effect, because lookups use only the value.
     */
    public static final int m_moon_sphere_empty_bg = 2131955248;
    public static final int m_moon_text_abandon_creation = 2131955249;
}
