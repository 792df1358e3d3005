/*
 * Names each text resource of the comment module with an int ID that Android string lookups such
 * as getString accept. Values rise in name order from 2131952759 to 2131952798 and all 39 are
 * distinct, so each name resolves to one text.
 */
package com.rentetia.modulecomment;

public final class R$string {
    public static final int m_comment_3mf_title = 2131952759;
    public static final int m_comment_author = 2131952760;
    public static final int m_comment_close = 2131952761;
    /**
     * The name spells fist, and code must use it that way.
     */
    public static final int m_comment_come_comment_fist = 2131952762;
    public static final int m_comment_device = 2131952763;
    public static final int m_comment_draft = 2131952764;
    public static final int m_comment_expand_more_replies = 2131952765;
    public static final int m_comment_failed = 2131952766;
    public static final int m_comment_get_reply_list_failed = 2131952767;
    /**
     * The 6 appears only in the name; nothing in this class holds an image limit, and 2131952768
     * is only the ID of the text.
     */
    public static final int m_comment_only_select_6_images = 2131952768;
    public static final int m_comment_out_of_maximum = 2131952769;
    public static final int m_comment_parsing_failed = 2131952770;
    public static final int m_comment_publication = 2131952771;
    public static final int m_comment_rating = 2131952772;
    public static final int m_comment_rating_content_len_tip = 2131952773;
    public static final int m_comment_rating_content_tip = 2131952774;
    public static final int m_comment_rating_device_tip = 2131952775;
    public static final int m_comment_rating_num_tip = 2131952776;
    public static final int m_comment_rating_pic_len_tip = 2131952777;
    public static final int m_comment_rating_pic_tip = 2131952778;
    public static final int m_comment_rating_tip = 2131952779;
    public static final int m_comment_rating_title1 = 2131952780;
    public static final int m_comment_rating_title2 = 2131952781;
    public static final int m_comment_rating_title3 = 2131952782;
    public static final int m_comment_reply = 2131952783;
    /**
     * 2131952784 is skipped just before this field, the one gap here: 25 values run from
     * 2131952759 to 2131952783, then 14 from 2131952785 to 2131952798.
     */
    public static final int m_comment_report_failure = 2131952785;
    public static final int m_comment_report_success = 2131952786;
    public static final int m_comment_send = 2131952787;
    /**
     * The like, reply and time entries each have a _2 variant with the next ID, so picking the
     * wrong one of a pair still compiles.
     */
    public static final int m_comment_short_like = 2131952788;
    public static final int m_comment_short_like_2 = 2131952789;
    public static final int m_comment_short_reply = 2131952790;
    public static final int m_comment_short_reply_2 = 2131952791;
    public static final int m_comment_short_time = 2131952792;
    public static final int m_comment_short_time_2 = 2131952793;
    public static final int m_comment_successful = 2131952794;
    public static final int m_comment_sure_want_delete_comment = 2131952795;
    public static final int m_comment_text_comment = 2131952796;
    public static final int m_comment_view_3mf_detail = 2131952797;
    public static final int m_comment_write_review = 2131952798;
}
