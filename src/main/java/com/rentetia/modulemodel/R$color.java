/*
 * Holds int IDs that Android color lookups, such as ContextCompat.getColor, turn into actual
 * colors at runtime.
 */
package com.rentetia.modulemodel;

public final class R$color {
  public static final int m_model_cFF7200 = 0x7f0604da;

  public static final int m_model_cf9f9f9 = 0x7f0604db;

  public static final int m_model_cff6565 = 0x7f0604dc;

  public static final int m_model_cffb542 = 0x7f0604dd;

  public static final int m_model_cffca5a = 0x7f0604de;

  public static final int m_model_input_text_color = 0x7f0604df;

  public static final int m_model_picture_placeholder_color = 0x7f0604e0;

  public static final int m_model_select_text_color = 0x7f0604e1;

  /**
   * For a state-list color resource, getColor yields only its default color, while
   * getColorStateList keeps the states.
   */
  public static final int m_model_selector_text_color = 0x7f0604e2;
}
