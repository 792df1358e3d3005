/*
 * Holds int identifiers for the parking-sign module's drawable resources, which are passed to
 * Android drawable lookups to get backgrounds and shapes for its views.
 */
package com.rentetia.sdpriter.parkingsign;

public final class R$drawable {
    public static final int m_ps_bg_bottom_list_8 = 2131231929;
    public static final int m_ps_bg_choose_stl = 2131231930;
    public static final int m_ps_bg_shape_white_radius_12 = 2131231931;
    public static final int m_ps_bg_top_list_8 = 2131231932;
    public static final int m_ps_shape_seekbar_oval_eeeeee = 2131231935;
    public static final int m_ps_tel_shape = 2131231936;
}
