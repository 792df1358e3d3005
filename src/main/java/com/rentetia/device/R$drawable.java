/*
 * Holds one int id constant naming a drawable for the device package.
 */
package com.rentetia.device;

public final class R$drawable {
    public static final int m_devices_bg_f5f7fb = 2131231598;
}
