/*
 * Integer string resource identifiers for the scan module's texts about adding devices, sharing,
 * the user's own QR code and scanning tips.
 */
package com.rentetia.scan;

public final class R$string {
    /**
     * Values rise with the alphabetical order of the names; because they are inlined constants, a
     * changed value reaches its readers only after they are recompiled.
     */
    public static final int m_scan_add = 2131955279;
    public static final int m_scan_add_device = 2131955280;
    public static final int m_scan_add_tip = 2131955281;
    public static final int m_scan_code = 2131955283;
    public static final int m_scan_code_hint = 2131955284;
    public static final int m_scan_code_inner_device = 2131955285;
    public static final int m_scan_devices_share = 2131955286;
    public static final int m_scan_devices_share_2 = 2131955287;
    public static final int m_scan_hello = 2131955288;
    public static final int m_scan_how_to_find_code = 2131955289;
    public static final int m_scan_mine_qr_code = 2131955290;
    public static final int m_scan_mine_tip = 2131955291;
    public static final int m_scan_save_picture = 2131955293;
    public static final int m_scan_text_scan_qrcode = 2131955294;
    public static final int m_scan_tip = 2131955295;
    public static final int m_scan_tip2 = 2131955296;
}
