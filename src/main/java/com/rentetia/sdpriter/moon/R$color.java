/*
 * Holds int identifiers for the moon module's colour resources. Code names a colour by one of
 * these constants and resolves it through Android's resource APIs at run time. The class is final
 * and has only static constants, so nothing creates or extends it.
 */
package com.rentetia.sdpriter.moon;

public final class R$color {
    public static final int m_moon_1DB8FF = 2131100899;
    public static final int m_moon_1EB0FF = 2131100900;
    public static final int m_moon_202F5F = 2131100901;
    public static final int m_moon_21305A = 2131100902;
    public static final int m_moon_243669 = 2131100903;
    public static final int m_moon_2D3E6D = 2131100904;
    public static final int m_moon_6074AA = 2131100905;
    public static final int m_moon_6C7FB2 = 2131100906;
    public static final int m_moon_9CABD7 = 2131100907;
    public static final int m_moon_D3DAE0 = 2131100908;
    public static final int m_moon_EDF4F8 = 2131100909;
}
