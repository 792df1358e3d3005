/*
 * Assigns each string resource name an int constant in the Android 0xPPTTEEEE resource ID layout,
 * with package byte 0x7f and type byte 0x13 common to all 147 fields. Values rise with field order
 * throughout, following a character-by-character sort of the names, so digits in a name sort as
 * text and not as numbers. The step between neighbours is usually one but not always, so a string
 * id must be read from its own field rather than computed from another.
 */
package com.rentetia.moduleaide;

/**
 * These are constant variables, so javac inlines them where they are read. This lets them act as
 * case labels, and it also means a class compiled against an older value keeps that value until it
 * is rebuilt.
 */
public final class R$string {
  /**
   * Worked split of the first value: 0x7f1302dc is package 0x7f, type 0x13 and entry 0x02dc (732),
   * or 2131952348 as a decimal int.
   */
  public static final int feedback_form_upload_decice_log = 0x7f1302dc;

  public static final int feedback_form_upload_decice_log_tips = 0x7f1302dd;

  /**
   * Follows the two feedback_form_ fields, with entry 0x02de, because 'u' sorts after 'f' at the
   * first character where the names differ.
   */
  public static final int feedback_uploda_app_log = 0x7f1302de;

  /**
   * Entries jump from 0x02de to 0x03dc here. From this field to m_aide_video_upload_fail, the
   * m_aide_ names rise from 0x03dc to 0x046a in field order.
   */
  public static final int m_aide_adult_content = 0x7f1303dc;

  public static final int m_aide_adult_type_frosted = 0x7f1303dd;

  public static final int m_aide_adult_type_frosted_desc = 0x7f1303de;

  public static final int m_aide_adult_type_hide = 0x7f1303df;

  public static final int m_aide_adult_type_hide_desc = 0x7f1303e0;

  public static final int m_aide_adult_type_show = 0x7f1303e1;

  public static final int m_aide_adult_type_show_desc = 0x7f1303e2;

  public static final int m_aide_app_name = 0x7f1303e3;

  public static final int m_aide_app_server_stop_notice = 0x7f1303e4;

  public static final int m_aide_beta_test_title = 0x7f1303e5;

  public static final int m_aide_dark_title = 0x7f1303e6;

  public static final int m_aide_dark_title_2 = 0x7f1303e7;

  public static final int m_aide_device_info = 0x7f1303e8;

  public static final int m_aide_download_tip = 0x7f1303e9;

  public static final int m_aide_feedback_des_help = 0x7f1303ea;

  public static final int m_aide_feedback_email = 0x7f1303eb;

  public static final int m_aide_feedback_email_tip = 0x7f1303ec;

  public static final int m_aide_feedback_help = 0x7f1303ed;

  public static final int m_aide_feedback_please = 0x7f1303ee;

  public static final int m_aide_feedback_send_help = 0x7f1303ef;

  public static final int m_aide_five_star = 0x7f1303f0;

  public static final int m_aide_get_report_fail = 0x7f1303f1;

  public static final int m_aide_like_cloud = 0x7f1303f2;

  public static final int m_aide_log_back_detail = 0x7f1303f3;

  public static final int m_aide_log_back_hint_detail = 0x7f1303f4;

  public static final int m_aide_market_rating_text = 0x7f1303f5;

  public static final int m_aide_my_feedback = 0x7f1303f6;

  public static final int m_aide_my_profile_desc = 0x7f1303f7;

  public static final int m_aide_my_profile_page = 0x7f1303f8;

  public static final int m_aide_my_profile_title = 0x7f1303f9;

  public static final int m_aide_no_considered_yet = 0x7f1303fa;

  /**
   * The numbered permiss_event fields take eleven consecutive values from 0x03fb to 0x0405, but
   * not in the numeric order of their suffixes.
   */
  public static final int m_aide_permiss_event_0 = 0x7f1303fb;

  public static final int m_aide_permiss_event_1 = 0x7f1303fc;

  /**
   * Worked ordering: _1 is a prefix of _10, so it sorts first, and '0' (0x30) is below '2' (0x32);
   * this field therefore lands at 0x03fd, between _1 (0x03fc) and _2 (0x03fe). Adding 10 to _0's
   * 0x03fb gives 0x0405, which is _9's value, not this one.
   */
  public static final int m_aide_permiss_event_10 = 0x7f1303fd;

  public static final int m_aide_permiss_event_2 = 0x7f1303fe;

  public static final int m_aide_permiss_event_3 = 0x7f1303ff;

  public static final int m_aide_permiss_event_4 = 0x7f130400;

  public static final int m_aide_permiss_event_5 = 0x7f130401;

  public static final int m_aide_permiss_event_6 = 0x7f130402;

  public static final int m_aide_permiss_event_7 = 0x7f130403;

  public static final int m_aide_permiss_event_8 = 0x7f130404;

  public static final int m_aide_permiss_event_9 = 0x7f130405;

  /**
   * _other (0x0406) comes after _9 (0x0405) because the letter 'o' (0x6F) sorts above every digit.
   */
  public static final int m_aide_permiss_event_other = 0x7f130406;

  public static final int m_aide_permiss_message = 0x7f130407;

  public static final int m_aide_picture_video = 0x7f130408;

  public static final int m_aide_please_question_sort = 0x7f130409;

  public static final int m_aide_question_type = 0x7f13040a;

  public static final int m_aide_report_list = 0x7f13040b;

  public static final int m_aide_report_model_tip = 0x7f13040c;

  public static final int m_aide_report_tip = 0x7f13040d;

  public static final int m_aide_report_user_tip = 0x7f13040e;

  public static final int m_aide_talk = 0x7f13040f;

  public static final int m_aide_text_about_us = 0x7f130410;

  public static final int m_aide_text_app_new_version = 0x7f130411;

  public static final int m_aide_text_app_upgrade_content_title = 0x7f130412;

  public static final int m_aide_text_app_upgrade_doing = 0x7f130413;

  public static final int m_aide_text_app_upgrade_fail = 0x7f130414;

  public static final int m_aide_text_app_upgrade_install = 0x7f130415;

  public static final int m_aide_text_app_upgrade_install_permission = 0x7f130416;

  public static final int m_aide_text_app_upgrade_lastest_version = 0x7f130417;

  public static final int m_aide_text_app_upgrade_need_permission = 0x7f130418;

  public static final int m_aide_text_app_upgrade_to_install = 0x7f130419;

  public static final int m_aide_text_blacklist = 0x7f13041a;

  public static final int m_aide_text_cache_clear_confirm = 0x7f13041b;

  public static final int m_aide_text_cache_clear_confirm_tip = 0x7f13041c;

  public static final int m_aide_text_check_version = 0x7f13041d;

  public static final int m_aide_text_clear_cache = 0x7f13041e;

  public static final int m_aide_text_clear_up_all = 0x7f13041f;

  public static final int m_aide_text_collect_public_tip = 0x7f130420;

  /**
   * The three contact_type fields take 0x0421, 0x0422 and 0x0423. Numeric order and sort order
   * agree here because each suffix is a single digit.
   */
  public static final int m_aide_text_contact_type_1 = 0x7f130421;

  public static final int m_aide_text_contact_type_2 = 0x7f130422;

  public static final int m_aide_text_contact_type_3 = 0x7f130423;

  public static final int m_aide_text_contact_us = 0x7f130424;

  public static final int m_aide_text_contract_input_hint = 0x7f130425;

  public static final int m_aide_text_evidence = 0x7f130426;

  public static final int m_aide_text_feedback = 0x7f130427;

  public static final int m_aide_text_feedback_contact = 0x7f130428;

  public static final int m_aide_text_feedback_contact_hint = 0x7f130429;

  public static final int m_aide_text_feedback_contact_tip = 0x7f13042a;

  public static final int m_aide_text_feedback_content = 0x7f13042b;

  public static final int m_aide_text_feedback_content_hint = 0x7f13042c;

  public static final int m_aide_text_feedback_log_tip = 0x7f13042d;

  public static final int m_aide_text_feedback_log_tip_2 = 0x7f13042e;

  public static final int m_aide_text_feedback_picture = 0x7f13042f;

  public static final int m_aide_text_feedback_reply = 0x7f130430;

  /**
   * Entry 0x0433 is three above m_aide_text_feedback_reply's 0x0430, one of the places where
   * neighbouring values differ by more than one.
   */
  public static final int m_aide_text_image_cache = 0x7f130433;

  public static final int m_aide_text_image_cache_tip = 0x7f130434;

  public static final int m_aide_text_interactive = 0x7f130435;

  public static final int m_aide_text_model_cache = 0x7f130436;

  public static final int m_aide_text_model_cache_tip = 0x7f130437;

  public static final int m_aide_text_mulit_language = 0x7f130438;

  public static final int m_aide_text_my_more_action_flower = 0x7f130439;

  public static final int m_aide_text_network_cache = 0x7f13043a;

  public static final int m_aide_text_network_cache_tip = 0x7f13043b;

  public static final int m_aide_text_other_cache = 0x7f13043c;

  public static final int m_aide_text_other_cache_tip = 0x7f13043d;

  public static final int m_aide_text_privacy_ad = 0x7f13043e;

  public static final int m_aide_text_privacy_ad_hint = 0x7f13043f;

  public static final int m_aide_text_privacy_link = 0x7f130440;

  /**
   * m_aide_text_privacy_link (0x0440) precedes _link_1 and _link_2 (0x0441, 0x0442) because a name
   * that is a prefix of another sorts first.
   */
  public static final int m_aide_text_privacy_link_1 = 0x7f130441;

  public static final int m_aide_text_privacy_link_2 = 0x7f130442;

  public static final int m_aide_text_privacy_preference = 0x7f130443;

  public static final int m_aide_text_privacy_preference_hint = 0x7f130444;

  public static final int m_aide_text_privacy_recommend = 0x7f130445;

  /**
   * 0x0447 follows m_aide_text_privacy_recommend's 0x0445, another step of two between neighbours.
   */
  public static final int m_aide_text_relation = 0x7f130447;

  public static final int m_aide_text_report_desc = 0x7f130448;

  public static final int m_aide_text_report_footer = 0x7f130449;

  public static final int m_aide_text_report_reason = 0x7f13044a;

  public static final int m_aide_text_report_reason_hint = 0x7f13044b;

  public static final int m_aide_text_slice_cache = 0x7f13044c;

  public static final int m_aide_text_slice_cache_tip = 0x7f13044d;

  public static final int m_aide_text_tips_feedback_content_length = 0x7f13044e;

  public static final int m_aide_text_title_copyright_notice = 0x7f13044f;

  public static final int m_aide_text_tools_cache = 0x7f130450;

  public static final int m_aide_text_tools_cache_tip = 0x7f130451;

  public static final int m_aide_text_upgrade = 0x7f130452;

  public static final int m_aide_text_use_space = 0x7f130453;

  public static final int m_aide_text_version_china = 0x7f130454;

  public static final int m_aide_text_version_update = 0x7f130455;

  public static final int m_aide_text_version_world = 0x7f130456;

  public static final int m_aide_tips_fail_feedback = 0x7f130457;

  public static final int m_aide_tips_feedback_device = 0x7f130458;

  public static final int m_aide_tips_feedback_fail = 0x7f130459;

  public static final int m_aide_tips_open_market = 0x7f13045a;

  public static final int m_aide_tips_report_fail = 0x7f13045b;

  public static final int m_aide_tips_report_success = 0x7f13045c;

  public static final int m_aide_tips_success_feedback = 0x7f13045d;

  public static final int m_aide_title_feedback_contact = 0x7f13045e;

  public static final int m_aide_title_report_commet = 0x7f13045f;

  public static final int m_aide_title_report_content = 0x7f130460;

  public static final int m_aide_title_report_image_tip = 0x7f130461;

  public static final int m_aide_title_report_model = 0x7f130462;

  public static final int m_aide_title_report_title = 0x7f130463;

  public static final int m_aide_title_report_user = 0x7f130464;

  public static final int m_aide_upload_log_file = 0x7f130465;

  public static final int m_aide_upload_log_timeout = 0x7f130466;

  public static final int m_aide_user_text_agreement = 0x7f130467;

  public static final int m_aide_user_text_privacy_policy = 0x7f130468;

  public static final int m_aide_version_desc = 0x7f130469;

  public static final int m_aide_video_upload_fail = 0x7f13046a;

  /**
   * Names without the m_aide_ prefix sort after it because 't' is above 'm', so this block starts
   * much higher, at entry 0x10d6.
   */
  public static final int text_dark_mode_diy = 0x7f1310d6;

  public static final int text_dark_mode_diy_msg = 0x7f1310d7;

  public static final int text_dark_mode_diy_msg_2 = 0x7f1310d8;

  /**
   * This is the highest value in the class, 0x7f13126e; its entry 0x126e is 4718 in decimal.
   */
  public static final int text_subscribe = 0x7f13126e;
}
