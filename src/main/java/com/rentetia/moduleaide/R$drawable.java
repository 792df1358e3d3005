/*
 * Gives eleven drawable names int constants in the Android 0xPPTTEEEE resource ID layout. Every
 * value here shares package byte 0x7f and type byte 0x08, and the entries run consecutively from
 * 0x02d9 to 0x02e3 in name order.
 */
package com.rentetia.moduleaide;

public final class R$drawable {
  /**
   * 0x7f0802d9 is 2131231449 as a decimal int; the top bit is clear, so each value here is
   * positive.
   */
  public static final int m_aide_bg_about_us_bg = 0x7f0802d9;

  public static final int m_aide_bg_app_upgrade_progress = 0x7f0802da;

  public static final int m_aide_bg_bottom_dialog_radius12 = 0x7f0802db;

  public static final int m_aide_bg_btn_radius_22 = 0x7f0802dc;

  public static final int m_aide_bg_btn_radius_22_2 = 0x7f0802dd;

  public static final int m_aide_bg_version_upgrade_dialog = 0x7f0802de;

  public static final int m_aide_scroll_bar_background = 0x7f0802df;

  public static final int m_aide_scroll_bar_thumb = 0x7f0802e0;

  public static final int m_aide_swich = 0x7f0802e1;

  public static final int m_aide_swich_icon = 0x7f0802e2;

  public static final int m_aide_version_scroll_bar_thumb = 0x7f0802e3;
}
