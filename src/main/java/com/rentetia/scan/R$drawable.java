/*
 * Integer identifiers for the scan module's two drawable resources.
 */
package com.rentetia.scan;

public final class R$drawable {
    public static final int m_scan_bg_card_with = 2131231937;
    public static final int m_scan_shape_bg_album = 2131231938;
}
