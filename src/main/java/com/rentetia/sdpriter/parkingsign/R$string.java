/*
 * Holds int identifiers for the parking-sign module's string resources, which callers resolve to
 * text through Android's resource APIs.
 */
package com.rentetia.sdpriter.parkingsign;

public final class R$string {
    public static final int m_ps_change = 2131955273;
    public static final int m_ps_choose_model = 2131955274;
    public static final int m_ps_enter_phone = 2131955275;
    public static final int m_ps_plate_size = 2131955276;
    public static final int m_ps_thickness = 2131955277;
}
