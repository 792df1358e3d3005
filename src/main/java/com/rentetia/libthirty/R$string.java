/*
 * Integer identifiers for the library's string resources, turned into text through the platform's
 * resource lookup. Names are grouped by prefix into agreement, balance, login, payment, sharing
 * and top-up entries. Each field is a compile-time constant embedded into callers when compiled,
 * so altering a value means recompiling every user of it.
 */
package com.rentetia.libthirty;

public final class R$string {
    public static final int l_thirty_agree = 2131952409;
    public static final int l_thirty_agreement = 2131952410;
    public static final int l_thirty_alipay = 2131952411;
    /**
     * l_thirty_balance and l_thirty_balance_2 are two independent strings; a _2 suffix does not
     * select a variant at run time, and the same holds for the other _2 names below.
     */
    public static final int l_thirty_balance = 2131952412;
    public static final int l_thirty_balance_2 = 2131952413;
    public static final int l_thirty_confirm_payment = 2131952414;
    public static final int l_thirty_cuvacoins = 2131952415;
    public static final int l_thirty_dy = 2131952416;
    public static final int l_thirty_facebook = 2131952417;
    public static final int l_thirty_google = 2131952418;
    public static final int l_thirty_login_fail = 2131952419;
    /**
     * l_thirty_login_third_X keeps an uppercase X and is a different field from l_thirty_x further
     * down; both names must be written exactly as declared.
     */
    public static final int l_thirty_login_third_X = 2131952420;
    public static final int l_thirty_login_third_email = 2131952421;
    public static final int l_thirty_login_third_email_2 = 2131952422;
    public static final int l_thirty_login_third_facebook = 2131952423;
    public static final int l_thirty_login_third_google = 2131952424;
    public static final int l_thirty_need_pay = 2131952425;
    public static final int l_thirty_not_install = 2131952426;
    public static final int l_thirty_pay_already_buy = 2131952427;
    public static final int l_thirty_pay_already_buy_2 = 2131952428;
    public static final int l_thirty_pay_been_cancel = 2131952429;
    public static final int l_thirty_pay_cancel = 2131952430;
    public static final int l_thirty_pay_error = 2131952431;
    public static final int l_thirty_pay_faile = 2131952432;
    public static final int l_thirty_pay_no_pay = 2131952433;
    public static final int l_thirty_pay_order_cancel = 2131952434;
    public static final int l_thirty_pay_pending = 2131952435;
    public static final int l_thirty_pay_success = 2131952436;
    public static final int l_thirty_pay_success_sync_order = 2131952437;
    public static final int l_thirty_pay_way = 2131952438;
    public static final int l_thirty_purchase_successful = 2131952439;
    public static final int l_thirty_qq = 2131952440;
    public static final int l_thirty_rechage_kwd = 2131952441;
    public static final int l_thirty_rend_or_select_agrement = 2131952442;
    public static final int l_thirty_save_poster = 2131952443;
    public static final int l_thirty_text_discord = 2131952444;
    public static final int l_thirty_text_instagram = 2131952445;
    public static final int l_thirty_text_pay_order = 2131952446;
    public static final int l_thirty_text_pinterest = 2131952447;
    public static final int l_thirty_text_qq = 2131952448;
    public static final int l_thirty_text_qzone = 2131952449;
    public static final int l_thirty_text_reddit = 2131952450;
    public static final int l_thirty_text_share_cancel = 2131952451;
    public static final int l_thirty_text_share_fail = 2131952452;
    /**
     * The value sequence skips one number before this field, so neighbouring names do not always
     * carry consecutive identifiers.
     */
    public static final int l_thirty_text_slogan_desc = 2131952454;
    public static final int l_thirty_text_timeline = 2131952455;
    public static final int l_thirty_text_wx = 2131952456;
    public static final int l_thirty_tik_tok = 2131952457;
    public static final int l_thirty_tip_create_order_fail = 2131952458;
    public static final int l_thirty_tip_vip_max_days = 2131952459;
    public static final int l_thirty_top_up = 2131952460;
    public static final int l_thirty_wx = 2131952461;
    public static final int l_thirty_wx_pay = 2131952462;
    /**
     * Values rise by one per field through the class, except for the single gap before
     * l_thirty_text_slogan_desc.
     */
    public static final int l_thirty_x = 2131952463;
}
