/*
 * Integer ids for mipmap images, among them numbered intro, tab and hatch images and horizontal
 * and vertical variants with selected states. Each is a static final constant resolved through the
 * resources when an image is needed, so the number identifies a resource and holds no image data.
 * Code should refer to each image by its constant name.
 */
package com.rentetia.sdprinter.imageprint;

public final class R$mipmap {
  public static final int m_3dprint_bg_star = 2131755612;

  public static final int m_3dprint_bold = 2131755613;

  public static final int m_3dprint_border_texture = 2131755614;

  public static final int m_3dprint_default = 2131755615;

  public static final int m_3dprint_done_blue = 2131755616;

  /**
   * The six hatch ids are numbered 0 to 5 and have consecutive values here. Any lookup that adds
   * an index to m_3dprint_hatch_0 depends on that spacing of values staying the same.
   */
  public static final int m_3dprint_hatch_0 = 2131755619;

  public static final int m_3dprint_hatch_1 = 2131755620;

  public static final int m_3dprint_hatch_2 = 2131755621;

  public static final int m_3dprint_hatch_3 = 2131755622;

  public static final int m_3dprint_hatch_4 = 2131755623;

  public static final int m_3dprint_hatch_5 = 2131755624;

  public static final int m_3dprint_help = 2131755625;

  public static final int m_3dprint_help_tip = 2131755626;

  public static final int m_3dprint_image_2 = 2131755627;

  public static final int m_3dprint_image_circle = 2131755628;

  /**
   * 横
   */
  public static final int m_3dprint_image_hor = 2131755629;

  /**
   * 横 选中
   */
  public static final int m_3dprint_image_hor_select = 2131755630;

  public static final int m_3dprint_image_image_1 = 2131755631;

  /**
   * 竖
   */
  public static final int m_3dprint_image_ver = 2131755632;

  /**
   * 竖 选中
   */
  public static final int m_3dprint_image_ver_select = 2131755633;

  public static final int m_3dprint_intro_1 = 2131755634;

  public static final int m_3dprint_intro_2 = 2131755635;

  public static final int m_3dprint_intro_3 = 2131755636;

  public static final int m_3dprint_right_go = 2131755637;

  public static final int m_3dprint_single = 2131755638;

  public static final int m_3dprint_tab_1 = 2131755639;

  public static final int m_3dprint_tab_2 = 2131755640;

  public static final int m_3dprint_tab_3 = 2131755641;

  public static final int m_3dprint_tab_select_1 = 2131755642;

  public static final int m_3dprint_tab_select_3 = 2131755643;
}
