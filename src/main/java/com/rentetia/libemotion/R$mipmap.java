/*
 * Holds mipmap image resource ID constants for a set of emoji images, one constant per image, each
 * referenced by name when an image is displayed or listed.
 */
package com.rentetia.libemotion;

public final class R$mipmap {
    /**
     * First of 35 consecutive values, 2131755517 up to 2131755551 for l_emoji_wretched; the values
     * rise in alphabetical name order, with the digit-led name first.
     */
    public static final int l_emoji_666 = 2131755517;

    public static final int l_emoji_awesome = 2131755518;

    public static final int l_emoji_celebrate = 2131755519;

    public static final int l_emoji_chuckle = 2131755520;

    /**
     * Sits inside the same consecutive run as the face images, so nothing in its value separates
     * it from them.
     */
    public static final int l_emoji_clear = 2131755521;

    public static final int l_emoji_comeon = 2131755522;

    public static final int l_emoji_coolguy = 2131755523;

    public static final int l_emoji_daze = 2131755524;

    public static final int l_emoji_facepalm = 2131755525;

    public static final int l_emoji_frown = 2131755526;

    public static final int l_emoji_funny = 2131755527;

    public static final int l_emoji_grin = 2131755528;

    public static final int l_emoji_haha = 2131755529;

    public static final int l_emoji_haughty = 2131755530;

    public static final int l_emoji_hold = 2131755531;

    public static final int l_emoji_kiss = 2131755532;

    public static final int l_emoji_like = 2131755533;

    public static final int l_emoji_love = 2131755534;

    public static final int l_emoji_melon = 2131755535;

    public static final int l_emoji_peace = 2131755536;

    public static final int l_emoji_scowl = 2131755537;

    public static final int l_emoji_shocked = 2131755538;

    public static final int l_emoji_shy = 2131755539;

    public static final int l_emoji_slight = 2131755540;

    public static final int l_emoji_smile = 2131755541;

    public static final int l_emoji_sob = 2131755542;

    public static final int l_emoji_speechless = 2131755543;

    public static final int l_emoji_surprise = 2131755544;

    public static final int l_emoji_thumbsup = 2131755545;

    public static final int l_emoji_toasted = 2131755546;

    public static final int l_emoji_tongue = 2131755547;

    public static final int l_emoji_trick = 2131755548;

    public static final int l_emoji_wink = 2131755549;

    public static final int l_emoji_witty = 2131755550;

    public static final int l_emoji_wretched = 2131755551;
}
