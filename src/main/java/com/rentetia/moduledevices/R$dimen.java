/*
 * Declares ten int constants, the consecutive values 2131165894 to 2131165903, that identify the
 * module's dimension resources.
 */
package com.rentetia.moduledevices;

public final class R$dimen {

    public static final int m_devices_box_item_icon_size = 2131165894;
    public static final int m_devices_box_setting_btn_size = 2131165895;
    public static final int m_devices_box_state_icon_size = 2131165896;

    /**
     * 2131165897 is only the ID; the size itself comes from Resources, for example
     * getDimensionPixelSize, not from the digits in the name.
     */
    public static final int m_devices_dp_48 = 2131165897;

    public static final int m_devices_dp_59 = 2131165898;
    public static final int m_devices_dp_69 = 2131165899;

    public static final int m_devices_margin_off = 2131165900;
    public static final int m_devices_margin_top = 2131165901;

    public static final int m_devices_time_width_percent = 2131165902;
    public static final int m_devices_video_width_percent = 2131165903;
}
