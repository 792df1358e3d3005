package io.trtc.tuikit.atomicx;

public final class R {
    private R() {}

    public static final class anim {
        public static final int base_component_dialog_enter = 2130771989;
        public static final int base_component_dialog_exit = 2130771990;

        private anim() {}
    }

    public static final class color {
        public static final int video_recorder_beauty_panel_view_background_color = 2131101281;
        public static final int video_recorder_beauty_type_text_color_normal = 2131101282;
        public static final int video_recorder_beauty_type_text_color_selected = 2131101283;
        public static final int video_recorder_bgm_item_background = 2131101284;
        public static final int video_recorder_bgm_item_background_checked = 2131101285;
        public static final int video_recorder_bgm_item_name_text_color_normal = 2131101286;
        public static final int video_recorder_bgm_item_spectrum_color_disable = 2131101287;
        public static final int video_recorder_bgm_item_text_color_disable = 2131101288;
        public static final int video_recorder_bgm_item_text_color_normal = 2131101289;
        public static final int video_recorder_bgm_panel_view_background = 2131101290;
        public static final int video_recorder_bgm_type_text_color_normal = 2131101291;
        public static final int video_recorder_bgm_type_text_color_selected = 2131101292;
        public static final int video_recorder_black = 2131101293;
        public static final int video_recorder_button_state = 2131101294;
        public static final int video_recorder_common_disable = 2131101295;
        public static final int video_recorder_edit_function_button_view_background = 2131101296;
        public static final int video_recorder_edit_function_view_background = 2131101297;
        public static final int video_recorder_link_color = 2131101298;
        public static final int video_recorder_paster_panel_view_background = 2131101299;
        public static final int video_recorder_picker_dark_color = 2131101300;
        public static final int video_recorder_picker_dark_gray = 2131101301;
        public static final int video_recorder_picker_light_gray = 2131101302;
        public static final int video_recorder_picker_white_color = 2131101303;
        public static final int video_recorder_standard_background = 2131101304;
        public static final int video_recorder_standard_transparent = 2131101305;
        public static final int video_recorder_transparent_black = 2131101306;
        public static final int video_recorder_white = 2131101307;

        private color() {}
    }

    public static final class dimen {
        public static final int dialog_min_width = 2131165344;
        public static final int dialog_padding = 2131165345;
        public static final int video_recorder_common_tab_text_size = 2131166264;
        public static final int video_recorder_common_text_size = 2131166265;

        private dimen() {}
    }

    public static final class drawable {
        public static final int base_component_avatar_default_icon = 2131230865;
        public static final int base_component_avatar_group_default_icon = 2131230866;
        public static final int base_component_avatar_user_default_icon = 2131230867;
        public static final int base_component_toast_error_icon = 2131230868;
        public static final int base_component_toast_help_icon = 2131230869;
        public static final int base_component_toast_info_icon = 2131230870;
        public static final int base_component_toast_success_icon = 2131230871;
        public static final int base_component_toast_warning_icon = 2131230872;
        public static final int vide_recorder_permission_icon_file = 2131232121;
        public static final int video_edit_send_button = 2131232130;
        public static final int video_recorder_aspect_34 = 2131232143;
        public static final int video_recorder_aspect_916 = 2131232144;
        public static final int video_recorder_beauty = 2131232145;
        public static final int video_recorder_beauty_backgroud_selected = 2131232146;
        public static final int video_recorder_beauty_cancel = 2131232147;
        public static final int video_recorder_beauty_filter_selected_background = 2131232148;
        public static final int video_recorder_beauty_filter_strength = 2131232149;
        public static final int video_recorder_beauty_filter_strength_seek_indicator = 2131232150;
        public static final int video_recorder_beauty_ruddy = 2131232151;
        public static final int video_recorder_beauty_setting_view_split_line = 2131232152;
        public static final int video_recorder_beauty_smooth = 2131232153;
        public static final int video_recorder_beauty_white = 2131232154;
        public static final int video_recorder_bg_dialog_rounded = 2131232155;
        public static final int video_recorder_cancel = 2131232156;
        public static final int video_recorder_edit_bgm_checkbox_selected = 2131232157;
        public static final int video_recorder_edit_bgm_checkbox_selector = 2131232158;
        public static final int video_recorder_edit_bgm_checkbox_unselected = 2131232159;
        public static final int video_recorder_filter_bailan = 2131232160;
        public static final int video_recorder_filter_baixi = 2131232161;
        public static final int video_recorder_filter_biaozhun = 2131232162;
        public static final int video_recorder_filter_chaotuo = 2131232163;
        public static final int video_recorder_filter_chunzhen = 2131232164;
        public static final int video_recorder_filter_fennen = 2131232165;
        public static final int video_recorder_filter_huaijiu = 2131232166;
        public static final int video_recorder_filter_icon_beautiful = 2131232167;
        public static final int video_recorder_filter_icon_blues = 2131232168;
        public static final int video_recorder_filter_icon_cancel = 2131232169;
        public static final int video_recorder_filter_icon_cheery = 2131232170;
        public static final int video_recorder_filter_icon_cloud = 2131232171;
        public static final int video_recorder_filter_icon_cool = 2131232172;
        public static final int video_recorder_filter_icon_fragrance = 2131232173;
        public static final int video_recorder_filter_icon_fresh = 2131232174;
        public static final int video_recorder_filter_icon_japanese = 2131232175;
        public static final int video_recorder_filter_icon_orchid = 2131232176;
        public static final int video_recorder_filter_icon_pink = 2131232177;
        public static final int video_recorder_filter_icon_pure = 2131232178;
        public static final int video_recorder_filter_icon_reminiscence = 2131232179;
        public static final int video_recorder_filter_icon_romantic = 2131232180;
        public static final int video_recorder_filter_icon_standard = 2131232181;
        public static final int video_recorder_filter_icon_super = 2131232182;
        public static final int video_recorder_filter_icon_vitality = 2131232183;
        public static final int video_recorder_filter_landiao = 2131232184;
        public static final int video_recorder_filter_langman = 2131232185;
        public static final int video_recorder_filter_qingliang = 2131232186;
        public static final int video_recorder_filter_qingxin = 2131232187;
        public static final int video_recorder_filter_rixi = 2131232188;
        public static final int video_recorder_filter_weimei = 2131232189;
        public static final int video_recorder_filter_white = 2131232190;
        public static final int video_recorder_filter_xiangfen = 2131232191;
        public static final int video_recorder_filter_yinghong = 2131232192;
        public static final int video_recorder_filter_yuanqi = 2131232193;
        public static final int video_recorder_filter_yunshang = 2131232194;
        public static final int video_recorder_filter_ziran = 2131232195;
        public static final int video_recorder_function_button_tint_colors = 2131232196;
        public static final int video_recorder_ic_common_none = 2131232197;
        public static final int video_recorder_permission_icon_camera = 2131232198;
        public static final int video_recorder_permission_icon_mic = 2131232199;
        public static final int video_recorder_rebuild_seekbar_progress_drawable = 2131232200;
        public static final int video_recorder_rebuild_seekbar_progress_thumb = 2131232201;
        public static final int video_recorder_return = 2131232202;
        public static final int video_recorder_subtitle_color_selector_circle_shape = 2131232203;
        public static final int video_recorder_switch_camera = 2131232204;
        public static final int video_recorder_torch_close = 2131232205;
        public static final int video_recorder_torch_close_disable = 2131232206;
        public static final int video_recorder_torch_open = 2131232207;
        public static final int video_recorder_white_circle = 2131232208;
        public static final int video_recorder_white_circle_shape = 2131232209;
        public static final int video_recorder_white_horizontal_line = 2131232210;
        public static final int video_recorder_white_vertical_line = 2131232211;

        private drawable() {}
    }

    public static final class id {
        public static final int beauty_iv_icon = 2131362145;
        public static final int beauty_scroll_view = 2131362146;
        public static final int beauty_strength_icon = 2131362147;
        public static final int beauty_strength_name = 2131362148;
        public static final int beauty_strength_seek_bar = 2131362149;
        public static final int beauty_tv_title = 2131362150;
        public static final int beauty_type_tab_view = 2131362151;
        public static final int beauty_view_split_line = 2131362152;
        public static final int cancel_record_button = 2131362388;
        public static final int dialog_title = 2131363052;
        public static final int edit_common_ctrl_view_container = 2131363174;
        public static final int edit_return_back = 2131363176;
        public static final int fl_filter_mask = 2131363467;
        public static final int fl_record_fragment_container = 2131363468;
        public static final int function_button_layout = 2131363560;
        public static final int icon = 2131363784;
        public static final int iv_aspect = 2131364113;
        public static final int layout_compose_record_btn = 2131364190;
        public static final int layout_setting_item = 2131364193;
        public static final int operation_layout = 2131365611;
        public static final int record_button_inner_circle = 2131366110;
        public static final int record_button_ring_progress_bar = 2131366111;
        public static final int record_operation_tips = 2131366112;
        public static final int record_switch_camera = 2131366113;
        public static final int record_time = 2131366114;
        public static final int record_video_view = 2131366115;
        public static final int record_view_pager = 2131366116;
        public static final int rl_beauty_filter_scroll_view_container = 2131366213;
        public static final int rl_beauty_panel_view_container = 2131366214;
        public static final int rl_beauty_setting = 2131366215;
        public static final int rl_beauty_strength_setting = 2131366216;
        public static final int rl_function_view_container = 2131366217;
        public static final int rl_iv_icon = 2131366218;
        public static final int rl_operation_view_container = 2131366219;
        public static final int rl_preview = 2131366220;
        public static final int rl_setting_view_container = 2131366221;
        public static final int rl_video_view_container = 2131366223;
        public static final int root_aspect = 2131366232;
        public static final int select_background = 2131366389;
        public static final int send_btn = 2131366409;
        public static final int start_record_button = 2131366640;
        public static final int title = 2131366920;
        public static final int tv_aspect = 2131367098;
        public static final int tv_filter_name = 2131367113;
        public static final int video_recorder_authorization_prompter_tv = 2131367287;

        private id() {}
    }

    public static final class layout {
        public static final int video_recorder_activity = 2131559847;
        public static final int video_recorder_aspect_view = 2131559848;
        public static final int video_recorder_authorization_prompter = 2131559849;
        public static final int video_recorder_beauty_filter_item_view = 2131559850;
        public static final int video_recorder_beauty_item_view = 2131559851;
        public static final int video_recorder_beauty_panel_view = 2131559852;
        public static final int video_recorder_beauty_type_fragment = 2131559853;
        public static final int video_recorder_beauty_type_view = 2131559854;
        public static final int video_recorder_fragment = 2131559855;
        public static final int video_recorder_function_view = 2131559856;
        public static final int video_recorder_operation_view = 2131559857;
        public static final int video_recorder_preview_picture_fragment = 2131559858;
        public static final int video_recorder_preview_video_fragment = 2131559859;
        public static final int video_recorder_preview_view = 2131559860;
        public static final int video_recorder_scroll_filter_view = 2131559861;
        public static final int video_recorder_setting_item_view = 2131559862;
        public static final int video_recorder_setting_view = 2131559863;
        public static final int video_recorder_start_record_button = 2131559864;
        public static final int video_recorder_video_play_view = 2131559865;

        private layout() {}
    }

    public static final class string {
        public static final int album_picker_all_photos = 2131951978;
        public static final int album_picker_all_photos_and_videos = 2131951979;
        public static final int album_picker_all_videos = 2131951980;
        public static final int album_picker_collections = 2131951981;
        public static final int album_picker_preview = 2131951982;
        public static final int album_picker_select = 2131951983;
        public static final int album_picker_send = 2131951984;
        public static final int album_request_permission_media_reason = 2131951985;
        public static final int album_request_permission_media_tip = 2131951986;
        public static final int album_request_permission_media_title = 2131951987;
        public static final int album_request_permission_storage_reason = 2131951988;
        public static final int album_request_permission_storage_tip = 2131951989;
        public static final int album_request_permission_storage_title = 2131951990;
        public static final int audio_authorization_prompter = 2131951999;
        public static final int audio_record_time_limit_reached = 2131952000;
        public static final int audio_recorder_less_than_min_time = 2131952001;
        public static final int authorization_prompter_no_liteav_sdk = 2131952002;
        public static final int authorization_prompter_no_signature = 2131952003;
        public static final int base_component_cancel = 2131952026;
        public static final int base_component_confirm = 2131952027;
        public static final int base_component_i_know = 2131952028;
        public static final int base_component_switch_close = 2131952029;
        public static final int base_component_switch_open = 2131952030;
        public static final int link_error = 2131952493;
        public static final int prompter = 2131955520;
        public static final int video_recorder_aspect = 2131956549;
        public static final int video_recorder_beauty = 2131956554;
        public static final int video_recorder_beauty_cancel = 2131956555;
        public static final int video_recorder_bgm_item_bgm_author_default = 2131956556;
        public static final int video_recorder_bgm_item_bgm_name_default = 2131956557;
        public static final int video_recorder_bgm_music = 2131956558;
        public static final int video_recorder_bgm_type_name_chosen = 2131956559;
        public static final int video_recorder_bgm_type_name_default = 2131956560;
        public static final int video_recorder_cancel = 2131956561;
        public static final int video_recorder_close = 2131956562;
        public static final int video_recorder_common_font = 2131956563;
        public static final int video_recorder_common_none = 2131956564;
        public static final int video_recorder_confirm = 2131956565;
        public static final int video_recorder_default = 2131956566;
        public static final int video_recorder_default_bgm_name = 2131956567;
        public static final int video_recorder_default_time = 2131956568;
        public static final int video_recorder_done = 2131956569;
        public static final int video_recorder_empty = 2131956570;
        public static final int video_recorder_local = 2131956571;
        public static final int video_recorder_mixed_mode_operation_tips = 2131956572;
        public static final int video_recorder_origin_audio = 2131956573;
        public static final int video_recorder_palm_out = 2131956574;
        public static final int video_recorder_panel_filter_Japanese = 2131956575;
        public static final int video_recorder_panel_filter_baixi = 2131956576;
        public static final int video_recorder_panel_filter_beautiful = 2131956577;
        public static final int video_recorder_panel_filter_blues = 2131956578;
        public static final int video_recorder_panel_filter_cheery = 2131956579;
        public static final int video_recorder_panel_filter_cloud = 2131956580;
        public static final int video_recorder_panel_filter_cool = 2131956581;
        public static final int video_recorder_panel_filter_fragrance = 2131956582;
        public static final int video_recorder_panel_filter_fresh = 2131956583;
        public static final int video_recorder_panel_filter_orchid = 2131956584;
        public static final int video_recorder_panel_filter_pink = 2131956585;
        public static final int video_recorder_panel_filter_pure = 2131956586;
        public static final int video_recorder_panel_filter_reminiscence = 2131956587;
        public static final int video_recorder_panel_filter_romantic = 2131956588;
        public static final int video_recorder_panel_filter_standard = 2131956589;
        public static final int video_recorder_panel_filter_super = 2131956590;
        public static final int video_recorder_panel_filter_vitality = 2131956591;
        public static final int video_recorder_panel_filter_white = 2131956592;
        public static final int video_recorder_panel_filter_ziran = 2131956593;
        public static final int video_recorder_panel_ruddy = 2131956594;
        public static final int video_recorder_panel_style_natural = 2131956595;
        public static final int video_recorder_panel_style_pitu = 2131956596;
        public static final int video_recorder_panel_style_smooth = 2131956597;
        public static final int video_recorder_panel_white = 2131956598;
        public static final int video_recorder_permission_camera_dialog_alert = 2131956599;
        public static final int video_recorder_permission_camera_reason = 2131956600;
        public static final int video_recorder_permission_camera_reason_title = 2131956601;
        public static final int video_recorder_permission_mic_dialog_alert = 2131956602;
        public static final int video_recorder_permission_mic_reason = 2131956603;
        public static final int video_recorder_permission_mic_reason_title = 2131956604;
        public static final int video_recorder_permission_storage_dialog_alert = 2131956605;
        public static final int video_recorder_permission_storage_reason = 2131956606;
        public static final int video_recorder_permission_storage_reason_title = 2131956607;
        public static final int video_recorder_phone_mode_operation_tips = 2131956608;
        public static final int video_recorder_picker_edit = 2131956609;
        public static final int video_recorder_picker_full_image = 2131956610;
        public static final int video_recorder_picker_preview = 2131956611;
        public static final int video_recorder_picker_select = 2131956612;
        public static final int video_recorder_picker_send = 2131956613;
        public static final int video_recorder_recode_time_short_tips = 2131956614;
        public static final int video_recorder_request_permission_media_reason = 2131956615;
        public static final int video_recorder_request_permission_media_tip = 2131956616;
        public static final int video_recorder_request_permission_media_title = 2131956617;
        public static final int video_recorder_request_permission_storage_reason = 2131956618;
        public static final int video_recorder_request_permission_storage_tip = 2131956619;
        public static final int video_recorder_request_permission_storage_title = 2131956620;
        public static final int video_recorder_restore = 2131956621;
        public static final int video_recorder_send = 2131956622;
        public static final int video_recorder_setting_panel_beauty = 2131956623;
        public static final int video_recorder_setting_panel_filter = 2131956624;
        public static final int video_recorder_setting_panel_style = 2131956625;
        public static final int video_recorder_setup = 2131956626;
        public static final int video_recorder_strength = 2131956627;
        public static final int video_recorder_torch = 2131956628;
        public static final int video_recorder_video_mode_operation_tips = 2131956629;
        public static final int video_recorder_zero = 2131956630;
        public static final int video_recorder_zero_time = 2131956631;

        private string() {}
    }

    public static final class style {
        public static final int AlbumTransparentPopStyle = 2132017154;
        public static final int AuthorizationPrompterDialog = 2132017180;
        public static final int BaseComponent_FullScreenDialog_Animation = 2132017463;
        public static final int BaseComponent_Theme_FullScreen = 2132017462;

        private style() {}
    }

    public static final class xml {
        public static final int base_component_file_paths = 2132148224;

        private xml() {}
    }
}
