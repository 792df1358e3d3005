package com.rentetia.m.h5;

/**
 * Resource IDs for two menu icon images.
 */
public final class R$mipmap {
  public static final int m_h5_ic_menu_browser = 2131756305;

  public static final int m_h5_ic_menu_refresh = 2131756306;
}
