/*
 * Holds one int identifier for a plural text resource, inlined into callers as a constant.
 */
package com.rentetia.modulecloudslice;

public final class R$plurals {
  public static final int m_cs_text_tips_name_length = 2131820550;
}
