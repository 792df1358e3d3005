package com.rentetia.m.h5;

/**
 * Layout resource IDs; six of them key the tables in DataBinderMapperImpl, and
 * m_h5_fragment_h5_nested has no entry there.
 */
public final class R$layout {
  public static final int m_h5_activity_common_web = 2131559380;

  public static final int m_h5_activity_h5 = 2131559381;

  public static final int m_h5_dialog_city_select = 2131559382;

  public static final int m_h5_dialog_item_continent = 2131559383;

  public static final int m_h5_dialog_item_country = 2131559384;

  public static final int m_h5_fragment_h5 = 2131559385;

  public static final int m_h5_fragment_h5_nested = 2131559386;
}
