/*
 * Holds int IDs that Android dimension lookups turn into sizes in pixels, scaled for screen
 * density at runtime.
 */
package com.rentetia.modulemodel;

public final class R$dimen {
  /**
   * getDimensionPixelSize rounds the size to a whole pixel count, and getDimension keeps the float
   * value.
   */
  public static final int m_model_info_action_icon_size = 0x7f0702d0;

  public static final int m_model_item_bg_radius_size = 0x7f0702d1;

  public static final int m_model_item_picture_height = 0x7f0702d2;

  public static final int m_model_item_picture_width = 0x7f0702d3;

  public static final int m_model_search_bar_height = 0x7f0702d4;

  public static final int m_model_thumbnail_width = 0x7f0702d5;

  public static final int m_model_title_bar_btn_size = 0x7f0702d6;

  public static final int m_model_uploaded_thumbnail_radius = 0x7f0702d7;
}
