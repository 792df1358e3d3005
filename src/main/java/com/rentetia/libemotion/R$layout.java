/*
 * Holds one layout resource ID constant used to inflate that layout.
 */
package com.rentetia.libemotion;

public final class R$layout {
    public static final int l_emoji_holder_comment_emotion = 2131558646;
}
