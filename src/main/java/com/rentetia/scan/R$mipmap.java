/*
 * Integer identifiers for the scan module's mipmap images, including the album, card background,
 * logo and input icons.
 */
package com.rentetia.scan;

public final class R$mipmap {
    public static final int m_scan_album = 2131756576;
    public static final int m_scan_bg_card_qr = 2131756577;
    public static final int m_scan_bg_qr_code_picture = 2131756578;
    public static final int m_scan_ic_lite_logo = 2131756579;
    public static final int m_scan_icon_input = 2131756580;
    public static final int m_scan_log_msg = 2131756581;
    public static final int m_scan_mine_qr_bg = 2131756582;
}
