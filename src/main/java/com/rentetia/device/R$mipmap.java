/*
 * Groups int id constants for the device package's mipmap images: offline, online, working and
 * setting icons.
 */
package com.rentetia.device;

public final class R$mipmap {
    public static final int m_devices_ic_device_offline_gray = 2131755945;
    public static final int m_devices_ic_device_online = 2131755946;
    public static final int m_devices_ic_device_working = 2131755948;

    public static final int m_devices_ic_setting = 2131756017;
}
