/*
 * Declares 43 int constants that identify the module's custom attribute resources, which the
 * Android styling API uses to find attribute values in a view's attribute set or theme. The
 * numbers ascend in the same order as the names, from 2130969550 to 2130969599. Each value must
 * match the resource table packaged with the app, or a lookup reaches a different attribute or
 * none.
 */
package com.rentetia.moduledevices;

public final class R$attr {
    /**
     * Each letter a to d has a color and a style attribute on adjacent IDs, but the pairs are not
     * evenly spaced: a starts at 2130969550, c at 2130969556 and d at 2130969565, so one pair's
     * IDs can't be computed from another's.
     */
    public static final int m_devices_a_color = 2130969550;
    public static final int m_devices_a_style = 2130969551;
    public static final int m_devices_b_color = 2130969552;
    public static final int m_devices_b_style = 2130969553;
    public static final int m_devices_bgColor = 2130969554;
    /**
     * 2130969555 is skipped between bgColor and c_color; it is one of seven values in this range,
     * with 2130969559, 2130969582, 2130969583, 2130969586, 2130969587 and 2130969593, that have no
     * constant here.
     */
    public static final int m_devices_c_color = 2130969556;
    public static final int m_devices_c_style = 2130969557;
    public static final int m_devices_centerImage = 2130969558;
    public static final int m_devices_centerTextColor = 2130969560;
    public static final int m_devices_centerTextSize = 2130969561;
    public static final int m_devices_center_drawable = 2130969562;
    public static final int m_devices_center_drawable_size = 2130969563;
    public static final int m_devices_center_drawable_tint = 2130969564;
    public static final int m_devices_d_color = 2130969565;
    public static final int m_devices_d_style = 2130969566;
    public static final int m_devices_diameter = 2130969567;
    public static final int m_devices_endColor = 2130969568;
    public static final int m_devices_endValue = 2130969569;
    public static final int m_devices_eo_curobj_color = 2130969570;
    public static final int m_devices_eo_exclude_color = 2130969571;
    public static final int m_devices_eo_normal_color = 2130969572;
    public static final int m_devices_eo_select_color = 2130969573;
    public static final int m_devices_lp_done_bg_color = 2130969574;
    public static final int m_devices_lp_done_text_color = 2130969575;
    public static final int m_devices_lp_line_color = 2130969576;
    public static final int m_devices_lp_point_num = 2130969577;
    public static final int m_devices_lp_text_size = 2130969578;
    public static final int m_devices_lp_undo_bg_color = 2130969579;
    public static final int m_devices_lp_undo_text_color = 2130969580;
    public static final int m_devices_orientation = 2130969581;
    public static final int m_devices_ringColor = 2130969584;
    public static final int m_devices_ringWidth = 2130969585;
    public static final int m_devices_segmentSpacing = 2130969588;
    public static final int m_devices_shadow_size = 2130969589;
    public static final int m_devices_startColor = 2130969590;
    public static final int m_devices_startValue = 2130969591;
    public static final int m_devices_strokeWidth = 2130969592;
    public static final int m_devices_text = 2130969594;
    public static final int m_devices_textColor = 2130969595;
    public static final int m_devices_textSize = 2130969596;
    /**
     * text_color (2130969597) and textColor (2130969595) are separate attributes, as are text_size
     * (2130969598) and textSize (2130969596), so swapping the spellings reads a different
     * attribute.
     */
    public static final int m_devices_text_color = 2130969597;
    public static final int m_devices_text_size = 2130969598;
    public static final int m_devices_triangle = 2130969599;
}
