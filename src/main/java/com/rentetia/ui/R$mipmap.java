/*
 * Declares int IDs of mipmap resources. Resources.getDrawable and ImageView.setImageResource
 * accept them just as they accept drawable IDs. Names shared with R$drawable have different values
 * here. Several numbered families are consecutive, but each ID should still be taken from its own
 * field. Values rise down the list without being contiguous.
 */
package com.rentetia.ui;

public final class R$mipmap {
  public static final int bg_add_tips = 2131755008;

  public static final int dialog_close = 2131755036;

  public static final int e_cs_ic_menu_parameter_done_1 = 2131755043;

  public static final int ic_3d_text_del = 2131755063;

  /**
   * ic_app_logo and the four fields after it are five consecutive IDs (2131755065 to 2131755069).
   * Nothing in this class chooses among them; the caller names the one it wants.
   */
  public static final int ic_app_logo = 2131755065;

  public static final int ic_app_logo_big = 2131755066;

  public static final int ic_app_logo_lite = 2131755067;

  public static final int ic_app_logo_zh = 2131755068;

  public static final int ic_app_logo_zh_big = 2131755069;

  /**
   * These two names also exist in R$drawable with the values 2131231317 and 2131231320.
   * R$mipmap.ic_arrow_right_black and R$drawable.ic_arrow_right_black load different resources.
   */
  public static final int ic_arrow_right_black = 2131755070;

  public static final int ic_arrow_right_white = 2131755071;

  public static final int ic_attention = 2131755072;

  public static final int ic_back_btn = 2131755073;

  public static final int ic_back_mainpage = 2131755074;

  public static final int ic_birthday_new_bg = 2131755076;

  /**
   * Computing label n as ic_boost_label_1 + n - 1 gives 2131755080 for n = 3. That matches
   * ic_boost_label_3 only because these six are adjacent. Referencing each field by name, for
   * example through an array of them, keeps working if an entry is added between them.
   */
  public static final int ic_boost_label_1 = 2131755078;

  public static final int ic_boost_label_2 = 2131755079;

  public static final int ic_boost_label_3 = 2131755080;

  public static final int ic_boost_label_4 = 2131755081;

  public static final int ic_boost_label_5 = 2131755082;

  public static final int ic_boost_label_6 = 2131755083;

  public static final int ic_check_orange = 2131755085;

  public static final int ic_close_2 = 2131755086;

  public static final int ic_close_black = 2131755087;

  public static final int ic_close_red = 2131755088;

  public static final int ic_close_with_bg = 2131755089;

  public static final int ic_commercial = 2131755095;

  public static final int ic_create_close = 2131755099;

  public static final int ic_customer_service = 2131755100;

  public static final int ic_del = 2131755104;

  public static final int ic_delete_2 = 2131755105;

  public static final int ic_delete_bg_black = 2131755106;

  public static final int ic_device_cfs_scrap = 2131755107;

  public static final int ic_device_cfs_scrap_small = 2131755108;

  public static final int ic_device_change_mode = 2131755109;

  public static final int ic_download_30x30 = 2131755111;

  public static final int ic_download_with_bg = 2131755112;

  public static final int ic_edit_nobg = 2131755115;

  public static final int ic_exclusive = 2131755116;

  public static final int ic_feed_back = 2131755118;

  public static final int ic_follow_btn_added = 2131755125;

  public static final int ic_follow_done = 2131755126;

  public static final int ic_home_about_icon = 2131755129;

  public static final int ic_home_msg_white = 2131755134;

  public static final int ic_home_slice = 2131755139;

  public static final int ic_home_start_icon = 2131755140;

  public static final int ic_home_yijian_icon = 2131755142;

  public static final int ic_im_img = 2131755145;

  public static final int ic_img_err_placeholder = 2131755146;

  public static final int ic_important_star = 2131755147;

  public static final int ic_mine_down_cancel = 2131755177;

  public static final int ic_model_ai = 2131755186;

  public static final int ic_model_bg_default = 2131755187;

  /**
   * The sizes in this name and in the next two are not checked anywhere in this class. Each is a
   * separate image ID, and the real size of the image is whatever the resource holds.
   */
  public static final int ic_model_bg_default_100x100 = 2131755188;

  public static final int ic_model_bg_default_270x270 = 2131755189;

  public static final int ic_model_bg_default_360x360 = 2131755190;

  public static final int ic_more_horizontal = 2131755198;

  public static final int ic_official_user = 2131755203;

  public static final int ic_popup_arrow_up = 2131755208;

  public static final int ic_popup_bg = 2131755209;

  public static final int ic_print_30x30 = 2131755211;

  public static final int ic_progress_thumb = 2131755215;

  public static final int ic_prompt = 2131755216;

  public static final int ic_radio_yes = 2131755221;

  /**
   * ic_register_status_1 to ic_register_status_3 are consecutive (2131755222 to 2131755224), so
   * the same offset caution as for the boost labels applies.
   */
  public static final int ic_register_status_1 = 2131755222;

  public static final int ic_register_status_2 = 2131755223;

  public static final int ic_register_status_3 = 2131755224;

  public static final int ic_reset = 2131755226;

  public static final int ic_right_label_black = 2131755227;

  public static final int ic_right_with_bg = 2131755228;

  /**
   * ic_search_black (2131755231) and icon_search_black (2131755460) are distinct IDs despite their
   * similar names.
   */
  public static final int ic_search_black = 2131755231;

  public static final int ic_search_content = 2131755232;

  public static final int ic_search_model = 2131755233;

  public static final int ic_search_user = 2131755234;

  public static final int ic_search_white = 2131755235;

  public static final int ic_selected_solid = 2131755236;

  public static final int ic_share_black = 2131755237;

  public static final int ic_share_delete = 2131755238;

  public static final int ic_share_in_list = 2131755240;

  public static final int ic_share_link_file = 2131755241;

  public static final int ic_share_link_model = 2131755242;

  public static final int ic_share_white = 2131755246;

  public static final int ic_stop_tip = 2131755252;

  public static final int ic_success_dialog = 2131755253;

  public static final int ic_switch_new = 2131755256;

  public static final int ic_tips_33x33 = 2131755269;

  public static final int ic_wall_of_honor = 2131755284;

  public static final int ic_warning_dialog = 2131755285;

  public static final int ic_white_close = 2131755286;

  public static final int icon_back = 2131755305;

  public static final int icon_back_white = 2131755306;

  public static final int icon_camera = 2131755323;

  public static final int icon_check = 2131755324;

  public static final int icon_clear = 2131755327;

  public static final int icon_delete_black = 2131755342;

  public static final int icon_ic_home_printed = 2131755404;

  public static final int icon_loading = 2131755413;

  public static final int icon_pen_edit = 2131755427;

  public static final int icon_plants = 2131755430;

  /**
   * icon_qr, icon_qr2 and mine_ic_qr (2131756610) are three separate images.
   */
  public static final int icon_qr = 2131755440;

  public static final int icon_qr2 = 2131755441;

  public static final int icon_right_yellow = 2131755455;

  public static final int icon_search_black = 2131755460;

  public static final int icon_selected = 2131755476;

  public static final int icon_shopping_white = 2131755480;

  public static final int icon_tips_blue = 2131755496;

  public static final int icon_translate = 2131755499;

  public static final int icon_white_delete = 2131755510;

  public static final int icon_white_ios_arrow = 2131755512;

  public static final int l_thirty_share_ic_image = 2131755594;

  public static final int m_cs_device_delete = 2131755675;

  public static final int m_cs_ic_gcode_size = 2131755703;

  public static final int m_cs_ic_increase_1 = 2131755711;

  public static final int m_cs_ic_increase_2 = 2131755712;

  public static final int m_cs_ic_selected = 2131755794;

  public static final int m_cs_ic_tips = 2131755805;

  public static final int m_devices_ic_info = 2131755959;

  public static final int m_devices_ic_info2 = 2131755960;

  public static final int m_devices_icon = 2131756039;

  public static final int m_group_circle_search = 2131756200;

  public static final int m_group_delete = 2131756202;

  public static final int m_group_ic_tag_del = 2131756250;

  public static final int m_group_icon_sort = 2131756264;

  public static final int m_imagemodel_back = 2131756307;

  public static final int m_model_ic_view_all = 2131756411;

  public static final int m_model_icon_audit_not_passed = 2131756415;

  public static final int m_model_icon_del = 2131756419;

  /**
   * m_model_rating_selected (2131756484) and m_model_rating_un_selected (2131756486) are not
   * adjacent, so an ID + 1 toggle between them lands on neither. Choose the field for each state
   * directly.
   */
  public static final int m_model_rating_selected = 2131756484;

  public static final int m_model_rating_un_selected = 2131756486;

  public static final int m_model_sp_delete = 2131756490;

  public static final int m_model_upload_review = 2131756495;

  public static final int m_moon_item_select = 2131756529;

  public static final int m_moon_sticker_clear_icon = 2131756532;

  public static final int mine_ic_copy = 2131756600;

  public static final int mine_ic_my_kw = 2131756607;

  public static final int mine_ic_qr = 2131756610;

  public static final int mine_ic_scan = 2131756611;

  public static final int mine_ic_setting = 2131756612;

  /**
   * mine_ic_setting (2131756612) and mine_ic_title_setting (2131756615) are three apart and not
   * interchangeable.
   */
  public static final int mine_ic_title_setting = 2131756615;
}
