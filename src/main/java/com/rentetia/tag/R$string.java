/*
 * Holds int identifiers for eight string resources, not the text itself. The values run
 * consecutively from m_tag_add_content_tag_hint to m_tag_tag_as_black, in the order declared.
 */
package com.rentetia.tag;

public final class R$string {
    public static final int m_tag_add_content_tag_hint = 2131955301;

    public static final int m_tag_add_tag_hint = 2131955302;

    public static final int m_tag_click_add_tag = 2131955303;

    public static final int m_tag_count_ust = 2131955304;

    public static final int m_tag_hot_tag_title = 2131955305;

    public static final int m_tag_most_sum_tag = 2131955306;

    public static final int m_tag_ready_have = 2131955307;

    public static final int m_tag_tag_as_black = 2131955308;
}
