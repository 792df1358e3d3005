/*
 * Integer view identifiers for the push notification layouts, listed in ascending numeric order.
 */
package com.rentetia.push.zh;

public final class R$id {
    public static final int notification_bar_image = 2131365542;
    public static final int notification_large_icon1 = 2131365543;
    public static final int notification_large_icon2 = 2131365544;
    public static final int notification_text = 2131365547;
    public static final int notification_title = 2131365548;
    public static final int upush_notification1 = 2131367213;
    public static final int upush_notification2 = 2131367214;
}
