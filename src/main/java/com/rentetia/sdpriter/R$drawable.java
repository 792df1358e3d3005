/*
 * Four drawable resource ids, kept as int constants so code refers to them by name.
 */
package com.rentetia.sdpriter;

public final class R$drawable {
  public static final int m_pc_create_efftct_select = 0x7f0804ac;

  public static final int m_pc_create_effect_se_selector = 0x7f0804ab;

  public static final int m_pc_text_hor_enable = 0x7f0804b7;

  public static final int m_pc_text_ver_enable = 0x7f0804b8;
}
