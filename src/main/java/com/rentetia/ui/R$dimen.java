/*
 * Declares int IDs of dimension resources for the Resources dimension getters. getDimension
 * returns a float pixel size, getDimensionPixelSize rounds it to whole pixels, and
 * getDimensionPixelOffset truncates it. The fields are compile-time constants that are inlined
 * into callers, and their values rise down the list without being contiguous.
 */
package com.rentetia.ui;

public final class R$dimen {
  public static final int button_height = 2131165274;

  public static final int card_elevation = 2131165275;

  public static final int common_item_height = 2131165280;

  public static final int common_l_margin = 2131165281;

  public static final int common_margin = 2131165282;

  public static final int common_padding = 2131165283;

  public static final int common_s_margin = 2131165284;

  public static final int common_ss_margin = 2131165285;

  /**
   * Each dp_ field holds an ID, not a length. The int in dp_10 is 2131165349, so passing it
   * straight to setPadding or to a LayoutParams width would give a size of billions of pixels
   * instead of the value of the resource.
   */
  public static final int dp_0_5 = 2131165348;

  public static final int dp_10 = 2131165349;

  public static final int dp_11 = 2131165350;

  public static final int dp_12 = 2131165351;

  public static final int dp_125 = 2131165352;

  public static final int dp_13 = 2131165353;

  public static final int dp_14 = 2131165354;

  /**
   * This name ends in dp, unlike the names around it. It is still one ID, distinct from every
   * other dp_ field.
   */
  public static final int dp_140dp = 2131165355;

  public static final int dp_15 = 2131165356;

  public static final int dp_16 = 2131165357;

  public static final int dp_17 = 2131165358;

  public static final int dp_17_5 = 2131165359;

  public static final int dp_18 = 2131165360;

  public static final int dp_19 = 2131165361;

  public static final int dp_20 = 2131165362;

  public static final int dp_21 = 2131165363;

  public static final int dp_22 = 2131165364;

  public static final int dp_24 = 2131165365;

  public static final int dp_25 = 2131165366;

  public static final int dp_27 = 2131165367;

  public static final int dp_28 = 2131165368;

  public static final int dp_29 = 2131165369;

  public static final int dp_3 = 2131165370;

  public static final int dp_30 = 2131165371;

  public static final int dp_32 = 2131165372;

  public static final int dp_35 = 2131165373;

  public static final int dp_37 = 2131165374;

  public static final int dp_37_5 = 2131165375;

  public static final int dp_38 = 2131165376;

  public static final int dp_4 = 2131165377;

  public static final int dp_42 = 2131165379;

  public static final int dp_44 = 2131165380;

  public static final int dp_45 = 2131165381;

  public static final int dp_46 = 2131165382;

  public static final int dp_5 = 2131165383;

  public static final int dp_50 = 2131165384;

  public static final int dp_55 = 2131165385;

  public static final int dp_56 = 2131165386;

  public static final int dp_58 = 2131165387;

  public static final int dp_6 = 2131165388;

  public static final int dp_60 = 2131165389;

  public static final int dp_65 = 2131165390;

  public static final int dp_7 = 2131165391;

  public static final int dp_70 = 2131165392;

  public static final int dp_75 = 2131165393;

  public static final int dp_77 = 2131165394;

  public static final int dp_7_5 = 2131165395;

  public static final int dp_8 = 2131165396;

  public static final int dp_80 = 2131165397;

  public static final int dp_9 = 2131165398;

  public static final int dp_90 = 2131165399;

  public static final int fab_margin = 2131165435;

  public static final int follow_avatar_size = 2131165440;

  public static final int level_height_1 = 2131165473;

  public static final int level_height_2 = 2131165474;

  public static final int level_margin_top_1 = 2131165475;

  public static final int level_margin_top_2 = 2131165476;

  public static final int line_height = 2131165482;

  public static final int model_btn_b_margin = 2131165952;

  public static final int nav_bottom_margin = 2131166154;

  public static final int nick_name_max_width = 2131166157;

  public static final int separator_item_margin = 2131166207;

  /**
   * The sp_ and text_size_ fields are separate IDs even where their names share a number, for
   * example sp_11 (2131166209) and text_size_11sp (2131166222). TextView.setTextSize(float) treats
   * its argument as sp, so feeding it the pixel result of getDimension scales the size twice. Use
   * setTextSize(TypedValue.COMPLEX_UNIT_PX, value) for pixel values.
   */
  public static final int sp_10 = 2131166208;

  public static final int sp_11 = 2131166209;

  public static final int sp_12 = 2131166210;

  public static final int sp_15 = 2131166212;

  public static final int sp_17 = 2131166213;

  public static final int sp_18 = 2131166214;

  public static final int splash_top = 2131166215;

  public static final int text_size_11sp = 2131166222;

  public static final int text_size_13sp = 2131166223;

  public static final int text_size_15sp = 2131166224;

  public static final int text_size_lager = 2131166225;

  public static final int text_size_normal = 2131166226;

  public static final int text_size_small = 2131166227;

  public static final int text_subtitle_size = 2131166228;

  public static final int text_title_size = 2131166229;

  /**
   * title_bar_height closes the list. As with button_height, the size itself lives in the
   * resource, so changing a height means editing that resource, not this ID.
   */
  public static final int title_bar_height = 2131166230;
}
