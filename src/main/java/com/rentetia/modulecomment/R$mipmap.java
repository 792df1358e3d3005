/*
 * Holds int IDs for the comment module's mipmap images, passed to Android resource lookups. Values
 * rise with the names from 2131755658 to 2131755672 but skip 2131755662, 2131755670 and
 * 2131755671, so twelve names cover fifteen numbers.
 */
package com.rentetia.modulecomment;

public final class R$mipmap {
    public static final int m_comment_bg_list_comment_empty = 2131755658;
    public static final int m_comment_ic_model_boost = 2131755659;
    public static final int m_comment_icon_album = 2131755660;
    public static final int m_comment_icon_expression = 2131755661;
    public static final int m_comment_icon_key_board = 2131755663;
    public static final int m_comment_icon_like = 2131755664;
    public static final int m_comment_icon_like_done = 2131755665;
    public static final int m_comment_icon_reply_contact = 2131755666;
    public static final int m_comment_icon_reply_remove = 2131755667;
    public static final int m_comment_like = 2131755668;
    public static final int m_comment_pinned = 2131755669;
    public static final int m_comment_un_like = 2131755672;
}
