/*
 * Gathers int identifiers under readable names so other code can refer to each text item by name
 * rather than by number; there are no methods, instances or mutable state, so no call order
 * applies. The 187 constants are sorted by name in ASCII order, and their values rise strictly
 * along that order, with every value distinct. Each initializer is a constant expression, so the
 * compiler copies the value into every class that reads it, and a changed value reaches those
 * classes only once they are recompiled. Being compile-time constants, the fields can also serve
 * as switch case labels.
 */
package com.rentetia.m.group;

/**
 * Final and made only of static fields, so it is used through the class name; every field begins
 * with m_group_, and m_group_Batch_delete comes first because an uppercase B sorts before every
 * lowercase letter in ASCII.
 */
public final class R$string {
    /**
     * Lowest value here. The next entry is 2131954292, so 2131954291 has no name in this class;
     * values are ordered but not dense, and code must never derive one id by adding an offset to
     * another.
     */
    public static final int m_group_Batch_delete = 2131954290;
    public static final int m_group_add_article_success = 2131954292;
    public static final int m_group_add_cover = 2131954293;
    public static final int m_group_all_filament = 2131954294;
    public static final int m_group_anthology_forward = 2131954295;
    public static final int m_group_anthology_next = 2131954296;
    public static final int m_group_at_user = 2131954297;
    public static final int m_group_author = 2131954298;
    public static final int m_group_author_provides = 2131954299;
    public static final int m_group_bundle_sclie = 2131954300;
    public static final int m_group_bundle_tools = 2131954301;
    public static final int m_group_bundle_tools_title = 2131954302;
    /**
     * 2131954303 is skipped just before this entry, so a reverse lookup of that number finds no
     * name here, and any mapping from value back to name must handle misses.
     */
    public static final int m_group_choose_small_work = 2131954304;
    public static final int m_group_class_study = 2131954305;
    public static final int m_group_collect_empty_tip = 2131954306;
    public static final int m_group_compilation_author = 2131954307;
    public static final int m_group_compilation_content_num = 2131954308;
    public static final int m_group_compilation_introduction = 2131954309;
    public static final int m_group_compilation_sort_comment = 2131954310;
    /**
     * 2131954311 is unnamed, one of seventeen single-value gaps in the class.
     */
    public static final int m_group_compilation_sort_like = 2131954312;
    public static final int m_group_compilation_tip_1 = 2131954313;
    public static final int m_group_compilation_tip_2 = 2131954314;
    public static final int m_group_content_num = 2131954315;
    public static final int m_group_content_un_empty = 2131954316;
    /**
     * All values are distinct, which code switching over these ids relies on: if two names ever
     * shared a value, a switch using both as case labels would fail to compile, and == comparisons
     * could not tell them apart.
     */
    public static final int m_group_delete_all = 2131954317;
    public static final int m_group_delete_draft = 2131954318;
    public static final int m_group_dialog_print_file_imperfect = 2131954319;
    public static final int m_group_dialog_print_record_state_error = 2131954320;
    public static final int m_group_draft = 2131954321;
    public static final int m_group_drafts_emply_hint = 2131954322;
    public static final int m_group_empty_content = 2131954323;
    public static final int m_group_empty_no_data_anthology = 2131954324;
    public static final int m_group_fail_send_post = 2131954325;
    public static final int m_group_fail_sum = 2131954326;
    public static final int m_group_form_anthology = 2131954327;
    /**
     * The _1 and _2 suffixes are only part of the names; the values 2131954328 and 2131954329
     * happen to be adjacent, but nothing in the class ties a suffix to a value, so refer to each
     * by name.
     */
    public static final int m_group_guide_makes_scene_1 = 2131954328;
    public static final int m_group_guide_makes_scene_2 = 2131954329;
    public static final int m_group_hint_stick_group = 2131954330;
    public static final int m_group_link_help = 2131954331;
    public static final int m_group_link_model_dialog_hint = 2131954332;
    public static final int m_group_my_active = 2131954333;
    public static final int m_group_no_edit = 2131954334;
    public static final int m_group_no_es_comment = 2131954335;
    public static final int m_group_not_collect_myself_anthology = 2131954336;
    public static final int m_group_not_collect_myself_post = 2131954337;
    public static final int m_group_parse_content_fail = 2131954338;
    public static final int m_group_pick_post_empty = 2131954339;
    public static final int m_group_please_add_cover = 2131954340;
    public static final int m_group_please_upload_pic = 2131954341;
    public static final int m_group_search_content = 2131954343;
    public static final int m_group_search_hint = 2131954344;
    public static final int m_group_search_hint_text = 2131954345;
    public static final int m_group_search_title = 2131954346;
    public static final int m_group_send_no_tip = 2131954347;
    public static final int m_group_send_post_type = 2131954348;
    public static final int m_group_send_post_type_2 = 2131954349;
    public static final int m_group_send_real_shot = 2131954350;
    public static final int m_group_share_print_hint = 2131954352;
    public static final int m_group_share_your_print_file = 2131954353;
    public static final int m_group_success_to_post = 2131954354;
    public static final int m_group_switch_channel = 2131954355;
    public static final int m_group_switch_channel_tip = 2131954356;
    public static final int m_group_text_add_headline = 2131954357;
    /**
     * The step from 2131954357 to 2131954361 leaves three values unnamed, the widest gap in the
     * class; the next widest are two-value gaps, such as the one just before m_group_text_count.
     */
    public static final int m_group_text_add_location = 2131954361;
    public static final int m_group_text_browse = 2131954363;
    public static final int m_group_text_button_preview = 2131954364;
    public static final int m_group_text_choose_channel_2 = 2131954365;
    public static final int m_group_text_circle_ad_title = 2131954366;
    public static final int m_group_text_circle_bg = 2131954367;
    /**
     * 2131954368 and 2131954370 are unnamed on either side of this entry, so this entry and the
     * next each sit two above the one before.
     */
    public static final int m_group_text_circle_create_fail = 2131954369;
    public static final int m_group_text_circle_create_tip = 2131954371;
    public static final int m_group_text_circle_dialog_tip_exit = 2131954372;
    public static final int m_group_text_circle_dialog_tip_more = 2131954373;
    public static final int m_group_text_circle_has_tip = 2131954374;
    public static final int m_group_text_circle_info_dialog_tip = 2131954375;
    public static final int m_group_text_circle_info_guan = 2131954376;
    public static final int m_group_text_circle_info_people = 2131954377;
    public static final int m_group_text_circle_info_post = 2131954378;
    public static final int m_group_text_circle_info_tip = 2131954379;
    public static final int m_group_text_circle_location = 2131954380;
    public static final int m_group_text_circle_model = 2131954381;
    public static final int m_group_text_circle_more = 2131954382;
    public static final int m_group_text_circle_name_holder = 2131954383;
    public static final int m_group_text_circle_no_data_tip = 2131954384;
    public static final int m_group_text_circle_search_tip = 2131954385;
    public static final int m_group_text_circle_select_tip = 2131954386;
    public static final int m_group_text_circle_select_user_tip = 2131954387;
    public static final int m_group_text_circle_send_title = 2131954388;
    public static final int m_group_text_circle_send_title_tip = 2131954389;
    public static final int m_group_text_circle_tip = 2131954390;
    public static final int m_group_text_circle_title = 2131954391;
    public static final int m_group_text_collapsed = 2131954392;
    public static final int m_group_text_content_input_hint = 2131954394;
    /**
     * 2131954395 and 2131954396 are both unnamed, so this value is three above
     * m_group_text_content_input_hint, not one.
     */
    public static final int m_group_text_count = 2131954397;
    public static final int m_group_text_cover_change_image = 2131954399;
    public static final int m_group_text_cover_change_photo = 2131954400;
    public static final int m_group_text_cover_change_tip = 2131954401;
    public static final int m_group_text_cover_set_1 = 2131954402;
    public static final int m_group_text_cover_set_2 = 2131954403;
    public static final int m_group_text_cover_set_3 = 2131954404;
    public static final int m_group_text_cover_set_title = 2131954405;
    public static final int m_group_text_directory = 2131954407;
    public static final int m_group_text_empty_like_hole = 2131954408;
    public static final int m_group_text_exit_circle = 2131954409;
    public static final int m_group_text_expand = 2131954410;
    public static final int m_group_text_file_guide = 2131954411;
    public static final int m_group_text_go_to_edit = 2131954412;
    public static final int m_group_text_go_to_join = 2131954413;
    /**
     * Two unnamed values, 2131954414 and 2131954415, lie just before this entry, so counting
     * entries from the top gives no reliable value.
     */
    public static final int m_group_text_label_selected_limit = 2131954416;
    public static final int m_group_text_like_count = 2131954417;
    public static final int m_group_text_long_send_tip_1 = 2131954418;
    public static final int m_group_text_long_send_tip_2 = 2131954419;
    public static final int m_group_text_long_send_tip_3 = 2131954420;
    public static final int m_group_text_me_created = 2131954421;
    public static final int m_group_text_me_joined = 2131954422;
    public static final int m_group_text_need_des = 2131954423;
    public static final int m_group_text_need_name = 2131954424;
    public static final int m_group_text_no_class_group = 2131954425;
    public static final int m_group_text_no_create_group = 2131954426;
    public static final int m_group_text_no_member = 2131954427;
    public static final int m_group_text_post_count = 2131954429;
    public static final int m_group_text_post_del = 2131954430;
    public static final int m_group_text_post_send_hint = 2131954431;
    public static final int m_group_text_post_successful = 2131954432;
    public static final int m_group_text_print_file_imperfect = 2131954433;
    public static final int m_group_text_question_no_answer = 2131954434;
    public static final int m_group_text_recommend_post = 2131954435;
    public static final int m_group_text_review_detail = 2131954436;
    public static final int m_group_text_review_list = 2131954437;
    public static final int m_group_text_search_group = 2131954438;
    public static final int m_group_text_search_post_empty = 2131954439;
    public static final int m_group_text_selected_file_count = 2131954440;
    public static final int m_group_text_send_activity_media = 2131954441;
    public static final int m_group_text_send_activity_model = 2131954442;
    public static final int m_group_text_send_content_tip_1 = 2131954443;
    /**
     * Names jump from _tip_1 to _tip_3 while the values 2131954443 and 2131954444 are consecutive,
     * so a missing suffix number does not imply a missing value, just as a missing value does not
     * imply a missing name.
     */
    public static final int m_group_text_send_content_tip_3 = 2131954444;
    public static final int m_group_text_send_content_tip_4 = 2131954445;
    public static final int m_group_text_send_content_tip_5 = 2131954446;
    public static final int m_group_text_send_model_hint = 2131954447;
    public static final int m_group_text_send_real_post = 2131954448;
    public static final int m_group_text_send_tag_hint = 2131954449;
    public static final int m_group_text_send_tip_1 = 2131954450;
    public static final int m_group_text_send_tip_2 = 2131954451;
    public static final int m_group_text_send_tip_3 = 2131954452;
    /**
     * 2131954453 is skipped here, between m_group_text_send_tip_3 and this entry, another place
     * where names next to each other do not hold consecutive numbers.
     */
    public static final int m_group_text_send_tip_long_title = 2131954454;
    public static final int m_group_text_send_tip_title = 2131954455;
    /**
     * As with m_group_text_circle_create_fail and the entry after it, this entry and
     * m_group_text_sure_confirm each sit two above their predecessor, leaving 2131954456 and
     * 2131954458 unnamed.
     */
    public static final int m_group_text_solved = 2131954457;
    public static final int m_group_text_sure_confirm = 2131954459;
    public static final int m_group_text_tag_atta_title = 2131954460;
    public static final int m_group_text_tag_create_error_tip = 2131954462;
    public static final int m_group_text_tag_custom_title = 2131954463;
    public static final int m_group_text_tag_custom_title_tip = 2131954464;
    public static final int m_group_text_tag_dialog_title = 2131954465;
    public static final int m_group_text_tag_dialog_title_cancel = 2131954466;
    public static final int m_group_text_tag_error_tip = 2131954467;
    public static final int m_group_text_tag_error_toast = 2131954468;
    public static final int m_group_text_tag_last_tip = 2131954469;
    public static final int m_group_text_tag_new_tip = 2131954470;
    public static final int m_group_text_tag_search_tip = 2131954471;
    public static final int m_group_text_tag_test_count = 2131954472;
    public static final int m_group_text_tag_test_hot = 2131954473;
    public static final int m_group_text_tag_tip = 2131954474;
    public static final int m_group_text_think_again = 2131954475;
    public static final int m_group_text_title_too_min = 2131954476;
    /**
     * Two unnamed values, 2131954477 and 2131954478, come before this one, and 2131954480 follows
     * it unnamed.
     */
    public static final int m_group_text_unsolved = 2131954479;
    public static final int m_group_text_upload_fail_network = 2131954481;
    public static final int m_group_text_upload_progress = 2131954482;
    public static final int m_group_text_write_here = 2131954483;
    public static final int m_group_text_yet_circle = 2131954484;
    public static final int m_group_text_yet_join_circle = 2131954485;
    public static final int m_group_the_publication_is_successful = 2131954486;
    public static final int m_group_tip_channel = 2131954487;
    public static final int m_group_tip_choose_model_first = 2131954488;
    public static final int m_group_tip_delete_post = 2131954489;
    public static final int m_group_tip_leave_circle = 2131954490;
    public static final int m_group_tip_small = 2131954491;
    public static final int m_group_tips_post_content_length = 2131954492;
    public static final int m_group_tips_send_make = 2131954493;
    public static final int m_group_title_article = 2131954494;
    public static final int m_group_title_find_group = 2131954495;
    public static final int m_group_title_group = 2131954496;
    public static final int m_group_title_hot_group = 2131954497;
    public static final int m_group_to_drafts = 2131954498;
    public static final int m_group_to_send_feedback = 2131954499;
    /**
     * The 5 is only text in the name; the value 2131954500 is not derived from it.
     */
    public static final int m_group_top_5_count = 2131954500;
    /**
     * 2131954501 and 2131954502 are unnamed, the last gap in the class.
     */
    public static final int m_group_transfer_tip = 2131954503;
    /**
     * Highest value: 2131954504 minus 2131954290 is 214, so the names cover a span of 215 values,
     * of which 187 are used and 28, counting every gap above, are left unnamed.
     */
    public static final int m_group_use_small_work = 2131954504;
}
