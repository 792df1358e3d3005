/*
 * Holds two int constants whose values are consecutive and follow the order of their names.
 */
package com.rentetia.modulecloudslice;

public final class R$array {
  public static final int m_cs_print_fail_detail_list = 2130903048;

  public static final int m_cs_profile_recommend_name = 2130903049;
}
