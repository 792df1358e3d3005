package com.rentetia.modulecloudslice;

public final class R$dimen {
  public static final int m_cs_custom_11 = 2131165878;

  public static final int m_cs_dp_104 = 2131165879;

  public static final int m_cs_dp_124 = 2131165880;

  public static final int m_cs_dp_13_5 = 2131165881;

  public static final int m_cs_dp_180 = 2131165882;

  public static final int m_cs_dp_27 = 2131165883;

  public static final int m_cs_dp_29 = 2131165884;

  public static final int m_cs_dp_34 = 2131165885;

  public static final int m_cs_dp_49 = 2131165886;

  public static final int m_cs_dp_52 = 2131165887;

  /**
   * The names sort as text, not as numbers, so m_cs_dp_9 gets a higher value than m_cs_dp_180.
   */
  public static final int m_cs_dp_9 = 2131165888;

  public static final int m_cs_dp_9_5 = 2131165889;

  public static final int m_cs_lcd_item_list_with = 2131165890;

  public static final int m_cs_lcd_item_title_size = 2131165891;

  public static final int m_cs_operation_item_width = 2131165892;

  public static final int m_cs_operation_item_width2 = 2131165893;
}
