/*
 * Holds two int IDs, 2131820548 and 2131820549, for text whose form depends on a count.
 */
package com.rentetia.modulecomment;

public final class R$plurals {
    public static final int m_comment_text_last_count = 2131820548;
    public static final int m_comment_view_replies = 2131820549;
}
