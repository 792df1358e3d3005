/*
 * Holds one string resource ID constant for looking up localized text.
 */
package com.rentetia.libemotion;

public final class R$string {
    public static final int l_emoji_reply = 2131952385;
}
