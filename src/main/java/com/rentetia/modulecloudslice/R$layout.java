/*
 * Maps each layout name to a fixed int value through public static final constants, so other code
 * can refer to a layout by name instead of by number. The class holds no state and has no methods.
 * Callers only read these fields. The value order follows the alphabetical order of the names,
 * from the first constant to the last.
 */
package com.rentetia.modulecloudslice;

/**
 * Every member is a static constant, so callers use the class name directly and never need an
 * instance. Java still adds an implicit public no-argument constructor, since none is declared.
 */
public final class R$layout {
    /**
     * A static final int with a literal initializer is a compile-time constant, so Java copies its
     * value into every class that reads it. If a number here changes, a class that reads it still
     * holds the old number until that class is recompiled too.
     */
    public static final int m_cs_activity_add_g_code = 2131558788;
    /**
     * The fields are public, so any class can read them, and final, so any code that tries to
     * assign one will not compile.
     */
    public static final int m_cs_activity_choose_recode = 2131558789;
    public static final int m_cs_activity_edit_g_code = 2131558790;
    public static final int m_cs_activity_edit_my_common_device = 2131558791;
    /**
     * From here on, each value is larger than the one above it. For example, 2131558791 is
     * followed by 2131558792. No two constants in the class therefore share a number, and one int
     * is enough to tell which layout a caller means.
     */
    public static final int m_cs_activity_gcode_detail = 2131558792;
    public static final int m_cs_activity_gcode_render = 2131558793;
    public static final int m_cs_activity_gcode_render_empty = 2131558794;
    public static final int m_cs_activity_gcode_render_item = 2131558795;
    public static final int m_cs_activity_gcode_storage = 2131558796;
    public static final int m_cs_activity_model_gcode_storage = 2131558797;
    public static final int m_cs_activity_my_storage = 2131558798;
    public static final int m_cs_activity_normal_printer = 2131558799;
    public static final int m_cs_activity_post_model_parameter = 2131558800;
    public static final int m_cs_activity_print_history = 2131558801;
    public static final int m_cs_activity_print_parameter_set = 2131558802;
    public static final int m_cs_activity_print_record_detail = 2131558803;
    public static final int m_cs_activity_score_3mf_edit = 2131558804;
    public static final int m_cs_activity_select_gcode = 2131558805;
    public static final int m_cs_activity_slice_setting = 2131558806;
    public static final int m_cs_activity_slice_setting_new = 2131558807;
    /**
     * Names are in alphabetical order and the values rise in the same order. For example,
     * m_cs_activity_slice_setting_new at 2131558807 sorts before m_cs_common_item_text at
     * 2131558808.
     */
    public static final int m_cs_common_item_text = 2131558808;
    public static final int m_cs_custom_device_layout = 2131558809;
    public static final int m_cs_detail_item_icon_value = 2131558810;
    public static final int m_cs_dialog_bottom_menu_layout = 2131558811;
    public static final int m_cs_dialog_choose_pen = 2131558812;
    public static final int m_cs_dialog_consumables = 2131558813;
    public static final int m_cs_dialog_custom_filament = 2131558814;
    public static final int m_cs_dialog_device_type_filter = 2131558815;
    public static final int m_cs_dialog_edit_custom_device = 2131558816;
    public static final int m_cs_dialog_edit_gcode_temp = 2131558817;
    public static final int m_cs_dialog_fragment_pick_gcode_record = 2131558818;
    public static final int m_cs_dialog_gcode_detail_model_group = 2131558819;
    public static final int m_cs_dialog_gcode_file_params_preview = 2131558820;
    public static final int m_cs_dialog_incomplete_analysis_layout = 2131558821;
    public static final int m_cs_dialog_item_detail_model_group = 2131558822;
    public static final int m_cs_dialog_other_save = 2131558823;
    public static final int m_cs_dialog_params_desc = 2131558824;
    public static final int m_cs_dialog_print_fail = 2131558825;
    public static final int m_cs_dialog_print_file_gcode = 2131558826;
    /**
     * The order holds where names share a long prefix. Here "print_file_gcode" sorts before
     * "printed_list_filter" because the underscore comes before the letter e. Their values,
     * 2131558826 and 2131558828, rise in the same order.
     */
    public static final int m_cs_dialog_printed_list_filter = 2131558828;
    public static final int m_cs_dialog_profile_filter = 2131558829;
    public static final int m_cs_dialog_profile_name = 2131558830;
    public static final int m_cs_dialog_profile_unsave_check = 2131558831;
    public static final int m_cs_dialog_render_tip = 2131558833;
    public static final int m_cs_dialog_set_devices = 2131558834;
    public static final int m_cs_fdm_params_content_layout = 2131558835;
    public static final int m_cs_fragment_ai_check_datail = 2131558836;
    public static final int m_cs_fragment_common_list = 2131558837;
    public static final int m_cs_fragment_gcode_storage = 2131558838;
    public static final int m_cs_fragment_list_v2 = 2131558839;
    public static final int m_cs_fragment_menu_device_type = 2131558840;
    public static final int m_cs_fragment_menu_device_type2 = 2131558841;
    public static final int m_cs_fragment_model_slice = 2131558842;
    public static final int m_cs_fragment_new_slice_setting = 2131558843;
    public static final int m_cs_fragment_new_slice_setting_v2 = 2131558844;
    public static final int m_cs_fragment_pick_print_record_list = 2131558845;
    public static final int m_cs_fragment_print_history_list = 2131558846;
    public static final int m_cs_fragment_profile_info_one = 2131558847;
    public static final int m_cs_fragment_profile_info_top = 2131558848;
    public static final int m_cs_fragment_profile_info_top_new = 2131558849;
    public static final int m_cs_fragment_profile_list = 2131558850;
    public static final int m_cs_fragment_profile_set_layout = 2131558851;
    public static final int m_cs_gcode_edit_layout = 2131558852;
    public static final int m_cs_guide = 2131558853;
    public static final int m_cs_item_add_g_code_upload = 2131558854;
    public static final int m_cs_item_adhesion_type = 2131558855;
    public static final int m_cs_item_device = 2131558856;
    /**
     * m_cs_item_device above sorts before m_cs_item_device_type because it is a prefix of it, and
     * its value, 2131558856, is smaller than 2131558858.
     */
    public static final int m_cs_item_device_type = 2131558858;
    public static final int m_cs_item_device_type_filter = 2131558859;
    public static final int m_cs_item_device_type_info_new = 2131558860;
    public static final int m_cs_item_device_type_sort = 2131558861;
    public static final int m_cs_item_gcode_info = 2131558862;
    public static final int m_cs_item_gcode_info_list = 2131558863;
    public static final int m_cs_item_gcode_upload_draft = 2131558864;
    public static final int m_cs_item_gcode_upload_list = 2131558865;
    public static final int m_cs_item_head_device_list = 2131558866;
    public static final int m_cs_item_layout_filament = 2131558867;
    public static final int m_cs_item_layout_filament_new = 2131558868;
    public static final int m_cs_item_layout_filament_title = 2131558869;
    public static final int m_cs_item_lcd_params_gray = 2131558870;
    public static final int m_cs_item_menu_filament_text = 2131558871;
    public static final int m_cs_item_menu_hc = 2131558872;
    public static final int m_cs_item_menu_other = 2131558873;
    public static final int m_cs_item_menu_other_binding = 2131558874;
    public static final int m_cs_item_menu_other_hc = 2131558875;
    public static final int m_cs_item_menu_other_plat = 2131558876;
    public static final int m_cs_item_menu_parameter = 2131558877;
    public static final int m_cs_item_much_filament = 2131558878;
    public static final int m_cs_item_normal_printer = 2131558879;
    public static final int m_cs_item_one_devices_type = 2131558880;
    public static final int m_cs_item_parameter_material = 2131558881;
    public static final int m_cs_item_pattern_layout = 2131558882;
    public static final int m_cs_item_pick_gcode_record = 2131558883;
    public static final int m_cs_item_print_file_info = 2131558884;
    public static final int m_cs_item_print_file_name_param = 2131558885;
    public static final int m_cs_item_print_file_show_layout = 2131558886;
    public static final int m_cs_item_print_history_state = 2131558887;
    public static final int m_cs_item_print_list_filter = 2131558888;
    public static final int m_cs_item_print_log_list = 2131558889;
    public static final int m_cs_item_print_log_pick = 2131558890;
    public static final int m_cs_item_print_record_fl = 2131558891;
    public static final int m_cs_item_select_footer = 2131558892;
    public static final int m_cs_item_select_title = 2131558893;
    public static final int m_cs_item_slice_params_input = 2131558894;
    public static final int m_cs_item_slice_params_switch = 2131558895;
    public static final int m_cs_item_slice_params_tip_input = 2131558896;
    public static final int m_cs_item_slice_params_tip_switch = 2131558897;
    public static final int m_cs_item_slice_params_title = 2131558898;
    public static final int m_cs_item_slice_params_type = 2131558899;
    public static final int m_cs_item_speed_normal = 2131558900;
    public static final int m_cs_item_speed_title = 2131558901;
    public static final int m_cs_item_sub_menu = 2131558902;
    public static final int m_cs_item_support_structure = 2131558903;
    public static final int m_cs_item_support_type = 2131558904;
    public static final int m_cs_item_transform_action = 2131558905;
    public static final int m_cs_layout_choose_devices = 2131558906;
    public static final int m_cs_layout_dlp_all_params = 2131558907;
    public static final int m_cs_layout_drill_title_view = 2131558908;
    public static final int m_cs_layout_dynamic = 2131558909;
    public static final int m_cs_layout_fdm_all_params = 2131558910;
    public static final int m_cs_layout_hollow_ing = 2131558911;
    public static final int m_cs_layout_hollow_msg_item = 2131558912;
    public static final int m_cs_layout_inner_model_list = 2131558913;
    public static final int m_cs_layout_inner_model_list_item = 2131558914;
    public static final int m_cs_layout_lcd_all_params = 2131558915;
    public static final int m_cs_layout_load_model_tip_view = 2131558916;
    public static final int m_cs_layout_menu_child_tab = 2131558917;
    public static final int m_cs_layout_menu_device_type2 = 2131558918;
    /**
     * Values here keep rising from 2131558918 on the line above. Since every value differs, a
     * caller comparing a stored id against these constants matches at most one of them.
     */
    public static final int m_cs_layout_menu_other = 2131558921;
    public static final int m_cs_layout_menu_other_type = 2131558922;
    public static final int m_cs_layout_menu_rotation_type = 2131558923;
    public static final int m_cs_layout_menu_scale_type = 2131558924;
    public static final int m_cs_layout_operation_clone = 2131558925;
    public static final int m_cs_layout_operation_drill = 2131558926;
    public static final int m_cs_layout_operation_hollow = 2131558927;
    public static final int m_cs_layout_operation_move = 2131558928;
    public static final int m_cs_layout_other_base = 2131558929;
    public static final int m_cs_layout_other_base_new = 2131558930;
    public static final int m_cs_layout_other_bridge = 2131558931;
    public static final int m_cs_layout_other_control = 2131558932;
    /**
     * "control" sorts before "custom_failment_2" because o comes before u, and the values rise in
     * that same order. The name is used exactly as written.
     */
    public static final int m_cs_layout_other_custom_failment_2 = 2131558933;
    public static final int m_cs_layout_other_infill = 2131558934;
    public static final int m_cs_layout_other_lcd_alia = 2131558935;
    public static final int m_cs_layout_other_lcd_support_new = 2131558936;
    public static final int m_cs_layout_other_lcd_thickness = 2131558937;
    public static final int m_cs_layout_other_lcd_xy = 2131558938;
    public static final int m_cs_layout_other_lcd_z_new = 2131558939;
    public static final int m_cs_layout_other_plat = 2131558940;
    public static final int m_cs_layout_other_quality = 2131558941;
    public static final int m_cs_layout_other_shell = 2131558942;
    public static final int m_cs_layout_other_speed = 2131558943;
    public static final int m_cs_layout_other_support = 2131558944;
    public static final int m_cs_layout_other_temp = 2131558945;
    public static final int m_cs_layout_other_travel = 2131558946;
    public static final int m_cs_layout_other_vase = 2131558947;
    public static final int m_cs_layout_parameter_material = 2131558948;
    public static final int m_cs_layout_pop_machines_item = 2131558949;
    public static final int m_cs_layout_print_file_params_empty = 2131558950;
    public static final int m_cs_layout_print_file_show_name = 2131558951;
    public static final int m_cs_layout_render_menu = 2131558952;
    public static final int m_cs_layout_render_operation_item = 2131558953;
    public static final int m_cs_layout_render_operations = 2131558954;
    public static final int m_cs_layout_rotate_item = 2131558955;
    public static final int m_cs_layout_scale_item = 2131558956;
    public static final int m_cs_layout_search_empty = 2131558957;
    public static final int m_cs_layout_slice_all_params = 2131558958;
    public static final int m_cs_layout_slice_drill_guide = 2131558959;
    public static final int m_cs_layout_slice_first_guide = 2131558960;
    public static final int m_cs_layout_vip_add_btn = 2131558961;
    public static final int m_cs_layout_vip_multi_group = 2131558962;
    public static final int m_cs_layout_vip_multi_group_enable = 2131558963;
    public static final int m_cs_layout_vip_tip = 2131558964;
    public static final int m_cs_layout_visual_angle = 2131558965;
    public static final int m_cs_layout_visual_angle_item = 2131558966;
    /**
     * m_cs_lcd_cut comes after every m_cs_layout_ entry because "lc" sorts after "la", and its
     * value, 2131558967, continues the rising sequence.
     */
    public static final int m_cs_lcd_cut = 2131558967;
    public static final int m_cs_lcd_params_content_layout_v2 = 2131558968;
    public static final int m_cs_model_preview_tip_layout = 2131558969;
    public static final int m_cs_popup_devices_list = 2131558970;
    public static final int m_cs_print_history_filter_popup_list = 2131558971;
    public static final int m_cs_score_3mf_prblem_item = 2131558972;
    public static final int m_cs_slice_profile_choose_item_layout = 2131558973;
    public static final int m_cs_slice_profile_header_item = 2131558974;
    public static final int m_cs_slice_profile_item_layout = 2131558975;
    public static final int m_cs_slice_profile_item_title = 2131558976;
    public static final int m_cs_stl_create_layout = 2131558977;
    public static final int m_cs_stl_slice_layout = 2131558978;
    public static final int m_cs_view_common_device_empty = 2131558979;
    /**
     * This is the largest value in the class, 2131558980. It is below Integer.MAX_VALUE, which is
     * 2147483647, so every constant fits in an int as a positive number with no overflow.
     */
    public static final int m_cs_view_edit_list_bottom = 2131558980;
}
