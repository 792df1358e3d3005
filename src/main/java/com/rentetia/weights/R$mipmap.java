/*
 * Holds ids for twenty-two mipmap images. Several come as a plain entry with a _select or _light
 * partner, such as icon_bottom_text and icon_bottom_text_select. Each has its own id, so code that
 * shows a selected or light state has to pick the matching id.
 */
package com.rentetia.weights;

public final class R$mipmap {
  public static final int ic_camera=0x7f10004c;

  public static final int ic_layer_down=0x7f10008f;

  public static final int ic_pen=0x7f1000c4;

  public static final int ic_pen_light=0x7f1000c5;

  public static final int ic_sticker_copy=0x7f1000ef;

  public static final int ic_sticker_done=0x7f1000f0;

  public static final int ic_sticker_remove=0x7f1000f1;

  public static final int ic_sticker_scale=0x7f1000f2;

  public static final int ic_sticker_trans=0x7f1000f3;

  public static final int ic_text_create=0x7f100104;

  public static final int icon_bottom_pic=0x7f100134;

  public static final int icon_bottom_text=0x7f100137;

  public static final int icon_bottom_text_select=0x7f100138;

  public static final int m_3dprint_vip=0x7f10027c;

  /**
   * m_moon_tab_2_select has no plain partner in this class.
   */
  public static final int m_moon_tab_2_select=0x7f1005fa;

  public static final int m_pc_ao=0x7f100601;

  public static final int m_pc_change=0x7f100602;

  public static final int m_pc_icon_bottom_round=0x7f100613;

  public static final int m_pc_icon_bottom_round_select=0x7f100614;

  public static final int m_pc_icon_tab_3=0x7f100616;

  public static final int m_pc_icon_tab_3_select=0x7f100617;

  public static final int m_pc_tu=0x7f100619;
}
