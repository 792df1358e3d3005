/*
 * Integer identifiers for the library's layout resources, passed to inflation calls; as
 * compile-time constants their values are copied into callers when compiled, so changing one
 * requires recompiling those callers.
 */
package com.rentetia.libthirty;

public final class R$layout {
    public static final int l_thirty_buy_product_dialog = 2131558652;
    public static final int l_thirty_common_poster_share_layout = 2131558653;
    public static final int l_thirty_pay_dialog = 2131558654;
    public static final int l_thirty_pay_item = 2131558655;
    public static final int l_thirty_pay_item_way = 2131558656;
    public static final int l_thirty_pay_type_dialog = 2131558657;
    public static final int l_thirty_pay_way_dialog = 2131558658;
    public static final int l_thirty_poster_share_bottom_view = 2131558659;
    public static final int m_group_post_dialog_share_poster = 2131559365;
}
