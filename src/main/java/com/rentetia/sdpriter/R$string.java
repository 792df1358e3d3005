/*
 * String resource ids for the m_pc_ texts. The values rise in name order from 0x7f130e3a to
 * 0x7f130e48, and three values in that span are not declared here.
 */
package com.rentetia.sdpriter;

public final class R$string {
  public static final int m_pc_back_tip = 0x7f130e3a;

  public static final int m_pc_crop_image_tip = 0x7f130e3b;

  public static final int m_pc_cube = 0x7f130e3c;

  public static final int m_pc_cuboid = 0x7f130e3d;

  public static final int m_pc_no_frames = 0x7f130e3f;

  public static final int m_pc_polygon = 0x7f130e40;

  public static final int m_pc_shape = 0x7f130e43;

  public static final int m_pc_sides = 0x7f130e44;

  public static final int m_pc_size = 0x7f130e45;

  public static final int m_pc_sticker_clear = 0x7f130e46;

  public static final int m_pc_sunk = 0x7f130e47;

  public static final int m_pc_tube = 0x7f130e48;
}
