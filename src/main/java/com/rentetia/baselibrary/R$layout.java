/*
 * Holds one int constant per layout resource of this library, each an identifier that the Android
 * resource system maps to an inflatable layout. Such a value is what Android calls like
 * setContentView or LayoutInflater.inflate accept in place of a layout name given as text. The
 * fields share no mutable state and need no call order, since they are only read. Every field is a
 * static final int set from a literal, so the Java compiler copies its value into any class that
 * reads it, and a changed value reaches those callers only after they are recompiled.
 */
package com.rentetia.baselibrary;

/**
 * The class is final and holds only static fields, so each name is read as R$layout.name and no
 * instance carries data. Values rise in step with the alphabetical order of the field names, from
 * activity_common at 2131558438 to super_design_bottom_sheet_dialog at 2131559825.
 */
public final class R$layout {
  public static final int activity_common = 2131558438;

  /**
   * activity_common2 is a separate layout with its own id, 2131558439, one above activity_common;
   * the suffix gives no way to reach one from the other by arithmetic.
   */
  public static final int activity_common2 = 2131558439;

  public static final int activity_people_share = 2131558460;

  public static final int activity_texture_item = 2131558469;

  public static final int common_bottom_more_layout = 2131558479;

  public static final int common_databinding_title_bar = 2131558481;

  public static final int common_drag_layout = 2131558482;

  public static final int common_good_dialog = 2131558483;

  public static final int common_item_search = 2131558484;

  public static final int common_item_search_layout = 2131558485;

  public static final int common_item_search_layout_1 = 2131558486;

  public static final int common_search_layout = 2131558487;

  public static final int common_search_layout2 = 2131558488;

  /**
   * The numeric suffixes do not match value offsets: common_search_layout4 is 2131558489, only one
   * above common_search_layout2 at 2131558488, and common_search_layout5 follows at 2131558490.
   */
  public static final int common_search_layout4 = 2131558489;

  public static final int common_search_layout5 = 2131558490;

  public static final int common_tip_layout = 2131558496;

  public static final int common_title_bar = 2131558497;

  public static final int common_title_user = 2131558498;

  public static final int common_title_user_right = 2131558499;

  public static final int databinding_fragment_common_list = 2131558506;

  public static final int dialog_birthday = 2131558524;

  public static final int dialog_brithday_gift = 2131558525;

  public static final int dialog_common_menu_layout = 2131558526;

  /**
   * dialog_emply keeps the spelling of its layout name, because the field name must equal that
   * name; renaming the field alone does not rename the resource.
   */
  public static final int dialog_emply = 2131558529;

  public static final int dialog_flutter_dialog = 2131558530;

  public static final int dialog_kw_award = 2131558531;

  public static final int dialog_permission_top_info = 2131558534;

  public static final int empty_binding_common_layout = 2131558545;

  public static final int empty_common_layout = 2131558546;

  public static final int expandabletextview = 2131558559;

  public static final int filter_time_item = 2131558560;

  public static final int fragment_common_list = 2131558564;

  public static final int fragment_common_list2 = 2131558565;

  public static final int fragment_common_list3 = 2131558566;

  public static final int guide_comm_rec_1 = 2131558584;

  public static final int guide_comm_rec_2 = 2131558585;

  public static final int guide_device_net = 2131558586;

  public static final int guide_home_change = 2131558587;

  /**
   * guide_home_print_1 through guide_home_print_5 hold the consecutive values 2131558588 to
   * 2131558592, so within this run index n equals 2131558587 + n; code built on that would break
   * once another layout sorted between them.
   */
  public static final int guide_home_print_1 = 2131558588;

  public static final int guide_home_print_2 = 2131558589;

  public static final int guide_home_print_3 = 2131558590;

  public static final int guide_home_print_4 = 2131558591;

  public static final int guide_home_print_5 = 2131558592;

  public static final int guide_home_rec_1 = 2131558593;

  public static final int guide_home_rec_2 = 2131558594;

  public static final int guide_home_rec_3 = 2131558595;

  public static final int guide_home_rec_4 = 2131558596;

  public static final int guide_home_tools = 2131558597;

  /**
   * guide_model_1 to guide_model_9 span nine consecutive values, 2131558598 to 2131558606, in the
   * same order as their suffixes.
   */
  public static final int guide_model_1 = 2131558598;

  public static final int guide_model_2 = 2131558599;

  public static final int guide_model_3 = 2131558600;

  public static final int guide_model_4 = 2131558601;

  public static final int guide_model_5 = 2131558602;

  public static final int guide_model_6 = 2131558603;

  public static final int guide_model_7 = 2131558604;

  public static final int guide_model_8 = 2131558605;

  public static final int guide_model_9 = 2131558606;

  public static final int guide_workbench_510 = 2131558607;

  public static final int item_align = 2131558614;

  public static final int item_brithday_gift = 2131558615;

  public static final int item_common_img_icon_layout = 2131558616;

  public static final int item_device_selector = 2131558617;

  public static final int item_drag_light = 2131558619;

  public static final int item_izone_menu_layout = 2131558622;

  public static final int item_model_selector = 2131558633;

  public static final int item_share_people = 2131558637;

  public static final int item_share_people_title = 2131558638;

  public static final int item_share_people_view = 2131558639;

  public static final int item_viewpager_id = 2131558643;

  public static final int layer_layout = 2131558660;

  public static final int layout_bottom_navigation_menu_view = 2131558663;

  public static final int layout_bottom_navigation_menu_view2 = 2131558664;

  public static final int layout_bottom_navigation_slice_menu_view = 2131558665;

  public static final int layout_collect_tip = 2131558667;

  public static final int layout_home_navigation_menu_view = 2131558670;

  public static final int layout_read_task_anim_tip = 2131558687;

  public static final int layout_vip_benefit_tip = 2131558691;

  public static final int m_cs_dialog_print_times = 2131558827;

  public static final int m_cs_dialog_rename = 2131558832;

  public static final int m_cs_item_device_list_type = 2131558857;

  public static final int m_cs_layout_menu_device_type3 = 2131558919;

  public static final int m_cs_layout_menu_item_search = 2131558920;

  public static final int m_devices_box_camera_tips_message = 2131559010;

  public static final int m_devices_layout_menu_item_search = 2131559168;

  public static final int m_group_dialog_add_link = 2131559282;

  public static final int m_group_item_post_model_layout2 = 2131559337;

  public static final int m_group_item_post_short = 2131559340;

  public static final int m_group_layout_new_post = 2131559353;

  public static final int m_group_popu_short = 2131559358;

  public static final int m_image_item_font = 2131559387;

  public static final int m_laser_drag = 2131559388;

  public static final int m_model_dialog_home_filter_new = 2131559453;

  public static final int m_model_item_helper_content = 2131559531;

  public static final int m_model_item_helper_line_item = 2131559532;

  public static final int m_model_item_helper_title = 2131559535;

  public static final int m_model_item_sort_type = 2131559570;

  public static final int m_model_popu_category = 2131559620;

  public static final int m_moon_index_title_right = 2131559642;

  public static final int m_pc_item_font = 2131559663;

  public static final int my_spinner_dialog = 2131559759;

  public static final int my_spinner_dialog_item = 2131559760;

  public static final int post_common_title_user = 2131559784;

  public static final int post_title_user_right = 2131559785;

  public static final int quick_view_load_more = 2131559813;

  public static final int refresh_footer = 2131559814;

  /**
   * This is the last and highest value; a lookup that assumed contiguity across the whole class
   * would fail, since neighbouring names such as refresh_footer at 2131559814 sit eleven apart.
   */
  public static final int super_design_bottom_sheet_dialog = 2131559825;
}
