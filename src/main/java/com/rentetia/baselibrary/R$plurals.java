/*
 * Holds IDs of plural string resources; each is read with a quantity so Android picks the matching
 * form.
 */
package com.rentetia.baselibrary;

public final class R$plurals {
    public static final int hour_ago = 2131820546;
    public static final int m_comment_num_reviews = 2131820547;
    public static final int minute_ago = 2131820554;
    public static final int text_check_in_days = 2131820556;
    public static final int text_people_like = 2131820557;
}
