/*
 * Holds int ids for thirty-one drawable resources. Each value is unique within the class and is
 * passed to drawable lookups as a key, not as image data. Variants such as
 * action_shape_15_selector and action_shape_15_selector_light are separate resources with separate
 * ids, so any code that shows a light variant has to pick that id itself.
 */
package com.rentetia.weights;

public final class R$drawable {
  public static final int action_bg_chage_image=0x7f080079;

  public static final int action_bg_chage_image_change_light=0x7f08007a;

  public static final int action_bg_right_light=0x7f08007b;

  public static final int action_image_progress_3b4b79_bg=0x7f08007c;

  public static final int action_image_progress_546599_bg=0x7f08007d;

  public static final int action_image_progress_bg=0x7f08007e;

  public static final int action_image_progress_square_546599_bg=0x7f08007f;

  public static final int action_progress_trans=0x7f080080;

  public static final int action_shape_12=0x7f080081;

  public static final int action_shape_12_white=0x7f080082;

  public static final int action_shape_15_gray=0x7f080083;

  public static final int action_shape_15_gray_ccc=0x7f080084;

  public static final int action_shape_15_gray_light=0x7f080085;

  public static final int action_shape_15_selector=0x7f080086;

  public static final int action_shape_15_selector_light=0x7f080087;

  public static final int action_shape_15_white=0x7f080088;

  public static final int action_shape_seekbar_center=0x7f080089;

  public static final int bg_1c1e22_4dp=0x7f08009b;

  public static final int bg_line_font=0x7f0800df;

  public static final int m_3dprint_image_frame_item_selector=0x7f0802c6;

  public static final int m_pc_bg_r15_4f61a0=0x7f0804a8;

  public static final int m_pc_create_effect_4_selector=0x7f0804a9;

  /**
   * The _level_1 and _level_2 entries are resources of their own, each with an id apart from its
   * base name, such as m_pc_shape_4.
   */
  public static final int m_pc_create_effect_4_selector_level_1=0x7f0804aa;

  public static final int m_pc_create_size_4_selector=0x7f0804ae;

  public static final int m_pc_item_select_bg_4=0x7f0804b0;

  public static final int m_pc_progress=0x7f0804b1;

  public static final int m_pc_shape_4=0x7f0804b2;

  public static final int m_pc_shape_4_level_2=0x7f0804b3;

  /**
   * m_pc_shape_4_level_2_change_light is yet another entry, not derived from m_pc_shape_4_level_2
   * at runtime.
   */
  public static final int m_pc_shape_4_level_2_change_light=0x7f0804b4;

  public static final int m_pc_shape_seekbar=0x7f0804b5;

  public static final int m_pc_shape_seekbar_oval_eeeeee=0x7f0804b6;
}
