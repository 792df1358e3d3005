/*
 * Gives int identifiers for the parking-sign module's layout files. Four of them have bindings in
 * DataBinderMapperImpl: m_ps_activity_parking_sign, its _main and _main_list forms, and
 * m_ps_item_thickness2. The other seven have no entry there, and that mapper returns null for
 * them.
 */
package com.rentetia.sdpriter.parkingsign;

public final class R$layout {
    public static final int m_ps_activity_parking_sign = 2131559667;
    public static final int m_ps_activity_parking_sign_main = 2131559668;
    public static final int m_ps_activity_parking_sign_main_list = 2131559669;
    public static final int m_ps_create_bottom = 2131559670;
    public static final int m_ps_create_font_bottom = 2131559671;
    public static final int m_ps_item_fout = 2131559672;
    public static final int m_ps_item_head_list = 2131559673;
    public static final int m_ps_item_model_list = 2131559674;
    public static final int m_ps_item_size = 2131559675;
    public static final int m_ps_item_stl_list_type = 2131559676;
    public static final int m_ps_item_thickness2 = 2131559677;
}
