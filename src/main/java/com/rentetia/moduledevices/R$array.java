/*
 * Declares twelve int constants that identify the module's array resources; each is passed to the
 * Android Resources API to load an array and does not hold the array's contents.
 */
package com.rentetia.moduledevices;

public final class R$array {
    /**
     * The values run without a gap from 2130903050 to 2130903061, so each entry is its predecessor
     * plus one.
     */
    public static final int m_devices_blue_connect_help_tip = 2130903050;
    public static final int m_devices_blue_connect_help_tip_2 = 2130903051;
    public static final int m_devices_box_share_code = 2130903052;
    public static final int m_devices_date_month_count = 2130903053;
    public static final int m_devices_tips_print_error = 2130903054;
    public static final int m_devices_update_tip_with_box = 2130903055;
    public static final int m_devices_update_tip_with_dwin = 2130903056;
    public static final int m_devices_update_tip_with_laser = 2130903057;
    public static final int m_devices_update_tip_with_lcd = 2130903058;
    public static final int m_devices_update_tip_with_pie = 2130903059;
    public static final int m_devices_update_tip_with_printer = 2130903060;
    public static final int m_devices_update_tip_with_voice = 2130903061;
}
