/*
 * Holds int identifiers for the module's mipmap image resources as public static final constants,
 * with no methods and no state. Other code passes these numbers to resource lookups instead of
 * naming image files. Each value is a compile-time constant, so Java copies it into every class
 * that reads it, and a changed number here only reaches callers once they are recompiled. Values
 * rise strictly in the same order as the names sort alphabetically, so no two names share an id.
 */
package com.rentetia.modulecloudslice;

/**
 * Only static constants are declared and no constructor is written, so an instance would carry
 * nothing; code reads the fields through the class name.
 */
public final class R$mipmap {
  /**
   * Lowest value in this class, 2131755673; every later field is larger than the one before it.
   */
  public static final int m_cs_bar_cursor = 2131755673;

  public static final int m_cs_change = 2131755674;

  /**
   * Steps from 2131755674 to 2131755676, so 2131755675 is not declared here and no name in this
   * class resolves to it.
   */
  public static final int m_cs_device_size = 2131755676;

  public static final int m_cs_devices_type = 2131755677;

  /**
   * Sorts before m_cs_gcode_pre because the underscore after the g comes before the letter c,
   * which keeps the value order matching the name order.
   */
  public static final int m_cs_g_code_privacy_open = 2131755678;

  public static final int m_cs_gcode_pre = 2131755679;

  public static final int m_cs_gcode_pre_white = 2131755680;

  public static final int m_cs_gcode_slice_cancel = 2131755681;

  public static final int m_cs_ic_arrow_down_2 = 2131755682;

  /**
   * 2131755683 is skipped between the arrow and center-layout entries.
   */
  public static final int m_cs_ic_center_layout = 2131755684;

  public static final int m_cs_ic_close_vip = 2131755685;

  public static final int m_cs_ic_consumables = 2131755686;

  public static final int m_cs_ic_custom_logo_un = 2131755687;

  /**
   * From 2131755687 to 2131755691 the three numbers 2131755688, 2131755689 and 2131755690 are not
   * declared in this class.
   */
  public static final int m_cs_ic_download = 2131755691;

  /**
   * 2131755692 and 2131755693 are skipped before this entry.
   */
  public static final int m_cs_ic_empty_device_type = 2131755694;

  public static final int m_cs_ic_empty_filament_list = 2131755695;

  public static final int m_cs_ic_fdm_bridge = 2131755696;

  public static final int m_cs_ic_fdm_bridge_gray = 2131755697;

  public static final int m_cs_ic_fdm_control = 2131755698;

  public static final int m_cs_ic_fdm_control_gray = 2131755699;

  public static final int m_cs_ic_fdm_ironed = 2131755700;

  public static final int m_cs_ic_gap_line_h = 2131755701;

  public static final int m_cs_ic_gap_line_v = 2131755702;

  /**
   * 2131755703 is skipped after the vertical gap-line entry.
   */
  public static final int m_cs_ic_gcode_slice = 2131755704;

  public static final int m_cs_ic_gcode_slice_fail = 2131755705;

  public static final int m_cs_ic_guide = 2131755706;

  public static final int m_cs_ic_hc = 2131755707;

  public static final int m_cs_ic_hc_more = 2131755708;

  public static final int m_cs_ic_hd = 2131755709;

  public static final int m_cs_ic_iform = 2131755710;

  /**
   * 2131755711 and 2131755712 are skipped after the iform entry.
   */
  public static final int m_cs_ic_jx = 2131755713;

  /**
   * 2131755714 and 2131755715 are skipped after the jx entry.
   */
  public static final int m_cs_ic_lcd_alia = 2131755716;

  public static final int m_cs_ic_lcd_alia_done = 2131755717;

  public static final int m_cs_ic_lcd_alia_done_4 = 2131755718;

  public static final int m_cs_ic_lcd_alia_done_4_gray = 2131755719;

  public static final int m_cs_ic_lcd_thickness = 2131755720;

  public static final int m_cs_ic_lcd_thickness_done = 2131755721;

  public static final int m_cs_ic_lcd_z = 2131755722;

  public static final int m_cs_ic_lcd_z_done_3 = 2131755723;

  /**
   * Prefix of every m_cs_ic_menu_ name below, so it sorts first and takes the smallest value of
   * that group, 2131755724.
   */
  public static final int m_cs_ic_menu = 2131755724;

  public static final int m_cs_ic_menu_device = 2131755725;

  public static final int m_cs_ic_menu_device_unselect = 2131755726;

  public static final int m_cs_ic_menu_other_infill = 2131755727;

  public static final int m_cs_ic_menu_other_infill_select = 2131755728;

  public static final int m_cs_ic_menu_other_material_select_3 = 2131755729;

  public static final int m_cs_ic_menu_other_plat = 2131755730;

  public static final int m_cs_ic_menu_other_plat_select = 2131755731;

  public static final int m_cs_ic_menu_other_quality = 2131755732;

  public static final int m_cs_ic_menu_other_quality_select = 2131755733;

  public static final int m_cs_ic_menu_other_shell = 2131755734;

  public static final int m_cs_ic_menu_other_shell_select = 2131755735;

  public static final int m_cs_ic_menu_other_speed = 2131755736;

  public static final int m_cs_ic_menu_other_speed_select = 2131755737;

  public static final int m_cs_ic_menu_other_support = 2131755738;

  public static final int m_cs_ic_menu_other_support_select = 2131755739;

  public static final int m_cs_ic_menu_other_temp = 2131755740;

  public static final int m_cs_ic_menu_other_temp_select = 2131755741;

  public static final int m_cs_ic_menu_other_travel = 2131755742;

  public static final int m_cs_ic_menu_other_travel_select = 2131755743;

  public static final int m_cs_ic_menu_other_vase = 2131755744;

  public static final int m_cs_ic_menu_other_vase_select = 2131755745;

  public static final int m_cs_ic_menu_parameter_done_black = 2131755746;

  public static final int m_cs_ic_model_list = 2131755747;

  public static final int m_cs_ic_operate_auto_layout = 2131755748;

  public static final int m_cs_ic_operate_clone = 2131755749;

  public static final int m_cs_ic_operate_drill = 2131755750;

  public static final int m_cs_ic_operate_hide = 2131755751;

  public static final int m_cs_ic_operate_hollow = 2131755752;

  public static final int m_cs_ic_operate_lay_flat = 2131755753;

  public static final int m_cs_ic_operate_move = 2131755754;

  public static final int m_cs_ic_operate_reset = 2131755755;

  public static final int m_cs_ic_operate_rotate = 2131755756;

  public static final int m_cs_ic_operate_scale = 2131755757;

  public static final int m_cs_ic_operation_lay_flat_open = 2131755758;

  public static final int m_cs_ic_oval = 2131755759;

  public static final int m_cs_ic_oval_2 = 2131755760;

  public static final int m_cs_ic_pattern_concentric = 2131755761;

  public static final int m_cs_ic_pattern_cross = 2131755762;

  public static final int m_cs_ic_pattern_cross_3d = 2131755763;

  public static final int m_cs_ic_pattern_cubic = 2131755764;

  public static final int m_cs_ic_pattern_cubic_subdivsion = 2131755765;

  public static final int m_cs_ic_pattern_grid = 2131755766;

  public static final int m_cs_ic_pattern_gyroid = 2131755767;

  public static final int m_cs_ic_pattern_lines = 2131755768;

  public static final int m_cs_ic_pattern_lines_infill = 2131755769;

  public static final int m_cs_ic_pattern_octet = 2131755770;

  public static final int m_cs_ic_pattern_quatrter_cubic = 2131755771;

  public static final int m_cs_ic_pattern_tri_hexagon = 2131755772;

  /**
   * The underscore in tri_hexagon sorts before the letter a, so that entry takes the lower value,
   * 2131755772, one below this one.
   */
  public static final int m_cs_ic_pattern_triangles = 2131755773;

  public static final int m_cs_ic_pattern_zag_zig = 2131755774;

  public static final int m_cs_ic_plate_1 = 2131755775;

  public static final int m_cs_ic_plate_2 = 2131755776;

  public static final int m_cs_ic_plate_3 = 2131755777;

  public static final int m_cs_ic_plate_4 = 2131755778;

  public static final int m_cs_ic_plate_5 = 2131755779;

  public static final int m_cs_ic_plate_6 = 2131755780;

  public static final int m_cs_ic_play_back = 2131755781;

  public static final int m_cs_ic_print = 2131755782;

  /**
   * 2131755783 is skipped between the print and profile entries.
   */
  public static final int m_cs_ic_profile = 2131755784;

  public static final int m_cs_ic_retry_1 = 2131755785;

  /**
   * The three numbers 2131755786, 2131755787 and 2131755788 lie between the two retry entries and
   * are not declared here.
   */
  public static final int m_cs_ic_retry_white = 2131755789;

  public static final int m_cs_ic_revoke_left = 2131755790;

  public static final int m_cs_ic_revoke_left_2 = 2131755791;

  public static final int m_cs_ic_revoke_right = 2131755792;

  public static final int m_cs_ic_revoke_right_2 = 2131755793;

  /**
   * 2131755794 is skipped after the right-revoke entries.
   */
  public static final int m_cs_ic_slice_doing = 2131755795;

  public static final int m_cs_ic_slice_error = 2131755796;

  public static final int m_cs_ic_square = 2131755797;

  public static final int m_cs_ic_square_2 = 2131755798;

  public static final int m_cs_ic_state_doing = 2131755799;

  public static final int m_cs_ic_state_fail = 2131755800;

  public static final int m_cs_ic_state_terminal = 2131755801;

  public static final int m_cs_ic_state_waiting = 2131755802;

  public static final int m_cs_ic_time_remain = 2131755803;

  /**
   * Shares the prefix with m_cs_ic_time_remain, whose underscore sorts earlier, so that one sits
   * one below at 2131755803.
   */
  public static final int m_cs_ic_timelapse = 2131755804;

  /**
   * 2131755805 is skipped after the timelapse entry.
   */
  public static final int m_cs_ic_triangle = 2131755806;

  public static final int m_cs_ic_triangle_2 = 2131755807;

  public static final int m_cs_ic_uniform = 2131755808;

  /**
   * 2131755809 and 2131755810 are skipped after the uniform entry.
   */
  public static final int m_cs_ic_vip_multi_group = 2131755811;

  public static final int m_cs_ic_vip_slice = 2131755812;

  public static final int m_cs_ic_visual_angle_1 = 2131755813;

  public static final int m_cs_ic_visual_angle_2 = 2131755814;

  public static final int m_cs_ic_visual_angle_3 = 2131755815;

  public static final int m_cs_ic_visual_angle_4 = 2131755816;

  public static final int m_cs_ic_visual_angle_5 = 2131755817;

  public static final int m_cs_ic_visual_angle_6 = 2131755818;

  public static final int m_cs_ic_wait_1 = 2131755819;

  public static final int m_cs_ic_xy = 2131755820;

  public static final int m_cs_ic_xy_gray = 2131755821;

  /**
   * The m_cs_icon_ names begin here, just above m_cs_ic_xy_gray, because the underscore in ic_
   * sorts before the o in icon.
   */
  public static final int m_cs_icon_attach_gray = 2131755822;

  public static final int m_cs_icon_delay_video = 2131755823;

  public static final int m_cs_icon_dis = 2131755824;

  public static final int m_cs_icon_filament_diameter = 2131755825;

  public static final int m_cs_icon_file_size = 2131755826;

  public static final int m_cs_icon_floor_height_gray = 2131755827;

  public static final int m_cs_icon_forbid = 2131755828;

  /**
   * 2131755829 is skipped after the floor-height entry.
   */
  public static final int m_cs_icon_gcode_print_gary = 2131755830;

  public static final int m_cs_icon_infill_gray = 2131755831;

  /**
   * 2131755832 and 2131755833 are skipped after the infill entry.
   */
  public static final int m_cs_icon_pen_edit = 2131755834;

  public static final int m_cs_icon_permit = 2131755835;

  public static final int m_cs_icon_play_back = 2131755836;

  public static final int m_cs_icon_print = 2131755837;

  public static final int m_cs_icon_profile_save = 2131755838;

  public static final int m_cs_icon_profile_save_unenable = 2131755839;

  public static final int m_cs_icon_support_gray = 2131755840;

  public static final int m_cs_icon_temperature = 2131755841;

  public static final int m_cs_icon_unfold = 2131755842;

  /**
   * 2131755843 is skipped between the last icon entry and this one.
   */
  public static final int m_cs_more = 2131755844;

  public static final int m_cs_pre_gray = 2131755845;

  /**
   * 2131755846 is skipped after the pre-gray entry.
   */
  public static final int m_cs_print_fail_tip = 2131755847;

  public static final int m_cs_print_task_error_tip = 2131755848;

  public static final int m_cs_printer_bg_empty = 2131755849;

  public static final int m_cs_render_play = 2131755850;

  public static final int m_cs_render_stop = 2131755851;

  /**
   * Highest value here, 2131755852; a new constant that repeated any value above would make two
   * names resolve to the same image.
   */
  public static final int m_cs_search = 2131755852;
}
