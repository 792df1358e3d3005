/*
 * Integer identifiers for the library's mipmap image resources, grouped by name prefix into login,
 * logo, pay, poster, setting and share entries. Every field is a compile-time constant that
 * callers embed when compiled, so each value must stay distinct, and changing one requires
 * recompiling its users.
 */
package com.rentetia.libthirty;

public final class R$mipmap {
    public static final int l_thirty_ic_dy_2 = 2131755562;
    public static final int l_thirty_ic_qq_2 = 2131755563;
    public static final int l_thirty_ic_wx_2 = 2131755564;
    public static final int l_thirty_login_facebook = 2131755565;
    public static final int l_thirty_login_google = 2131755566;
    public static final int l_thirty_login_twitter = 2131755567;
    public static final int l_thirty_logo_account = 2131755568;
    public static final int l_thirty_logo_facebook = 2131755569;
    public static final int l_thirty_logo_google = 2131755570;
    public static final int l_thirty_logo_x = 2131755571;
    public static final int l_thirty_pay_google = 2131755572;
    /**
     * The value sequence skips one number between l_thirty_pay_google and this field, so an
     * identifier cannot be computed by adding an offset to a neighbour.
     */
    public static final int l_thirty_pay_paypal = 2131755574;
    public static final int l_thirty_pay_stripe = 2131755575;
    public static final int l_thirty_pay_wx = 2131755576;
    public static final int l_thirty_pay_zfb = 2131755577;
    /**
     * l_thirty_poster_img1 through l_thirty_poster_img8 take eight consecutive values; the numeric
     * suffixes in the names start at 1, not 0.
     */
    public static final int l_thirty_poster_img1 = 2131755578;
    public static final int l_thirty_poster_img2 = 2131755579;
    public static final int l_thirty_poster_img3 = 2131755580;
    public static final int l_thirty_poster_img4 = 2131755581;
    public static final int l_thirty_poster_img5 = 2131755582;
    public static final int l_thirty_poster_img6 = 2131755583;
    public static final int l_thirty_poster_img7 = 2131755584;
    public static final int l_thirty_poster_img8 = 2131755585;
    public static final int l_thirty_setting_dy = 2131755586;
    public static final int l_thirty_setting_facebook = 2131755587;
    public static final int l_thirty_setting_google = 2131755588;
    public static final int l_thirty_setting_ic_qq = 2131755589;
    public static final int l_thirty_setting_ic_wx = 2131755590;
    public static final int l_thirty_setting_x = 2131755591;
    public static final int l_thirty_share_discord = 2131755592;
    public static final int l_thirty_share_facebook = 2131755593;
    /**
     * Another value is skipped between l_thirty_share_facebook and this field.
     */
    public static final int l_thirty_share_ic_qq = 2131755595;
    public static final int l_thirty_share_ic_qzone = 2131755596;
    /**
     * The _big entries are separate resources with their own identifiers, not a size option on
     * l_thirty_share_ic_qzone or l_thirty_share_ic_timeline.
     */
    public static final int l_thirty_share_ic_qzone_big = 2131755597;
    public static final int l_thirty_share_ic_timeline = 2131755598;
    public static final int l_thirty_share_ic_timeline_big = 2131755599;
    public static final int l_thirty_share_ic_wx = 2131755600;
    public static final int l_thirty_share_instagram = 2131755601;
    public static final int l_thirty_share_model_bg_1 = 2131755602;
    public static final int l_thirty_share_model_bg_2 = 2131755603;
    public static final int l_thirty_share_pinterest = 2131755604;
    public static final int l_thirty_share_reddit = 2131755605;
}
