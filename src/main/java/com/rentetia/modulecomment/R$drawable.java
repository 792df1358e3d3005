/*
 * Maps each drawable name of the comment module to an int ID that Android resource lookups accept.
 * The ten values run without gaps from 2131231460 to 2131231469 in name order, so no two names
 * share an ID.
 */
package com.rentetia.modulecomment;

public final class R$drawable {
    public static final int m_comment_bg_comment_author_span = 2131231460;
    public static final int m_comment_bg_filter = 2131231461;
    public static final int m_comment_bg_input_layout = 2131231462;
    public static final int m_comment_bg_selector_comment_content = 2131231463;
    public static final int m_comment_bg_selector_send = 2131231464;
    public static final int m_comment_boost_bg = 2131231465;
    public static final int m_comment_ic_3mf = 2131231466;
    public static final int m_comment_inverted_triangle = 2131231467;
    public static final int m_comment_item_bg = 2131231468;
    public static final int m_comment_positive_triangle = 2131231469;
}
