/*
 * Gives the module's image assets fixed integer handles, so code and layouts can name an image by
 * field instead of by a raw number. Each field is a public static final int set from a literal,
 * which makes it a compile-time constant. The Java compiler copies that constant into every class
 * that reads it, so a changed value reaches a caller only when that caller is recompiled. The
 * class holds no state and no behaviour beyond these numbers, and being final it cannot be
 * subclassed to add or hide fields.
 */
package com.rentetia.modulemodel;

/**
 * Each value is larger than the one declared before it, from 2131755360 for icon_file up to
 * 2131756497 for m_model_vote_fdm, and no value repeats. Any one of them therefore identifies
 * exactly one image, and since the fields are constant variables they can also serve as switch
 * case labels.
 */
public final class R$mipmap {

    public static final int icon_file = 2131755360;

    public static final int icon_light = 2131755409;

    /**
     * icon_rank_act_0 through icon_rank_act_3 hold the four consecutive values 2131755443 to
     * 2131755446, so _0 plus 3 equals _3. Code that picks a rank image by adding an index to _0
     * relies on that spacing, while code that names each field does not.
     */
    public static final int icon_rank_act_0 = 2131755443;

    public static final int icon_rank_act_1 = 2131755444;

    public static final int icon_rank_act_2 = 2131755445;

    public static final int icon_rank_act_3 = 2131755446;

    /**
     * From here on every field carries the m_model_ prefix and the values keep rising in
     * declaration order. All m_model_ic_ entries (2131756357 to 2131756410) come before all
     * m_model_icon_ entries (2131756412 to 2131756450).
     */
    public static final int m_model_add_list_collect = 2131756313;

    public static final int m_model_arrow_down = 2131756314;

    public static final int m_model_arrow_up = 2131756315;

    public static final int m_model_arrow_up_orange = 2131756316;

    public static final int m_model_bg_boost_lottery = 2131756319;

    public static final int m_model_bg_boost_lottery_2 = 2131756320;

    public static final int m_model_bg_coupon = 2131756321;

    public static final int m_model_bg_coupon_gray = 2131756322;

    public static final int m_model_bg_coupon_orange = 2131756323;

    public static final int m_model_bg_dialog_preview_file_title_bar = 2131756324;

    public static final int m_model_bg_empty_work = 2131756325;

    public static final int m_model_bg_head = 2131756326;

    public static final int m_model_bg_home = 2131756327;

    public static final int m_model_bg_mine_model = 2131756328;

    public static final int m_model_bg_over_step_count = 2131756329;

    public static final int m_model_bg_right_darft = 2131756330;

    public static final int m_model_bg_source_default = 2131756331;

    public static final int m_model_bg_vip_free_tip = 2131756332;

    public static final int m_model_child_ic_download = 2131756333;

    public static final int m_model_child_ic_menu = 2131756334;

    public static final int m_model_child_ic_preview = 2131756335;

    /**
     * The value 2131756336, between m_model_child_ic_preview at 2131756335 and
     * m_model_child_ic_slice at 2131756337, belongs to no field in this class. The child icons are
     * therefore not a gap-free range and are best read by name.
     */
    public static final int m_model_child_ic_slice = 2131756337;

    public static final int m_model_coupon_list = 2131756338;

    public static final int m_model_cut_more_icon = 2131756341;

    public static final int m_model_delete_large = 2131756342;

    public static final int m_model_deploy = 2131756343;

    public static final int m_model_detail_slice_tip = 2131756344;

    public static final int m_model_dialog_tips_conner = 2131756345;

    public static final int m_model_dialog_tips_pic_1 = 2131756346;

    public static final int m_model_dialog_tips_pic_2 = 2131756347;

    public static final int m_model_dialog_tips_pic_3 = 2131756348;

    public static final int m_model_dialog_tips_star = 2131756349;

    public static final int m_model_dialog_tips_star_2 = 2131756350;

    public static final int m_model_dialog_tips_title = 2131756351;

    /**
     * m_model_dialog_tips_title is 2131756351 and m_model_download_continue is 2131756353, so
     * 2131756352 is skipped. The continue and pause images sit next to each other at 2131756353
     * and 2131756354.
     */
    public static final int m_model_download_continue = 2131756353;

    public static final int m_model_download_pause = 2131756354;

    public static final int m_model_hot_fire = 2131756356;

    public static final int m_model_ic_buy = 2131756357;

    public static final int m_model_ic_collect_32x32 = 2131756358;

    public static final int m_model_ic_collect_done_32x32 = 2131756359;

    public static final int m_model_ic_copyright_by = 2131756360;

    public static final int m_model_ic_copyright_cc = 2131756361;

    public static final int m_model_ic_copyright_cc0 = 2131756362;

    public static final int m_model_ic_copyright_nc = 2131756363;

    public static final int m_model_ic_copyright_nd = 2131756364;

    public static final int m_model_ic_copyright_sa = 2131756365;

    public static final int m_model_ic_copyright_standard_1 = 2131756366;

    public static final int m_model_ic_copyright_standard_2 = 2131756367;

    public static final int m_model_ic_copyright_standard_3 = 2131756368;

    public static final int m_model_ic_copyright_standard_4 = 2131756369;

    public static final int m_model_ic_copyright_standard_5 = 2131756370;

    public static final int m_model_ic_coupon_out = 2131756371;

    public static final int m_model_ic_coupon_received = 2131756372;

    public static final int m_model_ic_del = 2131756373;

    public static final int m_model_ic_download_zip = 2131756374;

    public static final int m_model_ic_draft = 2131756375;

    /**
     * The draft progress frames are numbered in their names, but their values follow the text
     * order of those names: _1 is 2131756376, _10 is 2131756377, _11 is 2131756378 and _2 is
     * 2131756379. Frame n is therefore not _1 plus n minus 1, and stepping through frames 1 to 11
     * means listing the fields by name in numeric order.
     */
    public static final int m_model_ic_draft_progress_1 = 2131756376;

    public static final int m_model_ic_draft_progress_10 = 2131756377;

    public static final int m_model_ic_draft_progress_11 = 2131756378;

    public static final int m_model_ic_draft_progress_2 = 2131756379;

    public static final int m_model_ic_draft_progress_3 = 2131756380;

    public static final int m_model_ic_draft_progress_4 = 2131756381;

    public static final int m_model_ic_draft_progress_5 = 2131756382;

    public static final int m_model_ic_draft_progress_6 = 2131756383;

    public static final int m_model_ic_draft_progress_7 = 2131756384;

    public static final int m_model_ic_draft_progress_8 = 2131756385;

    public static final int m_model_ic_draft_progress_9 = 2131756386;

    public static final int m_model_ic_example_list = 2131756387;

    public static final int m_model_ic_gif_tip_planholder = 2131756388;

    public static final int m_model_ic_info_upload = 2131756390;

    public static final int m_model_ic_list_category = 2131756391;

    public static final int m_model_ic_local_upload = 2131756392;

    public static final int m_model_ic_model_buy_count = 2131756393;

    public static final int m_model_ic_model_new_tag = 2131756394;

    public static final int m_model_ic_model_new_tag_1 = 2131756395;

    public static final int m_model_ic_model_new_tag_no_vip = 2131756396;

    public static final int m_model_ic_model_new_tag_no_vip_1 = 2131756397;

    public static final int m_model_ic_model_single = 2131756398;

    public static final int m_model_ic_model_zm = 2131756399;

    public static final int m_model_ic_net_upload = 2131756400;

    /**
     * The values jump from 2131756400 for m_model_ic_net_upload to 2131756405 for
     * m_model_ic_preview_3d_blue, with nothing in this class in between.
     */
    public static final int m_model_ic_preview_3d_blue = 2131756405;

    public static final int m_model_ic_pro = 2131756406;

    public static final int m_model_ic_rank_card = 2131756407;

    public static final int m_model_ic_shopping_cart = 2131756408;

    public static final int m_model_ic_unrelated = 2131756409;

    public static final int m_model_ic_unrelated2 = 2131756410;

    public static final int m_model_icon_action = 2131756412;

    public static final int m_model_icon_action_slice2 = 2131756413;

    public static final int m_model_icon_action_slice_blue = 2131756414;

    public static final int m_model_icon_batch_down = 2131756416;

    public static final int m_model_icon_boosting_empty = 2131756417;

    public static final int m_model_icon_collect_suc = 2131756418;

    public static final int m_model_icon_del_enable = 2131756420;

    public static final int m_model_icon_directory = 2131756421;

    public static final int m_model_icon_down = 2131756422;

    public static final int m_model_icon_file_preview = 2131756423;

    public static final int m_model_icon_folder_lock = 2131756424;

    public static final int m_model_icon_follow_start = 2131756425;

    public static final int m_model_icon_home_tips_3 = 2131756426;

    public static final int m_model_icon_lock_list = 2131756427;

    public static final int m_model_icon_menu_folder = 2131756428;

    public static final int m_model_icon_new_contet = 2131756429;

    public static final int m_model_icon_new_model_v2 = 2131756430;

    public static final int m_model_icon_people = 2131756431;

    public static final int m_model_icon_pick_selected = 2131756432;

    public static final int m_model_icon_print = 2131756433;

    public static final int m_model_icon_print_blue = 2131756434;

    public static final int m_model_icon_removed = 2131756435;

    public static final int m_model_icon_removed_tag = 2131756436;

    public static final int m_model_icon_retry = 2131756437;

    /**
     * m_model_icon_retry and m_model_icon_retry_pressed are adjacent values, 2131756437 and
     * 2131756438, giving the normal and pressed looks of one control as two separate images.
     */
    public static final int m_model_icon_retry_pressed = 2131756438;

    public static final int m_model_icon_right_orange = 2131756439;

    public static final int m_model_icon_sale_title = 2131756440;

    public static final int m_model_icon_search_logo = 2131756441;

    public static final int m_model_icon_un_follow_start = 2131756442;

    public static final int m_model_icon_upload = 2131756443;

    public static final int m_model_icon_upload_progress = 2131756444;

    public static final int m_model_icon_upload_slice = 2131756445;

    public static final int m_model_icon_view = 2131756446;

    public static final int m_model_icon_vip_2 = 2131756447;

    public static final int m_model_icon_vip_speed = 2131756448;

    public static final int m_model_icon_work = 2131756449;

    public static final int m_model_icon_work_red = 2131756450;

    /**
     * The m_model_item_ images use 2131756451 to 2131756460, ten fields for ten values.
     * item_reduce and item_reduce_enable are the last two.
     */
    public static final int m_model_item_collect = 2131756451;

    public static final int m_model_item_del = 2131756452;

    public static final int m_model_item_down = 2131756453;

    public static final int m_model_item_edit = 2131756454;

    public static final int m_model_item_eye = 2131756455;

    public static final int m_model_item_follow = 2131756456;

    public static final int m_model_item_money = 2131756457;

    public static final int m_model_item_money_small = 2131756458;

    public static final int m_model_item_reduce = 2131756459;

    public static final int m_model_item_reduce_enable = 2131756460;

    /**
     * The whole-license badges, the select image and the six unit images (0, by, cc, nc, nd, sa)
     * fill 2131756461 to 2131756475 one value per field. Turning a license choice into an image is
     * therefore a lookup by name.
     */
    public static final int m_model_license_cc0 = 2131756461;

    public static final int m_model_license_cc_by = 2131756462;

    public static final int m_model_license_cc_by_nc = 2131756463;

    public static final int m_model_license_cc_by_nc_nd = 2131756464;

    public static final int m_model_license_cc_by_nc_sa = 2131756465;

    public static final int m_model_license_cc_by_nd = 2131756466;

    public static final int m_model_license_cc_by_sa = 2131756467;

    public static final int m_model_license_cxy_sl = 2131756468;

    public static final int m_model_license_select = 2131756469;

    public static final int m_model_license_unit_0 = 2131756470;

    public static final int m_model_license_unit_by = 2131756471;

    public static final int m_model_license_unit_cc = 2131756472;

    public static final int m_model_license_unit_nc = 2131756473;

    public static final int m_model_license_unit_nd = 2131756474;

    public static final int m_model_license_unit_sa = 2131756475;

    public static final int m_model_more = 2131756476;

    public static final int m_model_other_group = 2131756477;

    public static final int m_model_pick_bottom = 2131756478;

    public static final int m_model_pick_bottom_icon = 2131756479;

    public static final int m_model_pick_top = 2131756480;

    public static final int m_model_print_file_icon = 2131756481;

    public static final int m_model_purchase_des_check = 2131756482;

    public static final int m_model_purchase_des_uncheck = 2131756483;

    public static final int m_model_real_icon = 2131756488;

    public static final int m_model_retry = 2131756489;

    public static final int m_model_tip_purchase_des = 2131756491;

    /**
     * m_model_un_pick_bottom_icon is 2131756492 while m_model_pick_bottom_icon is 2131756479, so
     * paired on and off states are not always neighbours. A toggle between them has to name both
     * fields.
     */
    public static final int m_model_un_pick_bottom_icon = 2131756492;

    public static final int m_model_upload_ic_edit = 2131756494;

    public static final int m_model_vote_dlp = 2131756496;

    public static final int m_model_vote_fdm = 2131756497;
}
