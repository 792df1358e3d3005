/*
 * Gives each layout name an int constant in the Android 0xPPTTEEEE resource ID layout, with
 * package byte 0x7f and type byte 0x0d on all 31 fields. The entries are consecutive, from 0x014c
 * through 0x016a, in name order.
 */
package com.rentetia.moduleaide;

public final class R$layout {
  /**
   * 0x7f0d014c is 2131558732 as a decimal int; adding 30 reaches the last field's 0x7f0d016a, one
   * value per field.
   */
  public static final int m_aide_activity_about_us = 0x7f0d014c;

  public static final int m_aide_activity_cache_setting = 0x7f0d014d;

  public static final int m_aide_activity_feedback = 0x7f0d014e;

  public static final int m_aide_activity_feedback_dialog = 0x7f0d014f;

  /**
   * The trailing '2' makes this name sort directly after m_aide_activity_feedback_dialog, so its
   * entry is one higher: 0x0150 against 0x014f.
   */
  public static final int m_aide_activity_feedback_dialog2 = 0x7f0d0150;

  public static final int m_aide_activity_privacy_setting = 0x7f0d0151;

  public static final int m_aide_activity_report = 0x7f0d0152;

  public static final int m_aide_activity_setting_language = 0x7f0d0153;

  public static final int m_aide_debug_h5_url_layout = 0x7f0d0154;

  public static final int m_aide_debug_item_url = 0x7f0d0155;

  public static final int m_aide_debug_log_setting = 0x7f0d0156;

  public static final int m_aide_debug_net_item_url = 0x7f0d0157;

  public static final int m_aide_debug_setting = 0x7f0d0158;

  public static final int m_aide_dialog_adult_type = 0x7f0d0159;

  public static final int m_aide_dialog_app_server_notice = 0x7f0d015a;

  public static final int m_aide_dialog_dark_mode = 0x7f0d015b;

  public static final int m_aide_dialog_question_feedback = 0x7f0d015c;

  public static final int m_aide_dialog_question_feedback_item = 0x7f0d015d;

  public static final int m_aide_dialog_score = 0x7f0d015e;

  public static final int m_aide_feedback_dialog = 0x7f0d015f;

  public static final int m_aide_fragment_dark_setting = 0x7f0d0160;

  public static final int m_aide_item_adult_type = 0x7f0d0161;

  public static final int m_aide_item_feedback_add_more = 0x7f0d0162;

  /**
   * The same prefix rule puts this field one above m_aide_item_feedback_add_more: 0x0163 against
   * 0x0162.
   */
  public static final int m_aide_item_feedback_add_more2 = 0x7f0d0163;

  public static final int m_aide_item_feedback_picture_picked = 0x7f0d0164;

  public static final int m_aide_item_report_picture_picked = 0x7f0d0165;

  public static final int m_aide_item_setting_language = 0x7f0d0166;

  public static final int m_aide_layout_app_beta_dialog = 0x7f0d0167;

  public static final int m_aide_layout_app_upgrade_dialog = 0x7f0d0168;

  public static final int m_aide_layout_cache_clear_header = 0x7f0d0169;

  /**
   * This is the last and highest entry, 0x016a.
   */
  public static final int m_aide_layout_item_cache = 0x7f0d016a;
}
