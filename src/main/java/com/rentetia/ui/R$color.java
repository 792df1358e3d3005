/*
 * Declares one int constant per color resource. Each is an ID to hand to an Android color lookup
 * such as ContextCompat.getColor, which returns the actual ARGB value. The fields are compile-time
 * constants, so Java copies their values into every class that uses them, and those classes must
 * be recompiled together with this one. Values rise down the list but skip numbers, so no ID can
 * be computed from another by an offset. The hex-like text in many names is never parsed; each
 * field is only an ID.
 */
package com.rentetia.ui;

public final class R$color {
  /**
   * This name starts with an uppercase C, unlike most fields here. dn_CA6AFBE_666666 (2131100185)
   * is a separate ID, so changing or swapping one never affects the other.
   */
  public static final int CA6AFBE = 2131099648;

  /**
   * This name has no c prefix. c_F1F3F8 (2131099926) and the dn_F1F3F8_ fields are distinct IDs,
   * so passing one where another is expected reads a different resource even though the names
   * share text.
   */
  public static final int FFF1F3F8 = 2131099649;

  public static final int backgroundColor = 2131099687;

  public static final int bg_filter_selector = 2131099695;

  /**
   * black and black8 are two IDs one apart (2131099708 and 2131099709). A slip between them
   * compiles fine and only shows at runtime, as a read of the other resource.
   */
  public static final int black = 2131099708;

  public static final int black8 = 2131099709;

  public static final int blue_add_bg = 2131099710;

  public static final int blue_add_bg_name = 2131099711;

  public static final int btn_blue = 2131099723;

  public static final int c0086C3 = 2131099735;

  /**
   * c00C651 and c_00C651 (2131099801) differ only by an underscore, yet they are separate IDs.
   * c00C651_10 through c00C651_70, c8000C651, c_0F00C651 and c_10_00C651 are further separate
   * entries.
   */
  public static final int c00C651 = 2131099736;

  public static final int c00C651_10 = 2131099737;

  public static final int c00C651_25 = 2131099738;

  public static final int c00C651_50 = 2131099739;

  public static final int c00C651_70 = 2131099740;

  public static final int c0177e1 = 2131099741;

  public static final int c0A0B0D = 2131099742;

  public static final int c14B4E5 = 2131099743;

  public static final int c17213F = 2131099744;

  public static final int c17B3FF = 2131099745;

  /**
   * c191C1E22, c331C1E22, c_1C1E22, c_95_1C1E22 and c_CC1C1E22 all contain 1C1E22 but are five
   * separate IDs; the shared text means nothing to Java.
   */
  public static final int c191C1E22 = 2131099746;

  public static final int c19FF7200 = 2131099747;

  public static final int c1DB8FF = 2131099748;

  public static final int c1EB3FF = 2131099749;

  public static final int c232323 = 2131099750;

  public static final int c26D2A2 = 2131099751;

  public static final int c28C8A6 = 2131099752;

  public static final int c28C8A6_70 = 2131099753;

  public static final int c2B3A70 = 2131099754;

  public static final int c2ab5ff = 2131099755;

  public static final int c331C1E22 = 2131099756;

  public static final int c333333 = 2131099757;

  public static final int c373A3F = 2131099758;

  public static final int c444444 = 2131099759;

  /**
   * c546599 and c_546599 (2131099851) are distinct IDs, as are c_30_546599 and each dn_546599_
   * field.
   */
  public static final int c546599 = 2131099760;

  public static final int c6273FF = 2131099761;

  public static final int c666666 = 2131099762;

  public static final int c676F86 = 2131099763;

  public static final int c69D394 = 2131099764;

  public static final int c6D7EA2 = 2131099765;

  public static final int c73BCFF = 2131099766;

  public static final int c8000C651 = 2131099767;

  public static final int c8CA8DD = 2131099768;

  public static final int c94A0C2 = 2131099769;

  public static final int cAEBEED = 2131099770;

  /**
   * cB6DFFF and c_FFB6DFFF (2131099969) are separate IDs with separate resources behind them.
   */
  public static final int cB6DFFF = 2131099771;

  public static final int cB9E1FF = 2131099772;

  public static final int cBD7EFF = 2131099774;

  public static final int cC0CCE2D = 2131099775;

  public static final int cC4C4C4 = 2131099776;

  public static final int cC6C6C6 = 2131099777;

  public static final int cCCCCCC = 2131099778;

  public static final int cE1E0E0 = 2131099780;

  public static final int cE8EAF2 = 2131099781;

  public static final int cE9E9E9 = 2131099782;

  public static final int cEA1919 = 2131099783;

  public static final int cF0FFFB = 2131099784;

  public static final int cF1F1F1 = 2131099785;

  public static final int cF1F3F7 = 2131099786;

  public static final int cF1F5F7 = 2131099787;

  public static final int cFBFBFB = 2131099788;

  /**
   * cFD7630 and cFD7631 are one apart (2131099789 and 2131099790), and their names differ in one
   * character. An autocomplete mix-up between them compiles without error.
   */
  public static final int cFD7630 = 2131099789;

  public static final int cFD7631 = 2131099790;

  public static final int cFF4F72 = 2131099791;

  public static final int cFF5A51 = 2131099792;

  public static final int cFF6000 = 2131099793;

  /**
   * cFF7200, c19FF7200, c_30_FF7200 and the dn_FF7200_ fields are all different IDs, so each must
   * be chosen by its exact name.
   */
  public static final int cFF7200 = 2131099794;

  public static final int cFF8D24 = 2131099795;

  public static final int cFF9000 = 2131099796;

  public static final int cFF9726 = 2131099797;

  public static final int cFFAD4C = 2131099798;

  public static final int cFFF0E6 = 2131099799;

  public static final int cFFF1EF = 2131099800;

  public static final int c_00C651 = 2131099801;

  public static final int c_0F00C651 = 2131099802;

  public static final int c_0F1F4C = 2131099803;

  public static final int c_0F4D96 = 2131099804;

  public static final int c_101B3D = 2131099805;

  public static final int c_101D48 = 2131099806;

  public static final int c_10_00C651 = 2131099807;

  public static final int c_10_black = 2131099808;

  public static final int c_10_cFF9726 = 2131099809;

  public static final int c_10_white = 2131099810;

  public static final int c_112255 = 2131099811;

  public static final int c_171C38 = 2131099812;

  public static final int c_17_transparent = 2131099813;

  public static final int c_1A87EA = 2131099814;

  public static final int c_1C1E22 = 2131099815;

  public static final int c_1C68B9 = 2131099816;

  public static final int c_203060 = 2131099817;

  public static final int c_20FC9273 = 2131099818;

  public static final int c_20_EEEEEE = 2131099820;

  public static final int c_20_black = 2131099821;

  /**
   * c_20_colorPrimary, c_6_colorPrimary and c_80_colorPrimary are IDs of their own. colorPrimary's
   * ID (2131100023) gives no access to them, and none of them is derived from it in this class.
   */
  public static final int c_20_colorPrimary = 2131099822;

  public static final int c_20_white = 2131099823;

  public static final int c_2295FF = 2131099824;

  public static final int c_25BBFF = 2131099825;

  public static final int c_25_black = 2131099826;

  public static final int c_282B34 = 2131099827;

  public static final int c_2B9CFD = 2131099828;

  public static final int c_2F3662 = 2131099829;

  public static final int c_30_17213F = 2131099830;

  public static final int c_30_546599 = 2131099831;

  public static final int c_30_FF7200 = 2131099832;

  public static final int c_30_black = 2131099833;

  public static final int c_30_white = 2131099834;

  public static final int c_32353E = 2131099835;

  public static final int c_323C59 = 2131099836;

  public static final int c_33999999 = 2131099838;

  public static final int c_35_black = 2131099839;

  public static final int c_386AB4 = 2131099840;

  public static final int c_40_26A2FF = 2131099841;

  public static final int c_40_black = 2131099842;

  public static final int c_40_gray = 2131099843;

  public static final int c_40_white = 2131099844;

  public static final int c_43648E = 2131099846;

  public static final int c_4A4E58 = 2131099847;

  public static final int c_50_black = 2131099848;

  public static final int c_50_f5 = 2131099849;

  public static final int c_50_white = 2131099850;

  public static final int c_546599 = 2131099851;

  public static final int c_54C5FA = 2131099852;

  public static final int c_55_white = 2131099853;

  public static final int c_576A94 = 2131099854;

  public static final int c_5DB2FE = 2131099855;

  public static final int c_5_black = 2131099856;

  public static final int c_60_0C1123 = 2131099857;

  public static final int c_60_333333 = 2131099858;

  public static final int c_60_EEEEEE = 2131099859;

  public static final int c_60_black = 2131099860;

  public static final int c_60_white = 2131099861;

  public static final int c_65B4FF = 2131099862;

  public static final int c_6622303F = 2131099863;

  public static final int c_677DA7 = 2131099864;

  public static final int c_6A92BD = 2131099865;

  public static final int c_6_colorPrimary = 2131099866;

  public static final int c_6_white = 2131099867;

  public static final int c_703E3A = 2131099868;

  public static final int c_70_black = 2131099869;

  public static final int c_70_f5 = 2131099870;

  public static final int c_70_white = 2131099871;

  public static final int c_7386A3 = 2131099872;

  public static final int c_768A94 = 2131099873;

  public static final int c_777777 = 2131099874;

  public static final int c_7F213572 = 2131099875;

  public static final int c_80C3FF = 2131099876;

  public static final int c_80_black = 2131099877;

  public static final int c_80_colorPrimary = 2131099878;

  public static final int c_80_f5 = 2131099879;

  public static final int c_85BFFE = 2131099880;

  public static final int c_85_white = 2131099881;

  public static final int c_888888 = 2131099882;

  public static final int c_8CC3F4 = 2131099883;

  public static final int c_8DC9FF = 2131099884;

  public static final int c_8F9ABC = 2131099885;

  public static final int c_90_17213F = 2131099886;

  public static final int c_90_black = 2131099887;

  public static final int c_90_white = 2131099888;

  public static final int c_95_1C1E22 = 2131099889;

  public static final int c_95_32353E = 2131099890;

  public static final int c_95_white = 2131099891;

  public static final int c_95f5f5f5 = 2131099892;

  public static final int c_979797 = 2131099893;

  public static final int c_97B1DF = 2131099894;

  public static final int c_99B0D0 = 2131099895;

  public static final int c_9D7571 = 2131099896;

  public static final int c_9DB3C4 = 2131099897;

  public static final int c_A91A00 = 2131099898;

  public static final int c_AAABA9 = 2131099899;

  public static final int c_B5B5B5 = 2131099900;

  public static final int c_BACADE = 2131099901;

  public static final int c_C2E1FE = 2131099902;

  public static final int c_CBF4DC = 2131099903;

  public static final int c_CC1C1E22 = 2131099904;

  public static final int c_D2E4FF = 2131099905;

  public static final int c_D3DAE0 = 2131099906;

  public static final int c_D8E2F1 = 2131099907;

  public static final int c_DDF7FF = 2131099908;

  public static final int c_DEE8F0 = 2131099909;

  public static final int c_E0E0E0 = 2131099910;

  public static final int c_E0E3E7 = 2131099911;

  public static final int c_E0F8FF = 2131099912;

  public static final int c_E59D37 = 2131099913;

  public static final int c_E6F3FF = 2131099914;

  public static final int c_E7E7E7 = 2131099915;

  public static final int c_E9EDF3 = 2131099916;

  public static final int c_E9F4FF = 2131099917;

  public static final int c_EA3819 = 2131099918;

  public static final int c_EB4D44 = 2131099919;

  public static final int c_ECEFF3 = 2131099920;

  public static final int c_EEEEEE = 2131099921;

  public static final int c_EEF2F4 = 2131099922;

  public static final int c_F0F2F7 = 2131099923;

  public static final int c_F0F5F7 = 2131099924;

  public static final int c_F1B45A = 2131099925;

  public static final int c_F1F3F8 = 2131099926;

  public static final int c_F28815 = 2131099927;

  public static final int c_F2F5FA = 2131099928;

  public static final int c_F3414E = 2131099929;

  public static final int c_F39818 = 2131099930;

  public static final int c_F4F6FD = 2131099931;

  public static final int c_F4F8FA = 2131099932;

  public static final int c_F5F6FA = 2131099933;

  public static final int c_F6F7F9 = 2131099934;

  public static final int c_F6F8F9 = 2131099935;

  public static final int c_F7190D = 2131099936;

  public static final int c_F8F8F8 = 2131099937;

  public static final int c_F9B420 = 2131099938;

  public static final int c_F9F9F9 = 2131099939;

  public static final int c_FA4E4C = 2131099940;

  public static final int c_FAADC9 = 2131099941;

  public static final int c_FD113B = 2131099942;

  public static final int c_FD5A59 = 2131099943;

  public static final int c_FDB248 = 2131099944;

  public static final int c_FDB34B = 2131099945;

  public static final int c_FDC58E = 2131099946;

  public static final int c_FE6F6F = 2131099947;

  public static final int c_FEA17D = 2131099948;

  public static final int c_FEB444 = 2131099949;

  public static final int c_FEECE2 = 2131099950;

  public static final int c_FEF4DE = 2131099951;

  public static final int c_FF0091FF = 2131099952;

  public static final int c_FF1CB9FF = 2131099953;

  public static final int c_FF2496FE = 2131099954;

  public static final int c_FF3537 = 2131099955;

  public static final int c_FF3764 = 2131099956;

  public static final int c_FF4546 = 2131099957;

  public static final int c_FF4800 = 2131099958;

  public static final int c_FF4E76 = 2131099959;

  public static final int c_FF5501 = 2131099960;

  public static final int c_FF691A = 2131099961;

  public static final int c_FF8331 = 2131099962;

  public static final int c_FF8600 = 2131099963;

  public static final int c_FF8A5D = 2131099964;

  public static final int c_FF999999 = 2131099965;

  public static final int c_FF9CACDB = 2131099966;

  public static final int c_FFA9B5C6 = 2131099967;

  public static final int c_FFABB7C9 = 2131099968;

  public static final int c_FFB6DFFF = 2131099969;

  public static final int c_FFC3CBD6F = 2131099970;

  public static final int c_FFCD3F = 2131099971;

  public static final int c_FFD164 = 2131099972;

  public static final int c_FFD797 = 2131099973;

  public static final int c_FFDD94 = 2131099974;

  public static final int c_FFE19B = 2131099975;

  public static final int c_FFE3C9 = 2131099976;

  public static final int c_FFECF3 = 2131099977;

  public static final int c_FFECF5FE = 2131099978;

  public static final int c_FFEDF4F6 = 2131099979;

  public static final int c_FFEFBE = 2131099980;

  public static final int c_FFF2DE = 2131099981;

  public static final int c_FFF4E4 = 2131099982;

  public static final int c_FFF5EF = 2131099983;

  public static final int c_FFF6F8FE = 2131099984;

  public static final int c_a1a4a8 = 2131099985;

  public static final int c_bbbbbb = 2131099986;

  public static final int c_blue_color_2 = 2131099987;

  public static final int c_d5d5d5 = 2131099988;

  public static final int c_d8d8d8 = 2131099989;

  public static final int c_e5e5e5 = 2131099991;

  public static final int c_f6f6f6 = 2131099992;

  public static final int c_faf0eb = 2131099993;

  public static final int c_fcfcfd = 2131099994;

  public static final int c_ff3c4a5c = 2131099995;

  public static final int c_ffb542 = 2131099996;

  public static final int c_ffd3dae0 = 2131099997;

  public static final int c_ffe2e2e2 = 2131099998;

  public static final int c_link_color = 2131099999;

  public static final int caaaaaa = 2131100000;

  public static final int cadBed0 = 2131100001;

  public static final int cdddddd = 2131100010;

  public static final int cf2333333 = 2131100011;

  public static final int cf2f2f2 = 2131100012;

  public static final int cf5f5f5 = 2131100013;

  public static final int cf6f6f6 = 2131100014;

  public static final int cf7f7f7 = 2131100015;

  public static final int cf7f9fa = 2131100016;

  public static final int cfefefe = 2131100017;

  public static final int cff4754 = 2131100018;

  public static final int cffb642 = 2131100019;

  public static final int check_button_color = 2131100020;

  public static final int circle_title_bg_one = 2131100021;

  /**
   * colorAccent through colorPrimaryIn are color resource IDs, not attribute IDs. None of them
   * appears in R$attr or in any R$styleable array, so they are read through a color lookup, not
   * through a TypedArray index.
   */
  public static final int colorAccent = 2131100022;

  public static final int colorPrimary = 2131100023;

  public static final int colorPrimaryDark = 2131100024;

  public static final int colorPrimaryIn = 2131100025;

  /**
   * db_white_32353E (2131100098) and dn_white_32353E (2131100282) differ by one letter but are
   * unrelated IDs.
   */
  public static final int db_white_32353E = 2131100098;

  public static final int devices_add_item_bg = 2131100137;

  public static final int devices_add_item_line = 2131100138;

  public static final int devices_add_left_no_choose = 2131100139;

  public static final int devices_add_right_bg = 2131100140;

  public static final int dialog_cancel_btn_text_color = 2131100141;

  public static final int dialog_left_bg_dark = 2131100142;

  /**
   * Each dn_ field, like every field here, is a single int. The two color names in such a field
   * cannot be reached separately through this class.
   */
  public static final int dn_00C651_0A0B0D = 2131100147;

  public static final int dn_00C651_32353E = 2131100148;

  public static final int dn_00C651_EEEEEE = 2131100149;

  public static final int dn_0DFF4546_271F24 = 2131100150;

  public static final int dn_20_black_white = 2131100151;

  public static final int dn_232323_white = 2131100152;

  public static final int dn_30_546599_666666 = 2131100153;

  public static final int dn_32353E_EEEEEE = 2131100154;

  public static final int dn_333333_999999 = 2131100155;

  public static final int dn_38_black_eeeeee = 2131100156;

  public static final int dn_38_white_0A0B0D = 2131100157;

  public static final int dn_50_white_black = 2131100158;

  public static final int dn_546599_999999 = 2131100159;

  public static final int dn_546599_EEEEEE = 2131100160;

  public static final int dn_546599_white = 2131100161;

  public static final int dn_616A7A_EEEEEE = 2131100162;

  public static final int dn_666666_999999 = 2131100163;

  public static final int dn_666666_EEEEEE = 2131100164;

  public static final int dn_666666_black = 2131100165;

  public static final int dn_69D394_32353E = 2131100166;

  public static final int dn_7386A3_0A0B0D = 2131100167;

  public static final int dn_7386A3_999999 = 2131100168;

  public static final int dn_7386A3_ADBED0 = 2131100169;

  public static final int dn_7386A3_white = 2131100170;

  public static final int dn_8D5812_CCCCCC = 2131100171;

  public static final int dn_8F9ABC_999999 = 2131100172;

  public static final int dn_90_white_1C1E22 = 2131100173;

  public static final int dn_90_white_32353E = 2131100174;

  public static final int dn_95_f5f5f5_32353E = 2131100175;

  public static final int dn_95_white_1C1E22 = 2131100176;

  public static final int dn_999999_666666 = 2131100177;

  public static final int dn_999999_777777 = 2131100178;

  public static final int dn_9DD4B4_327752 = 2131100179;

  public static final int dn_9DD4B4_666666 = 2131100180;

  public static final int dn_B3C4DF_666666 = 2131100181;

  public static final int dn_B3C4DF_EEEEEE = 2131100182;

  public static final int dn_C3C7D6_32353E = 2131100183;

  public static final int dn_C3CBD6_1C1E22 = 2131100184;

  public static final int dn_CA6AFBE_666666 = 2131100185;

  public static final int dn_CBF4DC_transparent = 2131100186;

  public static final int dn_CCCCCC_0A0B0D = 2131100187;

  public static final int dn_CCCCCC_32353E = 2131100188;

  public static final int dn_CCCCCC_393C40 = 2131100189;

  public static final int dn_CCCCCC_666666 = 2131100190;

  public static final int dn_CCCCCC_999999 = 2131100191;

  public static final int dn_CCCCCC_EEEEEE = 2131100192;

  public static final int dn_D3DAE0_4A4E58 = 2131100193;

  public static final int dn_D3DAE0_transparent = 2131100194;

  public static final int dn_DFE2E9_505155 = 2131100195;

  public static final int dn_E1E0E0_77797E = 2131100196;

  public static final int dn_E2EEFE_32353E = 2131100197;

  public static final int dn_E5F9ED_0A0B0D = 2131100198;

  public static final int dn_E5F9ED_1C1E22 = 2131100199;

  public static final int dn_E5F9ED_32353E = 2131100200;

  public static final int dn_E8ECEE_32353E = 2131100201;

  public static final int dn_EEEEEE_0A0B0D = 2131100202;

  public static final int dn_EEEEEE_1C1E22 = 2131100203;

  public static final int dn_EEEEEE_32353E = 2131100204;

  public static final int dn_EEEEEE_555555 = 2131100205;

  public static final int dn_F0F0F0_666666 = 2131100206;

  public static final int dn_F0FFFB_1C1E22 = 2131100207;

  public static final int dn_F1F3F8_0A0B0D = 2131100208;

  public static final int dn_F1F3F8_1C1E22 = 2131100209;

  public static final int dn_F1F3F8_32353E = 2131100210;

  public static final int dn_F1F3F8_EEEEEE = 2131100211;

  public static final int dn_F5F5F5_1C1E22 = 2131100212;

  public static final int dn_F5F5F5_32353E = 2131100213;

  public static final int dn_F5F7FB_32353E = 2131100214;

  public static final int dn_F6F7F9_1C1E22 = 2131100215;

  public static final int dn_F6F7F9_transparent = 2131100216;

  public static final int dn_F7190D_EEEEEE = 2131100217;

  public static final int dn_F9F3E8_transparent = 2131100218;

  public static final int dn_FCF5D0_32353E = 2131100219;

  public static final int dn_FF7200_0A0B0D = 2131100220;

  public static final int dn_FF7200_1C1E22 = 2131100221;

  public static final int dn_FF7200_white = 2131100222;

  public static final int dn_FFF1E6_32353E = 2131100223;

  public static final int dn_FFF1EF_1C1E22 = 2131100224;

  public static final int dn_FFF8EF_1C1E22 = 2131100225;

  public static final int dn_FFF8EF_32353E = 2131100226;

  public static final int dn_FFFFFF_505155 = 2131100227;

  public static final int dn_bg_detail_color = 2131100228;

  public static final int dn_bg_primary_color = 2131100229;

  public static final int dn_bg_print_local_file_icon = 2131100230;

  public static final int dn_bg_secondary_color = 2131100231;

  public static final int dn_bg_workbench_color = 2131100232;

  public static final int dn_black_00C651 = 2131100233;

  public static final int dn_black_32353E = 2131100234;

  public static final int dn_black_999999 = 2131100235;

  public static final int dn_black_CCCCCC = 2131100236;

  public static final int dn_black_EEEEEE = 2131100237;

  public static final int dn_black_green_999 = 2131100238;

  public static final int dn_black_white = 2131100239;

  public static final int dn_btn_parse_color = 2131100240;

  public static final int dn_btn_primary_999999 = 2131100241;

  public static final int dn_btn_primary_color = 2131100242;

  public static final int dn_btn_primary_eeeeee = 2131100243;

  public static final int dn_btn_un_enable_color = 2131100244;

  public static final int dn_d3dae0_32353E = 2131100245;

  public static final int dn_d5d5d5_32353E = 2131100246;

  public static final int dn_d8d8d8_666666 = 2131100247;

  public static final int dn_dddddd_999999 = 2131100248;

  public static final int dn_edittext_bg_color = 2131100249;

  public static final int dn_f1f3f8_32353E = 2131100250;

  public static final int dn_f6f6f6_32353E = 2131100251;

  public static final int dn_f6f7f9_32353E = 2131100252;

  public static final int dn_f7f6fd_282B34 = 2131100253;

  public static final int dn_f7f7f7_32353E = 2131100254;

  public static final int dn_fab_bg = 2131100255;

  public static final int dn_fff7f7_32353E = 2131100256;

  public static final int dn_icon_primary_tint = 2131100257;

  public static final int dn_item_press_color = 2131100258;

  /**
   * dn_lineColor, dn_line_color, lineColor and line_color_support_dark are four distinct IDs with
   * near-identical names. Pick each by its exact field name, since case and underscores matter in
   * Java identifiers.
   */
  public static final int dn_lineColor = 2131100259;

  public static final int dn_lineColor_transparent = 2131100260;

  public static final int dn_line_color = 2131100261;

  public static final int dn_menu_dialog_bg = 2131100262;

  public static final int dn_model_detail_hot_bg = 2131100263;

  public static final int dn_navigation_bar_detail = 2131100264;

  public static final int dn_navigation_bar_primary = 2131100265;

  public static final int dn_navigation_bar_secondary = 2131100266;

  public static final int dn_primary_btn_text_color = 2131100267;

  public static final int dn_print_control_icon_color = 2131100268;

  public static final int dn_title_bar_color = 2131100269;

  public static final int dn_transparent_0A0B0D = 2131100270;

  public static final int dn_transparent_1C1E22 = 2131100271;

  public static final int dn_transparent_32353E = 2131100272;

  public static final int dn_transparent_50_black = 2131100273;

  public static final int dn_transparent_999999 = 2131100274;

  public static final int dn_transparent_eeeeeee = 2131100275;

  public static final int dn_transparent_transparent_black = 2131100276;

  public static final int dn_vip_text_color = 2131100277;

  public static final int dn_vip_text_color_2 = 2131100278;

  public static final int dn_white_00C651 = 2131100279;

  public static final int dn_white_0A0B0D = 2131100280;

  public static final int dn_white_1C1E22 = 2131100281;

  public static final int dn_white_32353E = 2131100282;

  public static final int dn_white_black = 2131100283;

  public static final int dn_white_btn_bg_color = 2131100284;

  public static final int f1f3f8_btn_text_color = 2131100321;

  public static final int filter_left = 2131100322;

  public static final int gap_line_color = 2131100326;

  /**
   * gray (2131100337) and c_40_gray (2131099843) are separate IDs.
   */
  public static final int gray = 2131100337;

  public static final int have_net_pop_bg = 2131100338;

  public static final int have_net_pop_bg_choose = 2131100339;

  public static final int have_net_pop_choose = 2131100340;

  public static final int have_net_pop_tv = 2131100341;

  public static final int left_icon = 2131100345;

  public static final int lineColor = 2131100354;

  public static final int line_color_support_dark = 2131100355;

  public static final int line_color_support_dark2 = 2131100356;

  public static final int m_devices_F5F7FB = 2131100832;

  public static final int m_devices_add_left_bg = 2131100833;

  public static final int m_pc_152042 = 2131100910;

  public static final int m_pc_243669 = 2131100911;

  public static final int main_button_enable_bg = 2131100912;

  public static final int modeler_bg_color = 2131101077;

  public static final int one_key_dialog_et_bg = 2131101136;

  public static final int preview_transparent = 2131101150;

  public static final int primary_radio_button_color = 2131101155;

  public static final int primary_radio_text_color = 2131101156;

  public static final int primary_stroke_btn_text_color = 2131101157;

  public static final int progress_support_bg_dark = 2131101162;

  public static final int purple_200 = 2131101163;

  public static final int purple_500 = 2131101164;

  public static final int purple_700 = 2131101165;

  public static final int red = 2131101214;

  public static final int search_et_bg = 2131101218;

  public static final int search_et_icon_hint = 2131101219;

  public static final int search_icon_tint = 2131101220;

  public static final int search_main_bg = 2131101221;

  public static final int search_main_bg2 = 2131101222;

  public static final int search_text_hint = 2131101223;

  public static final int search_tv = 2131101224;

  public static final int selector_black_gray = 2131101229;

  public static final int teal_200 = 2131101238;

  public static final int teal_700 = 2131101239;

  /**
   * textNormalColor, textNormalColor_50 and textNormalColor_999999 are consecutive IDs (2131101242
   * to 2131101244). The suffixes create no link between them in code; each is looked up on its
   * own.
   */
  public static final int textEmptyColor = 2131101240;

  public static final int textHintColor = 2131101241;

  public static final int textNormalColor = 2131101242;

  public static final int textNormalColor_50 = 2131101243;

  public static final int textNormalColor_999999 = 2131101244;

  public static final int textSelectBg = 2131101245;

  public static final int text_primary_white_enable_color = 2131101246;

  public static final int title_support_dark = 2131101247;

  /**
   * This transparent is an app resource ID; it is neither android.R.color.transparent nor
   * Color.TRANSPARENT. Color.TRANSPARENT is already a color value for setBackgroundColor, while
   * the two IDs need a resource lookup first.
   */
  public static final int transparent = 2131101250;

  public static final int transparent_black = 2131101251;

  /**
   * white is an ID, while Color.WHITE is a ready ARGB int. setBackgroundColor(R$color.white) would
   * paint the bits of the ID as a color instead of the color of the resource.
   */
  public static final int white = 2131101314;

  /**
   * white_ripple and white_ripple_mask, the last two fields, are separate color IDs. Having ripple
   * in the name adds no behaviour here.
   */
  public static final int white_ripple = 2131101315;

  public static final int white_ripple_mask = 2131101316;
}
