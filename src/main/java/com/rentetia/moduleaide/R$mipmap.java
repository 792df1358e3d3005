/*
 * Gives twelve mipmap names int constants that share package byte 0x7f and type byte 0x10,
 * numbered consecutively from 0x027e to 0x0289 in name order.
 */
package com.rentetia.moduleaide;

public final class R$mipmap {
  /**
   * 0x7f10027e is 2131755646 as a decimal int.
   */
  public static final int m_aide_beta_img_1 = 0x7f10027e;

  public static final int m_aide_beta_img_2 = 0x7f10027f;

  public static final int m_aide_bg_score = 0x7f100280;

  public static final int m_aide_dark_bg = 0x7f100281;

  public static final int m_aide_ic_bg_about_us = 0x7f100282;

  public static final int m_aide_icon_copy = 0x7f100283;

  public static final int m_aide_icon_float = 0x7f100284;

  public static final int m_aide_icon_report = 0x7f100285;

  public static final int m_aide_icon_right = 0x7f100286;

  public static final int m_aide_icon_srore = 0x7f100287;

  public static final int m_aide_icon_write = 0x7f100288;

  public static final int m_aide_light_bg = 0x7f100289;
}
