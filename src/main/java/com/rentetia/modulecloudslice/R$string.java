/*
 * Maps each name to a fixed int and does nothing else: the class has no methods, and its only
 * behavior is the static initializer at the end, which fills the fields declared without a value.
 * Two kinds of field share the list. Fields with an initializer on their own line are compile-time
 * constants, and javac copies their literal into any class that reads them. The others are blank
 * finals that receive their number only when this class is initialized, so every read of one of
 * them goes through this class at run time. Both kinds draw from one numeric range, 2131952800 to
 * 2131953345.
 */
package com.rentetia.modulecloudslice;

/**
 * Final and static-only: there is no declared constructor, so the implicit no-argument one exists,
 * but an instance would carry no state because every field is static. The JVM runs the static
 * block below once, on the first read of a blank-final field or another initialization trigger.
 * Reading a compile-time constant field does not trigger it, because that value is already copied
 * into the reader.
 */
public final class R$string {
  /**
   * Blank final: its value, 2131952801, is assigned only in the static block. It is not a constant
   * expression, so it cannot be used as a switch case label or as an annotation element value.
   * Code that reads it loads the field at run time and does not carry a copied literal.
   */
  public static final int m_cs_ai_forbid;
  
  /**
   * Also blank, and assigned 2131952802 in the static block, one above m_cs_ai_forbid. Deleting
   * that assignment is a compile error, because a static blank final must be definitely assigned
   * by the end of the class's static initializers. A second assignment is rejected as well.
   */
  public static final int m_cs_ai_permit;
  
  /**
   * A compile-time constant, unlike the two fields above it. Its 2131952800 is one below
   * m_cs_ai_forbid's 2131952801, so sorting by value puts this field first even though it is
   * declared third. Classes compiled against it embed the literal 2131952800, so they see a new
   * value here only after they are recompiled.
   */
  public static final int m_cs_add_g_code_btn_text = 2131952800;
  
  /**
   * Receives 2131952804 in the static block. No field in this class holds 2131952803, so the
   * numbers are not contiguous, and a field's value cannot be reached from a neighbor's by adding
   * a fixed offset.
   */
  public static final int m_cs_author_slice;
  
  public static final int m_cs_change_new;
  
  public static final int m_cs_change_old;
  
  public static final int m_cs_choose_device_tint;
  
  public static final int m_cs_choose_device_tint_1;
  
  public static final int m_cs_choose_pen;
  
  /**
   * Inline 2131952810, sitting between m_cs_choose_pen (2131952809, set in the static block) and
   * m_cs_clean (2131952811, inline). Whether a field is a compile-time constant or a blank final
   * has nothing to do with its value, so check each declaration before using a field where a
   * constant expression is required.
   */
  public static final int m_cs_choose_recode_title = 2131952810;
  
  public static final int m_cs_clean = 2131952811;
  
  /**
   * Gets 2131952812 in the static block, one above the inline m_cs_clean. Adjacent numbers can
   * therefore differ in kind: a switch can use m_cs_clean as a case label, but it cannot use this
   * field.
   */
  public static final int m_cs_close;
  
  public static final int m_cs_cloud_g_code;
  
  /**
   * Inline 2131952815, between m_cs_cloud_g_code (2131952814) and m_cs_commonly_device
   * (2131952816). Both neighbors are assigned in the static block, so of these three, only this
   * one is a constant expression.
   */
  public static final int m_cs_cloud_lcd = 2131952815;
  
  public static final int m_cs_commonly_device;
  
  public static final int m_cs_copy_link = 2131952817;
  
  public static final int m_cs_creality_piocreat_16k = 2131952818;
  
  public static final int m_cs_custom_add_device;
  
  public static final int m_cs_custom_hc;
  
  public static final int m_cs_custom_hc_edit;
  
  /**
   * Holds 2131952824. The next values, m_cs_delete_hc_hint and m_cs_delete_jx_hint, are 2131952827
   * and 2131952828, so no field here holds 2131952825 or 2131952826.
   */
  public static final int m_cs_custom_hc_gl = 2131952824;
  
  public static final int m_cs_delete_hc_hint;
  
  public static final int m_cs_delete_jx_hint;
  
  public static final int m_cs_device_delete;
  
  public static final int m_cs_device_list_hint = 2131952830;
  
  public static final int m_cs_device_list_hint1;
  
  public static final int m_cs_device_list_hint2;
  
  public static final int m_cs_device_list_hint3;
  
  public static final int m_cs_device_nick_name = 2131952834;
  
  public static final int m_cs_dialog_filter_text = 2131952835;
  
  public static final int m_cs_dialog_text_profile_need_save;
  
  public static final int m_cs_edit_device_tip = 2131952837;
  
  public static final int m_cs_edit_g_code;
  
  public static final int m_cs_edit_size_tip = 2131952839;
  
  public static final int m_cs_empty_upload_tip;
  
  public static final int m_cs_filament_ready;
  
  public static final int m_cs_filament_type = 2131952842;
  
  public static final int m_cs_file_type_not_match = 2131952843;
  
  public static final int m_cs_filter_slice_device_type;
  
  public static final int m_cs_g_code_cover = 2131952845;
  
  public static final int m_cs_g_code_des_tip = 2131952846;
  
  public static final int m_cs_g_code_file = 2131952847;
  
  /**
   * Holds 2131952849, two above m_cs_g_code_file's 2131952847. No field here holds 2131952848,
   * which is one more gap to keep in mind before assuming adjacent names differ by one.
   */
  public static final int m_cs_g_code_file_size = 2131952849;
  
  public static final int m_cs_g_code_size_empty_tip;
  
  public static final int m_cs_g_code_upload_fail_try_again;
  
  /**
   * Its 2131952852 directly follows m_cs_g_code_upload_fail_try_again's 2131952851. That matches
   * the character order of the two names: at the first difference, underscore (code 95) sorts
   * before "c" (code 99), so the g_code names precede gcode.
   */
  public static final int m_cs_gcode_name = 2131952852;
  
  public static final int m_cs_gcode_parsing = 2131952853;
  
  public static final int m_cs_go_to_slice;
  
  public static final int m_cs_guide_tip = 2131952855;
  
  public static final int m_cs_hint_device_size;
  
  public static final int m_cs_hint_nozzle_size;
  
  public static final int m_cs_hint_profile_edit_need_save = 2131952858;
  
  public static final int m_cs_hint_profile_name_input = 2131952859;
  
  public static final int m_cs_hint_to_select_profile = 2131952860;
  
  public static final int m_cs_hot_angle_tip = 2131952861;
  
  /**
   * Inline 2131952862, while its three sub_ variants that follow get 2131952863 to 2131952865 in
   * the static block. m_cs_input_material_par_tips then jumps to 2131952869, so no field here
   * holds 2131952866 through 2131952868.
   */
  public static final int m_cs_inner_text_select_all_model = 2131952862;
  
  public static final int m_cs_inner_text_select_all_model_sub_1;
  
  public static final int m_cs_inner_text_select_all_model_sub_2;
  
  public static final int m_cs_inner_text_select_all_model_sub_3;
  
  public static final int m_cs_input_material_par_tips;
  
  public static final int m_cs_input_print_par_tips;
  
  public static final int m_cs_input_process_par_tips;
  
  public static final int m_cs_ironed_open = 2131952872;
  
  public static final int m_cs_item_control;
  
  public static final int m_cs_layer_input_hint = 2131952874;
  
  public static final int m_cs_lcd_add_bottom;
  
  public static final int m_cs_lcd_auto_support_all = 2131952876;
  
  public static final int m_cs_lcd_auto_support_all_can;
  
  public static final int m_cs_lcd_density_support;
  
  public static final int m_cs_lcd_enable_aliasing = 2131952879;
  
  public static final int m_cs_lcd_enable_xy = 2131952880;
  
  public static final int m_cs_lcd_enable_z = 2131952881;
  
  public static final int m_cs_lcd_gray;
  
  public static final int m_cs_lcd_gray_min_max = 2131952883;
  
  public static final int m_cs_lcd_gray_open;
  
  public static final int m_cs_lcd_min_distance_support = 2131952885;
  
  public static final int m_cs_lcd_use_liner = 2131952886;
  
  public static final int m_cs_lcd_xy_hint;
  
  public static final int m_cs_lcd_z_hint;
  
  public static final int m_cs_local_file = 2131952889;
  
  public static final int m_cs_look_real = 2131952890;
  
  public static final int m_cs_material_par_save_as = 2131952891;
  
  /**
   * Holds 2131952894, and m_cs_material_par_save_as just before it holds 2131952891. The two
   * values between them belong to no field in this class.
   */
  public static final int m_cs_menu_text_device_2 = 2131952894;
  
  public static final int m_cs_menu_text_device_size = 2131952895;
  
  public static final int m_cs_menu_text_device_type = 2131952896;
  
  public static final int m_cs_menu_text_other = 2131952897;
  
  public static final int m_cs_menu_text_scale;
  
  public static final int m_cs_menu_text_transform = 2131952899;
  
  public static final int m_cs_model_cut_hint;
  
  public static final int m_cs_model_parameter_title = 2131952901;
  
  public static final int m_cs_name = 2131952902;
  
  public static final int m_cs_new_cut_content;
  
  public static final int m_cs_new_cut_good;
  
  public static final int m_cs_new_cut_is_good;
  
  public static final int m_cs_no_config = 2131952907;
  
  public static final int m_cs_not_delete;
  
  public static final int m_cs_nozzle_angle_tip = 2131952909;
  
  public static final int m_cs_official_profile = 2131952910;
  
  public static final int m_cs_open;
  
  public static final int m_cs_operation_auto_layout;
  
  public static final int m_cs_operation_clone;
  
  public static final int m_cs_operation_hidden;
  
  public static final int m_cs_operation_lay_flat;
  
  public static final int m_cs_operation_move;
  
  public static final int m_cs_origin_hide = 2131952917;
  
  public static final int m_cs_origin_show = 2131952918;
  
  public static final int m_cs_par_save_as = 2131952919;
  
  public static final int m_cs_params_save;
  
  public static final int m_cs_params_save_tip;
  
  public static final int m_cs_pen_length;
  
  /**
   * One of a run of inline constants: m_cs_please_height through m_cs_print_comment_view take
   * 2131952923 to 2131952929 with no blank final among them, so all of them can serve as case
   * labels.
   */
  public static final int m_cs_please_height = 2131952923;
  
  public static final int m_cs_please_speed = 2131952924;
  
  public static final int m_cs_please_type = 2131952925;
  
  public static final int m_cs_please_type_devices = 2131952926;
  
  public static final int m_cs_post_parameter_title = 2131952927;
  
  public static final int m_cs_post_paramter_hint = 2131952928;
  
  public static final int m_cs_print_comment_view = 2131952929;
  
  public static final int m_cs_print_fail;
  
  public static final int m_cs_print_fail_detail;
  
  public static final int m_cs_print_msg = 2131952933;
  
  public static final int m_cs_print_par_save_as = 2131952934;
  
  public static final int m_cs_print_pic = 2131952935;
  
  public static final int m_cs_print_ready;
  
  public static final int m_cs_print_view_feedback = 2131952937;
  
  public static final int m_cs_printer_unavailable = 2131952938;
  
  public static final int m_cs_privacy_set = 2131952939;
  
  public static final int m_cs_process_par_save_as = 2131952940;
  
  public static final int m_cs_process_ready;
  
  public static final int m_cs_profile_list_footer_text;
  
  public static final int m_cs_profile_recommend_title;
  
  public static final int m_cs_profile_time_tv;
  
  public static final int m_cs_profile_view;
  
  public static final int m_cs_render_cancel = 2131952947;
  
  public static final int m_cs_render_result_cancel;
  
  public static final int m_cs_render_size_tip;
  
  public static final int m_cs_render_size_tip1;
  
  public static final int m_cs_render_to = 2131952951;
  
  public static final int m_cs_rotation;
  
  public static final int m_cs_same_g_code_file_tip;
  
  public static final int m_cs_series_name = 2131952955;
  
  public static final int m_cs_setting_reset;
  
  public static final int m_cs_slice_profile_name_text;
  
  public static final int m_cs_support_false = 2131952959;
  
  public static final int m_cs_support_no = 2131952960;
  
  public static final int m_cs_support_tip = 2131952961;
  
  public static final int m_cs_support_true = 2131952962;
  
  public static final int m_cs_support_yes = 2131952963;
  
  /**
   * Holds 2131952966, while m_cs_support_yes above it holds 2131952963. No field here has
   * 2131952964 or 2131952965.
   */
  public static final int m_cs_system_pro = 2131952966;
  
  public static final int m_cs_tall_params;
  
  public static final int m_cs_text_add_pic_hint = 2131952968;
  
  /**
   * Assigned 2131952969, one below m_cs_text_adhesion_brim's 2131952970, although "Lace" and
   * "brim" differ only at their first letters. The uppercase "L" (code 76) sorts before lowercase
   * "b" (code 98), which matches the order of the two values. Renaming the field would not change
   * its value, because that value is a literal in the static block.
   */
  public static final int m_cs_text_adhesion_Lace;
  
  public static final int m_cs_text_adhesion_brim;
  
  public static final int m_cs_text_adhesion_none;
  
  public static final int m_cs_text_adhesion_raft;
  
  public static final int m_cs_text_adhesion_simple_raft;
  
  public static final int m_cs_text_adhesion_skirt;
  
  public static final int m_cs_text_adjust_model_size;
  
  public static final int m_cs_text_apply_to_all = 2131952976;
  
  public static final int m_cs_text_axis_x = 2131952977;
  
  public static final int m_cs_text_axis_y = 2131952978;
  
  public static final int m_cs_text_axis_z = 2131952979;
  
  public static final int m_cs_text_build_plate_shape = 2131952980;
  
  public static final int m_cs_text_center_layout = 2131952981;
  
  public static final int m_cs_text_choose_pattern;
  
  public static final int m_cs_text_choose_print_file;
  
  public static final int m_cs_text_collapsed;
  
  public static final int m_cs_text_common = 2131952986;
  
  public static final int m_cs_text_condition_bed_progress = 2131952987;
  
  public static final int m_cs_text_condition_nozzle_progress = 2131952988;
  
  public static final int m_cs_text_control_switch = 2131952989;
  
  public static final int m_cs_text_copy_download_link = 2131952990;
  
  public static final int m_cs_text_custom_device = 2131952991;
  
  public static final int m_cs_text_custom_device_max = 2131952992;
  
  /**
   * Holds 2131952993, just below m_cs_text_custom_filament at 2131952994. Comparing "filam_max"
   * with "filament", the first difference puts underscore (95) before "e" (101), which is the same
   * order as the values.
   */
  public static final int m_cs_text_custom_filam_max = 2131952993;
  
  public static final int m_cs_text_custom_filament = 2131952994;
  
  public static final int m_cs_text_custom_filament_name = 2131952995;
  
  public static final int m_cs_text_del_custom_device = 2131952996;
  
  public static final int m_cs_text_del_custom_filament = 2131952997;
  
  public static final int m_cs_text_del_mul_profile;
  
  public static final int m_cs_text_del_one_profile;
  
  public static final int m_cs_text_del_print_history = 2131953000;
  
  public static final int m_cs_text_device_custom_tip;
  
  public static final int m_cs_text_device_dimension_range;
  
  public static final int m_cs_text_device_image = 2131953003;
  
  public static final int m_cs_text_device_layer_hint = 2131953004;
  
  public static final int m_cs_text_device_layer_tip = 2131953005;
  
  public static final int m_cs_text_device_name_hint;
  
  public static final int m_cs_text_device_normal_tip;
  
  public static final int m_cs_text_device_size_tip;
  
  public static final int m_cs_text_device_size_title = 2131953010;
  
  public static final int m_cs_text_device_type = 2131953011;
  
  public static final int m_cs_text_device_type_empty_tip = 2131953012;
  
  public static final int m_cs_text_device_type_hint;
  
  public static final int m_cs_text_device_type_title;
  
  public static final int m_cs_text_device_x = 2131953015;
  
  public static final int m_cs_text_device_y = 2131953016;
  
  public static final int m_cs_text_device_z = 2131953017;
  
  public static final int m_cs_text_dimension = 2131953018;
  
  public static final int m_cs_text_done = 2131953019;
  
  public static final int m_cs_text_down_msg;
  
  public static final int m_cs_text_drag = 2131953022;
  
  public static final int m_cs_text_drill_cancel = 2131953023;
  
  public static final int m_cs_text_drill_deep = 2131953024;
  
  public static final int m_cs_text_drill_doing_progress = 2131953025;
  
  public static final int m_cs_text_drill_guide_text;
  
  public static final int m_cs_text_drill_one_layer = 2131953027;
  
  public static final int m_cs_text_drill_shape = 2131953028;
  
  public static final int m_cs_text_edit_hint_add = 2131953029;
  
  public static final int m_cs_text_edit_hint_add_2 = 2131953030;
  
  public static final int m_cs_text_empty_device_type_list = 2131953031;
  
  public static final int m_cs_text_empty_filament_list = 2131953032;
  
  public static final int m_cs_text_empty_print_list;
  
  public static final int m_cs_text_end_gcode = 2131953034;
  
  public static final int m_cs_text_exit_slice_again;
  
  public static final int m_cs_text_expand;
  
  public static final int m_cs_text_fail_custom_device = 2131953039;
  
  public static final int m_cs_text_fail_custom_material;
  
  public static final int m_cs_text_fail_to_edit;
  
  public static final int m_cs_text_fdm_bridge = 2131953042;
  
  public static final int m_cs_text_fdm_brige_enable = 2131953043;
  
  public static final int m_cs_text_fdm_brige_hint = 2131953044;
  
  public static final int m_cs_text_flat;
  
  public static final int m_cs_text_flat_tip;
  
  public static final int m_cs_text_g_code_upload_tip = 2131953048;
  
  public static final int m_cs_text_gcode_file_del;
  
  public static final int m_cs_text_gcode_flavor = 2131953050;
  
  public static final int m_cs_text_gcode_list = 2131953051;
  
  public static final int m_cs_text_go_manage;
  
  public static final int m_cs_text_guide_jump_text;
  
  public static final int m_cs_text_guide_slice_close_float = 2131953054;
  
  public static final int m_cs_text_guide_slice_drag;
  
  public static final int m_cs_text_guide_slice_multi_pick;
  
  public static final int m_cs_text_guide_slice_pick;
  
  public static final int m_cs_text_hc_zj;
  
  public static final int m_cs_text_heated_bed = 2131953059;
  
  public static final int m_cs_text_heated_bed_no = 2131953060;
  
  public static final int m_cs_text_hidden_z_no;
  
  public static final int m_cs_text_hidden_z_yes;
  
  public static final int m_cs_text_high = 2131953063;
  
  public static final int m_cs_text_high_setting = 2131953064;
  
  public static final int m_cs_text_hint_device_input_name = 2131953065;
  
  public static final int m_cs_text_hint_faliment_input_text;
  
  public static final int m_cs_text_hint_input_what = 2131953067;
  
  public static final int m_cs_text_hint_jx_name;
  
  public static final int m_cs_text_hollow_fail_count;
  
  public static final int m_cs_text_hollow_fail_tip = 2131953070;
  
  public static final int m_cs_text_hollow_fill_grid = 2131953071;
  
  public static final int m_cs_text_hollow_fill_percent = 2131953072;
  
  public static final int m_cs_text_hollow_fill_struct = 2131953073;
  
  public static final int m_cs_text_hollow_reset_dialog;
  
  public static final int m_cs_text_hollow_start = 2131953075;
  
  public static final int m_cs_text_hollow_thickness = 2131953076;
  
  public static final int m_cs_text_incomplete_analysis_content_1 = 2131953077;
  
  public static final int m_cs_text_incomplete_analysis_content_2 = 2131953078;
  
  public static final int m_cs_text_incomplete_analysis_content_3 = 2131953079;
  
  public static final int m_cs_text_incomplete_analysis_title1 = 2131953080;
  
  public static final int m_cs_text_incomplete_analysis_title2 = 2131953081;
  
  public static final int m_cs_text_infill;
  
  public static final int m_cs_text_inner_model_state_loading;
  
  public static final int m_cs_text_inner_model_state_retry;
  
  public static final int m_cs_text_is_heated_bed = 2131953086;
  
  public static final int m_cs_text_jx_add = 2131953087;
  
  public static final int m_cs_text_jx_center;
  
  public static final int m_cs_text_jx_edit;
  
  public static final int m_cs_text_jx_gl;
  
  public static final int m_cs_text_jx_hot;
  
  public static final int m_cs_text_jx_shape;
  
  public static final int m_cs_text_lay_flat_exit_btn = 2131953095;
  
  public static final int m_cs_text_layer_height;
  
  public static final int m_cs_text_layer_height_2;
  
  public static final int m_cs_text_lcd_alia;
  
  public static final int m_cs_text_lcd_support = 2131953100;
  
  public static final int m_cs_text_lcd_xy;
  
  public static final int m_cs_text_lcd_z;
  
  public static final int m_cs_text_lcd_z_1 = 2131953104;
  
  public static final int m_cs_text_line_width;
  
  public static final int m_cs_text_low = 2131953107;
  
  public static final int m_cs_text_manage_commonly_printers;
  
  public static final int m_cs_text_manage_my_printers = 2131953109;
  
  public static final int m_cs_text_match_devices;
  
  public static final int m_cs_text_material = 2131953111;
  
  public static final int m_cs_text_material_diameter;
  
  public static final int m_cs_text_maximum;
  
  public static final int m_cs_text_medium = 2131953114;
  
  public static final int m_cs_text_model_list = 2131953115;
  
  public static final int m_cs_text_more_hc;
  
  public static final int m_cs_text_more_jx;
  
  public static final int m_cs_text_multi_choose = 2131953118;
  
  /**
   * Holds 2131953120. m_cs_text_multi_choose above it is 2131953118 and m_cs_text_my_device_type
   * below is 2131953121, so 2131953119 belongs to no field here.
   */
  public static final int m_cs_text_my_custom_print = 2131953120;
  
  public static final int m_cs_text_my_device_type = 2131953121;
  
  public static final int m_cs_text_name = 2131953123;
  
  public static final int m_cs_text_no_devices = 2131953125;
  
  public static final int m_cs_text_no_hc;
  
  public static final int m_cs_text_no_history;
  
  public static final int m_cs_text_no_jx;
  
  public static final int m_cs_text_not_support_pre;
  
  public static final int m_cs_text_nozzle_size = 2131953130;
  
  public static final int m_cs_text_operation_drill;
  
  public static final int m_cs_text_operation_hollow;
  
  public static final int m_cs_text_origin_at_center = 2131953133;
  
  public static final int m_cs_text_origin_is_center = 2131953134;
  
  public static final int m_cs_text_origin_not_center = 2131953135;
  
  public static final int m_cs_text_overwrite = 2131953136;
  
  public static final int m_cs_text_pending_msg = 2131953137;
  
  public static final int m_cs_text_pending_msg_2;
  
  public static final int m_cs_text_pending_msg_4 = 2131953139;
  
  public static final int m_cs_text_plate;
  
  public static final int m_cs_text_plate_single = 2131953141;
  
  public static final int m_cs_text_please_delete;
  
  public static final int m_cs_text_pre_and_save = 2131953143;
  
  public static final int m_cs_text_print_count_time = 2131953144;
  
  public static final int m_cs_text_print_error_reason;
  
  public static final int m_cs_text_print_fail_tip = 2131953146;
  
  public static final int m_cs_text_print_record_del;
  
  public static final int m_cs_text_print_search_title = 2131953148;
  
  public static final int m_cs_text_print_state_all;
  
  public static final int m_cs_text_print_state_doing;
  
  public static final int m_cs_text_print_state_error;
  
  public static final int m_cs_text_print_state_failed;
  
  public static final int m_cs_text_print_state_stop;
  
  public static final int m_cs_text_print_state_tips;
  
  public static final int m_cs_text_print_status;
  
  public static final int m_cs_text_print_total_time;
  
  public static final int m_cs_text_print_type_title = 2131953158;
  
  public static final int m_cs_text_printed_time;
  
  public static final int m_cs_text_profile_filter_no_data;
  
  public static final int m_cs_text_profile_name = 2131953161;
  
  public static final int m_cs_text_profile_selected_title = 2131953162;
  
  public static final int m_cs_text_quality;
  
  public static final int m_cs_text_radius = 2131953164;
  
  public static final int m_cs_text_rate;
  
  public static final int m_cs_text_remaining_time;
  
  public static final int m_cs_text_rename_profile;
  
  public static final int m_cs_text_reset = 2131953168;
  
  public static final int m_cs_text_restore = 2131953169;
  
  public static final int m_cs_text_retry_1 = 2131953170;
  
  public static final int m_cs_text_revoke = 2131953171;
  
  public static final int m_cs_text_rotate_value = 2131953172;
  
  public static final int m_cs_text_save_added_printer;
  
  public static final int m_cs_text_save_as;
  
  public static final int m_cs_text_scale_value = 2131953177;
  
  public static final int m_cs_text_search_no;
  
  public static final int m_cs_text_select_empty_pick;
  
  public static final int m_cs_text_select_other;
  
  /**
   * Holds 2131953190, while m_cs_text_select_other just above is 2131953183. The six values from
   * 2131953184 to 2131953189 are held by no field in this class.
   */
  public static final int m_cs_text_set_device_confirm_1 = 2131953190;
  
  public static final int m_cs_text_set_device_confirm_2 = 2131953191;
  
  public static final int m_cs_text_shape_elliptic = 2131953192;
  
  public static final int m_cs_text_shape_rectangle = 2131953193;
  
  public static final int m_cs_text_share = 2131953194;
  
  public static final int m_cs_text_shell;
  
  public static final int m_cs_text_show_hot_temp = 2131953196;
  
  public static final int m_cs_text_show_nozzle_temp = 2131953197;
  
  public static final int m_cs_text_skirt = 2131953199;
  
  public static final int m_cs_text_slice_all_param = 2131953201;
  
  public static final int m_cs_text_slice_all_param_pre = 2131953202;
  
  public static final int m_cs_text_slice_fail;
  
  public static final int m_cs_text_slice_progress;
  
  public static final int m_cs_text_slice_size = 2131953205;
  
  public static final int m_cs_text_sliced;
  
  public static final int m_cs_text_speed;
  
  public static final int m_cs_text_start_gcode = 2131953208;
  
  public static final int m_cs_text_success_to_custom;
  
  public static final int m_cs_text_success_to_edit;
  
  public static final int m_cs_text_supplies;
  
  public static final int m_cs_text_support;
  
  public static final int m_cs_text_support_density;
  
  public static final int m_cs_text_support_lcd;
  
  public static final int m_cs_text_support_structure;
  
  public static final int m_cs_text_support_structure_normal;
  
  public static final int m_cs_text_support_structure_thomas_tree;
  
  public static final int m_cs_text_support_structure_tree;
  
  public static final int m_cs_text_sure_choose = 2131953220;
  
  public static final int m_cs_text_tips_fail_to_ready_slice;
  
  public static final int m_cs_text_tips_not_add_transform_action = 2131953224;
  
  public static final int m_cs_text_title_custom_device = 2131953225;
  
  public static final int m_cs_text_title_gcode_detail;
  
  /**
   * Gets 2131953228. In the static block, m_cs_text_toast_10 gets 2131953229 and m_cs_text_toast_2
   * gets 2131953239. These values follow the character order of the names, not the numeric suffix,
   * so a value cannot be predicted from the suffix.
   */
  public static final int m_cs_text_toast_1;
  
  public static final int m_cs_text_toast_10;
  
  public static final int m_cs_text_toast_11;
  
  public static final int m_cs_text_toast_12;
  
  public static final int m_cs_text_toast_13;
  
  public static final int m_cs_text_toast_14;
  
  public static final int m_cs_text_toast_15;
  
  /**
   * Inline 2131953235, between toast_15 at 2131953234 and toast_17 at 2131953236, both blank
   * finals. In a switch over the toast fields, this is one of the few that can appear directly as
   * a case label.
   */
  public static final int m_cs_text_toast_16 = 2131953235;
  
  public static final int m_cs_text_toast_17;
  
  public static final int m_cs_text_toast_18;
  
  public static final int m_cs_text_toast_19;
  
  public static final int m_cs_text_toast_2;
  
  public static final int m_cs_text_toast_20;
  
  public static final int m_cs_text_toast_21;
  
  public static final int m_cs_text_toast_22;
  
  public static final int m_cs_text_toast_23;
  
  public static final int m_cs_text_toast_24;
  
  public static final int m_cs_text_toast_25;
  
  public static final int m_cs_text_toast_26;
  
  public static final int m_cs_text_toast_27;
  
  public static final int m_cs_text_toast_28;
  
  public static final int m_cs_text_toast_29;
  
  public static final int m_cs_text_toast_3;
  
  /**
   * Inline 2131953251, one above m_cs_text_toast_3's 2131953250 and one below m_cs_text_toast_31's
   * 2131953252. This follows the same character order that puts toast_3 before toast_30.
   */
  public static final int m_cs_text_toast_30 = 2131953251;
  
  public static final int m_cs_text_toast_31;
  
  public static final int m_cs_text_toast_32;
  
  public static final int m_cs_text_toast_33;
  
  public static final int m_cs_text_toast_34;
  
  public static final int m_cs_text_toast_35;
  
  public static final int m_cs_text_toast_36;
  
  public static final int m_cs_text_toast_37;
  
  public static final int m_cs_text_toast_38;
  
  public static final int m_cs_text_toast_39;
  
  public static final int m_cs_text_toast_40;
  
  public static final int m_cs_text_toast_41;
  
  public static final int m_cs_text_toast_42;
  
  /**
   * Assigned 2131953265, while m_cs_text_toast_42 holds 2131953263. No field here holds
   * 2131953264.
   */
  public static final int m_cs_text_toast_44;
  
  /**
   * Inline 2131953266, between two blank finals: toast_44 at 2131953265 and toast_46 at
   * 2131953267.
   */
  public static final int m_cs_text_toast_45 = 2131953266;
  
  public static final int m_cs_text_toast_46;
  
  public static final int m_cs_text_toast_47;
  
  public static final int m_cs_text_toast_48;
  
  public static final int m_cs_text_toast_5;
  
  public static final int m_cs_text_toast_6;
  
  public static final int m_cs_text_toast_7;
  
  public static final int m_cs_text_toast_8;
  
  public static final int m_cs_text_toast_9;
  
  public static final int m_cs_text_travel;
  
  public static final int m_cs_text_unable_printing_info = 2131953276;
  
  public static final int m_cs_text_unsave;
  
  public static final int m_cs_text_upload;
  
  public static final int m_cs_text_value_layers;
  
  public static final int m_cs_text_vase_enable = 2131953281;
  
  public static final int m_cs_text_vase_mode;
  
  public static final int m_cs_text_vase_tips;
  
  public static final int m_cs_text_view_rate;
  
  public static final int m_cs_text_vip_add_model_1 = 2131953285;
  
  public static final int m_cs_text_vip_add_model_2 = 2131953286;
  
  /**
   * Holds 2131953289. m_cs_text_vip_add_model_2 above it is 2131953286 and m_cs_tip_empty_filter
   * below is 2131953291, so no field here has 2131953287, 2131953288 or 2131953290.
   */
  public static final int m_cs_tf = 2131953289;
  
  public static final int m_cs_tip_empty_filter;
  
  public static final int m_cs_tip_hollow = 2131953293;
  
  public static final int m_cs_tip_inner_model_fail;
  
  public static final int m_cs_tip_login;
  
  public static final int m_cs_tip_low_cloud_storage_space;
  
  public static final int m_cs_tip_no_print_limit_rating;
  
  public static final int m_cs_tip_reset_scale_rotate = 2131953299;
  
  public static final int m_cs_tip_upload_file_no_device_info = 2131953300;
  
  public static final int m_cs_tips_create_slice_failed;
  
  public static final int m_cs_tips_draft_progress_doing;
  
  public static final int m_cs_tips_gcode_deleted = 2131953304;
  
  public static final int m_cs_tips_load_inner_model = 2131953305;
  
  public static final int m_cs_tips_no_g_code_files;
  
  public static final int m_cs_tips_print_fail = 2131953307;
  
  public static final int m_cs_tips_print_gcode_delete = 2131953308;
  
  public static final int m_cs_tips_scale_exceed_max = 2131953309;
  
  public static final int m_cs_tips_scale_less_min = 2131953310;
  
  public static final int m_cs_tips_wait_to_render_model = 2131953311;
  
  public static final int m_cs_title_choose_profile;
  
  public static final int m_cs_title_custom_diameter = 2131953313;
  
  public static final int m_cs_title_manager_profile;
  
  public static final int m_cs_title_parameter_setting = 2131953315;
  
  public static final int m_cs_title_profile_info = 2131953316;
  
  public static final int m_cs_title_profile_preview = 2131953317;
  
  public static final int m_cs_title_slice_profile;
  
  public static final int m_cs_title_slice_setting = 2131953319;
  
  public static final int m_cs_to_add = 2131953320;
  
  public static final int m_cs_to_del;
  
  public static final int m_cs_toast_choose_profile;
  
  public static final int m_cs_toast_drill_fail;
  
  public static final int m_cs_toast_profile_count_max_limit;
  
  public static final int m_cs_toast_profile_custom_device_del;
  
  public static final int m_cs_toast_profile_device_del;
  
  public static final int m_cs_toast_quality_custom_empty = 2131953327;
  
  public static final int m_cs_toast_save_profile_success = 2131953328;
  
  public static final int m_cs_transform_mat = 2131953329;
  
  public static final int m_cs_unknown = 2131953330;
  
  public static final int m_cs_unsupport_type_to_slice_msg;
  
  public static final int m_cs_update_now = 2131953332;
  
  public static final int m_cs_user_profile = 2131953333;
  
  public static final int m_cs_user_setting = 2131953334;
  
  public static final int m_cs_view_print_detail = 2131953335;
  
  public static final int m_cs_viewer_valid_fail = 2131953336;
  
  public static final int m_cs_vip_slice_tip;
  
  public static final int m_cs_vip_slice_tip_2;
  
  public static final int m_cs_visual_angle_1;
  
  public static final int m_cs_visual_angle_2;
  
  public static final int m_cs_visual_angle_3;
  
  public static final int m_cs_visual_angle_4;
  
  public static final int m_cs_visual_angle_5;
  
  public static final int m_cs_visual_angle_6;
  
  /**
   * Holds the largest value in the class, 2131953345. Integer.MAX_VALUE is 2147483647, which
   * leaves 15530302 of headroom, so each value fits in an int. A sum of two values does not:
   * 2131952800 + 2131952800 = 4263905600 wraps to -31061696, so combining them arithmetically
   * needs a long.
   */
  public static final int m_cs_work_parameter = 2131953345;
  
  static {
    // Starts the static initializer. It runs once during class initialization and assigns the
    // blank finals in textual order. Threads that read one of these fields while initialization is
    // in progress wait until it finishes, so they see the assigned numbers and not the default 0.
    m_cs_ai_forbid = 2131952801;
    m_cs_ai_permit = 2131952802;
    m_cs_author_slice = 2131952804;
    m_cs_change_new = 2131952805;
    m_cs_change_old = 2131952806;
    m_cs_choose_device_tint = 2131952807;
    m_cs_choose_device_tint_1 = 2131952808;
    m_cs_choose_pen = 2131952809;
    // Assigns 2131952812, one above the inline m_cs_clean at 2131952811. Adjacent numbers can
    // still differ in how they reach the reader.
    m_cs_close = 2131952812;
    m_cs_cloud_g_code = 2131952814;
    m_cs_commonly_device = 2131952816;
    m_cs_custom_add_device = 2131952820;
    m_cs_custom_hc = 2131952822;
    m_cs_custom_hc_edit = 2131952823;
    m_cs_delete_hc_hint = 2131952827;
    m_cs_delete_jx_hint = 2131952828;
    m_cs_device_delete = 2131952829;
    m_cs_device_list_hint1 = 2131952831;
    m_cs_device_list_hint2 = 2131952832;
    m_cs_device_list_hint3 = 2131952833;
    m_cs_dialog_text_profile_need_save = 2131952836;
    m_cs_edit_g_code = 2131952838;
    m_cs_empty_upload_tip = 2131952840;
    m_cs_filament_ready = 2131952841;
    m_cs_filter_slice_device_type = 2131952844;
    // Assigns 2131952850, which lies between m_cs_g_code_file_size (2131952849, inline) and
    // m_cs_g_code_upload_fail_try_again (2131952851, assigned on the next line).
    m_cs_g_code_size_empty_tip = 2131952850;
    m_cs_g_code_upload_fail_try_again = 2131952851;
    m_cs_go_to_slice = 2131952854;
    m_cs_hint_device_size = 2131952856;
    m_cs_hint_nozzle_size = 2131952857;
    m_cs_inner_text_select_all_model_sub_1 = 2131952863;
    m_cs_inner_text_select_all_model_sub_2 = 2131952864;
    m_cs_inner_text_select_all_model_sub_3 = 2131952865;
    m_cs_input_material_par_tips = 2131952869;
    m_cs_input_print_par_tips = 2131952870;
    m_cs_input_process_par_tips = 2131952871;
    m_cs_item_control = 2131952873;
    m_cs_lcd_add_bottom = 2131952875;
    m_cs_lcd_auto_support_all_can = 2131952877;
    m_cs_lcd_density_support = 2131952878;
    m_cs_lcd_gray = 2131952882;
    m_cs_lcd_gray_open = 2131952884;
    m_cs_lcd_xy_hint = 2131952887;
    m_cs_lcd_z_hint = 2131952888;
    m_cs_menu_text_scale = 2131952898;
    m_cs_model_cut_hint = 2131952900;
    m_cs_new_cut_content = 2131952904;
    m_cs_new_cut_good = 2131952905;
    m_cs_new_cut_is_good = 2131952906;
    m_cs_not_delete = 2131952908;
    m_cs_open = 2131952911;
    m_cs_operation_auto_layout = 2131952912;
    m_cs_operation_clone = 2131952913;
    m_cs_operation_hidden = 2131952914;
    m_cs_operation_lay_flat = 2131952915;
    m_cs_operation_move = 2131952916;
    m_cs_params_save = 2131952920;
    m_cs_params_save_tip = 2131952921;
    m_cs_pen_length = 2131952922;
    m_cs_print_fail = 2131952930;
    m_cs_print_fail_detail = 2131952931;
    m_cs_print_ready = 2131952936;
    m_cs_process_ready = 2131952941;
    m_cs_profile_list_footer_text = 2131952942;
    m_cs_profile_recommend_title = 2131952943;
    m_cs_profile_time_tv = 2131952944;
    m_cs_profile_view = 2131952945;
    m_cs_render_result_cancel = 2131952948;
    m_cs_render_size_tip = 2131952949;
    m_cs_render_size_tip1 = 2131952950;
    m_cs_rotation = 2131952952;
    m_cs_same_g_code_file_tip = 2131952953;
    m_cs_setting_reset = 2131952956;
    m_cs_slice_profile_name_text = 2131952958;
    m_cs_tall_params = 2131952967;
    // The uppercase "L" in this name is kept exactly as declared. The value 2131952969 is bound to
    // this spelling, and a reference written with a lowercase "l" would not compile.
    m_cs_text_adhesion_Lace = 2131952969;
    m_cs_text_adhesion_brim = 2131952970;
    m_cs_text_adhesion_none = 2131952971;
    m_cs_text_adhesion_raft = 2131952972;
    m_cs_text_adhesion_simple_raft = 2131952973;
    m_cs_text_adhesion_skirt = 2131952974;
    m_cs_text_adjust_model_size = 2131952975;
    m_cs_text_choose_pattern = 2131952982;
    m_cs_text_choose_print_file = 2131952983;
    m_cs_text_collapsed = 2131952985;
    m_cs_text_del_mul_profile = 2131952998;
    m_cs_text_del_one_profile = 2131952999;
    m_cs_text_device_custom_tip = 2131953001;
    m_cs_text_device_dimension_range = 2131953002;
    m_cs_text_device_name_hint = 2131953006;
    m_cs_text_device_normal_tip = 2131953007;
    m_cs_text_device_size_tip = 2131953009;
    m_cs_text_device_type_hint = 2131953013;
    m_cs_text_device_type_title = 2131953014;
    m_cs_text_down_msg = 2131953021;
    m_cs_text_drill_guide_text = 2131953026;
    m_cs_text_empty_print_list = 2131953033;
    m_cs_text_exit_slice_again = 2131953036;
    m_cs_text_expand = 2131953037;
    m_cs_text_fail_custom_material = 2131953040;
    m_cs_text_fail_to_edit = 2131953041;
    m_cs_text_flat = 2131953046;
    m_cs_text_flat_tip = 2131953047;
    m_cs_text_gcode_file_del = 2131953049;
    m_cs_text_go_manage = 2131953052;
    m_cs_text_guide_jump_text = 2131953053;
    m_cs_text_guide_slice_drag = 2131953055;
    m_cs_text_guide_slice_multi_pick = 2131953056;
    m_cs_text_guide_slice_pick = 2131953057;
    m_cs_text_hc_zj = 2131953058;
    m_cs_text_hidden_z_no = 2131953061;
    m_cs_text_hidden_z_yes = 2131953062;
    m_cs_text_hint_faliment_input_text = 2131953066;
    m_cs_text_hint_jx_name = 2131953068;
    m_cs_text_hollow_fail_count = 2131953069;
    m_cs_text_hollow_reset_dialog = 2131953074;
    m_cs_text_infill = 2131953082;
    m_cs_text_inner_model_state_loading = 2131953084;
    m_cs_text_inner_model_state_retry = 2131953085;
    m_cs_text_jx_center = 2131953088;
    m_cs_text_jx_edit = 2131953089;
    m_cs_text_jx_gl = 2131953090;
    m_cs_text_jx_hot = 2131953091;
    m_cs_text_jx_shape = 2131953092;
    m_cs_text_layer_height = 2131953097;
    m_cs_text_layer_height_2 = 2131953098;
    m_cs_text_lcd_alia = 2131953099;
    m_cs_text_lcd_xy = 2131953102;
    m_cs_text_lcd_z = 2131953103;
    m_cs_text_line_width = 2131953105;
    m_cs_text_manage_commonly_printers = 2131953108;
    m_cs_text_match_devices = 2131953110;
    m_cs_text_material_diameter = 2131953112;
    m_cs_text_maximum = 2131953113;
    m_cs_text_more_hc = 2131953116;
    m_cs_text_more_jx = 2131953117;
    m_cs_text_no_hc = 2131953126;
    m_cs_text_no_history = 2131953127;
    m_cs_text_no_jx = 2131953128;
    m_cs_text_not_support_pre = 2131953129;
    m_cs_text_operation_drill = 2131953131;
    m_cs_text_operation_hollow = 2131953132;
    m_cs_text_pending_msg_2 = 2131953138;
    m_cs_text_plate = 2131953140;
    m_cs_text_please_delete = 2131953142;
    m_cs_text_print_error_reason = 2131953145;
    m_cs_text_print_record_del = 2131953147;
    m_cs_text_print_state_all = 2131953149;
    m_cs_text_print_state_doing = 2131953151;
    m_cs_text_print_state_error = 2131953152;
    m_cs_text_print_state_failed = 2131953153;
    m_cs_text_print_state_stop = 2131953154;
    m_cs_text_print_state_tips = 2131953155;
    m_cs_text_print_status = 2131953156;
    m_cs_text_print_total_time = 2131953157;
    m_cs_text_printed_time = 2131953159;
    m_cs_text_profile_filter_no_data = 2131953160;
    m_cs_text_quality = 2131953163;
    m_cs_text_rate = 2131953165;
    m_cs_text_remaining_time = 2131953166;
    m_cs_text_rename_profile = 2131953167;
    m_cs_text_save_added_printer = 2131953174;
    m_cs_text_save_as = 2131953175;
    m_cs_text_search_no = 2131953180;
    m_cs_text_select_empty_pick = 2131953182;
    m_cs_text_select_other = 2131953183;
    m_cs_text_shell = 2131953195;
    m_cs_text_slice_fail = 2131953203;
    m_cs_text_slice_progress = 2131953204;
    m_cs_text_sliced = 2131953206;
    m_cs_text_speed = 2131953207;
    m_cs_text_success_to_custom = 2131953209;
    m_cs_text_success_to_edit = 2131953210;
    m_cs_text_supplies = 2131953211;
    m_cs_text_support = 2131953213;
    m_cs_text_support_density = 2131953214;
    m_cs_text_support_lcd = 2131953215;
    m_cs_text_support_structure = 2131953216;
    m_cs_text_support_structure_normal = 2131953217;
    m_cs_text_support_structure_thomas_tree = 2131953218;
    m_cs_text_support_structure_tree = 2131953219;
    m_cs_text_tips_fail_to_ready_slice = 2131953222;
    m_cs_text_title_gcode_detail = 2131953226;
    // Each right-hand side in this block is a literal, so reordering these lines would change no
    // value. What matters is that each blank final is assigned exactly once and that the number
    // matches the intended field.
    m_cs_text_toast_1 = 2131953228;
    m_cs_text_toast_10 = 2131953229;
    m_cs_text_toast_11 = 2131953230;
    m_cs_text_toast_12 = 2131953231;
    m_cs_text_toast_13 = 2131953232;
    m_cs_text_toast_14 = 2131953233;
    m_cs_text_toast_15 = 2131953234;
    m_cs_text_toast_17 = 2131953236;
    m_cs_text_toast_18 = 2131953237;
    m_cs_text_toast_19 = 2131953238;
    m_cs_text_toast_2 = 2131953239;
    m_cs_text_toast_20 = 2131953240;
    m_cs_text_toast_21 = 2131953241;
    m_cs_text_toast_22 = 2131953242;
    m_cs_text_toast_23 = 2131953243;
    m_cs_text_toast_24 = 2131953244;
    m_cs_text_toast_25 = 2131953245;
    m_cs_text_toast_26 = 2131953246;
    m_cs_text_toast_27 = 2131953247;
    m_cs_text_toast_28 = 2131953248;
    m_cs_text_toast_29 = 2131953249;
    m_cs_text_toast_3 = 2131953250;
    // Jumps from toast_3 at 2131953250 to 2131953252, because the inline m_cs_text_toast_30 owns
    // 2131953251.
    m_cs_text_toast_31 = 2131953252;
    m_cs_text_toast_32 = 2131953253;
    m_cs_text_toast_33 = 2131953254;
    m_cs_text_toast_34 = 2131953255;
    m_cs_text_toast_35 = 2131953256;
    m_cs_text_toast_36 = 2131953257;
    m_cs_text_toast_37 = 2131953258;
    m_cs_text_toast_38 = 2131953259;
    m_cs_text_toast_39 = 2131953260;
    m_cs_text_toast_40 = 2131953261;
    m_cs_text_toast_41 = 2131953262;
    m_cs_text_toast_42 = 2131953263;
    // This run skips 2131953264: toast_42 ends at 2131953263, and this field starts again at
    // 2131953265. The inline toast_45 then takes 2131953266 before toast_46 continues on the next
    // line.
    m_cs_text_toast_44 = 2131953265;
    m_cs_text_toast_46 = 2131953267;
    m_cs_text_toast_47 = 2131953268;
    m_cs_text_toast_48 = 2131953269;
    m_cs_text_toast_5 = 2131953270;
    m_cs_text_toast_6 = 2131953271;
    m_cs_text_toast_7 = 2131953272;
    m_cs_text_toast_8 = 2131953273;
    m_cs_text_toast_9 = 2131953274;
    m_cs_text_travel = 2131953275;
    m_cs_text_unsave = 2131953277;
    m_cs_text_upload = 2131953279;
    m_cs_text_value_layers = 2131953280;
    m_cs_text_vase_mode = 2131953282;
    m_cs_text_vase_tips = 2131953283;
    m_cs_text_view_rate = 2131953284;
    m_cs_tip_empty_filter = 2131953291;
    m_cs_tip_inner_model_fail = 2131953294;
    m_cs_tip_login = 2131953295;
    m_cs_tip_low_cloud_storage_space = 2131953296;
    m_cs_tip_no_print_limit_rating = 2131953297;
    m_cs_tips_create_slice_failed = 2131953301;
    m_cs_tips_draft_progress_doing = 2131953302;
    m_cs_tips_no_g_code_files = 2131953306;
    m_cs_title_choose_profile = 2131953312;
    m_cs_title_manager_profile = 2131953314;
    m_cs_title_slice_profile = 2131953318;
    m_cs_to_del = 2131953321;
    m_cs_toast_choose_profile = 2131953322;
    m_cs_toast_drill_fail = 2131953323;
    m_cs_toast_profile_count_max_limit = 2131953324;
    m_cs_toast_profile_custom_device_del = 2131953325;
    m_cs_toast_profile_device_del = 2131953326;
    // Assigns 2131953331. Between it and m_cs_toast_profile_device_del's 2131953326, the values
    // 2131953327 through 2131953330 all belong to inline constants declared above.
    m_cs_unsupport_type_to_slice_msg = 2131953331;
    m_cs_vip_slice_tip = 2131953337;
    m_cs_vip_slice_tip_2 = 2131953338;
    m_cs_visual_angle_1 = 2131953339;
    m_cs_visual_angle_2 = 2131953340;
    m_cs_visual_angle_3 = 2131953341;
    m_cs_visual_angle_4 = 2131953342;
    m_cs_visual_angle_5 = 2131953343;
    // The last assignment. When the block ends, javac has checked that every blank final above is
    // assigned exactly once, so adding a field without an initializer also requires adding a line
    // to this block.
    m_cs_visual_angle_6 = 2131953344;
  }
}
