/*
 * Integer identifiers for the library's views, used to look up widgets inside inflated layouts.
 * Each field is a static final int set from a literal, so it is a compile-time constant: code
 * compiled against it copies the number in, and a changed value only takes effect once those
 * callers are recompiled.
 */
package com.rentetia.libthirty;

public final class R$id {
    public static final int avatarIv = 2131362090;
    public static final int bgCoverView = 2131362168;
    public static final int bgView = 2131362174;
    public static final int closeBtn = 2131362635;
    public static final int descTv = 2131362960;
    public static final int icon = 2131363784;
    public static final int imageIv = 2131363812;
    public static final int imageView = 2131363824;
    /**
     * The l_rl_ and l_thirty_ names from here through l_thirty_tv_agree take consecutive values in
     * declaration order, but ids elsewhere in this class are not contiguous, so no id should be
     * derived from another by arithmetic.
     */
    public static final int l_rl_kwd_list = 2131364138;
    public static final int l_rl_pay_way_list = 2131364139;
    public static final int l_thirty_cl_root = 2131364140;
    public static final int l_thirty_fl = 2131364141;
    public static final int l_thirty_hint = 2131364142;
    public static final int l_thirty_iv_close = 2131364143;
    public static final int l_thirty_iv_down = 2131364144;
    public static final int l_thirty_pay_check = 2131364145;
    public static final int l_thirty_pay_kwd_price = 2131364146;
    public static final int l_thirty_pay_kwd_sum = 2131364147;
    public static final int l_thirty_pay_way_icon = 2131364148;
    public static final int l_thirty_pay_way_name = 2131364149;
    public static final int l_thirty_tv_agree = 2131364150;
    public static final int levelIv = 2131364279;
    public static final int lineView = 2131364314;
    public static final int mSubmit = 2131364475;
    public static final int nickNameTv = 2131365528;
    public static final int priceNumTv = 2131365869;
    public static final int pricePrefixTv = 2131365870;
    public static final int productDescTv = 2131365948;
    public static final int qrCodeShareRv = 2131366045;
    public static final int qrCodeShowIv = 2131366048;
    public static final int scanTIp = 2131366296;
    public static final int scrollView = 2131366310;
    public static final int scrollViewContent = 2131366311;
    public static final int shareBottomView = 2131366452;
    public static final int sloganTv = 2131366528;
    /**
     * textView2, textView3 and textView4 are separate, non-consecutive ids; the digits in the
     * names do not index a range.
     */
    public static final int textView2 = 2131366823;
    public static final int textView3 = 2131366832;
    public static final int textView4 = 2131366839;
    public static final int tv_money = 2131367122;
    public static final int userBgView = 2131367233;
}
