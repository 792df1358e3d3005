/*
 * Holds int ids for six layouts. Four of them are the keys DataBinderMapperImpl maps to bindings;
 * m_tag_dialog_tag_add and m_tag_layout_head have no entry there.
 */
package com.rentetia.tag;

public final class R$layout {
    public static final int m_tag_dialog_tag_add = 2131559691;

    public static final int m_tag_layout_add_tag = 2131559692;

    public static final int m_tag_layout_add_tag_add = 2131559693;

    public static final int m_tag_layout_add_tag_item = 2131559694;

    public static final int m_tag_layout_add_tag_search_item = 2131559695;

    public static final int m_tag_layout_head = 2131559696;
}
