/*
 * Holds integer identifiers for animation resources as compile-time constants, which the Java
 * compiler copies into every class that reads them; the nine values run consecutively in name
 * order.
 */
package com.rentetia.baselibrary;

public final class R$anim {
    public static final int anim_bottom_in = 2130771980;
    public static final int anim_bottom_out = 2130771981;
    public static final int anim_page_enter = 2130771982;
    public static final int anim_page_enter_first = 2130771983;
    public static final int anim_page_enter_pop = 2130771984;
    public static final int anim_page_exit = 2130771985;
    public static final int anim_page_exit_pop = 2130771986;
    public static final int anim_page_out_first = 2130771987;
    public static final int anim_page_out_main = 2130771988;
}
