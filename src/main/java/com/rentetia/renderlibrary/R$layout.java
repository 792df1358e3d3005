/*
 * Integer identifiers for the render library's three layout resources.
 */
package com.rentetia.renderlibrary;

public final class R$layout {
    public static final int item_menu_layout = 2131558624;
    public static final int layout_flag = 2131558669;
    public static final int layout_menu_page = 2131558678;
}
