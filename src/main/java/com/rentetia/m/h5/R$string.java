package com.rentetia.m.h5;

/**
 * Resource IDs for three string resources, one per constant.
 */
public final class R$string {
  public static final int m_h5_text_link_error_no_browser = 2131954506;

  public static final int m_h5_text_official_store = 2131954507;

  public static final int m_h5_text_please_select_browser = 2131954508;
}
