/*
 * Layout resource ids. Six of the eight are keyed in DataBinderMapperImpl; m_pc_center_sticker and
 * m_pc_item_create_shape have no binding entry there.
 */
package com.rentetia.sdpriter;

public final class R$layout {
  public static final int m_pc_activity_pen_container_create = 0x7f0d04e3;

  public static final int m_pc_activity_pen_container_crop = 0x7f0d04e4;

  public static final int m_pc_bottom_create = 0x7f0d04e5;

  public static final int m_pc_bottom_round = 0x7f0d04e7;

  public static final int m_pc_center_sticker = 0x7f0d04e8;

  public static final int m_pc_image_crop = 0x7f0d04ed;

  public static final int m_pc_item_create_shape = 0x7f0d04ee;

  public static final int m_pc_view_pen_step_zero = 0x7f0d04f2;
}
