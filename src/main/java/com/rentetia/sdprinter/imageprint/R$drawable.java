/*
 * Integer ids for the drawable resources, among them state selectors, shapes and backgrounds, each
 * a static final constant resolved through the resources at run time. The values identify
 * resources rather than images, so storing or comparing them compares references to resources, not
 * what they draw. Code should refer to them only by constant name.
 */
package com.rentetia.sdprinter.imageprint;

public final class R$drawable {
  /**
   * Every value in these classes is distinct from every other, so a single int is enough to tell
   * one resource from another anywhere in the module.
   */
  public static final int m_3dprint_bg_scale_selector = 2131231423;

  public static final int m_3dprint_bg_shape_f7_radius_12 = 2131231424;

  public static final int m_3dprint_image_base = 2131231425;

  public static final int m_3dprint_image_color_selector = 2131231426;

  public static final int m_3dprint_image_crop_item_all_selector = 2131231427;

  public static final int m_3dprint_image_crop_item_outer_selector = 2131231428;

  public static final int m_3dprint_image_crop_item_selector = 2131231429;

  public static final int m_3dprint_image_hor_selector = 2131231431;

  public static final int m_3dprint_image_hor_src_selector = 2131231432;

  public static final int m_3dprint_image_item_all_selector = 2131231433;

  public static final int m_3dprint_image_item_inner_selector = 2131231434;

  public static final int m_3dprint_image_item_outer_selector = 2131231435;

  public static final int m_3dprint_image_item_selector = 2131231436;

  public static final int m_3dprint_image_new_bg = 2131231437;

  public static final int m_3dprint_image_new_bottom_bg = 2131231438;

  public static final int m_3dprint_image_new_center_bg = 2131231439;

  public static final int m_3dprint_image_thumb_selector = 2131231440;

  public static final int m_3dprint_image_ver_selector = 2131231441;

  public static final int m_3dprint_image_ver_src_selector = 2131231442;

  public static final int m_3dprint_image_white_4 = 2131231443;

  public static final int m_3dprint_progress = 2131231444;

  public static final int m_3dprint_shape_f7_radius_4 = 2131231445;

  public static final int m_3dprint_shape_radius_25_blue = 2131231446;

  /**
   * 滑动条小点
   */
  public static final int m_3dprint_shape_seekbar_oval_eeeeee = 2131231448;
}
