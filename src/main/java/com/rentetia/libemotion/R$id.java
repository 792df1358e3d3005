/*
 * Holds integer view ID constants that code uses to look up two views.
 */
package com.rentetia.libemotion;

public final class R$id {
    public static final int dialogCommentPagerIndicator = 2131363017;

    public static final int dialogCommentViewPager = 2131363020;
}
