/*
 * Maps text names to integer string resource ids. getString or setText with one of these ids
 * returns the text for the device's current locale from the app's resource tables. The fields are
 * compile-time constants, so each reader keeps the value it was compiled with.
 */
package com.rentetia.moduleuser;

public final
class R$string {
    public static final int m_user_actual_name = 2131955320;

    public static final int m_user_actual_name_tip = 2131955321;

    public static final int m_user_be_block_tip = 2131955322;

    public static final int m_user_be_block_tip2 = 2131955323;

    public static final int m_user_empty_search = 2131955324;

    public static final int m_user_empty_search_hint = 2131955325;

    public static final int m_user_fail_reason = 2131955326;

    public static final int m_user_follow = 2131955327;

    public static final int m_user_id_number = 2131955328;

    /**
     * Resources.getString throws Resources.NotFoundException when the loaded resource table has no
     * entry for the id it is given. That happens, for example, when a class compiled against older
     * values runs against a rebuilt table.
     */
    public static final int m_user_id_number_length_tip = 2131955329;

    public static final int m_user_id_number_tip = 2131955330;

    public static final int m_user_id_verification = 2131955331;

    public static final int m_user_id_verification1 = 2131955332;

    public static final int m_user_id_verification2 = 2131955333;

    public static final int m_user_id_verification3 = 2131955334;

    public static final int m_user_id_verification_tip = 2131955335;

    public static final int m_user_id_verification_toast = 2131955336;

    public static final int m_user_nickname_can_not_empty = 2131955337;

    public static final int m_user_recent_contacts = 2131955338;

    public static final int m_user_review_fail = 2131955339;

    public static final int m_user_review_fail_edit = 2131955340;

    public static final int m_user_search_results = 2131955341;

    public static final int m_user_text_area_hint = 2131955342;

    public static final int m_user_text_birthday = 2131955343;

    public static final int m_user_text_blacklist_empty = 2131955344;

    public static final int m_user_text_block_hint_message = 2131955345;

    public static final int m_user_text_block_hint_title = 2131955346;

    public static final int m_user_text_edit_information = 2131955347;

    public static final int m_user_text_edit_nick_name = 2131955348;

    public static final int m_user_text_introduction_hint = 2131955350;

    public static final int m_user_text_my_qr_code = 2131955351;

    public static final int m_user_text_nickname = 2131955352;

    public static final int m_user_text_not_selected = 2131955353;

    public static final int m_user_text_remove_blacklist = 2131955354;

    public static final int m_user_text_set_birthday_hint = 2131955355;

    public static final int m_user_text_sex = 2131955356;

    public static final int m_user_text_tip_fail_edit_user_data = 2131955357;

    public static final int m_user_text_tip_fail_upload_avatar = 2131955358;

    public static final int m_user_text_user_id = 2131955359;

    public static final int m_user_tip_input_nick_name = 2131955360;

    /**
     * Each id stands for a single string entry. Any text shown in a toast or dialog is resolved
     * when it is displayed, so a change of locale takes effect the next time getString is called.
     */
    public static final int m_user_tips_block_fail = 2131955361;

    public static final int m_user_tips_block_success = 2131955362;

    public static final int m_user_tips_change = 2131955363;

    public static final int m_user_tips_fail_unblock = 2131955364;

    public static final int m_user_tips_no_use = 2131955365;

    public static final int m_user_tips_success_unblock = 2131955366;

    public static final int m_user_tips_to_many = 2131955367;

    public static final int m_user_title_contacts = 2131955368;

    public static final int m_user_title_task_follow = 2131955369;

    public static final int m_user_under_review = 2131955370;

    public static final int m_user_verified = 2131955371;

    public static final int m_user_verified_tip1 = 2131955372;

    public static final int m_user_verified_tip2 = 2131955373;
}
