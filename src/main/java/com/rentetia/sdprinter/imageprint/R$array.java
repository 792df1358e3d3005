/*
 * Integer ids for two array resources, referenced by constant name.
 */
package com.rentetia.sdprinter.imageprint;

public final class R$array {
  public static final int m_3dprint_back_scale = 2130903046;

  public static final int m_3dprint_back_scale_title = 2130903047;
}
