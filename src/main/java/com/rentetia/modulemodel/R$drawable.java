/*
 * Gives each drawable in this module an int resource ID, which calls such as
 * ContextCompat.getDrawable, ImageView.setImageResource and View.setBackgroundResource turn into a
 * Drawable at runtime. The class holds only constants, so it has no state and needs no order of
 * calls. An ID only has to reach a lookup that expects a drawable.
 */
package com.rentetia.modulemodel;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it,
 * and a changed value reaches those callers only after they are recompiled.
 */
public final class R$drawable {
  /**
   * Because these IDs are constant expressions, they can serve as case labels in a switch over a
   * resource ID.
   */
  public static final int m_model_3d_preview = 0x7f080422;

  /**
   * The Java type is a plain int, so passing a drawable ID to a color or dimension lookup still
   * compiles and fails only at runtime.
   */
  public static final int m_model_add_v3_title = 0x7f080423;

  public static final int m_model_ai_bg = 0x7f080424;

  public static final int m_model_bg_30_black_circle = 0x7f080425;

  public static final int m_model_bg_add_card = 0x7f080426;

  /**
   * None of these IDs is zero, which Android treats as no resource, so code that stores an
   * optional drawable can use zero as its empty value.
   */
  public static final int m_model_bg_add_card_select = 0x7f080428;

  public static final int m_model_bg_appeal = 0x7f080429;

  public static final int m_model_bg_black_r22 = 0x7f08042a;

  public static final int m_model_bg_boost = 0x7f08042b;

  public static final int m_model_bg_boost_1 = 0x7f08042c;

  public static final int m_model_bg_bottom_dialog_radius12 = 0x7f08042d;

  public static final int m_model_bg_botton_rudio_blue = 0x7f08042e;

  public static final int m_model_bg_botton_rudio_red = 0x7f08042f;

  public static final int m_model_bg_child_edit_replace = 0x7f080430;

  public static final int m_model_bg_circle = 0x7f080431;

  public static final int m_model_bg_circle_unchoose = 0x7f080432;

  public static final int m_model_bg_coupon = 0x7f080433;

  public static final int m_model_bg_coupon_circle = 0x7f080434;

  public static final int m_model_bg_detail_arrow = 0x7f080435;

  /**
   * ContextCompat.getDrawable returns a new Drawable on each call, but instances loaded from one
   * ID can share constant state, so call mutate before changing tint or alpha for just one view.
   */
  public static final int m_model_bg_dialog_radius12 = 0x7f080436;

  public static final int m_model_bg_discount = 0x7f080437;

  public static final int m_model_bg_exclusive = 0x7f080438;

  public static final int m_model_bg_exclusive_2 = 0x7f080439;

  public static final int m_model_bg_expand_btn = 0x7f08043a;

  public static final int m_model_bg_ff7200_r16 = 0x7f08043b;

  public static final int m_model_bg_ff7200_r20 = 0x7f08043c;

  public static final int m_model_bg_fff8ef_r4 = 0x7f08043d;

  public static final int m_model_bg_gap_line = 0x7f08043e;

  public static final int m_model_bg_gif_frame_selected = 0x7f08043f;

  public static final int m_model_bg_gray_4 = 0x7f080440;

  public static final int m_model_bg_gray_r16 = 0x7f080441;

  public static final int m_model_bg_gray_r4 = 0x7f080442;

  public static final int m_model_bg_item_tag = 0x7f080443;

  /**
   * A lookup throws Resources.NotFoundException when the ID does not match a resource in the
   * running app's package.
   */
  public static final int m_model_bg_main = 0x7f080444;

  public static final int m_model_bg_new = 0x7f080445;

  public static final int m_model_bg_nsfw = 0x7f080446;

  public static final int m_model_bg_orange_r4 = 0x7f080447;

  public static final int m_model_bg_radius10_66_black = 0x7f080448;

  public static final int m_model_bg_radius4_90_white = 0x7f08044a;

  public static final int m_model_bg_radius_4_gray = 0x7f08044b;

  public static final int m_model_bg_rec_print_type = 0x7f08044c;

  public static final int m_model_bg_rec_print_type_dpl = 0x7f08044d;

  public static final int m_model_bg_red_point = 0x7f08044e;

  public static final int m_model_bg_sale = 0x7f08044f;

  public static final int m_model_bg_scroller = 0x7f080450;

  public static final int m_model_bg_selector_btn_reset_16 = 0x7f080451;

  public static final int m_model_bg_selector_item = 0x7f080456;

  public static final int m_model_bg_selector_item_white = 0x7f080457;

  public static final int m_model_bg_selector_radius3_gray_blue = 0x7f080458;

  public static final int m_model_bg_selector_retry_btn = 0x7f080459;

  public static final int m_model_bg_selector_stroke_yellow_28 = 0x7f08045a;

  public static final int m_model_bg_selector_white_item = 0x7f08045b;

  /**
   * ContextCompat.getDrawable resolves theme attributes through the given context's theme, so an
   * activity context and the application context can yield different results for the same ID.
   */
  public static final int m_model_bg_setp = 0x7f08045c;

  public static final int m_model_bg_shape_f2f3f7_radius_44 = 0x7f08045d;

  public static final int m_model_bg_shape_gray_radius_16 = 0x7f08045e;

  public static final int m_model_bg_shape_gray_radius_4 = 0x7f08045f;

  public static final int m_model_bg_shape_gray_radius_4_dialog = 0x7f080460;

  public static final int m_model_bg_shape_gray_radius_5 = 0x7f080461;

  public static final int m_model_bg_shape_license = 0x7f080462;

  public static final int m_model_bg_texture = 0x7f080463;

  public static final int m_model_bg_texture_dialog = 0x7f080464;

  public static final int m_model_bg_vip_free_tip = 0x7f080465;

  public static final int m_model_bg_white_bottom_radius_8 = 0x7f080466;

  public static final int m_model_bg_white_radius_8 = 0x7f080467;

  public static final int m_model_bg_white_top_radius_8 = 0x7f080468;

  /**
   * One ID can resolve to different files depending on the device configuration, such as screen
   * density or night mode, and the lookup picks the best match each time it loads.
   */
  public static final int m_model_btn_bg_buy_model = 0x7f080469;

  public static final int m_model_circle_f1f3f8 = 0x7f08046a;

  public static final int m_model_copyright = 0x7f08046b;

  public static final int m_model_detail_vip_free_bg = 0x7f08046c;

  public static final int m_model_dialog_tips = 0x7f08046d;

  public static final int m_model_draft_progress_anim = 0x7f08046e;

  public static final int m_model_edit_text = 0x7f08046f;

  public static final int m_model_guide_bg_1 = 0x7f080470;

  public static final int m_model_guide_bg_2 = 0x7f080471;

  public static final int m_model_ic_boost_big = 0x7f080472;

  public static final int m_model_ic_leaderboard = 0x7f080473;

  public static final int m_model_ic_leaderboard_bg = 0x7f080474;

  public static final int m_model_item_vip_free_bg = 0x7f080475;

  /**
   * These ints can change whenever the set of resources changes, so saved data should hold
   * resource names rather than these values.
   */
  public static final int m_model_printer_search = 0x7f080476;

  public static final int m_model_promotion = 0x7f080477;

  public static final int m_model_rec_title_bg = 0x7f080479;

  public static final int m_model_recommend_tab_bar_bg = 0x7f08047a;

  public static final int m_model_selector_add = 0x7f08047b;

  public static final int m_model_selector_bg_pricing_method = 0x7f08047e;

  public static final int m_model_selector_purchase_check = 0x7f080480;

  public static final int m_model_selector_reduce = 0x7f080481;

  public static final int m_model_selector_white_radius_blue_stroke = 0x7f080482;

  public static final int m_model_shadow_desc = 0x7f080483;

  public static final int m_model_shape_3d = 0x7f080484;

  public static final int m_model_shape_4dp_f8 = 0x7f080485;

  public static final int m_model_shape_bg_f5 = 0x7f080486;

  /**
   * Resources.getIdentifier with the name, the type drawable and the package returns the same int,
   * but it searches by string and is slower than using the constant.
   */
  public static final int m_model_shape_bg_score = 0x7f080487;

  public static final int m_model_shape_bg_score_title = 0x7f080488;

  public static final int m_model_shape_btn_add_bg = 0x7f080489;

  public static final int m_model_shape_dray_tip_bg = 0x7f08048b;

  public static final int m_model_shape_gray_4 = 0x7f08048d;

  public static final int m_model_shape_radius_5_white = 0x7f08048e;

  public static final int m_model_shape_shadow = 0x7f08048f;

  public static final int m_model_shape_stroke_dash_bg = 0x7f080490;

  public static final int m_model_tag_bg = 0x7f080492;

  public static final int m_model_tag_bg_2 = 0x7f080493;

  public static final int m_model_text_color_buy = 0x7f080494;

  public static final int m_model_upload_file = 0x7f080495;

  /**
   * The values in this class rise as the field names go in alphabetical order.
   */
  public static final int m_model_upload_file_2 = 0x7f080496;
}
