/*
 * Holds eight static final int constants whose values run consecutively from the first to the
 * eighth; as compile-time constants they are inlined into every caller, so callers must be
 * recompiled after a change.
 */
package com.rentetia.libutils;

public final class R$mipmap {
    public static final int icon_com_loading_1=2131755330;
    public static final int icon_com_loading_2=2131755331;
    public static final int icon_com_loading_3=2131755332;
    public static final int icon_com_loading_4=2131755333;
    public static final int icon_com_loading_5=2131755334;
    public static final int icon_com_loading_6=2131755335;
    public static final int icon_com_loading_7=2131755336;
    public static final int icon_com_loading_8=2131755337;
}
