/*
 * Holds string resource ids as compile-time int constants, sorted by name with values rising in
 * the same order. Java inlines each value into the classes that read it, so those classes hold the
 * number itself rather than a link to this field.
 */
package com.rentetia.cloudslice;

public final class R$string {
    /**
     * From here to e_cs_unfilled the values form one unbroken run, each exactly one above the line
     * before, starting at 2131952155.
     */
    public static final int e_cs_all_devices = 2131952155;
    
    public static final int e_cs_dialog_pick_record_bind_model = 2131952156;
    
    /**
     * The _2 variant directly follows its base name, so it gets the next value: 2131952156 plus
     * one gives 2131952157.
     */
    public static final int e_cs_dialog_pick_record_bind_model_2 = 2131952157;
    
    public static final int e_cs_hint_device_not_match_file_slice_type = 2131952158;
    
    public static final int e_cs_missing_information = 2131952159;
    
    public static final int e_cs_model_no_gcode_data = 2131952160;
    
    public static final int e_cs_model_no_print_data = 2131952161;
    
    public static final int e_cs_multi_file_task_name = 2131952162;
    
    /**
     * The precord names are grouped by their shared prefix. The first, e_cs_precord_filament_name,
     * is the ninth entry, so 2131952155 plus 8 gives 2131952163.
     */
    public static final int e_cs_precord_filament_name = 2131952163;
    
    public static final int e_cs_precord_other_file_unprint = 2131952164;
    
    public static final int e_cs_precord_time_duration = 2131952165;
    
    public static final int e_cs_precord_time_start_end = 2131952166;
    
    /**
     * Ten speed_acceleration names come next, 2131952167 through 2131952176, ordered by suffix so
     * that start, start_empty and start_print stay adjacent.
     */
    public static final int e_cs_speed_acceleration_empty = 2131952167;
    
    public static final int e_cs_speed_acceleration_fill = 2131952168;
    
    public static final int e_cs_speed_acceleration_inner_wall = 2131952169;
    
    public static final int e_cs_speed_acceleration_outer_wall = 2131952170;
    
    public static final int e_cs_speed_acceleration_print = 2131952171;
    
    public static final int e_cs_speed_acceleration_start = 2131952172;
    
    public static final int e_cs_speed_acceleration_start_empty = 2131952173;
    
    public static final int e_cs_speed_acceleration_start_print = 2131952174;
    
    public static final int e_cs_speed_acceleration_top = 2131952175;
    
    public static final int e_cs_speed_acceleration_wall = 2131952176;
    
    /**
     * e_cs_speed_control sorts after every speed_acceleration name because c follows a. It is
     * entry 22 counted from zero, giving 2131952155 plus 22, or 2131952177.
     */
    public static final int e_cs_speed_control = 2131952177;
    
    public static final int e_cs_speed_fill = 2131952178;
    
    public static final int e_cs_speed_support = 2131952179;
    
    public static final int e_cs_speed_top = 2131952180;
    
    public static final int e_cs_speed_wall = 2131952181;
    
    /**
     * The text_ block is the largest group, 45 names running from 2131952182 to 2131952226.
     */
    public static final int e_cs_text_buy_model_before_print = 2131952182;
    
    public static final int e_cs_text_expected_print_time = 2131952183;
    
    /**
     * The _2 suffix sorts right after the plain name, placing the two expected_print_time ids at
     * 2131952183 and 2131952184.
     */
    public static final int e_cs_text_expected_print_time_2 = 2131952184;
    
    public static final int e_cs_text_file = 2131952185;
    
    public static final int e_cs_text_file_name_param_count = 2131952186;
    
    public static final int e_cs_text_file_show_name = 2131952187;
    
    public static final int e_cs_text_generate_from = 2131952188;
    
    public static final int e_cs_text_import = 2131952189;
    
    public static final int e_cs_text_import_gcode_record = 2131952190;
    
    public static final int e_cs_text_import_print_file = 2131952191;
    
    public static final int e_cs_text_import_print_record = 2131952192;
    
    public static final int e_cs_text_incomplete_view = 2131952193;
    
    public static final int e_cs_text_infill_pattern = 2131952194;
    
    public static final int e_cs_text_input_print_parameter = 2131952195;
    
    public static final int e_cs_text_link_model = 2131952196;
    
    public static final int e_cs_text_my_device = 2131952197;
    
    public static final int e_cs_text_percent = 2131952198;
    
    public static final int e_cs_text_precord_device_type = 2131952199;
    
    public static final int e_cs_text_precord_filament_used = 2131952200;
    
    public static final int e_cs_text_print_again = 2131952201;
    
    public static final int e_cs_text_print_all_file = 2131952202;
    
    /**
     * print_device, print_file and print_file_from sit in order, since a name comes before any
     * longer name that starts with it.
     */
    public static final int e_cs_text_print_device = 2131952203;
    
    public static final int e_cs_text_print_file = 2131952204;
    
    public static final int e_cs_text_print_file_from = 2131952205;
    
    public static final int e_cs_text_printed_time_2 = 2131952206;
    
    public static final int e_cs_text_record_state_waiting = 2131952207;
    
    public static final int e_cs_text_record_view_progress = 2131952208;
    
    public static final int e_cs_text_resin = 2131952209;
    
    public static final int e_cs_text_retraction_distance = 2131952210;
    
    public static final int e_cs_text_retraction_speed = 2131952211;
    
    public static final int e_cs_text_retraction_switch = 2131952212;
    
    public static final int e_cs_text_select_link_model = 2131952213;
    
    public static final int e_cs_text_shell_tb_thickness = 2131952214;
    
    public static final int e_cs_text_shell_wall_thickness = 2131952215;
    
    public static final int e_cs_text_shell_z = 2131952216;
    
    public static final int e_cs_text_speed_initial_layer = 2131952217;
    
    public static final int e_cs_text_speed_print = 2131952218;
    
    public static final int e_cs_text_speed_travel = 2131952219;
    
    public static final int e_cs_text_support_overhang_angle = 2131952220;
    
    public static final int e_cs_text_support_pattern = 2131952221;
    
    /**
     * The three support_placement ids sit together at 2131952222 to 2131952224, with the bare name
     * first.
     */
    public static final int e_cs_text_support_placement = 2131952222;
    
    public static final int e_cs_text_support_placement_all = 2131952223;
    
    public static final int e_cs_text_support_placement_build = 2131952224;
    
    public static final int e_cs_text_support_switch = 2131952225;
    
    public static final int e_cs_text_upload_g_code = 2131952226;
    
    /**
     * The tip_ names follow the text_ names because i comes after e, and title_ follows tip_
     * because t comes after p.
     */
    public static final int e_cs_tip_least_3_visible_parameters = 2131952227;
    
    public static final int e_cs_tip_print_all_file = 2131952228;
    
    public static final int e_cs_tip_print_file_missing_parameter = 2131952229;
    
    public static final int e_cs_tip_selected_param_not_set = 2131952230;
    
    public static final int e_cs_tip_unable_to_print_all_file = 2131952231;
    
    public static final int e_cs_title_parameter_setting = 2131952232;
    
    public static final int e_cs_unfilled = 2131952233;
    
    /**
     * m_cs_text_slice stands apart from the e_cs run: 2131953200 minus 2131952233 leaves a gap of
     * 967.
     */
    public static final int m_cs_text_slice = 2131953200;
}
