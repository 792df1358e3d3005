/*
 * Groups int id constants for the device package's status strings, such as busy, offline, online,
 * print-ready and laser progress.
 */
package com.rentetia.device;

public final class R$string {
    public static final int m_devices_text_busy = 2131953934;
    public static final int m_devices_text_offline = 2131953999;
    public static final int m_devices_text_online = 2131954000;
    public static final int m_devices_text_printing_laser_progress = 2131954026;
    public static final int m_devices_text_print_ready = 2131954022;
    public static final int m_devices_laser_text_busy = 2131953672;
}
