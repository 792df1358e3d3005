/*
 * Integer string resource identifiers for the push notification channels; they are compile-time
 * constants, so the compiler copies them into any class that reads them.
 */
package com.rentetia.push.library;

public final class R$string {
    /**
     * Each channel name is followed by its _desc entry one id higher; l_push_channel_other alone
     * has no _desc partner, and the account entry has a second desc variant after it.
     */
    public static final int l_push_channel_account = 2131952389;
    public static final int l_push_channel_account_desc = 2131952390;
    public static final int l_push_channel_account_desc_oppo = 2131952391;
    public static final int l_push_channel_active = 2131952392;
    public static final int l_push_channel_active_desc = 2131952393;
    public static final int l_push_channel_devices = 2131952394;
    public static final int l_push_channel_devices_desc = 2131952395;
    public static final int l_push_channel_interactive = 2131952396;
    public static final int l_push_channel_interactive_desc = 2131952397;
    public static final int l_push_channel_order = 2131952398;
    public static final int l_push_channel_order_desc = 2131952399;
    public static final int l_push_channel_other = 2131952400;
    public static final int l_push_channel_recommend = 2131952401;
    public static final int l_push_channel_recommend_desc = 2131952402;
    public static final int l_push_channel_resource = 2131952403;
    public static final int l_push_channel_resource_desc = 2131952404;
}
