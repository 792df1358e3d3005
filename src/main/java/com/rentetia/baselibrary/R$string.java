/*
 * Holds one integer key for each named piece of UI text, laid out in the Android resource-class
 * pattern. A caller passes a field, such as app_name, to a string lookup such as Context.getString
 * and gets the text back. The number itself carries no text or meaning. The class has no methods
 * and no mutable state, so nothing here depends on call order. Down the whole listing the values
 * rise strictly and the names run in ascending order. That is the only structure the numbers show,
 * and it is much looser than it looks.
 */
package com.rentetia.baselibrary;

/**
 * Every member is a public static final int with a literal initializer, which makes each one a
 * compile-time constant. Java copies such constants into each class that reads them when that
 * class is compiled. If a value here changes, a caller that was compiled earlier keeps the old
 * number until it is compiled again. Because the fields are constants, they can also appear as
 * case labels in a switch. The class is final, so no subclass can add keys under this type.
 */
public final class R$string {

    /**
     * Ids are not contiguous. This key is 2131951952, and the next field, action_like, is
     * 2131951964, twelve higher. No code may derive one key from another by adding an offset. Each
     * key must be named through its own field.
     */
    public static final int action_collect = 2131951952;

    public static final int action_like = 2131951964;

    public static final int all_select_text = 2131951991;

    public static final int already_loaded = 2131951992;

    /**
     * Refer to this key through the field, as in getString(app_name), and never through the
     * literal 2131951995. A copied literal would not follow a change to the value here, and
     * nothing would flag the mismatch at compile time.
     */
    public static final int app_name = 2131951995;

    public static final int batch_delete = 2131952031;

    /**
     * The colour-name keys sit wherever their names fall in the alphabetical listing: black
     * 2131952032, blue 2131952034, green 2131952364, grey 2131952365, orange 2131955492, purple
     * 2131955529, red 2131955535, silver 2131955656, transparent 2131956505, white 2131956634,
     * yellow 2131956636. A list of colours for a picker therefore has to name each field
     * explicitly. No range or step covers them.
     */
    public static final int black_color_text = 2131952032;

    public static final int block = 2131952033;

    public static final int blue_color_text = 2131952034;

    /**
     * The three box_tf_ keys occupy 2131952041 to 2131952043 with no gap, but that adjacency holds
     * only within this listing. A caller that picks sort tip 1 or 2 by number should map the
     * number through a switch or an array of these fields. It should not compute 2131952042 + (n -
     * 1).
     */
    public static final int box_tf_format_tip = 2131952041;

    public static final int box_tf_sort_tip_1 = 2131952042;

    public static final int box_tf_sort_tip_2 = 2131952043;

    public static final int button_back = 2131952050;

    /**
     * Field names must be written exactly as declared, including unusual spellings such as
     * collect_cancle. A wrong name fails at compile time rather than at runtime, which is the
     * point of keying text by constants.
     */
    public static final int collect_cancle = 2131952072;

    /**
     * collect_success (2131952073) and m_collection_success (2131954757) are different keys even
     * though their names overlap. A stored id compared against one of them never equals the other.
     * Code that accepts either must test both.
     */
    public static final int collect_success = 2131952073;

    public static final int collect_success_tip = 2131952074;

    public static final int copy = 2131952093;

    public static final int copy_download = 2131952094;

    public static final int copy_link = 2131952095;

    public static final int cover_list_dray_tip = 2131952101;

    /**
     * The cx_privacy_ keys and cx_user_agreement_title form one unbroken run from 2131952103 to
     * 2131952120: eighteen values for eighteen fields. The _cn and _oversea variants are separate
     * keys. Code that chooses between them must return the field itself, for example a ternary
     * yielding cx_privacy_new_title_cn or cx_privacy_new_title_oversea.
     */
    public static final int cx_privacy_browse_only = 2131952103;

    public static final int cx_privacy_new_button_agree_cn = 2131952104;

    public static final int cx_privacy_new_button_agree_oversea = 2131952105;

    public static final int cx_privacy_new_button_cancel_cn = 2131952106;

    public static final int cx_privacy_new_button_exit_cn = 2131952107;

    public static final int cx_privacy_new_button_not_now_oversea = 2131952108;

    public static final int cx_privacy_new_confirm_content_cn = 2131952109;

    public static final int cx_privacy_new_confirm_title_cn = 2131952110;

    /**
     * The three content_cn_ parts are 2131952111, 2131952112 and 2131952113, each a separate key.
     * A caller that joins them into one message must resolve and concatenate all three in order.
     * Any single key gives only one part.
     */
    public static final int cx_privacy_new_content_cn_1 = 2131952111;

    public static final int cx_privacy_new_content_cn_2 = 2131952112;

    public static final int cx_privacy_new_content_cn_3 = 2131952113;

    public static final int cx_privacy_new_content_oversea = 2131952114;

    public static final int cx_privacy_new_title_cn = 2131952115;

    public static final int cx_privacy_new_title_oversea = 2131952116;

    public static final int cx_privacy_third_party_sdk_list = 2131952117;

    public static final int cx_privacy_title = 2131952118;

    public static final int cx_privacy_unagree_text = 2131952119;

    public static final int cx_user_agreement_title = 2131952120;

    /**
     * day_ago, month_ago, second_ago and year_ago look like one family but lie far apart, at
     * 2131952128, 2131955401, 2131955550 and 2131956635. Each sits at its name's place in the
     * listing. A table indexed by time unit has to list these four fields by name.
     */
    public static final int day_ago = 2131952128;

    public static final int delete = 2131952132;

    /**
     * delete, delete_all, delete_draft and delete_select run 2131952132 to 2131952135.
     * batch_delete, failed_delete, successfully_deleted and text_del are further away and are
     * separate keys, not aliases of these.
     */
    public static final int delete_all = 2131952133;

    public static final int delete_draft = 2131952134;

    public static final int delete_select = 2131952135;

    public static final int dialog_text_continue_print = 2131952141;

    public static final int draft = 2131952148;

    public static final int draft_hint = 2131952149;

    /**
     * The step from draft_hint at 2131952149 to this key at 2131952250 is 101. Even neighbouring
     * names can be far apart in value, so id ranges must never be assumed dense.
     */
    public static final int empty_hint_no_gcode_go_slice_gcode = 2131952250;

    public static final int empty_text_no_data = 2131952252;

    public static final int empty_text_no_fans_data = 2131952253;

    public static final int empty_text_no_follow_data = 2131952254;

    /**
     * The error_text_ keys are 2131952265, 2131952266, 2131952268, 2131952270 and 2131952271. The
     * values 2131952267 and 2131952269 match no field in this class, so a loop from the first
     * error id to the last would hit values with no key here.
     */
    public static final int error_text_connect = 2131952265;

    public static final int error_text_http = 2131952266;

    public static final int error_text_network = 2131952268;

    public static final int error_text_parse_data = 2131952270;

    public static final int error_text_unknown = 2131952271;

    /**
     * error_time_out and error_time_out_try_again are adjacent, 2131952273 and 2131952274. They
     * are still distinct keys, so a check for a timeout message must compare against both if
     * either may be shown.
     */
    public static final int error_time_out = 2131952273;

    public static final int error_time_out_try_again = 2131952274;

    public static final int exit_text = 2131952278;

    public static final int f_model_coin_freeze_tip = 2131952334;

    public static final int failed_delete = 2131952343;

    public static final int finish_text = 2131952356;

    /**
     * format_MMddHHmm and the four formatter_ keys are int resource ids, not pattern strings. Code
     * that needs a date pattern must first resolve the id to text. Passing the int straight to a
     * formatter constructor that takes a String does not compile.
     */
    public static final int format_MMddHHmm = 2131952357;

    public static final int formatter_yyMMdd2 = 2131952358;

    public static final int formatter_yyMMddHHmm = 2131952359;

    public static final int formatter_yy_mm_dd_dot = 2131952360;

    public static final int formatter_yy_mm_dd_hh_mm_ss = 2131952361;

    /**
     * got_it and text_i_see are separate keys, 2131952363 and 2131956046. The same holds for other
     * pairs with similar names, such as exit_text and text_exit_app, so swapping one for the other
     * changes which string is looked up.
     */
    public static final int got_it = 2131952363;

    public static final int green_color_text = 2131952364;

    public static final int grey_color_text = 2131952365;

    public static final int l_thirty_text_share_success = 2131952453;

    public static final int link_file = 2131952494;

    public static final int lite_name = 2131952495;

    /**
     * load_data_error_text, load_data_failed_text, load_text_network_no_connect and loading run
     * 2131952496 to 2131952499. link_file and lite_name sit directly below at 2131952494 and
     * 2131952495, so a range check around the load keys would also catch those two.
     */
    public static final int load_data_error_text = 2131952496;

    public static final int load_data_failed_text = 2131952497;

    public static final int load_text_network_no_connect = 2131952498;

    public static final int loading = 2131952499;

    public static final int m_3dprint_create_step = 2131952574;

    public static final int m_3dprint_progress_2 = 2131952583;

    /**
     * The m_account_ keys are 2131952594, 2131952595, 2131952598, 2131952599 and 2131952600. The
     * m_active_ keys continue at 2131952601 to 2131952603, so the run from 2131952598 to
     * 2131952603 mixes two families.
     */
    public static final int m_account_cancel_request = 2131952594;

    public static final int m_account_enter_aild_email = 2131952595;

    public static final int m_account_submit_review = 2131952598;

    public static final int m_account_text_tips = 2131952599;

    public static final int m_account_upgrade_tip = 2131952600;

    public static final int m_active_join_tip = 2131952601;

    public static final int m_active_joined = 2131952602;

    public static final int m_active_not_join_in = 2131952603;

    public static final int m_aide_text_feedback_sort = 2131952689;

    public static final int m_collection_success = 2131952757;

    public static final int m_collection_success_tip = 2131952758;

    public static final int m_comment_report = 2131952784;

    /**
     * The m_cs_ family spreads from 2131952803 to 2131953303, about five hundred values for far
     * fewer fields. Membership in the family can only be told from the field name, never from
     * whether a number falls in that span.
     */
    public static final int m_cs_all_devices = 2131952803;

    public static final int m_cs_cloud_fdm = 2131952813;

    public static final int m_cs_custom_add = 2131952819;

    public static final int m_cs_custom_edit = 2131952821;

    public static final int m_cs_del_print_confirm_tip = 2131952825;

    public static final int m_cs_del_print_confirm_tip_2 = 2131952826;

    public static final int m_cs_g_code_file_error = 2131952848;

    /**
     * sub_4, sub_5 and sub_6 are 2131952866, 2131952867 and 2131952868, so suffix n maps to
     * 2131952862 + n for these three only. No sub_1 to sub_3 field exists here, and any suffix
     * outside 4 to 6 has no key.
     */
    public static final int m_cs_inner_text_select_all_model_sub_4 = 2131952866;

    public static final int m_cs_inner_text_select_all_model_sub_5 = 2131952867;

    public static final int m_cs_inner_text_select_all_model_sub_6 = 2131952868;

    public static final int m_cs_max_upload_tip = 2131952892;

    public static final int m_cs_menu_text_device = 2131952893;

    public static final int m_cs_need_up = 2131952903;

    public static final int m_cs_print_feedback = 2131952932;

    public static final int m_cs_reload = 2131952946;

    public static final int m_cs_scale_reset = 2131952954;

    public static final int m_cs_slice_manager_tip = 2131952957;

    public static final int m_cs_sure_delete_model_file = 2131952964;

    public static final int m_cs_sure_delete_model_files = 2131952965;

    public static final int m_cs_text_close = 2131952984;

    public static final int m_cs_text_device_size = 2131953008;

    public static final int m_cs_text_down = 2131953020;

    public static final int m_cs_text_expand_more = 2131953038;

    public static final int m_cs_text_filter = 2131953045;

    /**
     * m_cs_text_high, m_cs_text_low and m_cs_text_medium are 2131953063, 2131953107 and
     * 2131953114, which are out of level order. text_high at 2131956032 is another key altogether.
     * A level-to-text mapping has to name its three fields in the wanted order.
     */
    public static final int m_cs_text_high = 2131953063;

    public static final int m_cs_text_infill_density = 2131953083;

    public static final int m_cs_text_keep_ratio = 2131953093;

    public static final int m_cs_text_label_custom = 2131953094;

    public static final int m_cs_text_layer = 2131953096;

    public static final int m_cs_text_lcd_thickness = 2131953101;

    public static final int m_cs_text_loading = 2131953106;

    public static final int m_cs_text_low = 2131953107;

    public static final int m_cs_text_medium = 2131953114;

    public static final int m_cs_text_my_custom_device = 2131953119;

    public static final int m_cs_text_my_filament = 2131953122;

    public static final int m_cs_text_no = 2131953124;

    public static final int m_cs_text_print_state_completed = 2131953150;

    public static final int m_cs_text_scale = 2131953176;

    public static final int m_cs_text_search = 2131953178;

    public static final int m_cs_text_search_device_hint = 2131953179;

    public static final int m_cs_text_search_result = 2131953181;

    /**
     * The six consecutive ids 2131953184 to 2131953189 hold two tip pairs plus
     * m_cs_text_select_pick and m_cs_text_selected. Adjacency here says nothing about which keys
     * go together.
     */
    public static final int m_cs_text_select_other_tip_1 = 2131953184;

    public static final int m_cs_text_select_other_tip_2 = 2131953185;

    public static final int m_cs_text_select_pick = 2131953186;

    public static final int m_cs_text_select_pick_tip_1 = 2131953187;

    public static final int m_cs_text_select_pick_tip_2 = 2131953188;

    public static final int m_cs_text_selected = 2131953189;

    public static final int m_cs_text_size = 2131953198;

    public static final int m_cs_text_supplies_type = 2131953212;

    public static final int m_cs_text_temp = 2131953221;

    public static final int m_cs_text_tips_name_not_empty = 2131953223;

    public static final int m_cs_text_title_print_record_detail = 2131953227;

    public static final int m_cs_text_toast_43 = 2131953264;

    public static final int m_cs_text_up_space = 2131953278;

    public static final int m_cs_text_vip_to_active = 2131953287;

    /**
     * m_cs_text_no is 2131953124 and this yes key is 2131953288, 164 apart. A yes/no pair must be
     * kept as two explicit fields.
     */
    public static final int m_cs_text_yes = 2131953288;

    public static final int m_cs_tip_delete_empty = 2131953290;

    public static final int m_cs_tip_not_data_to_del = 2131953298;

    public static final int m_cs_tips_expected_print = 2131953303;

    /**
     * The three m_device_ keys run 2131953346 to 2131953348. The plural m_devices_ keys start at
     * 2131953357, so a prefix test on field names must keep m_device_ and m_devices_ apart.
     */
    public static final int m_device_log_back = 2131953346;

    public static final int m_device_times_max_tip = 2131953347;

    public static final int m_device_times_tip = 2131953348;

    public static final int m_devices_actual_consumables_usage = 2131953357;

    /**
     * The four m_devices_blue_add_ keys run 2131953383 to 2131953386. m_devices_blue_title sits at
     * 2131953414, 28 higher, so the add keys and the title cannot be reached from one base.
     */
    public static final int m_devices_blue_add_hint = 2131953383;

    public static final int m_devices_blue_add_name = 2131953384;

    public static final int m_devices_blue_add_tip = 2131953385;

    public static final int m_devices_blue_add_title = 2131953386;

    public static final int m_devices_blue_title = 2131953414;

    public static final int m_devices_consumables_usage = 2131953486;

    public static final int m_devices_detail_title = 2131953511;

    public static final int m_devices_filament_runout = 2131953564;

    public static final int m_devices_filament_scrap_replace_tip = 2131953565;

    public static final int m_devices_input_times_tip = 2131953654;

    public static final int m_devices_log_export_title = 2131953708;

    /**
     * net_link_tip_1 and _2 are 2131953721 and 2131953722, while m_devices_net_tip and its title
     * are 2131953726 and 2131953727. The four values leave a gap of three between the pairs.
     */
    public static final int m_devices_net_link_tip_1 = 2131953721;

    public static final int m_devices_net_link_tip_2 = 2131953722;

    public static final int m_devices_net_tip = 2131953726;

    public static final int m_devices_net_tip_title = 2131953727;

    public static final int m_devices_play_back_video = 2131953783;

    public static final int m_devices_text_hot_bed_temperature = 2131953977;

    public static final int m_devices_text_join = 2131953983;

    public static final int m_devices_text_layer_progress = 2131953985;

    public static final int m_devices_text_nozzle_temperature = 2131953998;

    /**
     * Suffix 1 is 2131954002 and suffix 3 is 2131954003, and there is no suffix 2. From 3 to 7,
     * suffix n maps to 2131954000 + n, but suffix 1 breaks that rule. A lookup by failure number
     * must go through an explicit mapping of these six fields.
     */
    public static final int m_devices_text_open_camera_fail_1 = 2131954002;

    public static final int m_devices_text_open_camera_fail_3 = 2131954003;

    public static final int m_devices_text_open_camera_fail_4 = 2131954004;

    public static final int m_devices_text_open_camera_fail_5 = 2131954005;

    public static final int m_devices_text_open_camera_fail_6 = 2131954006;

    public static final int m_devices_text_open_camera_fail_7 = 2131954007;

    public static final int m_devices_text_other = 2131954009;

    public static final int m_devices_text_printer = 2131954025;

    public static final int m_devices_text_unit_layer_2 = 2131954068;

    public static final int m_devices_tips_select_print_file = 2131954172;

    public static final int m_devices_title_video_delay = 2131954195;

    public static final int m_devices_video_back_error_try = 2131954219;

    /**
     * The four m_devices_warn_ keys run 2131954233 to 2131954236. A set of active warnings held as
     * ids can be rendered by resolving each one, but no warning may be inferred from an id's
     * offset inside this run.
     */
    public static final int m_devices_warn_model_mismatch = 2131954233;

    public static final int m_devices_warn_nozzle_mismatch = 2131954234;

    public static final int m_devices_warn_temp_out_of_range = 2131954235;

    public static final int m_devices_warn_unofficial_slice = 2131954236;

    public static final int m_devices_webrtc_version_tip = 2131954244;

    public static final int m_devices_wifi_setting_step_2 = 2131954268;

    public static final int m_exp_text_collected_reward = 2131954281;

    /**
     * The three m_file_text_ keys run 2131954284 to 2131954286. m_exp_text_collected_reward sits
     * at 2131954281 and m_group_about_tag at 2131954291.
     */
    public static final int m_file_text_pick_file_verify_format = 2131954284;

    public static final int m_file_text_tips_pick_file_pick_correct = 2131954285;

    public static final int m_file_text_tips_pick_file_remove = 2131954286;

    public static final int m_group_about_tag = 2131954291;

    public static final int m_group_change_cover = 2131954303;

    public static final int m_group_compilation_sort_default = 2131954311;

    public static final int m_group_set_debice = 2131954351;

    public static final int m_group_text_add_label = 2131954358;

    public static final int m_group_text_add_link = 2131954359;

    public static final int m_group_text_add_link_desc = 2131954360;

    public static final int m_group_text_associate_model = 2131954362;

    public static final int m_group_text_circle_cate = 2131954368;

    public static final int m_group_text_circle_create_sucess = 2131954370;

    public static final int m_group_text_community = 2131954393;

    public static final int m_group_text_content_too_min = 2131954395;

    public static final int m_group_text_content_too_much = 2131954396;

    public static final int m_group_text_cover_change = 2131954398;

    public static final int m_group_text_input_link_desc = 2131954414;

    public static final int m_group_text_insert_link = 2131954415;

    public static final int m_group_text_not_now = 2131954428;

    public static final int m_group_text_send_tip_4 = 2131954453;

    public static final int m_group_text_share = 2131954456;

    public static final int m_group_text_status_audit = 2131954458;

    public static final int m_group_text_tag_create = 2131954461;

    public static final int m_group_text_to_cancel_stick = 2131954477;

    public static final int m_group_text_to_stick = 2131954478;

    /**
     * m_group_transfer and m_group_transfer_2 are 2131954501 and 2131954502, two keys whose texts
     * may differ. Showing both parts means resolving each one.
     */
    public static final int m_group_transfer = 2131954501;

    public static final int m_group_transfer_2 = 2131954502;

    public static final int m_group_write_essay = 2131954505;

    public static final int m_home_guide_des = 2131954509;

    /**
     * From 2131954511 to 2131954522 twelve ids run without a gap across the m_invite_, m_laser_
     * and m_location_ families, three, five and four keys in that order. Family boundaries inside
     * the run show only in the names.
     */
    public static final int m_invite_text_get_it = 2131954511;

    public static final int m_invite_toast_get_fail = 2131954512;

    public static final int m_invite_toast_get_success = 2131954513;

    public static final int m_laser_data_no = 2131954514;

    public static final int m_laser_layer_tip = 2131954515;

    public static final int m_laser_text_hor = 2131954516;

    public static final int m_laser_text_ver = 2131954517;

    public static final int m_laser_type_name_tip = 2131954518;

    public static final int m_location_not_show = 2131954519;

    public static final int m_location_search_no_result = 2131954520;

    public static final int m_location_text_get_fail = 2131954521;

    public static final int m_location_text_search_hint = 2131954522;

    public static final int m_model_all_time = 2131954543;

    public static final int m_model_category_finish_text = 2131954569;

    public static final int m_model_comprehensive = 2131954590;

    public static final int m_model_cover_add_picture = 2131954618;

    public static final int m_model_create_tip = 2131954628;

    public static final int m_model_customer_sevice = 2131954629;

    public static final int m_model_defult_rank = 2131954632;

    public static final int m_model_discount = 2131954670;

    public static final int m_model_downloads = 2131954685;

    public static final int m_model_effect = 2131954699;

    public static final int m_model_explore_item_lcd = 2131954712;

    public static final int m_model_group_pictures = 2131954757;

    public static final int m_model_hint_valite_model_file = 2131954792;

    /**
     * m_model_image_icon_title, m_model_image_title and m_model_image_title_2 run 2131954801 to
     * 2131954803. Because of name order, the unsuffixed image_title lies between the icon key and
     * _2.
     */
    public static final int m_model_image_icon_title = 2131954801;

    public static final int m_model_image_title = 2131954802;

    public static final int m_model_image_title_2 = 2131954803;

    public static final int m_model_introduction = 2131954812;

    public static final int m_model_last_sum_day = 2131954814;

    public static final int m_model_license_cxy_sl_title = 2131954823;

    /**
     * m_model_model_filter_time_end (2131954836) is lower than m_model_model_filter_time_start
     * (2131954837) because the order follows the names. Code must not assume a start key comes
     * before its end key.
     */
    public static final int m_model_model_filter_time = 2131954835;

    public static final int m_model_model_filter_time_end = 2131954836;

    public static final int m_model_model_filter_time_start = 2131954837;

    public static final int m_model_most_makes = 2131954843;

    public static final int m_model_pay_order_suc = 2131954897;

    public static final int m_model_print_way = 2131954929;

    public static final int m_model_purchase_desc_1 = 2131954942;

    public static final int m_model_purchase_desc_2 = 2131954943;

    public static final int m_model_rating = 2131954953;

    public static final int m_model_sale = 2131954970;

    public static final int m_model_text_download = 2131955049;

    public static final int m_model_text_edit = 2131955053;

    public static final int m_model_text_free_model = 2131955058;

    public static final int m_model_text_new_model = 2131955070;

    public static final int m_model_text_pay_model = 2131955073;

    public static final int m_model_text_recommend_model = 2131955083;

    public static final int m_model_text_search_hint = 2131955090;

    public static final int m_model_text_share_model_to_storage = 2131955091;

    public static final int m_model_title_multi_tip = 2131955171;

    public static final int m_model_to_recharge = 2131955179;

    public static final int m_model_wallet_card_you_title = 2131955213;

    public static final int m_moon_click_tip = 2131955223;

    public static final int m_moon_font_title = 2131955228;

    public static final int m_moon_guide_text_1 = 2131955229;

    public static final int m_moon_guide_text_2 = 2131955230;

    public static final int m_moon_layer_click = 2131955240;

    /**
     * m_moon_size_big, _mid and _small are 2131955243, 2131955245 and 2131955246. 2131955244
     * matches no field here, so a size index cannot be turned into an id by adding it to the big
     * key.
     */
    public static final int m_moon_size_big = 2131955243;

    public static final int m_moon_size_mid = 2131955245;

    public static final int m_moon_size_small = 2131955246;

    public static final int m_moon_text_example = 2131955250;

    public static final int m_moon_text_layer = 2131955251;

    public static final int m_msg_comment_blog_been_deleted = 2131955256;

    public static final int m_msg_model_info_had_deleted_hint = 2131955257;

    public static final int m_pc_sticker_clear = 2131955270;

    public static final int m_scan_album_text = 2131955282;

    public static final int m_scan_qrcode_valid = 2131955292;

    /**
     * The eight m_task_text_reward_ keys run 2131955309 to 2131955316, comment through slice in
     * name order. m_text_to_view follows at 2131955318, so a reward index past 7 added to the
     * comment key would reach 2131955317, which matches no field.
     */
    public static final int m_task_text_reward_comment = 2131955309;

    public static final int m_task_text_reward_follow = 2131955310;

    public static final int m_task_text_reward_make_model = 2131955311;

    public static final int m_task_text_reward_photo_model = 2131955312;

    public static final int m_task_text_reward_purchase = 2131955313;

    public static final int m_task_text_reward_search_keyword = 2131955314;

    public static final int m_task_text_reward_share = 2131955315;

    public static final int m_task_text_reward_slice = 2131955316;

    public static final int m_text_to_view = 2131955318;

    public static final int m_user_text_hint_search_contacts = 2131955349;

    /**
     * matisse_save_fail and matisse_save_success are 2131955396 and 2131955397. A result flag has
     * to choose between the two fields. Adding a boolean to the fail key is not a substitute for
     * that choice.
     */
    public static final int matisse_save_fail = 2131955396;

    public static final int matisse_save_success = 2131955397;

    public static final int model_loading_text = 2131955399;

    public static final int month_ago = 2131955401;

    public static final int multicolor_color_text = 2131955464;

    public static final int my_upload = 2131955467;

    public static final int nav_menu_printer = 2131955471;

    public static final int new_ok = 2131955473;

    public static final int official_cut = 2131955482;

    public static final int orange_color_text = 2131955492;

    /**
     * The permission_ keys run without a gap from 2131955498 to 2131955507. Camera and storage
     * have three keys each, while location has four, the extra being permission_location_need.
     * Per-permission code therefore cannot assume the same three-key shape for every kind.
     */
    public static final int permission_camera_denied = 2131955498;

    public static final int permission_camera_never_ask_again = 2131955499;

    public static final int permission_camera_rationale = 2131955500;

    public static final int permission_location_denied = 2131955501;

    public static final int permission_location_need = 2131955502;

    public static final int permission_location_never_ask_again = 2131955503;

    public static final int permission_location_rationale = 2131955504;

    public static final int permission_storage_denied = 2131955505;

    public static final int permission_storage_never_ask_again = 2131955506;

    public static final int permission_storage_rationale = 2131955507;

    /**
     * The eight ps_att_ keys run 2131955521 to 2131955528, and purple_color_text follows directly
     * at 2131955529. ps_att_abs + 8 is therefore a colour key rather than a ninth material.
     * Material lookups should use an explicit list of these fields.
     */
    public static final int ps_att_abs = 2131955521;

    public static final int ps_att_nylon = 2131955522;

    public static final int ps_att_petg = 2131955523;

    public static final int ps_att_pla = 2131955524;

    public static final int ps_att_regin = 2131955525;

    public static final int ps_att_rubber = 2131955526;

    public static final int ps_att_tpu = 2131955527;

    public static final int ps_att_wax = 2131955528;

    public static final int purple_color_text = 2131955529;

    public static final int red_color_text = 2131955535;

    public static final int rename = 2131955536;

    public static final int save_text = 2131955545;

    public static final int second_ago = 2131955550;

    public static final int select_print_times = 2131955551;

    public static final int setting_text = 2131955648;

    public static final int share_context_default = 2131955649;

    public static final int share_izone_title_default = 2131955650;

    public static final int share_link_content = 2131955651;

    public static final int share_link_content2 = 2131955652;

    public static final int share_post_title_default = 2131955653;

    public static final int silver_color_text = 2131955656;

    /**
     * space_text, space_text_half and space_text_half_2 are 2131955658 to 2131955660, three
     * separate keys. Resolving one never returns the text of another, even if the texts look
     * alike.
     */
    public static final int space_text = 2131955658;

    public static final int space_text_half = 2131955659;

    public static final int space_text_half_2 = 2131955660;

    public static final int successfully_deleted = 2131955682;

    public static final int sure_text = 2131955686;

    public static final int t_print_3mf_model_exceed_plate = 2131955787;

    public static final int t_print_3mf_slice_verify_failed = 2131955788;

    public static final int tag = 2131955820;

    /**
     * text_3D_title and text_3d_photos differ only in the case of one letter, yet they are
     * separate keys, 2131955831 and 2131955840. Java field names are case sensitive, so each must
     * be written with its exact case.
     */
    public static final int text_3D_title = 2131955831;

    public static final int text_3d_photos = 2131955840;

    public static final int text_account_deletion = 2131955842;

    public static final int text_active_vip_now = 2131955847;

    public static final int text_activity_title = 2131955848;

    public static final int text_add = 2131955849;

    public static final int text_add_box = 2131955850;

    public static final int text_add_device_hint = 2131955851;

    /**
     * text_all through text_already_load_all_comment fill 2131955854 to 2131955861 without a gap:
     * eight keys whose names merely share a prefix. text_allow and text_allow_continue sit inside
     * that run.
     */
    public static final int text_all = 2131955854;

    public static final int text_all_comment = 2131955855;

    public static final int text_all_files_shown = 2131955856;

    public static final int text_all_friend = 2131955857;

    public static final int text_all_sale = 2131955858;

    public static final int text_allow = 2131955859;

    public static final int text_allow_continue = 2131955860;

    public static final int text_already_load_all_comment = 2131955861;

    public static final int text_balanced = 2131955882;

    public static final int text_ban_cancel = 2131955883;

    public static final int text_become_a_manufacturer = 2131955885;

    public static final int text_buy_now = 2131955889;

    public static final int text_buy_space = 2131955890;

    public static final int text_camera = 2131955891;

    public static final int text_channel = 2131955893;

    public static final int text_check_in = 2131955894;

    public static final int text_choose_from_album = 2131955895;

    public static final int text_circle_introduction = 2131955896;

    public static final int text_circle_owner = 2131955897;

    public static final int text_circle_user_title = 2131955898;

    public static final int text_clean = 2131955899;

    public static final int text_clear_up = 2131955900;

    public static final int text_collapsed = 2131955903;

    public static final int text_collect = 2131955904;

    public static final int text_compilation = 2131955912;

    /**
     * text_confirm (2131955913), text_done_sure (2131955943), text_sure_confirm (2131956341) and
     * sure_text (2131955686) are four distinct keys. A button that should show the same wording in
     * several places must use one field throughout.
     */
    public static final int text_confirm = 2131955913;

    public static final int text_confirm_print = 2131955914;

    public static final int text_content_send_tip = 2131955915;

    public static final int text_continue_deletion = 2131955916;

    public static final int text_continue_print = 2131955917;

    public static final int text_copy_download_link = 2131955918;

    public static final int text_cover = 2131955919;

    public static final int text_create_tip_left = 2131955920;

    public static final int text_create_tip_right = 2131955921;

    public static final int text_current = 2131955923;

    public static final int text_current_location = 2131955924;

    public static final int text_current_timers_number = 2131955925;

    public static final int text_del = 2131955932;

    public static final int text_deletion_dialog_hint = 2131955934;

    public static final int text_delivery_address = 2131955935;

    public static final int text_deny = 2131955936;

    public static final int text_device_empty_tip2 = 2131955938;

    public static final int text_device_list_hint = 2131955939;

    public static final int text_dialog_rename_hint = 2131955940;

    public static final int text_do_not_tip = 2131955942;

    public static final int text_done_sure = 2131955943;

    public static final int text_draft_hint = 2131955944;

    public static final int text_draft_hint_new = 2131955945;

    public static final int text_drag_can_sort = 2131955946;

    public static final int text_drag_can_sort2 = 2131955947;

    public static final int text_dynamic_2 = 2131955948;

    public static final int text_edit = 2131955949;

    public static final int text_empty = 2131955953;

    public static final int text_empty_btn_no_data_collection = 2131955954;

    public static final int text_exit_app = 2131955957;

    public static final int text_expand = 2131955959;

    public static final int text_fail = 2131955960;

    /**
     * The text_follow keys occupy 2131955973 to 2131955982 with no gap, ten fields including the
     * rec_ group. text_free follows at 2131955983, so a range check on this family must stop at
     * 2131955982.
     */
    public static final int text_follow = 2131955973;

    public static final int text_follow_done = 2131955974;

    public static final int text_follow_rec_empty_go = 2131955975;

    public static final int text_follow_rec_empty_tip = 2131955976;

    public static final int text_follow_rec_group = 2131955977;

    public static final int text_follow_rec_tip = 2131955978;

    public static final int text_follow_rec_tip_bottom = 2131955979;

    public static final int text_follow_rec_tip_title = 2131955980;

    public static final int text_follow_rec_user = 2131955981;

    public static final int text_follow_tip = 2131955982;

    public static final int text_free = 2131955983;

    public static final int text_friend_list = 2131955984;

    public static final int text_game_exchange = 2131955985;

    public static final int text_go_to_login = 2131955990;

    public static final int text_good = 2131955994;

    public static final int text_goto_settings = 2131955996;

    /**
     * From text_guide_comm_2 at 2131955997 to text_guide_tools at 2131956030, thirty-four
     * text_guide_ keys run without a gap. Their suffix sequences are uneven, so no single base and
     * index reaches every one.
     */
    public static final int text_guide_comm_2 = 2131955997;

    /**
     * For n from 0 to 4, text_guide_home_n is 2131955998 + n. The next id, 2131956003, is
     * text_guide_home_mine_1, so n = 5 would yield a different key instead of failing.
     */
    public static final int text_guide_home_0 = 2131955998;

    public static final int text_guide_home_1 = 2131955999;

    public static final int text_guide_home_2 = 2131956000;

    public static final int text_guide_home_3 = 2131956001;

    public static final int text_guide_home_4 = 2131956002;

    public static final int text_guide_home_mine_1 = 2131956003;

    public static final int text_guide_home_mine_2 = 2131956004;

    /**
     * tip_5 is 2131956007, only one above tip_3, because there is no tip_4. Computing tip_n as
     * tip_2 + (n - 2) gives 2131956008 for n = 5, which is text_guide_mine_1.
     */
    public static final int text_guide_home_tip_2 = 2131956005;

    public static final int text_guide_home_tip_3 = 2131956006;

    public static final int text_guide_home_tip_5 = 2131956007;

    public static final int text_guide_mine_1 = 2131956008;

    public static final int text_guide_model_tip_1 = 2131956009;

    public static final int text_guide_model_tip_2 = 2131956010;

    public static final int text_guide_model_tip_3 = 2131956011;

    public static final int text_guide_model_tip_4 = 2131956012;

    public static final int text_guide_model_tip_5 = 2131956013;

    public static final int text_guide_model_tip_6 = 2131956014;

    public static final int text_guide_print_1 = 2131956015;

    public static final int text_guide_print_2 = 2131956016;

    public static final int text_guide_print_3 = 2131956017;

    public static final int text_guide_print_4 = 2131956018;

    public static final int text_guide_rec_1 = 2131956019;

    public static final int text_guide_rec_2 = 2131956020;

    public static final int text_guide_rec_3 = 2131956021;

    public static final int text_guide_rec_4 = 2131956022;

    public static final int text_guide_slice_tip_1 = 2131956023;

    public static final int text_guide_slice_tip_2 = 2131956024;

    public static final int text_guide_slice_tip_3 = 2131956025;

    public static final int text_guide_slice_tip_4 = 2131956026;

    public static final int text_guide_social_1 = 2131956027;

    public static final int text_guide_social_2 = 2131956028;

    public static final int text_guide_tip = 2131956029;

    public static final int text_guide_tools = 2131956030;

    public static final int text_have_support = 2131956031;

    public static final int text_high = 2131956032;

    public static final int text_home_all = 2131956036;

    public static final int text_home_ban = 2131956037;

    public static final int text_home_explore = 2131956039;

    public static final int text_home_follow = 2131956040;

    public static final int text_home_play_community = 2131956043;

    public static final int text_home_small_tools = 2131956044;

    public static final int text_i_see = 2131956046;

    public static final int text_image = 2131956048;

    public static final int text_in_share = 2131956051;

    public static final int text_join = 2131956058;

    public static final int text_join_done = 2131956059;

    public static final int text_keep = 2131956061;

    public static final int text_laser_engraving = 2131956063;

    public static final int text_lcd_title = 2131956064;

    public static final int text_light = 2131956070;

    public static final int text_location_current_refresh = 2131956071;

    public static final int text_location_fail = 2131956072;

    public static final int text_look = 2131956075;

    public static final int text_make_storage = 2131956078;

    public static final int text_manage = 2131956079;

    public static final int text_map_search_no_data = 2131956080;

    public static final int text_medium_high = 2131956088;

    public static final int text_model_blog = 2131956099;

    public static final int text_model_products = 2131956103;

    public static final int text_model_title = 2131956105;

    public static final int text_modeler = 2131956106;

    public static final int text_modeler_new = 2131956111;

    public static final int text_moon_light = 2131956113;

    public static final int text_more = 2131956114;

    public static final int text_most_collect = 2131956116;

    public static final int text_most_comment = 2131956117;

    public static final int text_most_like = 2131956118;

    public static final int text_multiple_choice = 2131956119;

    public static final int text_my = 2131956120;

    public static final int text_my_collection = 2131956122;

    public static final int text_my_creation = 2131956124;

    /**
     * The text_my_download_ keys run 2131956126 to 2131956134. The four status_ keys are
     * 2131956130 to 2131956133, in name order downloading, error, error2, stop. text_my_downloads
     * follows at 2131956135, so a download state must be mapped field by field.
     */
    public static final int text_my_download_code_title = 2131956126;

    public static final int text_my_download_ing_continue = 2131956127;

    public static final int text_my_download_ing_open = 2131956128;

    public static final int text_my_download_ing_stop = 2131956129;

    public static final int text_my_download_status_downloading = 2131956130;

    public static final int text_my_download_status_error = 2131956131;

    public static final int text_my_download_status_error2 = 2131956132;

    public static final int text_my_download_status_stop = 2131956133;

    public static final int text_my_download_title = 2131956134;

    public static final int text_my_downloads = 2131956135;

    public static final int text_my_group = 2131956138;

    public static final int text_my_orders = 2131956144;

    public static final int text_my_printed = 2131956145;

    public static final int text_my_published = 2131956147;

    public static final int text_my_shop = 2131956149;

    public static final int text_my_slice = 2131956150;

    public static final int text_my_uploads = 2131956154;

    public static final int text_new_content = 2131956158;

    public static final int text_new_people_model = 2131956159;

    public static final int text_new_time = 2131956160;

    public static final int text_new_update = 2131956161;

    public static final int text_next_guide_step = 2131956162;

    public static final int text_next_ok = 2131956163;

    public static final int text_next_ok_en = 2131956164;

    public static final int text_next_step = 2131956165;

    public static final int text_nick_name_hint = 2131956167;

    public static final int text_night = 2131956168;

    public static final int text_normal = 2131956171;

    public static final int text_not_have_support = 2131956172;

    public static final int text_not_keep = 2131956173;

    public static final int text_nothing = 2131956174;

    public static final int text_notification_permission_request = 2131956175;

    public static final int text_only_one_model = 2131956177;

    public static final int text_open_browser = 2131956180;

    public static final int text_open_model_new = 2131956181;

    public static final int text_pending_kwbeans_pop = 2131956187;

    /**
     * text_percent, at 2131956198, sits between the text_per_ run (2131956188 to 2131956197) and
     * the text_permiss_ run (2131956199 to 2131956215). A range covering both runs would take it
     * in as well.
     */
    public static final int text_per_blue_ask_again = 2131956188;

    public static final int text_per_camera_ask_again = 2131956189;

    public static final int text_per_camera_denied = 2131956190;

    public static final int text_per_camera_rationale = 2131956191;

    public static final int text_per_file_storage_ask_again = 2131956192;

    public static final int text_per_file_storage_denied = 2131956193;

    public static final int text_per_file_storage_rationale = 2131956194;

    public static final int text_per_picture_ask_again = 2131956195;

    public static final int text_per_picture_denied = 2131956196;

    public static final int text_per_picture_rationale = 2131956197;

    public static final int text_percent = 2131956198;

    public static final int text_permiss_audio = 2131956199;

    public static final int text_permiss_bluetooth = 2131956200;

    public static final int text_permiss_camera = 2131956201;

    /**
     * The text_permiss_info_ detail keys run 2131956203 to 2131956209, and the unsuffixed
     * text_permiss_info sits just below at 2131956202. The short keys such as text_permiss_camera
     * are separate. A title and its detail for the same permission are two lookups.
     */
    public static final int text_permiss_info = 2131956202;

    public static final int text_permiss_info_audio = 2131956203;

    public static final int text_permiss_info_bluetooth = 2131956204;

    public static final int text_permiss_info_camera = 2131956205;

    public static final int text_permiss_info_location = 2131956206;

    public static final int text_permiss_info_media = 2131956207;

    public static final int text_permiss_info_nearby_wifi_device = 2131956208;

    public static final int text_permiss_info_storage = 2131956209;

    public static final int text_permiss_location = 2131956210;

    public static final int text_permiss_mdeia = 2131956211;

    public static final int text_permiss_nearby_wifi_device = 2131956212;

    public static final int text_permiss_nitifications = 2131956213;

    public static final int text_permiss_storage = 2131956214;

    public static final int text_permiss_title = 2131956215;

    public static final int text_pick_up = 2131956220;

    public static final int text_pick_up_later = 2131956221;

    public static final int text_place_order = 2131956222;

    public static final int text_please_enter = 2131956223;

    public static final int text_positioning_in = 2131956224;

    public static final int text_post_empty_like_hole = 2131956225;

    public static final int text_posting = 2131956226;

    public static final int text_posting_2 = 2131956227;

    public static final int text_posting_title = 2131956228;

    public static final int text_pre_step = 2131956229;

    public static final int text_precision = 2131956230;

    public static final int text_print_home_tab_class = 2131956232;

    public static final int text_print_home_tab_post = 2131956233;

    public static final int text_print_server = 2131956237;

    public static final int text_print_service_add_order = 2131956238;

    /**
     * The four text_print_service_flow_ keys run 2131956239 to 2131956242. text_service_flow at
     * 2131956306 is a separate key, not step zero of this sequence.
     */
    public static final int text_print_service_flow_1 = 2131956239;

    public static final int text_print_service_flow_2 = 2131956240;

    public static final int text_print_service_flow_3 = 2131956241;

    public static final int text_print_service_flow_4 = 2131956242;

    public static final int text_print_title = 2131956243;

    public static final int text_printing_history = 2131956244;

    public static final int text_prints = 2131956246;

    public static final int text_publish = 2131956262;

    public static final int text_pull_black_to_setting = 2131956263;

    public static final int text_purchase = 2131956264;

    public static final int text_purchased = 2131956265;

    public static final int text_purchases = 2131956266;

    public static final int text_qr_code_result_empty = 2131956267;

    public static final int text_recent_share = 2131956274;

    public static final int text_recommend = 2131956275;

    public static final int text_refresh = 2131956277;

    public static final int text_register_provider = 2131956279;

    public static final int text_remove = 2131956280;

    public static final int text_retry = 2131956281;

    public static final int text_retry_load = 2131956282;

    public static final int text_save_draft_fail = 2131956285;

    /**
     * The three album-permission keys (2131956286 to 2131956288) come directly before the three
     * scan-permission keys (2131956289 to 2131956291), and both follow the order denied,
     * never_ask, rationale. The two sets remain separate keys.
     */
    public static final int text_scan_album_permission_denied = 2131956286;

    public static final int text_scan_album_permission_never_ask = 2131956287;

    public static final int text_scan_album_permission_rationale = 2131956288;

    public static final int text_scan_permission_denied = 2131956289;

    public static final int text_scan_permission_never_ask = 2131956290;

    public static final int text_scan_permission_rationale = 2131956291;

    public static final int text_seach_result = 2131956292;

    public static final int text_search_friend = 2131956297;

    public static final int text_search_hint_home_follow = 2131956298;

    public static final int text_search_hint_home_group = 2131956299;

    public static final int text_search_hint_home_model = 2131956300;

    public static final int text_search_hint_home_rec = 2131956301;

    public static final int text_search_keyword = 2131956302;

    public static final int text_search_list_empty = 2131956303;

    public static final int text_search_poi_hint = 2131956304;

    public static final int text_send = 2131956305;

    public static final int text_service_flow = 2131956306;

    public static final int text_setp_1 = 2131956308;

    public static final int text_share_error = 2131956309;

    public static final int text_share_tip = 2131956310;

    public static final int text_share_to = 2131956311;

    public static final int text_share_to_friend = 2131956312;

    public static final int text_share_view = 2131956313;

    public static final int text_share_view_tip = 2131956314;

    public static final int text_show_all = 2131956315;

    public static final int text_show_model = 2131956316;

    public static final int text_skip = 2131956317;

    public static final int text_small_author = 2131956318;

    public static final int text_small_hot = 2131956319;

    /**
     * The five text_sort_by_ keys run 2131956321 to 2131956325, and text_space follows at
     * 2131956326. A sort index of 5 added to the comment key would therefore land on a non-sort
     * key.
     */
    public static final int text_sort_by_comment = 2131956321;

    public static final int text_sort_by_default = 2131956322;

    public static final int text_sort_by_follow = 2131956323;

    public static final int text_sort_by_like = 2131956324;

    public static final int text_sort_by_new = 2131956325;

    public static final int text_space = 2131956326;

    public static final int text_speedy = 2131956328;

    public static final int text_standard = 2131956329;

    public static final int text_status_model_del = 2131956330;

    public static final int text_submit = 2131956333;

    public static final int text_success = 2131956337;

    public static final int text_successful_copy = 2131956338;

    public static final int text_supplies_2 = 2131956339;

    public static final int text_sure_confirm = 2131956341;

    public static final int text_tab_community = 2131956342;

    public static final int text_tab_home = 2131956343;

    public static final int text_tab_mall = 2131956344;

    public static final int text_tab_upload = 2131956345;

    public static final int text_tag_list_empty = 2131956352;

    /**
     * The eight text_task_ keys run 2131956354 to 2131956361, and text_temperature_symbol sits
     * right after at 2131956362. A range around the task keys must end at 2131956361.
     */
    public static final int text_task_buy_cloud_success = 2131956354;

    public static final int text_task_buy_model_success = 2131956355;

    public static final int text_task_buy_vip_success = 2131956356;

    public static final int text_task_kw_time_tip_1 = 2131956357;

    public static final int text_task_kw_time_tip_2 = 2131956358;

    public static final int text_task_share_article_success = 2131956359;

    public static final int text_task_share_model_success = 2131956360;

    public static final int text_task_share_video_success = 2131956361;

    public static final int text_temperature_symbol = 2131956362;

    public static final int text_theme = 2131956364;

    /**
     * The seven text_time_ keys run 2131956365 to 2131956371 in name order: day, hour, minute_ago,
     * minutes, second, today, yesterday. That is not size order, so unit selection must name each
     * field.
     */
    public static final int text_time_day = 2131956365;

    public static final int text_time_hour = 2131956366;

    public static final int text_time_minute_ago = 2131956367;

    public static final int text_time_minutes = 2131956368;

    public static final int text_time_second = 2131956369;

    public static final int text_time_today = 2131956370;

    public static final int text_time_yesterday = 2131956371;

    public static final int text_tip_lcd_version_low = 2131956375;

    public static final int text_tip_save_successful = 2131956376;

    public static final int text_tip_size_over = 2131956377;

    /**
     * The text_tips_ keys are 2131956379, 2131956380, 2131956383 and 2131956384. 2131956381 and
     * 2131956382 match no field here, so these four cannot be treated as a block.
     */
    public static final int text_tips_app_crash = 2131956379;

    public static final int text_tips_doing_subtmit = 2131956380;

    public static final int text_tips_fail_upload_picture = 2131956383;

    public static final int text_tips_has_been_deleted = 2131956384;

    public static final int text_title_fans = 2131956389;

    public static final int text_title_follows = 2131956390;

    public static final int text_title_follows2 = 2131956391;

    public static final int text_title_permission_request = 2131956392;

    public static final int text_title_version = 2131956394;

    public static final int text_to_be_continued = 2131956397;

    public static final int text_to_pay = 2131956399;

    public static final int text_to_use = 2131956400;

    public static final int text_tools_title = 2131956404;

    public static final int text_top = 2131956405;

    public static final int text_transactions = 2131956407;

    public static final int text_unfollow = 2131956410;

    public static final int text_unlimited = 2131956411;

    public static final int text_upload_fail = 2131956414;

    public static final int text_upload_picture = 2131956418;

    public static final int text_upload_post_model = 2131956419;

    public static final int text_upload_video = 2131956420;

    public static final int text_uploadding = 2131956421;

    public static final int text_use = 2131956422;

    public static final int text_use_real = 2131956423;

    public static final int text_user_ban = 2131956426;

    public static final int text_user_phone = 2131956429;

    public static final int text_user_phone_tip = 2131956430;

    public static final int text_video = 2131956433;

    public static final int text_view_all = 2131956435;

    public static final int text_view_more = 2131956436;

    public static final int text_warning = 2131956442;

    public static final int text_welfare_mall = 2131956445;

    public static final int text_wish_list_tip = 2131956448;

    public static final int text_works = 2131956449;

    public static final int text_you_got = 2131956452;

    public static final int text_you_have_gift_pack = 2131956454;

    public static final int tip_dlp_gcode_match_device = 2131956456;

    public static final int tip_dlp_print_before_check_1 = 2131956457;

    public static final int tip_dlp_print_before_check_2 = 2131956458;

    public static final int tip_dlp_print_before_check_3 = 2131956459;

    /**
     * tip_finish_daily_task_kwbens is 2131956460, and suffix n from 0 to 4 is 2131956461 + n. The
     * _0 key therefore equals the unsuffixed key plus one. title_finish_daily_task_kwbens at
     * 2131956490 is a separate key.
     */
    public static final int tip_finish_daily_task_kwbens = 2131956460;

    public static final int tip_finish_daily_task_kwbens_0 = 2131956461;

    public static final int tip_finish_daily_task_kwbens_1 = 2131956462;

    public static final int tip_finish_daily_task_kwbens_2 = 2131956463;

    public static final int tip_finish_daily_task_kwbens_3 = 2131956464;

    public static final int tip_finish_daily_task_kwbens_4 = 2131956465;

    public static final int tip_msg_clean_unread = 2131956470;

    public static final int tip_say_something = 2131956472;

    /**
     * tip_select_device_type_1, _2, _unknow and _unpick run 2131956473 to 2131956476, with numeric
     * and word suffixes in one run. A device-type mapping must include the two word keys as
     * explicit cases.
     */
    public static final int tip_select_device_type_1 = 2131956473;

    public static final int tip_select_device_type_2 = 2131956474;

    public static final int tip_select_device_type_unknow = 2131956475;

    public static final int tip_select_device_type_unpick = 2131956476;

    public static final int tip_space_not_enough = 2131956477;

    public static final int tip_space_not_enough_msg = 2131956478;

    public static final int tip_wifi_play = 2131956479;

    public static final int title_feed_back = 2131956489;

    public static final int title_finish_daily_task_kwbens = 2131956490;

    public static final int title_group = 2131956491;

    public static final int title_homepage = 2131956493;

    /**
     * The title_ keys run 2131956489 to 2131956499. 2131956492 matches no field, lying between
     * title_group and title_homepage, so a title index cannot step through this run one by one.
     */
    public static final int title_likes = 2131956494;

    public static final int title_message_center = 2131956495;

    public static final int title_model_group = 2131956496;

    public static final int title_model_library = 2131956497;

    public static final int title_model_likes = 2131956498;

    public static final int title_my = 2131956499;

    public static final int transparent_color_text = 2131956505;

    public static final int untitled_draft = 2131956532;

    public static final int update_password = 2131956534;

    public static final int user_text_cancel_account = 2131956544;

    public static final int white_color_text = 2131956634;

    public static final int year_ago = 2131956635;

    /**
     * This last field holds the highest value in the class, 2131956636, still below
     * Integer.MAX_VALUE (2147483647). Every key here is therefore a positive int between
     * 2131951952 and 2131956636, and 0 never collides with any of them.
     */
    public static final int yellow_color_text = 2131956636;
}
