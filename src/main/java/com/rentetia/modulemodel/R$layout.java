/*
 * Holds one module's named integer layout IDs as static constants, so other code can pass a
 * readable name wherever an int layout ID is expected; the class has no methods or state of its
 * own.
 */
package com.rentetia.modulemodel;

/**
 * Final with no members but constants, so it is never subclassed and instances carry nothing;
 * callers read the fields statically, as R$layout.name.
 */
public final class R$layout {
    /**
     * Each field is a static final int set from a literal, which makes it a Java constant
     * variable: code that reads it keeps the value fixed at the time that code was built, so a
     * changed number here reaches a caller only once that caller is rebuilt too.
     */
    public static final int m_model_activity_add_model_list = 2131559389;
    /**
     * Down this listing every value is larger than the one above it, so no two names share a
     * number and a value found at run time maps back to at most one name here; for example
     * 2131559390 is only m_model_activity_add_v3.
     */
    public static final int m_model_activity_add_v3 = 2131559390;
    public static final int m_model_activity_confirm_orders = 2131559391;
    public static final int m_model_activity_coupon_list = 2131559392;
    public static final int m_model_activity_detail = 2131559393;
    public static final int m_model_activity_downloadding_list = 2131559394;
    public static final int m_model_activity_edit_price = 2131559395;
    public static final int m_model_activity_fragment_container = 2131559396;
    public static final int m_model_activity_group_file_storage = 2131559397;
    public static final int m_model_activity_mine_all_model = 2131559398;
    public static final int m_model_activity_model_draft_list = 2131559399;
    public static final int m_model_activity_model_pick = 2131559400;
    public static final int m_model_activity_model_pick_bottom = 2131559401;
    public static final int m_model_activity_model_pick_header = 2131559402;
    public static final int m_model_activity_model_upload_list = 2131559403;
    public static final int m_model_activity_original_choose_pic = 2131559404;
    public static final int m_model_activity_print_edit_model = 2131559405;
    public static final int m_model_activity_promotion_list = 2131559406;
    public static final int m_model_activity_self_model = 2131559407;
    public static final int m_model_activity_shopping_cart = 2131559408;
    public static final int m_model_activity_slice_model_pick = 2131559409;
    /**
     * Names are kept in plain character order, so a new entry has an obvious slot; for example
     * m_model_activity_three_mf_edit falls between slice_model_pick and topic_pick_footer.
     */
    public static final int m_model_activity_three_mf_edit = 2131559410;
    public static final int m_model_activity_topic_pick_footer = 2131559411;
    public static final int m_model_activity_topic_pick_header = 2131559412;
    public static final int m_model_activity_upload_progress = 2131559413;
    public static final int m_model_activity_vip_list = 2131559414;
    public static final int m_model_add_group_submit = 2131559415;
    public static final int m_model_category_float_item = 2131559416;
    public static final int m_model_child_draft_item = 2131559417;
    public static final int m_model_child_edit_layout = 2131559418;
    public static final int m_model_child_list = 2131559419;
    public static final int m_model_child_other_list = 2131559420;
    /**
     * Underscore sorts before lowercase letters, which is why m_model_childs_title_layout comes
     * after every m_model_child_ entry rather than among them.
     */
    public static final int m_model_childs_title_layout = 2131559421;
    /**
     * A suffix such as _v3 gives a separate constant with its own value, here 2131559422 against
     * 2131559421, so switching a caller between the two means choosing which ID it passes.
     */
    public static final int m_model_childs_title_layout_v3 = 2131559422;
    public static final int m_model_combination_preview_tip_layout = 2131559423;
    public static final int m_model_commend_edit_layout = 2131559424;
    public static final int m_model_detail_bottom = 2131559425;
    public static final int m_model_detail_content = 2131559426;
    public static final int m_model_detail_coupon_layout = 2131559427;
    public static final int m_model_detail_item_model = 2131559428;
    public static final int m_model_detail_item_more = 2131559429;
    public static final int m_model_detail_item_other = 2131559430;
    public static final int m_model_detail_price_layout = 2131559431;
    public static final int m_model_detail_title = 2131559432;
    public static final int m_model_dialog_add_cart_max_limit = 2131559433;
    public static final int m_model_dialog_adult_tip = 2131559434;
    public static final int m_model_dialog_boosting_fail = 2131559435;
    public static final int m_model_dialog_boosting_suc = 2131559436;
    public static final int m_model_dialog_buy_success = 2131559437;
    /**
     * m_model_dialog_buy_success_2 is a distinct ID from m_model_dialog_buy_success just above;
     * the two are not aliases and may point at different layouts.
     */
    public static final int m_model_dialog_buy_success_2 = 2131559438;
    public static final int m_model_dialog_category_switch = 2131559439;
    public static final int m_model_dialog_collect_folder = 2131559440;
    public static final int m_model_dialog_content = 2131559441;
    public static final int m_model_dialog_copyright_license_choose = 2131559442;
    public static final int m_model_dialog_desc = 2131559443;
    public static final int m_model_dialog_dis = 2131559444;
    public static final int m_model_dialog_edit_child_model = 2131559445;
    public static final int m_model_dialog_filter = 2131559446;
    public static final int m_model_dialog_filter_izone = 2131559447;
    public static final int m_model_dialog_filter_work = 2131559448;
    public static final int m_model_dialog_gif_cover_picker = 2131559449;
    public static final int m_model_dialog_gif_help = 2131559450;
    public static final int m_model_dialog_home_add_btn = 2131559451;
    public static final int m_model_dialog_home_filter = 2131559452;
    /**
     * Values are not strictly one apart throughout: this entry is 2131559454 while the previous
     * one is 2131559452, so code must not compute one ID from another by adding offsets.
     */
    public static final int m_model_dialog_home_filter_printer = 2131559454;
    public static final int m_model_dialog_item_directory = 2131559455;
    public static final int m_model_dialog_license_msg = 2131559456;
    public static final int m_model_dialog_model_directory = 2131559457;
    public static final int m_model_dialog_package = 2131559458;
    public static final int m_model_dialog_pick_check = 2131559459;
    public static final int m_model_dialog_print_edit_model = 2131559460;
    public static final int m_model_dialog_printer_filter = 2131559461;
    public static final int m_model_dialog_printer_filter_header = 2131559462;
    public static final int m_model_dialog_purchase_des = 2131559463;
    public static final int m_model_dialog_registration = 2131559464;
    public static final int m_model_dialog_right_darft = 2131559465;
    public static final int m_model_dialog_section_item_layout = 2131559466;
    public static final int m_model_dialog_self_error = 2131559467;
    public static final int m_model_dialog_share_poster = 2131559468;
    public static final int m_model_dialog_shopping_cart = 2131559469;
    public static final int m_model_dialog_source = 2131559470;
    public static final int m_model_dialog_source_create = 2131559471;
    public static final int m_model_dialog_texture = 2131559472;
    public static final int m_model_dialog_texture_hint = 2131559473;
    public static final int m_model_dialog_tips_des = 2131559474;
    public static final int m_model_dialog_tips_pic = 2131559475;
    public static final int m_model_dialog_tryout_down_acc = 2131559476;
    public static final int m_model_dialog_zip = 2131559477;
    public static final int m_model_directory_group = 2131559478;
    public static final int m_model_down_item = 2131559479;
    public static final int m_model_draft_or_upload = 2131559480;
    public static final int m_model_empty_upload_page = 2131559481;
    public static final int m_model_fragment_add_child = 2131559482;
    public static final int m_model_fragment_collect_list = 2131559483;
    public static final int m_model_fragment_coupon_choose_list = 2131559484;
    public static final int m_model_fragment_coupon_list = 2131559485;
    /**
     * m_model_fragment_coupon_list_new and m_model_fragment_coupon_list are two separate
     * constants; which one a caller uses is decided only by the name it references.
     */
    public static final int m_model_fragment_coupon_list_new = 2131559486;
    public static final int m_model_fragment_detail_hot = 2131559487;
    public static final int m_model_fragment_edit_file = 2131559488;
    public static final int m_model_fragment_filter = 2131559489;
    public static final int m_model_fragment_filter_head = 2131559490;
    public static final int m_model_fragment_pick_child_model = 2131559491;
    public static final int m_model_fragment_rep_work_list = 2131559492;
    public static final int m_model_fragment_storage_2 = 2131559493;
    public static final int m_model_fragment_upload_desc = 2131559494;
    public static final int m_model_fragment_upload_file = 2131559495;
    public static final int m_model_fragment_uploading = 2131559496;
    public static final int m_model_guest_tip_dialog_layout = 2131559497;
    public static final int m_model_header_recommend = 2131559498;
    public static final int m_model_header_sale = 2131559499;
    public static final int m_model_include_layout_add_submit = 2131559500;
    public static final int m_model_include_price = 2131559501;
    public static final int m_model_include_shopping_add_tips = 2131559502;
    public static final int m_model_info_layout_copyright = 2131559503;
    public static final int m_model_item_add_group_upload = 2131559504;
    public static final int m_model_item_add_group_upload_child = 2131559505;
    public static final int m_model_item_add_model_footer = 2131559506;
    public static final int m_model_item_add_model_list = 2131559507;
    public static final int m_model_item_add_model_title = 2131559508;
    public static final int m_model_item_add_rep_work = 2131559509;
    public static final int m_model_item_batch = 2131559510;
    public static final int m_model_item_child_model_layout_v3 = 2131559511;
    public static final int m_model_item_collected = 2131559512;
    public static final int m_model_item_color_pick = 2131559513;
    public static final int m_model_item_commend_print_choose_model = 2131559514;
    public static final int m_model_item_detail_banner = 2131559515;
    public static final int m_model_item_dialog_texture = 2131559516;
    public static final int m_model_item_directory = 2131559517;
    public static final int m_model_item_dis = 2131559518;
    public static final int m_model_item_down = 2131559519;
    /**
     * Sorting puts m_model_item_down and its _group and _group_zip forms before
     * m_model_item_download_detail, since underscore sorts before the letter l.
     */
    public static final int m_model_item_down_group = 2131559520;
    public static final int m_model_item_down_group_zip = 2131559521;
    public static final int m_model_item_download_detail = 2131559522;
    public static final int m_model_item_download_group_zip = 2131559523;
    public static final int m_model_item_edit_model_list = 2131559524;
    public static final int m_model_item_expandable_category1 = 2131559525;
    public static final int m_model_item_expandable_category2 = 2131559526;
    public static final int m_model_item_gif_frame = 2131559527;
    public static final int m_model_item_group_interval = 2131559528;
    public static final int m_model_item_group_recommend = 2131559529;
    public static final int m_model_item_group_title = 2131559530;
    /**
     * The step from 2131559530 to 2131559533 is another place where neighbouring names are not
     * neighbouring numbers.
     */
    public static final int m_model_item_helper_printer_item = 2131559533;
    public static final int m_model_item_helper_printer_search = 2131559534;
    public static final int m_model_item_icon = 2131559536;
    public static final int m_model_item_izone_model_sort = 2131559537;
    public static final int m_model_item_model_ad = 2131559538;
    public static final int m_model_item_model_class = 2131559539;
    public static final int m_model_item_model_draft = 2131559540;
    public static final int m_model_item_model_sort = 2131559541;
    public static final int m_model_item_model_sort_v2 = 2131559542;
    public static final int m_model_item_model_status = 2131559543;
    public static final int m_model_item_model_viewstyle = 2131559544;
    public static final int m_model_item_model_work = 2131559545;
    public static final int m_model_item_model_work_child = 2131559546;
    public static final int m_model_item_model_work_rank = 2131559547;
    public static final int m_model_item_model_work_rank_item = 2131559548;
    public static final int m_model_item_order_detail_layout = 2131559549;
    public static final int m_model_item_order_info = 2131559550;
    public static final int m_model_item_original_pic = 2131559551;
    public static final int m_model_item_original_pic_child = 2131559552;
    public static final int m_model_item_other_file_v3 = 2131559553;
    public static final int m_model_item_picture = 2131559554;
    public static final int m_model_item_print_choose_model = 2131559555;
    public static final int m_model_item_print_server_main = 2131559556;
    public static final int m_model_item_print_server_type = 2131559557;
    public static final int m_model_item_printer_sort = 2131559558;
    public static final int m_model_item_private = 2131559559;
    public static final int m_model_item_recommend = 2131559560;
    public static final int m_model_item_screen = 2131559561;
    public static final int m_model_item_search_history_clear_btn = 2131559562;
    public static final int m_model_item_share_directory = 2131559563;
    public static final int m_model_item_shared = 2131559564;
    public static final int m_model_item_shopping_cart = 2131559565;
    public static final int m_model_item_single_price = 2131559566;
    public static final int m_model_item_single_price_edit = 2131559567;
    public static final int m_model_item_sort_printer = 2131559568;
    public static final int m_model_item_sort_printer2 = 2131559569;
    /**
     * 2131559571 follows 2131559569, so again the order of names gives the order of values but not
     * a fixed spacing.
     */
    public static final int m_model_item_source_file = 2131559571;
    public static final int m_model_item_state_uploading = 2131559572;
    public static final int m_model_item_topic = 2131559573;
    public static final int m_model_item_upload_preview_layout = 2131559574;
    public static final int m_model_item_uploaded = 2131559575;
    public static final int m_model_item_uploaded_title = 2131559576;
    public static final int m_model_item_uploading_model = 2131559577;
    public static final int m_model_izone_head_search = 2131559578;
    public static final int m_model_layout_add_btn = 2131559579;
    public static final int m_model_layout_add_folder = 2131559580;
    public static final int m_model_layout_add_pic = 2131559581;
    /**
     * Digits sort before letters, so the _3mf variant sits ahead of _home in this list.
     */
    public static final int m_model_layout_add_pic_3mf = 2131559582;
    public static final int m_model_layout_add_pic_home = 2131559583;
    public static final int m_model_layout_add_submit = 2131559584;
    public static final int m_model_layout_add_to_cart = 2131559585;
    public static final int m_model_layout_add_v3_title = 2131559586;
    public static final int m_model_layout_adult_content = 2131559587;
    public static final int m_model_layout_boost_guide = 2131559588;
    public static final int m_model_layout_collect_tip = 2131559589;
    public static final int m_model_layout_content = 2131559590;
    public static final int m_model_layout_content_3mf = 2131559591;
    public static final int m_model_layout_coupon_info_item2 = 2131559592;
    public static final int m_model_layout_coupon_simple_item = 2131559593;
    public static final int m_model_layout_detail_tag_item = 2131559594;
    public static final int m_model_layout_file_count_header = 2131559595;
    public static final int m_model_layout_file_list_bottom = 2131559596;
    public static final int m_model_layout_mine_all_title = 2131559597;
    public static final int m_model_layout_model_comment_header = 2131559598;
    public static final int m_model_layout_model_desc = 2131559599;
    public static final int m_model_layout_model_infraction_tip = 2131559600;
    public static final int m_model_layout_model_remixes = 2131559601;
    public static final int m_model_layout_model_source = 2131559602;
    public static final int m_model_layout_model_source_license_item = 2131559603;
    public static final int m_model_layout_model_type = 2131559604;
    public static final int m_model_layout_mute_word = 2131559605;
    public static final int m_model_layout_name = 2131559606;
    public static final int m_model_layout_name_3mf = 2131559607;
    public static final int m_model_layout_pick_child_model_item = 2131559608;
    public static final int m_model_layout_price = 2131559609;
    public static final int m_model_layout_privacy = 2131559610;
    public static final int m_model_layout_purchased_tip = 2131559611;
    public static final int m_model_layout_registration_add = 2131559612;
    public static final int m_model_layout_source = 2131559613;
    public static final int m_model_layout_type = 2131559614;
    public static final int m_model_layout_upload_model = 2131559615;
    public static final int m_model_layout_uploaded_list_header_item = 2131559616;
    public static final int m_model_layout_v3_add_empty = 2131559617;
    public static final int m_model_old_model_item = 2131559618;
    public static final int m_model_old_model_item_search = 2131559619;
    /**
     * The numbering jumps from 2131559619 to 2131559621 at this entry; the ascending order still
     * holds.
     */
    public static final int m_model_share_guide_1 = 2131559621;
    public static final int m_model_share_guide_2 = 2131559622;
    public static final int m_model_share_list = 2131559623;
    public static final int m_model_tab_list_activity = 2131559624;
    public static final int m_model_upload_layout_thematic = 2131559625;
    public static final int m_model_view_cut = 2131559626;
    public static final int m_model_view_empty_shopping = 2131559627;
    public static final int m_model_view_order_detail_header = 2131559628;
    public static final int m_model_view_pick_header = 2131559629;
    public static final int m_model_view_print_server_main_ver_2 = 2131559630;
    public static final int m_model_view_print_server_main_ver_3 = 2131559631;
    public static final int m_model_view_push = 2131559632;
    /**
     * Last and largest value in the class, still well under the int maximum of 2147483647, so
     * every constant here is a positive int.
     */
    public static final int m_model_view_real = 2131559633;
}
