/*
 * Holds the resource IDs of this module's two XML scene resources.
 */
package com.rentetia.moduledevices;

public final class R$xml {
  public static final int m_devices_blue_fragment_scene=2132148233;
  
  public static final int m_devices_row_scene=2132148234;
}
