/*
 * Declares 134 int constants that identify the module's drawable resources; each is passed to the
 * Android Resources API or to a view setter that takes a resource ID in order to load the image or
 * shape. The numbers ascend with the names from 2131231575 to 2131231712, and four values in that
 * span have no constant here. Every constant must match the resource table packaged with the app,
 * because a lookup with an ID that table lacks throws Resources.NotFoundException.
 */
package com.rentetia.moduledevices;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it;
 * a renumbered resource reaches those classes only when they are recompiled, and until then they
 * keep using the old number.
 */
public final class R$drawable {
    /**
     * The first 22 constants form an unbroken run from 2131231575 through 2131231596, so within it
     * each ID is its predecessor plus one.
     */
    public static final int m_devices_bg_1987ea_bottom = 2131231575;
    public static final int m_devices_bg_4dp = 2131231576;
    public static final int m_devices_bg_7dp = 2131231577;
    public static final int m_devices_bg_add_btn = 2131231578;
    public static final int m_devices_bg_ai_check_beta = 2131231579;
    public static final int m_devices_bg_axis_btn = 2131231580;
    public static final int m_devices_bg_axis_unit = 2131231581;
    public static final int m_devices_bg_blue_19 = 2131231582;
    public static final int m_devices_bg_blue_label = 2131231583;
    public static final int m_devices_bg_cfs_prot_off = 2131231584;
    public static final int m_devices_bg_cfs_temp = 2131231585;
    public static final int m_devices_bg_check_hint = 2131231586;
    public static final int m_devices_bg_circle_gray_40 = 2131231587;
    public static final int m_devices_bg_cms = 2131231588;
    public static final int m_devices_bg_connect_printer_btn = 2131231589;
    public static final int m_devices_bg_control_page_btn = 2131231590;
    public static final int m_devices_bg_cut_btn = 2131231591;
    public static final int m_devices_bg_delete = 2131231592;
    public static final int m_devices_bg_effect_circle = 2131231593;
    public static final int m_devices_bg_effect_circle_green = 2131231594;
    public static final int m_devices_bg_effect_red_circle = 2131231595;
    public static final int m_devices_bg_empty_btn = 2131231596;
    /**
     * Here the sequence jumps from 2131231596 to 2131231599, skipping two values, so stepping by
     * one from an earlier entry would pass through numbers that have no field in this class before
     * reaching this one.
     */
    public static final int m_devices_bg_fast_fan = 2131231599;
    public static final int m_devices_bg_fdb34b_r8 = 2131231600;
    public static final int m_devices_bg_filaments_pick = 2131231601;
    public static final int m_devices_bg_firmware_version_desc = 2131231602;
    public static final int m_devices_bg_group_item = 2131231603;
    public static final int m_devices_bg_idle = 2131231604;
    public static final int m_devices_bg_indicator_drawable = 2131231605;
    public static final int m_devices_bg_item_bottom_view = 2131231606;
    public static final int m_devices_bg_item_laser = 2131231607;
    /**
     * The three bg_line_..._00c651 names differ only in the middle number and map to the adjacent
     * IDs 2131231608, 2131231609 and 2131231610; choosing the wrong one still compiles and loads a
     * different drawable.
     */
    public static final int m_devices_bg_line_14_00c651 = 2131231608;
    public static final int m_devices_bg_line_2_00c651 = 2131231609;
    public static final int m_devices_bg_line_50_00c651 = 2131231610;
    public static final int m_devices_bg_line_primary_color = 2131231611;
    public static final int m_devices_bg_main = 2131231612;
    public static final int m_devices_bg_main_card = 2131231613;
    public static final int m_devices_bg_main_card17 = 2131231614;
    public static final int m_devices_bg_main_card_gray = 2131231615;
    /**
     * choose_1 to choose_3 sit on consecutive IDs 2131231616 to 2131231618, so choose_1 plus n
     * minus one equals choose_n for n from 1 to 3; for example, choose_1 plus 2 is 2131231618,
     * which is choose_3.
     */
    public static final int m_devices_bg_main_choose_1 = 2131231616;
    public static final int m_devices_bg_main_choose_2 = 2131231617;
    public static final int m_devices_bg_main_choose_3 = 2131231618;
    public static final int m_devices_bg_main_home = 2131231619;
    public static final int m_devices_bg_msg = 2131231620;
    public static final int m_devices_bg_net_d8d8d8 = 2131231621;
    public static final int m_devices_bg_num = 2131231622;
    public static final int m_devices_bg_oval_aa = 2131231623;
    public static final int m_devices_bg_oval_b3c4df = 2131231624;
    public static final int m_devices_bg_oval_params = 2131231625;
    public static final int m_devices_bg_oval_params_2 = 2131231626;
    public static final int m_devices_bg_params_3 = 2131231627;
    public static final int m_devices_bg_point = 2131231628;
    public static final int m_devices_bg_preheat_btn = 2131231629;
    public static final int m_devices_bg_primary = 2131231630;
    public static final int m_devices_bg_print_btn_unable_cover = 2131231631;
    public static final int m_devices_bg_print_condition = 2131231632;
    public static final int m_devices_bg_print_condition_undone = 2131231633;
    public static final int m_devices_bg_print_job = 2131231634;
    public static final int m_devices_bg_print_temp_btn = 2131231635;
    public static final int m_devices_bg_r3_e8eaed = 2131231636;
    public static final int m_devices_bg_r4_e8ecee = 2131231637;
    public static final int m_devices_bg_r4_f7f9fa = 2131231638;
    public static final int m_devices_bg_radius10_f4 = 2131231639;
    public static final int m_devices_bg_radius10_white = 2131231640;
    /**
     * The three round_step names map to 2131231641, 2131231642 and 2131231643; each is a separate
     * resource with its own ID, so replacing one with another changes which drawable is loaded.
     */
    public static final int m_devices_bg_round_step = 2131231641;
    public static final int m_devices_bg_round_step_enable = 2131231642;
    public static final int m_devices_bg_round_step_selector = 2131231643;
    public static final int m_devices_bg_save_viode = 2131231644;
    public static final int m_devices_bg_select_un_enable = 2131231645;
    public static final int m_devices_bg_selector_axis_unit = 2131231646;
    public static final int m_devices_bg_selector_ring = 2131231647;
    public static final int m_devices_bg_selector_stroke_gray = 2131231648;
    public static final int m_devices_bg_selector_stroke_gray_new = 2131231649;
    /**
     * The value 2131231650 is skipped before this entry and 2131231652 after it, and these are the
     * only two gaps between 2131231599 and the end of the list.
     */
    public static final int m_devices_bg_shape_orange_oval = 2131231651;
    /**
     * From here to the end the IDs run unbroken from 2131231653 to 2131231712, 60 constants in
     * all.
     */
    public static final int m_devices_bg_stop = 2131231653;
    public static final int m_devices_bg_switch_bt = 2131231654;
    public static final int m_devices_bg_switch_bt_selector = 2131231655;
    public static final int m_devices_bg_switch_device_view = 2131231656;
    public static final int m_devices_bg_tab_icon = 2131231657;
    public static final int m_devices_bg_tab_icon_select = 2131231658;
    public static final int m_devices_bg_upgrade_btn = 2131231659;
    public static final int m_devices_bg_upgrade_cover = 2131231660;
    public static final int m_devices_bg_validate_layout = 2131231661;
    public static final int m_devices_bg_video_back_00c651 = 2131231662;
    public static final int m_devices_bg_video_back_bottom = 2131231663;
    public static final int m_devices_bg_video_back_center = 2131231664;
    public static final int m_devices_bg_video_back_top = 2131231665;
    public static final int m_devices_bg_video_delay = 2131231666;
    public static final int m_devices_bg_white_16 = 2131231667;
    public static final int m_devices_bg_white_22_btn = 2131231668;
    public static final int m_devices_bg_white_shape_10 = 2131231669;
    public static final int m_devices_bg_white_shape_12 = 2131231670;
    public static final int m_devices_bg_workbench_top_right = 2131231671;
    /**
     * The plain circle entry at 2131231672 is a resource of its own, apart from the seven suffixed
     * circle_ entries on IDs 2131231673 to 2131231679.
     */
    public static final int m_devices_circle = 2131231672;
    public static final int m_devices_circle_00b2ff = 2131231673;
    public static final int m_devices_circle_00bb99 = 2131231674;
    public static final int m_devices_circle_b3c4df = 2131231675;
    public static final int m_devices_circle_blue = 2131231676;
    public static final int m_devices_circle_d8d8d8 = 2131231677;
    public static final int m_devices_circle_ff0060 = 2131231678;
    public static final int m_devices_circle_ff8c00 = 2131231679;
    public static final int m_devices_control_btn_bg = 2131231680;
    public static final int m_devices_e9ecf5_bg = 2131231681;
    public static final int m_devices_home_bg = 2131231682;
    public static final int m_devices_home_trans_bg = 2131231683;
    public static final int m_devices_ic_exclude = 2131231684;
    public static final int m_devices_ic_logo = 2131231685;
    public static final int m_devices_icon_axis = 2131231686;
    public static final int m_devices_icon_axis_return = 2131231687;
    public static final int m_devices_lcd_bg_4dp = 2131231688;
    /**
     * lcd_pamars_seekbar_style and lcd_params_progressbar are different names on IDs 2131231689
     * and 2131231690, and any reference must use each spelling exactly as declared here.
     */
    public static final int m_devices_lcd_pamars_seekbar_style = 2131231689;
    public static final int m_devices_lcd_params_progressbar = 2131231690;
    public static final int m_devices_lcd_seek_thumb = 2131231691;
    public static final int m_devices_live_circle = 2131231692;
    public static final int m_devices_live_circle_print = 2131231693;
    public static final int m_devices_live_circle_white = 2131231694;
    public static final int m_devices_nozzle_point = 2131231695;
    public static final int m_devices_outer_line = 2131231696;
    public static final int m_devices_progress_print = 2131231697;
    public static final int m_devices_retry = 2131231698;
    public static final int m_devices_select_icon_bg = 2131231699;
    public static final int m_devices_selector_axis_text_color = 2131231700;
    public static final int m_devices_selector_bg_blue_storke_27 = 2131231701;
    public static final int m_devices_selector_bg_stop = 2131231702;
    public static final int m_devices_selector_blue = 2131231703;
    public static final int m_devices_selector_btn_16 = 2131231704;
    public static final int m_devices_selector_finger = 2131231705;
    public static final int m_devices_selector_scan = 2131231706;
    public static final int m_devices_shape_tab_bar = 2131231707;
    public static final int m_devices_shape_video_count = 2131231708;
    public static final int m_devices_update_bg = 2131231709;
    public static final int m_devices_wifi = 2131231710;
    public static final int m_devices_z_com_add = 2131231711;
    public static final int m_devices_z_com_cut = 2131231712;
}
