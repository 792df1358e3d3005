/*
 * Declares int IDs of drawable resources, to pass to calls such as ContextCompat.getDrawable,
 * ImageView.setImageResource or View.setBackgroundResource, which load the image the ID names.
 * Some names also occur in R$mipmap with other values, so the class a caller writes decides which
 * image is loaded. Values rise down the list without being contiguous.
 */
package com.rentetia.ui;

public final class R$drawable {
  public static final int bg_author = 2131230880;

  public static final int bg_blue_selected_stroke = 2131230883;

  public static final int bg_btn_radius_24 = 2131230888;

  public static final int bg_cancel_15 = 2131230889;

  public static final int bg_check_box = 2131230890;

  public static final int bg_edittext_cusor = 2131230901;

  public static final int bg_exclusive = 2131230902;

  /**
   * bg_follow_btn_no and bg_follow_btn_yes are distinct from bg_model_follow_btn_no and
   * bg_model_follow_btn_yes (2131230959, 2131230960). The model variants must be named explicitly.
   */
  public static final int bg_follow_btn_no = 2131230905;

  public static final int bg_follow_btn_yes = 2131230906;

  public static final int bg_gray_point = 2131230912;

  public static final int bg_green_point = 2131230914;

  public static final int bg_model_follow_btn_no = 2131230959;

  public static final int bg_model_follow_btn_yes = 2131230960;

  public static final int bg_radio_button = 2131230980;

  public static final int bg_radius10_all_white = 2131230982;

  public static final int bg_radius10_dn_f1f3f8_32353e = 2131230983;

  public static final int bg_radius10_dn_white_32353e = 2131230984;

  public static final int bg_radius15_dn_f1f3f8_32353e = 2131230997;

  public static final int bg_radius15_dn_main = 2131230998;

  public static final int bg_radius1_999999 = 2131231004;

  public static final int bg_radius4_dn_f1f3f8_32353e = 2131231015;

  public static final int bg_radius4_f1f3f8_1c1e22 = 2131231017;

  public static final int bg_radius4_ff3764 = 2131231018;

  public static final int bg_radius4_fff7f7 = 2131231019;

  public static final int bg_radius4_white_32353e = 2131231021;

  public static final int bg_radius5_dn_f1f3f8_1c1e22 = 2131231024;

  public static final int bg_radius5_dn_f1f3f8_32353e = 2131231025;

  public static final int bg_radius5_white_ff1c1e22 = 2131231031;

  public static final int bg_radius8_unable = 2131231034;

  public static final int bg_radius8_white = 2131231035;

  public static final int bg_radius8_white_32353e = 2131231036;

  public static final int bg_radius_f1f3f8_32353e = 2131231040;

  public static final int bg_search_bar_white_black = 2131231052;

  public static final int bg_selector_btn = 2131231062;

  public static final int bg_selector_btn_999 = 2131231069;

  public static final int bg_selector_btn_daeeff = 2131231070;

  public static final int bg_selector_btn_f1f3f8 = 2131231072;

  public static final int bg_selector_btn_f1f3f8_radius4 = 2131231073;

  public static final int bg_selector_btn_f1f3f8_radius5 = 2131231074;

  public static final int bg_selector_btn_gradient_radius_15 = 2131231077;

  public static final int bg_selector_radius29_blue_btn = 2131231100;

  public static final int bg_selector_white_1c1e22 = 2131231113;

  public static final int bg_top_radius12_white_1c1e22 = 2131231150;

  public static final int bg_yellow_point = 2131231157;

  public static final int dialog_cancel_btn_bg = 2131231204;

  public static final int ic_add_48 = 2131231302;

  public static final int ic_add_circle = 2131231303;

  public static final int ic_add_fill_14 = 2131231304;

  public static final int ic_add_fill_normal = 2131231305;

  public static final int ic_add_fill_unable = 2131231306;

  public static final int ic_add_gray_48 = 2131231307;

  public static final int ic_add_white_48 = 2131231308;

  public static final int ic_arrow_down_3 = 2131231312;

  public static final int ic_arrow_down_999 = 2131231313;

  public static final int ic_arrow_down_gray = 2131231314;

  public static final int ic_arrow_right_1 = 2131231316;

  /**
   * ic_arrow_right_black is 2131231317 here, while R$mipmap.ic_arrow_right_black is 2131755070.
   * The same holds for ic_arrow_right_white (2131231320 here, 2131755071 there), so switching the
   * class prefix switches the image.
   */
  public static final int ic_arrow_right_black = 2131231317;

  public static final int ic_arrow_right_gray = 2131231318;

  public static final int ic_arrow_right_grey = 2131231319;

  public static final int ic_arrow_right_white = 2131231320;

  public static final int ic_arrow_up_3 = 2131231322;

  public static final int ic_arrow_up_999 = 2131231323;

  public static final int ic_arrow_up_white = 2131231324;

  public static final int ic_boost = 2131231325;

  public static final int ic_cash_model = 2131231332;

  /**
   * ic_checkbox_checked, ic_checkbox_unable and ic_checkbox_unchecked are three unrelated IDs,
   * like the ic_radio_ triplet and the normal and unable pairs for ic_add_fill_ and ic_cut_fill_.
   * Nothing here ties them to checked or enabled state, so code that picks one per state must map
   * the states itself.
   */
  public static final int ic_checkbox_checked = 2131231334;

  public static final int ic_checkbox_unable = 2131231335;

  public static final int ic_checkbox_unchecked = 2131231336;

  public static final int ic_close_48_black = 2131231339;

  public static final int ic_close_gray_11 = 2131231340;

  public static final int ic_close_white_14 = 2131231341;

  public static final int ic_cut_fill_normal = 2131231342;

  public static final int ic_cut_fill_unable = 2131231343;

  public static final int ic_dialog_close = 2131231344;

  public static final int ic_done = 2131231345;

  public static final int ic_download_list = 2131231346;

  public static final int ic_edit_icon = 2131231347;

  public static final int ic_eye_exposure = 2131231350;

  public static final int ic_main_home = 2131231360;

  public static final int ic_primary_arrow_down = 2131231373;

  public static final int ic_purchased_count = 2131231374;

  public static final int ic_radio_checked = 2131231375;

  public static final int ic_radio_unable = 2131231376;

  public static final int ic_radio_unchecked = 2131231377;

  public static final int ic_vip_logo = 2131231385;

  public static final int m_3dprint_shape_seekbar = 2131231447;

  public static final int m_cs_bg_picture_num = 2131231517;

  public static final int m_cs_gray_18 = 2131231560;

  public static final int m_model_bg_radius12_white = 2131231817;

  public static final int m_model_bg_selector_gray_radius_20 = 2131231829;

  public static final int primary_radio_bg = 2131232016;

  public static final int primary_radio_bg_1 = 2131232017;

  public static final int primary_stroke_btn_selector_bg = 2131232019;

  public static final int tag_bg_f1f3f8_32353e = 2131232091;

  /**
   * tag_bg_f1f3f8_32353e and tag_bg_radius4_f1f3f8_32353e are adjacent but separate IDs, and both
   * differ from bg_radius4_dn_f1f3f8_32353e.
   */
  public static final int tag_bg_radius4_f1f3f8_32353e = 2131232092;
}
