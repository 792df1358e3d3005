/*
 * Holds int identifiers for the parking-sign module's mipmap images, four numbered icons and one
 * background, resolved through Android's resource APIs.
 */
package com.rentetia.sdpriter.parkingsign;

public final class R$mipmap {
    public static final int m_ps_bg_car = 2131756570;
    public static final int m_ps_icon_1 = 2131756571;
    public static final int m_ps_icon_2 = 2131756572;
    public static final int m_ps_icon_3 = 2131756573;
    public static final int m_ps_icon_4 = 2131756574;
}
