package com.rentetia.modulecloudslice;

public final class R$drawable {
  /**
   * Its name starts with e_cs rather than m_cs, so it sorts first and has the lowest value,
   * 2131231210, well below the next one at 2131231472.
   */
  public static final int e_cs_bg_scale_reset_selector = 2131231210;

  /**
   * Digits come before letters in the name order, so m_cs_bg_13dp, m_cs_bg_1a2a5e_8 and
   * m_cs_bg_1f326e_15 have lower values than m_cs_bg_a5b8d7_4.
   */
  public static final int m_cs_bg_13dp = 2131231472;

  public static final int m_cs_bg_1a2a5e_8 = 2131231473;

  public static final int m_cs_bg_1f326e_15 = 2131231474;

  public static final int m_cs_bg_5x5_red_point = 2131231475;

  public static final int m_cs_bg_7x7_red_point = 2131231476;

  public static final int m_cs_bg_a5b8d7_4 = 2131231477;

  public static final int m_cs_bg_check = 2131231479;

  public static final int m_cs_bg_custom_scale = 2131231480;

  public static final int m_cs_bg_device_type_item = 2131231481;

  public static final int m_cs_bg_edit = 2131231482;

  public static final int m_cs_bg_filament_add = 2131231483;

  public static final int m_cs_bg_fl = 2131231484;

  public static final int m_cs_bg_gcode_custom_tag = 2131231485;

  public static final int m_cs_bg_guide_select_bg = 2131231486;

  public static final int m_cs_bg_guide_slice_circle_view = 2131231487;

  public static final int m_cs_bg_guide_slice_first = 2131231488;

  public static final int m_cs_bg_home = 2131231489;

  public static final int m_cs_bg_menu_setting_page = 2131231490;

  public static final int m_cs_bg_model_loading_progressbar = 2131231491;

  public static final int m_cs_bg_other_bridge_selector = 2131231494;

  public static final int m_cs_bg_other_control = 2131231495;

  public static final int m_cs_bg_other_hc_custom_selector = 2131231496;

  public static final int m_cs_bg_other_hc_selector = 2131231497;

  public static final int m_cs_bg_other_infill_selector = 2131231498;

  public static final int m_cs_bg_other_lcd_alia_selector = 2131231499;

  /**
   * A name that extends another sorts right after it: this one follows
   * m_cs_bg_other_lcd_alia_selector and has the next value, 2131231500 after 2131231499.
   */
  public static final int m_cs_bg_other_lcd_alia_selector_new = 2131231500;

  public static final int m_cs_bg_other_lcd_thick_selector = 2131231501;

  public static final int m_cs_bg_other_lcd_xy_selector = 2131231502;

  public static final int m_cs_bg_other_lcd_z_selector = 2131231503;

  public static final int m_cs_bg_other_plat_selector = 2131231504;

  /**
   * An underscore comes before any lowercase letter, so m_cs_bg_other_plat_selector (2131231504)
   * is ordered before this one (2131231505).
   */
  public static final int m_cs_bg_other_plate_selector = 2131231505;

  public static final int m_cs_bg_other_quality_selector = 2131231506;

  public static final int m_cs_bg_other_shell_selector = 2131231507;

  public static final int m_cs_bg_other_speed_selector = 2131231508;

  public static final int m_cs_bg_other_support_selector = 2131231509;

  public static final int m_cs_bg_other_temp_selector = 2131231510;

  public static final int m_cs_bg_other_travel_selector = 2131231511;

  public static final int m_cs_bg_other_vase_selector = 2131231512;

  public static final int m_cs_bg_parameter_material_item_bg = 2131231513;

  /**
   * m_cs_bg_parameter_material_item_bg comes before this one because e sorts before s after the
   * shared prefix param.
   */
  public static final int m_cs_bg_params_all = 2131231514;

  public static final int m_cs_bg_params_fold = 2131231515;

  public static final int m_cs_bg_post_parameter = 2131231518;

  public static final int m_cs_bg_print_record_detail = 2131231519;

  public static final int m_cs_bg_progress = 2131231520;

  public static final int m_cs_bg_r15_294087 = 2131231521;

  public static final int m_cs_bg_radio_button = 2131231522;

  public static final int m_cs_bg_retry = 2131231524;

  public static final int m_cs_bg_retry_selector = 2131231525;

  public static final int m_cs_bg_rotate_btn = 2131231526;

  public static final int m_cs_bg_rotate_seek_progress = 2131231527;

  public static final int m_cs_bg_rotate_seek_thumb = 2131231528;

  public static final int m_cs_bg_ruler_bottom_bg = 2131231529;

  public static final int m_cs_bg_ruler_top_bg = 2131231530;

  public static final int m_cs_bg_scale_reset_name_selector = 2131231532;

  public static final int m_cs_bg_scale_same_selector = 2131231533;

  public static final int m_cs_bg_scale_selector = 2131231534;

  public static final int m_cs_bg_scale_value_dialog = 2131231535;

  public static final int m_cs_bg_scale_value_layout = 2131231536;

  public static final int m_cs_bg_select_device_type = 2131231537;

  public static final int m_cs_bg_select_print_status = 2131231538;

  /**
   * m_cs_bg_select_print_status is ordered before this one because an underscore comes before e,
   * and m_cs_bg_selector_btn after it because d comes before o.
   */
  public static final int m_cs_bg_selected_stroke = 2131231539;

  public static final int m_cs_bg_selector_btn = 2131231540;

  public static final int m_cs_bg_selector_error_btn = 2131231541;

  public static final int m_cs_bg_selector_progressbar = 2131231542;

  public static final int m_cs_bg_selector_scale_type = 2131231545;

  public static final int m_cs_bg_selector_scale_uniform = 2131231546;

  public static final int m_cs_bg_shape_btn = 2131231549;

  public static final int m_cs_bg_shape_f5_radius_3 = 2131231550;

  public static final int m_cs_bg_shape_radius_3_red = 2131231551;

  public static final int m_cs_bg_slice_defaul = 2131231552;

  public static final int m_cs_bg_tab_indicator = 2131231553;

  public static final int m_cs_bg_to_vip_btn = 2131231554;

  public static final int m_cs_bg_white_bottom_8 = 2131231556;

  /**
   * Follows all the m_cs_bg_ names because g sorts before l.
   */
  public static final int m_cs_blue_18 = 2131231559;

  public static final int m_cs_ic_playing_step = 2131231561;

  public static final int m_cs_ic_radio_unchecked = 2131231562;

  /**
   * Comes after the m_cs_ic_ names because an underscore sorts before o.
   */
  public static final int m_cs_icon_profile_save = 2131231563;

  public static final int m_cs_item_selector_bg = 2131231564;

  public static final int m_cs_profile = 2131231567;

  public static final int m_cs_shape_bg_edit_background_color = 2131231568;

  public static final int m_cs_shape_bg_print_btn = 2131231569;

  public static final int m_cs_shape_btn_add_bg = 2131231570;

  public static final int m_cs_shape_shadow = 2131231571;

  /**
   * The last name in text order, and it has the highest value in the class.
   */
  public static final int m_cs_tf_8dp = 2131231573;
}
