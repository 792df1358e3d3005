/*
 * Declares 55 int constants that identify the module's color resources for lookup through the
 * Android Resources API. Every value is an identifier, not an ARGB color, and must be resolved,
 * for example with ContextCompat.getColor, before it is drawn. The numbers ascend with the names
 * from 2131100830 to 2131100885.
 */
package com.rentetia.moduledevices;

/**
 * As public static final ints these are compile-time constants, which Java copies into each class
 * that reads them, so a changed value reaches a caller only when that caller is recompiled.
 */
public final class R$color {
    /**
     * Names like this one are labels only; passing 2131100830 straight to a setter that takes a
     * color int would paint that number's bits as a color instead of the resource's color.
     */
    public static final int m_devices_007DE4 = 2131100830;
    public static final int m_devices_99B9D1 = 2131100831;
    public static final int m_devices_F5F7FB = 2131100832;
    /**
     * The run skips 2131100833 after 2131100832 and has no gaps from here to the end, so
     * add_left_title at 2131100834 is the first of 52 consecutive values.
     */
    public static final int m_devices_add_left_title = 2131100834;
    public static final int m_devices_bg = 2131100835;
    public static final int m_devices_c0078dc = 2131100836;
    public static final int m_devices_c141d3868 = 2131100837;
    public static final int m_devices_c141e00ff = 2131100838;
    public static final int m_devices_c33ffffff = 2131100839;
    public static final int m_devices_c60C9FD = 2131100840;
    public static final int m_devices_c7F7F7F = 2131100841;
    public static final int m_devices_cCFCFCF = 2131100842;
    public static final int m_devices_c_30_white = 2131100843;
    public static final int m_devices_connect_no_bg = 2131100844;
    public static final int m_devices_main_sum_selector = 2131100845;
    public static final int m_devices_main_sum_title_selector = 2131100846;
    public static final int m_devices_orange = 2131100847;
    public static final int m_devices_print_bottom_icon = 2131100848;
    public static final int m_devices_print_bottom_icon_bg = 2131100849;
    public static final int m_devices_print_bottom_item_enable = 2131100850;
    public static final int m_devices_print_bottom_line = 2131100851;
    /**
     * back and back_2 are distinct resources on the neighboring IDs 2131100852 and 2131100853;
     * swapping them still compiles and picks the other color.
     */
    public static final int m_devices_print_main_back = 2131100852;
    public static final int m_devices_print_main_back_2 = 2131100853;
    public static final int m_devices_print_main_bg = 2131100854;
    public static final int m_devices_print_main_bottom_bg = 2131100855;
    public static final int m_devices_print_main_card_bg = 2131100856;
    public static final int m_devices_print_main_card_title = 2131100857;
    public static final int m_devices_print_main_choose = 2131100858;
    public static final int m_devices_print_main_copy = 2131100859;
    public static final int m_devices_print_main_deviceId = 2131100860;
    public static final int m_devices_print_main_dialog_first = 2131100861;
    public static final int m_devices_print_main_line = 2131100862;
    public static final int m_devices_print_main_name = 2131100863;
    public static final int m_devices_print_main_no_connect = 2131100864;
    public static final int m_devices_print_main_one_key_bg = 2131100865;
    public static final int m_devices_print_main_page_check_bg = 2131100866;
    public static final int m_devices_print_main_page_et = 2131100867;
    public static final int m_devices_print_main_page_line = 2131100868;
    public static final int m_devices_print_main_page_move_choose = 2131100869;
    public static final int m_devices_print_main_page_move_et_mm = 2131100870;
    public static final int m_devices_print_main_page_move_line = 2131100871;
    public static final int m_devices_print_main_page_move_no_choose = 2131100872;
    public static final int m_devices_print_main_page_move_normalBtnColor = 2131100873;
    public static final int m_devices_print_main_page_move_selectBtnColor = 2131100874;
    public static final int m_devices_print_main_page_move_textUnEnableColor = 2131100875;
    public static final int m_devices_print_main_page_move_unEnableBtnColor = 2131100876;
    public static final int m_devices_print_main_page_msg = 2131100877;
    public static final int m_devices_print_main_page_speed_plate = 2131100878;
    public static final int m_devices_print_main_page_z_tint_bg = 2131100879;
    public static final int m_devices_print_main_par = 2131100880;
    public static final int m_devices_print_main_progress = 2131100881;
    public static final int m_devices_print_main_status = 2131100882;
    public static final int m_devices_print_main_time = 2131100883;
    public static final int m_devices_print_main_title = 2131100884;
    /**
     * This is the highest color ID here, 2131100885; a lookup with any number that the packaged
     * resource table lacks throws Resources.NotFoundException.
     */
    public static final int m_devices_selector_scan_tint = 2131100885;
}
