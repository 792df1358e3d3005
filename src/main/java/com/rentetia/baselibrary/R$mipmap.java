/*
 * Holds one public static final int for each image resource of the Android mipmap type, so code
 * can pass a name such as ic_like to Resources or a view setter instead of a raw number. The class
 * has no methods and no shared state; it is only a table of constants that other code reads. The
 * names are listed in plain character order, and the values rise in that same order, though not
 * always by one per step. Because the values are compile-time constants, Java copies them into
 * each class that reads them, so a changed number here only reaches code that is built again.
 */
package com.rentetia.baselibrary;

/**
 * Holds no instance state, so its fields are read through the class name. One ID stands for an
 * image name as a whole; when the ID is resolved, Android chooses among that image's density
 * variants to suit the device screen.
 */
public final class R$mipmap {
    /**
     * This is the lowest value in the table, 2131755009, and the next field is 2131755010. Steps
     * of one like this appear in runs, but the table as a whole is not consecutive.
     */
    public static final int bg_become_modeler = 2131755009;
    public static final int bg_blue_arrow_down = 2131755010;
    public static final int bg_blue_arrow_down2 = 2131755011;
    public static final int bg_blue_arrow_down3 = 2131755012;
    public static final int bg_blue_arrow_up = 2131755013;
    public static final int bg_blue_arrow_up2 = 2131755014;
    public static final int bg_card = 2131755015;
    /**
     * bg_dialog_kw_award is 2131755016 and the next field, bg_list_empty_collection, is
     * 2131755019, a jump of three. A later ID therefore cannot be found by adding a count of
     * fields to an earlier one.
     */
    public static final int bg_dialog_kw_award = 2131755016;
    public static final int bg_list_empty_collection = 2131755019;
    public static final int bg_list_empty_comment = 2131755020;
    public static final int bg_list_empty_group_list = 2131755021;
    public static final int bg_list_empty_photo = 2131755022;
    public static final int bg_list_empty_post = 2131755023;
    public static final int bg_list_empty_search = 2131755024;
    public static final int bg_list_empty_share_model = 2131755025;
    public static final int bg_list_not_network = 2131755026;
    public static final int bg_msg_guide = 2131755028;
    public static final int bg_red_pop = 2131755030;
    public static final int bg_slice_change = 2131755031;
    public static final int bg_upgrade_dialog1 = 2131755033;
    public static final int bg_upgrade_dialog2 = 2131755034;
    /**
     * cancel_check_box is 2131755035 and the next field, e_cs_ic_menu_in, is 2131755041, a jump of
     * six, which is another reason to refer to each image by its own field.
     */
    public static final int cancel_check_box = 2131755035;
    public static final int e_cs_ic_menu_in = 2131755041;
    public static final int e_cs_ic_menu_out = 2131755042;
    public static final int filter_shadow = 2131755054;
    public static final int ic_block = 2131755077;
    public static final int ic_collect = 2131755090;
    public static final int ic_collect_done = 2131755091;
    public static final int ic_collect_us = 2131755092;
    public static final int ic_collect_us_done = 2131755093;
    public static final int ic_comment = 2131755094;
    public static final int ic_common_empty_type = 2131755096;
    public static final int ic_copy = 2131755098;
    public static final int ic_dark_down = 2131755101;
    public static final int ic_dayin_press = 2131755102;
    public static final int ic_dayin_unpress = 2131755103;
    public static final int ic_draft_progress_fail = 2131755113;
    public static final int ic_edit = 2131755114;
    public static final int ic_exit_circle = 2131755117;
    public static final int ic_guide_device_1 = 2131755128;
    public static final int ic_home_mall = 2131755132;
    public static final int ic_home_mall_press = 2131755133;
    public static final int ic_input_pen = 2131755148;
    /**
     * The level icons sort as text, not as numbers: ic_level_1 is 2131755152, then ic_level_10
     * through ic_level_15 take 2131755153 to 2131755158, and only then does ic_level_2 follow at
     * 2131755159. Code that picks an icon for level n must map n to a field by name or through a
     * lookup table. Taking ic_level_1 plus n minus 1 gives 2131755153, which is ic_level_10, when
     * n is 2.
     */
    public static final int ic_level_1 = 2131755152;
    public static final int ic_level_10 = 2131755153;
    public static final int ic_level_11 = 2131755154;
    public static final int ic_level_12 = 2131755155;
    public static final int ic_level_13 = 2131755156;
    public static final int ic_level_14 = 2131755157;
    public static final int ic_level_15 = 2131755158;
    public static final int ic_level_2 = 2131755159;
    public static final int ic_level_3 = 2131755160;
    public static final int ic_level_4 = 2131755161;
    public static final int ic_level_5 = 2131755162;
    public static final int ic_level_6 = 2131755163;
    public static final int ic_level_7 = 2131755164;
    public static final int ic_level_8 = 2131755165;
    /**
     * ic_level_9, at 2131755166, is the largest value in the level group, even though 9 is smaller
     * than 10 to 15, because "9" sorts after "15" as text.
     */
    public static final int ic_level_9 = 2131755166;
    /**
     * ic_like is 2131755167 and ic_like_done is 2131755168. A name sorts just before a longer name
     * that begins with it, which is why pairs like this sit side by side; code should still name
     * both fields rather than add one.
     */
    public static final int ic_like = 2131755167;
    public static final int ic_like_done = 2131755168;
    public static final int ic_list_comment = 2131755169;
    public static final int ic_list_share = 2131755170;
    public static final int ic_loading_small_2 = 2131755171;
    public static final int ic_location = 2131755172;
    public static final int ic_mine_down_gcode = 2131755178;
    public static final int ic_mine_download_failed = 2131755180;
    public static final int ic_mine_download_model = 2131755181;
    public static final int ic_mine_downloading = 2131755182;
    public static final int ic_mine_press = 2131755184;
    public static final int ic_mine_unpress = 2131755185;
    public static final int ic_model_info_logo = 2131755192;
    public static final int ic_model_press = 2131755193;
    public static final int ic_model_unpress = 2131755194;
    public static final int ic_more_2 = 2131755197;
    public static final int ic_more_vertical_black = 2131755199;
    public static final int ic_more_vertical_black_2 = 2131755200;
    public static final int ic_network_not_found = 2131755202;
    public static final int ic_play_press = 2131755206;
    public static final int ic_play_unpress = 2131755207;
    public static final int ic_report = 2131755225;
    public static final int ic_search_2 = 2131755229;
    public static final int ic_search_3 = 2131755230;
    public static final int ic_share_img = 2131755239;
    public static final int ic_share_txt_left = 2131755243;
    public static final int ic_share_txt_right = 2131755244;
    public static final int ic_share_view = 2131755245;
    public static final int ic_tag_close = 2131755258;
    public static final int ic_tag_down = 2131755259;
    public static final int ic_tag_up = 2131755260;
    public static final int ic_video_play = 2131755278;
    public static final int ic_video_play_2 = 2131755279;
    public static final int ic_volume_mute = 2131755282;
    public static final int ic_volume_un_mute = 2131755283;
    public static final int ic_why_gray = 2131755287;
    /**
     * ic_why_gray is 2131755287 and icon_3d_image_icon is 2131755289. Because '_' sorts before
     * 'o', all ic_ names and their values come before the icon_ ones.
     */
    public static final int icon_3d_image_icon = 2131755289;
    public static final int icon_ai = 2131755290;
    public static final int icon_ai_color = 2131755291;
    public static final int icon_ai_white = 2131755292;
    public static final int icon_avatar_ban = 2131755293;
    public static final int icon_avatar_default = 2131755295;
    public static final int icon_b_nav_device = 2131755296;
    public static final int icon_banner_select = 2131755307;
    public static final int icon_banner_un_select = 2131755308;
    public static final int icon_birthday_button = 2131755313;
    public static final int icon_birthday_text = 2131755314;
    public static final int icon_bmp = 2131755315;
    public static final int icon_bottom_size = 2131755317;
    public static final int icon_bottom_size_select = 2131755318;
    public static final int icon_bottom_thickness = 2131755321;
    public static final int icon_bottom_thickness_select = 2131755322;
    public static final int icon_collect_gray = 2131755328;
    public static final int icon_collect_gray_us = 2131755329;
    public static final int icon_copy = 2131755339;
    public static final int icon_coupons_tab = 2131755340;
    public static final int icon_device_home_desc = 2131755343;
    public static final int icon_dialog_kw = 2131755344;
    public static final int icon_dialog_kw_title = 2131755345;
    public static final int icon_dialog_warn_tip = 2131755346;
    public static final int icon_discount_tab = 2131755347;
    /**
     * The same prefix rule puts icon_doc at 2131755348 and icon_docx at 2131755349. Each of these
     * names has its own field, so any mapping from a name suffix to an icon must list every one
     * explicitly.
     */
    public static final int icon_doc = 2131755348;
    public static final int icon_docx = 2131755349;
    public static final int icon_exclusive_tab = 2131755350;
    public static final int icon_expand = 2131755352;
    public static final int icon_eye = 2131755353;
    public static final int icon_eye_close = 2131755354;
    public static final int icon_eye_open = 2131755355;
    public static final int icon_eyes = 2131755356;
    public static final int icon_eyes_open = 2131755357;
    public static final int icon_eyes_open_new = 2131755358;
    public static final int icon_filament_length = 2131755359;
    public static final int icon_file_gcode = 2131755361;
    public static final int icon_file_model = 2131755362;
    public static final int icon_filter = 2131755364;
    public static final int icon_gif = 2131755366;
    public static final int icon_gray_copy = 2131755372;
    public static final int icon_gray_search = 2131755373;
    public static final int icon_guide_arrow = 2131755374;
    public static final int icon_guide_arrow_left = 2131755375;
    public static final int icon_guide_arrow_left_2 = 2131755376;
    public static final int icon_guide_arrow_left_top = 2131755377;
    public static final int icon_guide_arrow_mine = 2131755378;
    public static final int icon_guide_arrow_right = 2131755379;
    public static final int icon_guide_arrow_right2 = 2131755380;
    public static final int icon_guide_arrow_right_4 = 2131755381;
    public static final int icon_guide_arrow_right_5 = 2131755382;
    public static final int icon_guide_arrow_top = 2131755383;
    public static final int icon_guide_arrow_top_square = 2131755384;
    public static final int icon_guide_bg_1 = 2131755385;
    public static final int icon_guide_bg_2 = 2131755386;
    public static final int icon_guide_mine_video = 2131755387;
    public static final int icon_guide_next_btn = 2131755388;
    public static final int icon_h_center = 2131755389;
    public static final int icon_h_center_l = 2131755390;
    public static final int icon_h_end = 2131755391;
    public static final int icon_h_end_l = 2131755392;
    public static final int icon_h_start = 2131755393;
    public static final int icon_h_start_l = 2131755394;
    public static final int icon_help = 2131755396;
    public static final int icon_helper = 2131755397;
    public static final int icon_home_circle = 2131755398;
    public static final int icon_home_hint_bg = 2131755399;
    public static final int icon_html = 2131755403;
    public static final int icon_jpg = 2131755406;
    public static final int icon_ku_wei_gift_box = 2131755407;
    public static final int icon_like_choose = 2131755410;
    public static final int icon_like_un_choose = 2131755411;
    public static final int icon_link_header = 2131755412;
    public static final int icon_menu = 2131755414;
    public static final int icon_model_del_small = 2131755418;
    public static final int icon_modeler = 2131755419;
    public static final int icon_new_top = 2131755421;
    /**
     * These three fields are consecutive, 2131755422 to 2131755424, so adding step minus 1 to
     * icon_number_step_1 happens to work for them. The ic_level group shows how that breaks once a
     * two-digit name sorts in among them.
     */
    public static final int icon_number_step_1 = 2131755422;
    public static final int icon_number_step_2 = 2131755423;
    public static final int icon_number_step_3 = 2131755424;
    public static final int icon_other_file_type = 2131755425;
    public static final int icon_pdf = 2131755426;
    public static final int icon_people_more = 2131755428;
    public static final int icon_picture_default = 2131755429;
    public static final int icon_png = 2131755431;
    public static final int icon_ppt = 2131755432;
    public static final int icon_pptx = 2131755433;
    public static final int icon_question_white = 2131755442;
    public static final int icon_refresh = 2131755450;
    public static final int icon_right_small = 2131755453;
    public static final int icon_row_down = 2131755457;
    public static final int icon_rtf = 2131755458;
    public static final int icon_sale_tab = 2131755459;
    public static final int icon_search_light = 2131755461;
    public static final int icon_search_new = 2131755462;
    public static final int icon_selected2 = 2131755477;
    public static final int icon_share_circle = 2131755478;
    public static final int icon_share_square = 2131755479;
    public static final int icon_short_normal2 = 2131755481;
    public static final int icon_short_press = 2131755482;
    public static final int icon_switch_checked = 2131755484;
    public static final int icon_switch_normal = 2131755485;
    public static final int icon_text_collapsed = 2131755486;
    /**
     * The dark group sorts first because "dark" begins with 'd', which comes before the 'e' of
     * "en": icon_text_def_dark_en, _fr and _zh are 2131755487 to 2131755489, and icon_text_def_en
     * is 2131755490.
     */
    public static final int icon_text_def_dark_en = 2131755487;
    public static final int icon_text_def_dark_fr = 2131755488;
    public static final int icon_text_def_dark_zh = 2131755489;
    public static final int icon_text_def_en = 2131755490;
    public static final int icon_text_def_fr = 2131755491;
    public static final int icon_text_def_zh = 2131755492;
    public static final int icon_text_expand = 2131755493;
    public static final int icon_tf_model_print = 2131755494;
    public static final int icon_txt = 2131755500;
    public static final int icon_v_center = 2131755503;
    public static final int icon_v_center_l = 2131755504;
    public static final int icon_v_end = 2131755505;
    public static final int icon_v_end_l = 2131755506;
    public static final int icon_v_start = 2131755507;
    public static final int icon_v_start_l = 2131755508;
    public static final int icon_vip_tab = 2131755509;
    public static final int icon_white_edit = 2131755511;
    public static final int icon_wps = 2131755513;
    public static final int icon_xls = 2131755514;
    public static final int icon_xlsx = 2131755515;
    public static final int image_add = 2131755516;
    public static final int l_thirty_pay_kwd = 2131755573;
    /**
     * m_3dprint_font_1, at 2131755617, comes before m_active_icon_heat, at 2131755645, because
     * digits sort before letters.
     */
    public static final int m_3dprint_font_1 = 2131755617;
    public static final int m_3dprint_font_2 = 2131755618;
    public static final int m_active_icon_heat = 2131755645;
    public static final int m_comment_icon_filter = 2131755662;
    public static final int m_comment_rating_selected2 = 2131755670;
    public static final int m_comment_rating_un_selected2 = 2131755671;
    public static final int m_cs_ic_bg_gcode_empty = 2131755683;
    public static final int m_cs_ic_decrease_1 = 2131755688;
    public static final int m_cs_ic_decrease_2 = 2131755689;
    public static final int m_cs_ic_devices_type = 2131755690;
    public static final int m_cs_ic_edit_blue = 2131755692;
    public static final int m_cs_ic_edit_gray = 2131755693;
    public static final int m_cs_ic_increase_1 = 2131755711;
    public static final int m_cs_ic_lcd_4 = 2131755714;
    public static final int m_cs_ic_lcd_4_enable = 2131755715;
    public static final int m_cs_ic_print_time = 2131755783;
    public static final int m_cs_ic_retry_choose = 2131755786;
    public static final int m_cs_ic_retry_un_choose = 2131755787;
    public static final int m_cs_ic_retry_un_choose2 = 2131755788;
    public static final int m_cs_ic_vip_label_left = 2131755809;
    public static final int m_cs_ic_vip_label_right = 2131755810;
    public static final int m_cs_icon_gcode_print = 2131755829;
    public static final int m_cs_icon_material = 2131755832;
    public static final int m_cs_icon_new = 2131755833;
    public static final int m_cs_left_top_check = 2131755843;
    public static final int m_cs_print_cover_default = 2131755846;
    public static final int m_devices_dialog_wifi_hint = 2131755887;
    public static final int m_devices_file_icon = 2131755893;
    public static final int m_devices_ic_blue_loading = 2131755905;
    public static final int m_devices_ic_blue_loading2 = 2131755906;
    public static final int m_devices_ic_box_camera_3 = 2131755912;
    /**
     * The box type names sort as text: 0, 1, 10, 2, 5 map to 2131755921 through 2131755925. So
     * type 5 is 2131755925, not 2131755921 plus 5, which would be 2131755926.
     */
    public static final int m_devices_ic_box_type_0 = 2131755921;
    public static final int m_devices_ic_box_type_1 = 2131755922;
    public static final int m_devices_ic_box_type_10 = 2131755923;
    public static final int m_devices_ic_box_type_2 = 2131755924;
    public static final int m_devices_ic_box_type_5 = 2131755925;
    public static final int m_devices_ic_mobile = 2131755980;
    public static final int m_devices_ic_voice_type = 2131756031;
    public static final int m_devices_icon_question_black = 2131756106;
    public static final int m_devices_icon_question_grey = 2131756107;
    public static final int m_group_big_kw = 2131756192;
    public static final int m_group_ic_cat = 2131756221;
    public static final int m_group_ic_circle_no = 2131756222;
    public static final int m_group_ic_model_row = 2131756237;
    public static final int m_group_ic_more = 2131756238;
    public static final int m_group_ic_more_black = 2131756239;
    public static final int m_group_ic_more_white = 2131756240;
    public static final int m_group_icon_hot_new = 2131756260;
    public static final int m_group_icon_post_new = 2131756262;
    public static final int m_group_icon_write_essay = 2131756265;
    public static final int m_group_list_tag_icon = 2131756275;
    public static final int m_group_post_image = 2131756288;
    public static final int m_group_post_location_no = 2131756290;
    public static final int m_group_post_video = 2131756293;
    public static final int m_group_tag_ok = 2131756301;
    public static final int m_group_upload_error = 2131756303;
    public static final int m_group_upload_error_lager = 2131756304;
    public static final int m_laser_font_down = 2131756308;
    public static final int m_laser_ic_move = 2131756309;
    public static final int m_laser_link_device = 2131756310;
    public static final int m_laser_tab_2 = 2131756311;
    public static final int m_laser_tab_select_2 = 2131756312;
    public static final int m_model_bean_18 = 2131756317;
    public static final int m_model_bean_24 = 2131756318;
    public static final int m_model_child_ic_print = 2131756336;
    public static final int m_model_credits_18 = 2131756339;
    public static final int m_model_credits_24 = 2131756340;
    public static final int m_model_download = 2131756352;
    public static final int m_model_group_tag_bg = 2131756355;
    public static final int m_model_ic_group = 2131756389;
    /**
     * The four placeholder sizes run 2131756401 to 2131756404 in the order 120x120, 184x184,
     * 215x215, 750x750. Here text order and numeric order agree only because every size has three
     * digits.
     */
    public static final int m_model_ic_placeholder_120x120 = 2131756401;
    public static final int m_model_ic_placeholder_184x184 = 2131756402;
    public static final int m_model_ic_placeholder_215x215 = 2131756403;
    public static final int m_model_ic_placeholder_750x750 = 2131756404;
    public static final int m_model_item_follow = 2131756456;
    public static final int m_model_rating_selected_small = 2131756485;
    public static final int m_model_rating_un_selected_small = 2131756487;
    public static final int m_model_upload = 2131756493;
    public static final int m_moon_font_1 = 2131756502;
    public static final int m_moon_font_2 = 2131756503;
    public static final int m_moon_font_un_add = 2131756505;
    public static final int m_moon_font_un_add_enable = 2131756506;
    public static final int m_moon_font_un_add_enable_light = 2131756507;
    public static final int m_moon_font_un_add_light = 2131756508;
    public static final int m_moon_ic_eyes_close = 2131756510;
    public static final int m_moon_ic_eyes_open = 2131756511;
    public static final int m_moon_ic_move = 2131756514;
    public static final int m_moon_sticker_copy = 2131756533;
    public static final int m_moon_sticker_fan = 2131756534;
    public static final int m_moon_sticker_scale = 2131756535;
    public static final int m_moon_tab_2_unselect = 2131756539;
    public static final int m_moon_text_font_1 = 2131756542;
    public static final int m_moon_text_font_2 = 2131756543;
    public static final int m_pc_icon_pic_up = 2131756565;
    public static final int m_pc_sticker_clear = 2131756568;
    public static final int m_ruler_tag = 2131756575;
    /**
     * mine_icon_round_vip, at 2131756617, comes after m_ruler_tag, at 2131756575, because '_'
     * sorts before 'i', which places every m_ name ahead of the mine_ names.
     */
    public static final int mine_icon_round_vip = 2131756617;
    public static final int mine_icon_round_vip_bg = 2131756618;
    public static final int mine_icon_round_vip_small = 2131756619;
    /**
     * The heart names show the same text-order trap as the level icons: resource_heart1 is
     * 2131756620, resource_heart10 is 2131756621, resource_heart2 is 2131756622, and so on up to
     * resource_heart9 at 2131756629. An index from 1 to 10 must therefore be mapped to these
     * fields by name, not by adding to the first value.
     */
    public static final int resource_heart1 = 2131756620;
    public static final int resource_heart10 = 2131756621;
    public static final int resource_heart2 = 2131756622;
    public static final int resource_heart3 = 2131756623;
    public static final int resource_heart4 = 2131756624;
    public static final int resource_heart5 = 2131756625;
    public static final int resource_heart6 = 2131756626;
    public static final int resource_heart7 = 2131756627;
    public static final int resource_heart8 = 2131756628;
    public static final int resource_heart9 = 2131756629;
    /**
     * This is the highest value in the table. From 2131755009 to 2131756630 is a span of 1621,
     * while the class holds 329 fields, so the IDs are widely spaced rather than packed.
     */
    public static final int space_icon_vip_super = 2131756630;
}
