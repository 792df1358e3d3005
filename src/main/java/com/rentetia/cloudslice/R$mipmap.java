/*
 * Holds image resource ids, one static final int per name. Values grow with the names' sort order.
 * As compile-time constants, they are copied into calling classes at build time rather than read
 * from here.
 */
package com.rentetia.cloudslice;

public final class R$mipmap {
    public static final int e_cs_ic_empty_device_type = 2131755037;
    
    public static final int e_cs_ic_eye_close = 2131755038;
    
    public static final int e_cs_ic_eye_open = 2131755039;
    
    public static final int e_cs_ic_incomplete_analysis = 2131755040;
    
    /**
     * The e_cs_ values jump from 2131755040 to 2131755044 here, so values need not be contiguous
     * even where names sit side by side.
     */
    public static final int e_cs_ic_param_infill = 2131755044;
    
    public static final int e_cs_ic_param_layer_height = 2131755045;
    
    public static final int e_cs_ic_param_meterial = 2131755046;
    
    public static final int e_cs_ic_param_print_time = 2131755047;
    
    public static final int e_cs_ic_param_speed = 2131755048;
    
    public static final int e_cs_ic_placeholder_184x184 = 2131755049;
    
    public static final int e_cs_ic_placeholder_215x215 = 2131755050;
    
    public static final int e_cs_ic_print_file = 2131755051;
    
    public static final int e_cs_ic_reset = 2131755052;
    
    public static final int e_cs_ic_un_reset = 2131755053;
    
    public static final int icon_fill_time = 2131755363;
    
    public static final int icon_plants = 2131755430;
    
    public static final int icon_print_type = 2131755438;
    
    public static final int icon_use = 2131755501;
    
    /**
     * Each edit or view pair holds two adjacent values, with the unable variant one above the
     * enabled one, for example 2131756064 and 2131756065.
     */
    public static final int m_devices_icon_cms_edit = 2131756064;
    
    public static final int m_devices_icon_cms_edit_unable = 2131756065;
    
    public static final int m_devices_icon_cms_view = 2131756070;
    
    public static final int m_devices_icon_cms_view_unable = 2131756071;
}
