/*
 * Integer layout resource identifiers for the scan module.
 */
package com.rentetia.scan;

public final class R$layout {
    public static final int m_scan_activity_mine_qr = 2131559678;
    public static final int m_scan_activity_qr_show = 2131559679;
    public static final int m_scan_content_fragment = 2131559680;
    /**
     * DataBinderMapperImpl's lookup has no entry for this layout, so getDataBinder returns null
     * for it.
     */
    public static final int m_scan_content_fragment2 = 2131559681;
    public static final int m_scan_fragment = 2131559682;
    public static final int m_scan_layout_logo = 2131559683;
}
