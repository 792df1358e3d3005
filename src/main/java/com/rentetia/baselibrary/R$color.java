/*
 * Holds integer identifiers for color resources as compile-time constants, listed in name order
 * with values that strictly increase. Any class reading these fields gets the number copied in at
 * compile time, so a changed value only reaches it after recompiling.
 */
package com.rentetia.baselibrary;

public final class R$color {
    /**
     * The first two constants are consecutive, but bg_font_selector then skips one value,
     * 2131099696 against 2131099694, so gaps can appear even between neighbouring names.
     */
    public static final int bg_546599_black = 2131099692;
    public static final int bg_999999_black = 2131099693;
    public static final int bg_blue_gray_text = 2131099694;
    public static final int bg_font_selector = 2131099696;
    public static final int bg_font_selector_2 = 2131099697;
    public static final int bg_font_selector_black = 2131099698;
    public static final int bg_login_enable = 2131099700;
    public static final int bg_scale_reset_text = 2131099701;
    public static final int bg_selector_black_999 = 2131099702;
    public static final int bg_tv_sort = 2131099706;
    public static final int blue_add_bg = 2131099710;
    public static final int blue_add_bg_name = 2131099711;
    /**
     * The values jump here by 2131100021 - 2131099711 = 310 above blue_add_bg_name, the largest
     * step in this list until the m_ constants.
     */
    public static final int circle_title_bg_one = 2131100021;
    public static final int common_selector_white_black = 2131100037;
    public static final int devices_add_item_bg = 2131100137;
    public static final int devices_add_item_line = 2131100138;
    public static final int devices_add_left_no_choose = 2131100139;
    public static final int devices_add_right_bg = 2131100140;
    public static final int dialog_left_bg_dark = 2131100142;
    public static final int have_net_pop_bg = 2131100338;
    public static final int have_net_pop_bg_choose = 2131100339;
    public static final int have_net_pop_choose = 2131100340;
    public static final int have_net_pop_tv = 2131100341;
    public static final int left_icon = 2131100345;
    public static final int line_color_support_dark = 2131100355;
    public static final int line_color_support_dark2 = 2131100356;
    /**
     * The two m_cs_color_enable constants are consecutive, then the quality_text pair starts eight
     * values higher at 2131100822.
     */
    public static final int m_cs_color_enable_ccc = 2131100813;
    public static final int m_cs_color_enable_white = 2131100814;
    public static final int m_cs_color_quality_text = 2131100822;
    public static final int m_cs_color_quality_text_enable = 2131100823;
    public static final int m_devices_add_left_bg = 2131100833;
    public static final int main_button_enable_bg = 2131100912;
    public static final int one_key_dialog_et_bg = 2131101136;
    public static final int progress_support_bg_dark = 2131101162;
    public static final int register_check_status_color_selector = 2131101215;
    /**
     * The seven search_ constants form one consecutive run from 2131101218 to 2131101224.
     */
    public static final int search_et_bg = 2131101218;
    public static final int search_et_icon_hint = 2131101219;
    public static final int search_icon_tint = 2131101220;
    public static final int search_main_bg = 2131101221;
    public static final int search_main_bg2 = 2131101222;
    public static final int search_text_hint = 2131101223;
    public static final int search_tv = 2131101224;
    /**
     * title_support_dark is the largest value in this class, 23 above search_tv.
     */
    public static final int title_support_dark = 2131101247;
}
