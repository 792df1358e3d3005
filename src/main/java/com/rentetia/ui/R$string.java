/*
 * Declares int IDs of string resources, read with Context.getString or getText. getString(id,
 * args) also fills format specifiers in the text. Extra arguments are ignored, and too few
 * arguments throw a MissingFormatArgumentException. Which strings hold specifiers cannot be seen
 * from these IDs. The fields are compile-time constants, and their values rise down the list
 * without being contiguous.
 */
package com.rentetia.ui;

public final class R$string {
  public static final int action_font_1 = 2131951959;

  public static final int activity_model_click_tips = 2131951969;

  public static final int ai_pix_limit = 2131951974;

  public static final int app_main_page = 2131951994;

  public static final int cancel_text = 2131952064;

  public static final int device_add_by_type = 2131952136;

  public static final int device_cloud_print_beans_rewards = 2131952137;

  public static final int device_select_cloud_slice_file = 2131952138;

  public static final int device_select_local_file = 2131952139;

  public static final int devices_scanning_code_to_add = 2131952140;

  public static final int f_model_already_helped = 2131952333;

  public static final int f_model_commercial = 2131952335;

  /**
   * f_platform_china and f_platform_international are adjacent IDs (2131952336, 2131952337), one
   * text each, not one text with a parameter.
   */
  public static final int f_platform_china = 2131952336;

  public static final int f_platform_international = 2131952337;

  /**
   * The name says template, but whether its text takes arguments is set by the resource. Check the
   * resource before choosing getString(id) or getString(id, args).
   */
  public static final int f_scanner_env_mismatch_alert_template = 2131952338;

  public static final int f_text_experience_new_version = 2131952339;

  public static final int f_text_my_wallet = 2131952340;

  public static final int feed_back_select_video = 2131952347;

  public static final int guide_workbench_tip_1 = 2131952366;

  public static final int guide_workbench_tip_2 = 2131952367;

  public static final int kuwei_welfare_task = 2131952384;

  public static final int m_account_login_hint_text = 2131952596;

  public static final int m_account_region = 2131952597;

  public static final int m_aide_text_privacy_setting = 2131952710;

  /**
   * The ten m_chat_message_type_ IDs are consecutive (2131952747 to 2131952756) in alphabetical
   * order of their suffixes. Map a message type to its text with explicit cases, not by adding an
   * offset to the first ID.
   */
  public static final int m_chat_message_type_chat_history = 2131952747;

  public static final int m_chat_message_type_custom = 2131952748;

  public static final int m_chat_message_type_emoji = 2131952749;

  public static final int m_chat_message_type_file = 2131952750;

  public static final int m_chat_message_type_image = 2131952751;

  public static final int m_chat_message_type_location = 2131952752;

  public static final int m_chat_message_type_model = 2131952753;

  public static final int m_chat_message_type_new_message = 2131952754;

  public static final int m_chat_message_type_video = 2131952755;

  public static final int m_chat_message_type_voice = 2131952756;

  public static final int m_creative_innovative = 2131952799;

  public static final int m_cs_text_enter_key = 2131953035;

  public static final int m_cs_text_ruler = 2131953173;

  public static final int m_cs_tip_gcode_no_preview = 2131953292;

  public static final int m_devices_dialog_msg_exclude = 2131953520;

  public static final int m_devices_exclude_text = 2131953549;

  public static final int m_devices_go_to_see = 2131953609;

  public static final int m_devices_task_title = 2131953895;

  public static final int m_devices_tip_exclude = 2131954109;

  public static final int m_devices_title_exclude = 2131954186;

  public static final int m_fast_print_speed = 2131954282;

  public static final int m_few_or_no_supports = 2131954283;

  public static final int m_filter_print_config_title = 2131954287;

  public static final int m_gcode_check_msg = 2131954288;

  public static final int m_good_placement = 2131954289;

  public static final int m_group_print_parameter = 2131954342;

  public static final int m_group_text_create = 2131954406;

  public static final int m_group_text_upload_fail = 2131954480;

  public static final int m_invite_copy_suc = 2131954510;

  /**
   * The five m_model_*_cashpoints_confirm fields are independent texts. Picking the right one is
   * up to the caller.
   */
  public static final int m_model_delete_cashpoints_confirm = 2131954633;

  public static final int m_model_has_deleted_v2 = 2131954764;

  public static final int m_model_has_not_audit = 2131954765;

  public static final int m_model_has_not_share = 2131954766;

  public static final int m_model_has_not_shelves = 2131954767;

  public static final int m_model_image = 2131954799;

  public static final int m_model_nonoriginal_cashpoints_confirm = 2131954867;

  public static final int m_model_nsfw_cashpoints_confirm = 2131954870;

  public static final int m_model_paid_cashpoints_confirm = 2131954894;

  public static final int m_model_private_cashpoints_confirm = 2131954930;

  public static final int m_model_processing = 2131954935;

  public static final int m_model_single_choice = 2131954995;

  public static final int m_model_under_review = 2131955186;

  public static final int m_models_cash_title = 2131955220;

  public static final int m_models_show_ai_title = 2131955221;

  public static final int m_reasonable_multi_color = 2131955278;

  public static final int m_surface_quality = 2131955300;

  public static final int m_text_display_text = 2131955317;

  public static final int m_text_translate = 2131955319;

  /**
   * print_text and prints_text are one apart (2131955518, 2131955519) and differ by a single
   * letter.
   */
  public static final int print_text = 2131955518;

  public static final int prints_text = 2131955519;

  public static final int t_3mf_Print_quality_rating = 2131955689;

  public static final int t_3mf_all_printer = 2131955690;

  public static final int t_3mf_already_taken_down = 2131955691;

  public static final int t_3mf_author = 2131955692;

  public static final int t_3mf_choose_pan_please = 2131955693;

  public static final int t_3mf_config_file_removed_look_reason = 2131955694;

  public static final int t_3mf_editer_print_config = 2131955695;

  public static final int t_3mf_error_hint_1 = 2131955696;

  public static final int t_3mf_error_hint_2 = 2131955697;

  public static final int t_3mf_error_hint_3 = 2131955698;

  public static final int t_3mf_from = 2131955699;

  public static final int t_3mf_live_photo_images = 2131955700;

  public static final int t_3mf_look_print_config = 2131955701;

  public static final int t_3mf_look_score = 2131955702;

  public static final int t_3mf_machine_filter = 2131955703;

  public static final int t_3mf_most_down = 2131955704;

  public static final int t_3mf_new_upload = 2131955705;

  public static final int t_3mf_open_at_most = 2131955706;

  public static final int t_3mf_plate = 2131955707;

  public static final int t_3mf_please_des_question = 2131955708;

  public static final int t_3mf_please_input_print_config_name_tips = 2131955709;

  public static final int t_3mf_please_upload_print_config_images = 2131955710;

  public static final int t_3mf_print_config = 2131955711;

  public static final int t_3mf_print_config_des = 2131955712;

  public static final int t_3mf_print_config_images = 2131955713;

  public static final int t_3mf_print_config_name = 2131955714;

  public static final int t_3mf_print_config_score = 2131955715;

  public static final int t_3mf_print_config_title_name = 2131955716;

  public static final int t_3mf_print_congif_not_support_app_go_to_web = 2131955717;

  public static final int t_3mf_print_conifg_under_tips = 2131955718;

  public static final int t_3mf_print_success = 2131955719;

  public static final int t_3mf_reason_qd = 2131955720;

  public static final int t_3mf_reason_qs = 2131955721;

  public static final int t_3mf_reason_rc = 2131955722;

  public static final int t_3mf_reason_zc = 2131955723;

  public static final int t_3mf_report = 2131955724;

  public static final int t_3mf_score = 2131955725;

  public static final int t_3mf_slice_tips = 2131955726;

  public static final int t_3mf_star_and_comment = 2131955727;

  public static final int t_3mf_three_score = 2131955728;

  public static final int t_change_engine_add_printer = 2131955729;

  public static final int t_change_engine_change_describe = 2131955730;

  public static final int t_change_engine_change_old_version = 2131955731;

  public static final int t_change_engine_click_find = 2131955732;

  public static final int t_change_engine_continue_use_old = 2131955733;

  public static final int t_change_engine_current_select_not_del = 2131955734;

  public static final int t_change_engine_experience_new_slice = 2131955735;

  public static final int t_change_engine_experience_new_version = 2131955736;

  public static final int t_change_engine_first_layer = 2131955737;

  public static final int t_change_engine_material_diameter = 2131955738;

  public static final int t_change_engine_material_par = 2131955739;

  /**
   * In the t_change_engine_ block, IDs follow the alphabetical order of the names. This puts
   * t_change_engine_new_value (2131955740) and t_change_engine_old_value (2131955745) five apart.
   */
  public static final int t_change_engine_new_value = 2131955740;

  public static final int t_change_engine_new_version_des = 2131955741;

  public static final int t_change_engine_not_print = 2131955742;

  public static final int t_change_engine_nozzle_diameter = 2131955743;

  public static final int t_change_engine_official_config = 2131955744;

  public static final int t_change_engine_old_value = 2131955745;

  public static final int t_change_engine_process_par = 2131955746;

  public static final int t_change_engine_save_pre_par = 2131955747;

  public static final int t_change_engine_select_material = 2131955748;

  public static final int t_change_engine_select_nozzle_diameter = 2131955749;

  public static final int t_change_engine_select_process_par = 2131955750;

  public static final int t_change_engine_standerd_config = 2131955751;

  public static final int t_change_engine_version = 2131955752;

  public static final int t_filament_setting = 2131955753;

  public static final int t_filter_all_classify = 2131955754;

  public static final int t_filter_best_match = 2131955755;

  public static final int t_filter_contain_print_flie = 2131955756;

  public static final int t_filter_contain_printing = 2131955757;

  public static final int t_filter_discount = 2131955758;

  public static final int t_filter_multicolour_model = 2131955759;

  public static final int t_filter_only_show_model = 2131955760;

  public static final int t_filter_order_way = 2131955761;

  public static final int t_filter_price = 2131955762;

  public static final int t_filter_promotion = 2131955763;

  public static final int t_filter_search_printer_name = 2131955764;

  public static final int t_filter_select_printer = 2131955765;

  public static final int t_filter_sort_model = 2131955766;

  public static final int t_filter_sort_order = 2131955767;

  public static final int t_filter_time_range = 2131955768;

  public static final int t_firmware_low_not_support_one_print_tips = 2131955769;

  public static final int t_have_error_text = 2131955770;

  public static final int t_home_experience_now = 2131955771;

  public static final int t_home_liked_ones = 2131955772;

  public static final int t_home_next_launch = 2131955773;

  public static final int t_home_tab_3mf_files = 2131955774;

  public static final int t_mall_product_1 = 2131955775;

  public static final int t_mall_product_2 = 2131955776;

  public static final int t_messagealert = 2131955777;

  public static final int t_model_filtering = 2131955778;

  public static final int t_model_home = 2131955779;

  public static final int t_model_home_1 = 2131955780;

  public static final int t_model_home_2 = 2131955781;

  public static final int t_model_home_3 = 2131955782;

  public static final int t_model_home_4 = 2131955783;

  public static final int t_model_not_support_skipping = 2131955784;

  public static final int t_model_settle_1 = 2131955785;

  public static final int t_premium_open_1 = 2131955786;

  /**
   * The IDs follow the textual order of the names, so t_print_err_10 (2131955790) sits between
   * t_print_err_1 (2131955789) and t_print_err_2 (2131955791). Error n therefore is not
   * t_print_err_1 + n - 1: for n = 2 that yields 2131955790, which is t_print_err_10.
   */
  public static final int t_print_err_1 = 2131955789;

  public static final int t_print_err_10 = 2131955790;

  public static final int t_print_err_2 = 2131955791;

  public static final int t_print_err_3 = 2131955792;

  public static final int t_print_err_4 = 2131955793;

  public static final int t_print_err_5 = 2131955794;

  public static final int t_print_err_6 = 2131955795;

  public static final int t_print_err_7 = 2131955796;

  public static final int t_print_err_8 = 2131955797;

  public static final int t_print_err_9 = 2131955798;

  public static final int t_rang_error = 2131955799;

  public static final int t_report_reason = 2131955800;

  public static final int t_report_select_reason = 2131955801;

  public static final int t_setting_file = 2131955802;

  public static final int t_slice_easy_to_use = 2131955803;

  public static final int t_slice_finish_request_encouragement = 2131955804;

  public static final int t_slice_get_baen_tips = 2131955805;

  public static final int t_slice_is_easy_to_use = 2131955806;

  public static final int t_slice_make_suggestions = 2131955807;

  public static final int t_storagespace_1 = 2131955808;

  public static final int t_wallet_exchange_welfare_products = 2131955809;

  public static final int t_wallet_model_transaction = 2131955810;

  /**
   * t_withdrawcash_1 to t_withdrawcash_8 are consecutive (2131955811 to 2131955818). A ninth entry
   * would be t_withdrawcash_9, but any entry sorting between them would shift the numbering.
   */
  public static final int t_withdrawcash_1 = 2131955811;

  public static final int t_withdrawcash_2 = 2131955812;

  public static final int t_withdrawcash_3 = 2131955813;

  public static final int t_withdrawcash_4 = 2131955814;

  public static final int t_withdrawcash_5 = 2131955815;

  public static final int t_withdrawcash_6 = 2131955816;

  public static final int t_withdrawcash_7 = 2131955817;

  public static final int t_withdrawcash_8 = 2131955818;

  public static final int text_active = 2131955845;

  /**
   * text_already_set and text_already_set_num are separate texts. Only the caller decides which
   * one fits, for example whether a count is shown.
   */
  public static final int text_already_set = 2131955862;

  public static final int text_already_set_num = 2131955863;

  public static final int text_boost = 2131955887;

  public static final int text_boost_again = 2131955888;

  public static final int text_click_setting = 2131955901;

  public static final int text_email = 2131955952;

  public static final int text_filter_rank = 2131955962;

  public static final int text_filter_time = 2131955963;

  public static final int text_home_pay = 2131956042;

  public static final int text_honor_wall = 2131956045;

  public static final int text_image_search_model = 2131956049;

  public static final int text_izone_home_tab = 2131956057;

  /**
   * text_level_critical, text_level_normal and text_level_particular are consecutive in
   * alphabetical order. Sorting these IDs by number only sorts their names.
   */
  public static final int text_level_critical = 2131956067;

  public static final int text_level_normal = 2131956068;

  public static final int text_level_particular = 2131956069;

  public static final int text_me_profile = 2131956086;

  public static final int text_model_1 = 2131956098;

  public static final int text_my_active = 2131956121;

  public static final int text_my_content = 2131956123;

  public static final int text_my_favorites = 2131956136;

  public static final int text_my_feedback = 2131956137;

  public static final int text_online_service = 2131956176;

  public static final int text_only_one_year_data = 2131956178;

  public static final int text_pic_max = 2131956219;

  public static final int text_solutions = 2131956320;

  public static final int text_to_add_your_first_device = 2131956395;

  public static final int text_to_be_confirm = 2131956396;

  public static final int text_to_be_perfect = 2131956398;

  public static final int text_try_it_now = 2131956408;

  public static final int text_user_1 = 2131956425;

  public static final int text_user_profile_intro = 2131956431;

  public static final int text_vip_repeat_subscribe_tip = 2131956439;

  public static final int text_welcome_to_creality_cloud = 2131956444;

  public static final int tip_gcode_device_type_unknow = 2131956466;

  /**
   * tip_model_priced_not_deletable and tip_model_priced_not_editable are adjacent IDs whose names
   * differ in one word, so check which one a dialog uses.
   */
  public static final int tip_model_priced_not_deletable = 2131956467;

  public static final int tip_model_priced_not_editable = 2131956468;

  public static final int tip_modified_upload_gcode_print = 2131956469;

  public static final int tip_no_match_upload_gcode_print = 2131956471;

  public static final int tips_for_switching_models = 2131956480;

  public static final int title_help_center = 2131956492;

  public static final int title_representative_work = 2131956501;

  public static final int toast_removed_from_favorited = 2131956502;

  public static final int ui_dialog_model_file_question_text = 2131956515;

  public static final int ui_text_audit_no_passed = 2131956516;

  public static final int ui_text_author = 2131956517;

  public static final int ui_text_check_reason = 2131956518;

  public static final int ui_text_collected = 2131956519;

  public static final int ui_text_download = 2131956520;

  public static final int ui_text_empty_print_file_list = 2131956521;

  public static final int ui_text_from = 2131956522;

  public static final int ui_text_pick_way = 2131956523;

  public static final int ui_text_print_file_question_desc = 2131956524;

  public static final int ui_text_print_record_detail = 2131956525;

  public static final int ui_text_print_record_has_makes_linked = 2131956526;

  public static final int ui_text_reason_for_rejection = 2131956527;

  public static final int ui_text_recommend = 2131956528;

  public static final int ui_text_time_day = 2131956529;

  public static final int ui_text_to = 2131956530;

  public static final int ui_title_makes_and_print_file = 2131956531;

  /**
   * url_search_tip is the last ID. R$string holds no text, so changing what any string says means
   * editing its resource, not this constant.
   */
  public static final int url_search_tip = 2131956543;
}
