package oblanex.brightestflashlight.free;

public final class R {
    private R() {}

    public static final class anim {
        public static final int main_screen_fade_in = 2130771968;
        public static final int settings_categories_fade_hidden_to_solid = 2130771969;
        public static final int settings_fade_invisible_to_transparent = 2130771970;
        public static final int settings_fade_to_invisible = 2130771971;
        public static final int settings_mainui_fade_button_invisible_to_solid = 2130771972;

        private anim() {}
    }

    public static final class attr {
        public static final int adSize = 2130837504;
        public static final int adSizes = 2130837505;
        public static final int adUnitId = 2130837506;
        public static final int backgroundColor = 2130837507;
        public static final int buttonSize = 2130837508;
        public static final int circleCrop = 2130837509;
        public static final int colorScheme = 2130837510;
        public static final int imageAspectRatio = 2130837511;
        public static final int imageAspectRatioAdjust = 2130837512;
        public static final int isGoneWithoutAd = 2130837513;
        public static final int keywords = 2130837514;
        public static final int primaryTextColor = 2130837515;
        public static final int refreshInterval = 2130837516;
        public static final int scopeUris = 2130837517;
        public static final int secondaryTextColor = 2130837518;
        public static final int testing = 2130837519;
        public static final int textColor = 2130837520;

        private attr() {}
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130903040;
        public static final int common_google_signin_btn_text_dark_default = 2130903041;
        public static final int common_google_signin_btn_text_dark_disabled = 2130903042;
        public static final int common_google_signin_btn_text_dark_focused = 2130903043;
        public static final int common_google_signin_btn_text_dark_pressed = 2130903044;
        public static final int common_google_signin_btn_text_light = 2130903045;
        public static final int common_google_signin_btn_text_light_default = 2130903046;
        public static final int common_google_signin_btn_text_light_disabled = 2130903047;
        public static final int common_google_signin_btn_text_light_focused = 2130903048;
        public static final int common_google_signin_btn_text_light_pressed = 2130903049;
        public static final int common_google_signin_btn_tint = 2130903050;
        public static final int mmadsdk_inline_video_controls_background = 2130903051;
        public static final int mmadsdk_lightbox_curtain_background = 2130903052;

        private color() {}
    }

    public static final class dimen {
        public static final int mmadsdk_ad_button_height = 2130968576;
        public static final int mmadsdk_ad_button_padding_left = 2130968577;
        public static final int mmadsdk_ad_button_width = 2130968578;
        public static final int mmadsdk_control_button_height = 2130968579;
        public static final int mmadsdk_control_button_max_width_height = 2130968580;
        public static final int mmadsdk_control_button_min_width_height = 2130968581;
        public static final int mmadsdk_control_button_width = 2130968582;
        public static final int mmadsdk_lightbox_bottom_margin = 2130968583;
        public static final int mmadsdk_lightbox_fullscreen_companion_top_margin = 2130968584;
        public static final int mmadsdk_lightbox_height = 2130968585;
        public static final int mmadsdk_lightbox_minimize_button_height = 2130968586;
        public static final int mmadsdk_lightbox_minimize_button_right_margin = 2130968587;
        public static final int mmadsdk_lightbox_minimize_button_top_margin = 2130968588;
        public static final int mmadsdk_lightbox_minimize_button_width = 2130968589;
        public static final int mmadsdk_lightbox_replay_button_height = 2130968590;
        public static final int mmadsdk_lightbox_replay_button_width = 2130968591;
        public static final int mmadsdk_lightbox_right_margin = 2130968592;
        public static final int mmadsdk_lightbox_top_margin = 2130968593;
        public static final int mmadsdk_lightbox_width = 2130968594;
        public static final int mmadsdk_mraid_resize_close_area_size = 2130968595;

        private dimen() {}
    }

    public static final class drawable {
        public static final int checkbox_checked_blue = 2131034112;
        public static final int checkbox_unchecked = 2131034113;
        public static final int common_full_open_on_phone = 2131034114;
        public static final int common_google_signin_btn_icon_dark = 2131034115;
        public static final int common_google_signin_btn_icon_dark_focused = 2131034116;
        public static final int common_google_signin_btn_icon_dark_normal = 2131034117;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131034118;
        public static final int common_google_signin_btn_icon_disabled = 2131034119;
        public static final int common_google_signin_btn_icon_light = 2131034120;
        public static final int common_google_signin_btn_icon_light_focused = 2131034121;
        public static final int common_google_signin_btn_icon_light_normal = 2131034122;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131034123;
        public static final int common_google_signin_btn_text_dark = 2131034124;
        public static final int common_google_signin_btn_text_dark_focused = 2131034125;
        public static final int common_google_signin_btn_text_dark_normal = 2131034126;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131034127;
        public static final int common_google_signin_btn_text_disabled = 2131034128;
        public static final int common_google_signin_btn_text_light = 2131034129;
        public static final int common_google_signin_btn_text_light_focused = 2131034130;
        public static final int common_google_signin_btn_text_light_normal = 2131034131;
        public static final int common_google_signin_btn_text_light_normal_background = 2131034132;
        public static final int googleg_disabled_color_18 = 2131034133;
        public static final int googleg_standard_color_18 = 2131034134;
        public static final int ic_launcher = 2131034135;
        public static final int mmadsdk_close = 2131034136;
        public static final int mmadsdk_expand_collapse = 2131034137;
        public static final int mmadsdk_fullscreen = 2131034138;
        public static final int mmadsdk_inline_video_progress_bar = 2131034139;
        public static final int mmadsdk_lightbox_down = 2131034140;
        public static final int mmadsdk_lightbox_replay = 2131034141;
        public static final int mmadsdk_mute_unmute = 2131034142;
        public static final int mmadsdk_no_sound = 2131034143;
        public static final int mmadsdk_pause = 2131034144;
        public static final int mmadsdk_play = 2131034145;
        public static final int mmadsdk_play_pause = 2131034146;
        public static final int mmadsdk_sound = 2131034147;
        public static final int mmadsdk_unfullscreen = 2131034148;
        public static final int mmadsdk_vast_close = 2131034149;
        public static final int mmadsdk_vast_opacity = 2131034150;
        public static final int mmadsdk_vast_replay = 2131034151;
        public static final int mmadsdk_vast_skip = 2131034152;
        public static final int radiobutton_checked = 2131034153;
        public static final int radiobutton_unchecked = 2131034154;
        public static final int selected_background_56h = 2131034155;
        public static final int settings_display_50x50 = 2131034156;
        public static final int settings_display_button_50x50 = 2131034157;
        public static final int settings_gear_50x50 = 2131034158;
        public static final int settings_gear_button_75x75 = 2131034159;
        public static final int settings_gear_button_inverted_75x75 = 2131034160;
        public static final int settings_gear_button_selected_75x75 = 2131034161;
        public static final int settings_gear_button_selected_inverted_75x75 = 2131034162;
        public static final int settings_gear_button_transparent200_inverted_75x75 = 2131034163;
        public static final int settings_gear_button_transparent230_75x75 = 2131034164;
        public static final int settings_return_75x75 = 2131034165;
        public static final int settings_return_focused_75x75 = 2131034166;
        public static final int settings_return_selected_75x75 = 2131034167;
        public static final int settings_sound_50x50 = 2131034168;
        public static final int settings_sound_button_50x50 = 2131034169;
        public static final int settings_timer_50x50 = 2131034170;
        public static final int settings_timer_button_50x50 = 2131034171;
        public static final int settings_white_icon_50x50 = 2131034172;

        private drawable() {}
    }

    public static final class id {
        public static final int adjust_height = 2131099648;
        public static final int adjust_width = 2131099649;
        public static final int auto = 2131099650;
        public static final int banner_container = 2131099651;
        public static final int dark = 2131099652;
        public static final int icon_only = 2131099653;
        public static final int layout = 2131099654;
        public static final int light = 2131099655;
        public static final int mmadsdk_inline_video_mute_unmute_button = 2131099656;
        public static final int mmadsdk_inline_video_play_pause_button = 2131099657;
        public static final int mmadsdk_light_box_video_view = 2131099658;
        public static final int mmadsdk_vast_video_control_buttons = 2131099659;
        public static final int none = 2131099660;
        public static final int standard = 2131099661;
        public static final int surface_view = 2131099662;
        public static final int wide = 2131099663;

        private id() {}
    }

    public static final class integer {
        public static final int google_play_services_version = 2131165184;

        private integer() {}
    }

    public static final class layout {
        public static final int main = 2131230720;

        private layout() {}
    }

    public static final class raw {
        public static final int brightestflashlightoff = 2131296256;
        public static final int brightestflashlighton = 2131296257;
        public static final int countdown = 2131296258;

        private raw() {}
    }

    public static final class string {
        public static final int EulaButtonAccept = 2131361792;
        public static final int EulaButtonRefuse = 2131361793;
        public static final int EulaDialogTitle = 2131361794;
        public static final int RatingRequestButtonNeverShowAgain = 2131361795;
        public static final int RatingRequestButtonPostpone = 2131361796;
        public static final int RatingRequestButtonYes = 2131361797;
        public static final int RatingRequestDialogBody = 2131361798;
        public static final int RatingRequestDialogTitle = 2131361799;
        public static final int Settings10MinutesLabel = 2131361800;
        public static final int Settings2MinutesLabel = 2131361801;
        public static final int SettingsCameraLEDLabel = 2131361802;
        public static final int SettingsCategoriesDialogTitle = 2131361803;
        public static final int SettingsDisplayDialogTitle = 2131361804;
        public static final int SettingsDisplayLabel = 2131361805;
        public static final int SettingsNeverLabel = 2131361806;
        public static final int SettingsOtherLightsLabel = 2131361807;
        public static final int SettingsScreenLabel = 2131361808;
        public static final int SettingsSilentModeLabel = 2131361809;
        public static final int SettingsSoundDialogTitle = 2131361810;
        public static final int SettingsSoundLabel = 2131361811;
        public static final int SettingsSpaceLabel = 2131361812;
        public static final int SettingsTimerDialogTitle = 2131361813;
        public static final int SettingsTimerLabel = 2131361814;
        public static final int app_name = 2131361815;
        public static final int common_google_play_services_enable_button = 2131361816;
        public static final int common_google_play_services_enable_text = 2131361817;
        public static final int common_google_play_services_enable_title = 2131361818;
        public static final int common_google_play_services_install_button = 2131361819;
        public static final int common_google_play_services_install_text = 2131361820;
        public static final int common_google_play_services_install_title = 2131361821;
        public static final int common_google_play_services_notification_ticker = 2131361822;
        public static final int common_google_play_services_unknown_issue = 2131361823;
        public static final int common_google_play_services_unsupported_text = 2131361824;
        public static final int common_google_play_services_update_button = 2131361825;
        public static final int common_google_play_services_update_text = 2131361826;
        public static final int common_google_play_services_update_title = 2131361827;
        public static final int common_google_play_services_updating_text = 2131361828;
        public static final int common_google_play_services_wear_update_text = 2131361829;
        public static final int common_open_on_phone = 2131361830;
        public static final int common_signin_button_text = 2131361831;
        public static final int common_signin_button_text_long = 2131361832;
        public static final int mmadsdk_app_name = 2131361833;
        public static final int s1 = 2131361834;
        public static final int s2 = 2131361835;
        public static final int s3 = 2131361836;
        public static final int s4 = 2131361837;
        public static final int s5 = 2131361838;
        public static final int s6 = 2131361839;

        private string() {}
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131427328;
        public static final int Theme_MMTransparent = 2131427329;

        private style() {}
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 1;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 2;
        public static final int com_admob_android_ads_AdView_refreshInterval = 3;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 4;
        public static final int org_zestadz_ads_ZestadzAd_isGoneWithoutAd = 0;
        public static final int org_zestadz_ads_ZestadzAd_testing = 1;
        public static final int org_zestadz_ads_ZestadzAd_textColor = 2;
        public static final int[] AdsAttrs = {2130837504, 2130837505, 2130837506};
        public static final int[] LoadingImageView = {2130837509, 2130837511, 2130837512};
        public static final int[] SignInButton = {2130837508, 2130837510, 2130837517};
        public static final int[] com_admob_android_ads_AdView = {2130837507, 2130837514, 2130837515, 2130837516, 2130837518};
        public static final int[] org_zestadz_ads_ZestadzAd = {2130837513, 2130837519, 2130837520};

        private styleable() {}
    }
}
