/*
 * Holds ids for twenty-nine string resources; each value is a key for a text lookup, not the text.
 * The numbered action_change_1 to action_change_4 are four separate strings next to the plain
 * action_change. A string id and a layout id with the same name are different numbers: string
 * action_change is 0x7f130149, while layout action_change is 0x7f0d001c.
 */
package com.rentetia.weights;

public final class R$string {
  public static final int action_album_text=0x7f130146;

  public static final int action_border_name=0x7f130147;

  public static final int action_border_name_2=0x7f130148;

  public static final int action_change=0x7f130149;

  public static final int action_change_1=0x7f13014a;

  public static final int action_change_2=0x7f13014b;

  public static final int action_change_3=0x7f13014c;

  public static final int action_change_4=0x7f13014d;

  /**
   * The _toast entries, action_change_toast and action_del_toast, are separate strings from
   * action_change and action_del.
   */
  public static final int action_change_toast=0x7f13014e;

  public static final int action_copy=0x7f130151;

  public static final int action_create_align=0x7f130152;

  public static final int action_del=0x7f130153;

  public static final int action_del_toast=0x7f130154;

  public static final int action_done=0x7f130155;

  public static final int action_effect_title=0x7f130156;

  public static final int action_image_name=0x7f13015a;

  public static final int action_image_name_2=0x7f13015b;

  public static final int action_scale=0x7f13015e;

  public static final int action_trans=0x7f130160;

  public static final int hint_double_click_to_input=0x7f1302f1;

  public static final int layer_tip=0x7f130353;

  public static final int m_3dprint_size_frame_vip=0x7f1303d0;

  public static final int m_moon_font_title=0x7f130e1c;

  public static final int m_moon_image=0x7f130e1f;

  public static final int m_moon_txt=0x7f130e37;

  public static final int m_pc_frames=0x7f130e3e;

  public static final int m_pc_raised=0x7f130e41;

  public static final int m_pc_relief_degree=0x7f130e42;

  public static final int m_pc_sunk=0x7f130e47;
}
