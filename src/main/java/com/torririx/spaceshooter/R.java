package com.torririx.spaceshooter;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int buttonSize = 0x7f010006;
        public static final int circleCrop = 0x7f010005;
        public static final int colorScheme = 0x7f010007;
        public static final int imageAspectRatio = 0x7f010004;
        public static final int imageAspectRatioAdjust = 0x7f010003;
        public static final int scopeUris = 0x7f010008;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f060008;
        public static final int common_google_signin_btn_text_dark_default = 0x7f060000;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060001;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f060002;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f060003;
        public static final int common_google_signin_btn_text_light = 0x7f060009;
        public static final int common_google_signin_btn_text_light_default = 0x7f060004;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f060005;
        public static final int common_google_signin_btn_text_light_focused = 0x7f060006;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f060007;
        public static final int common_google_signin_btn_tint = 0x7f06000a;
    }
    public static final class drawable {
        public static final int alienshot = 0x7f020000;
        public static final int bang = 0x7f020001;
        public static final int boom = 0x7f020002;
        public static final int common_full_open_on_phone = 0x7f020003;
        public static final int common_google_signin_btn_icon_dark = 0x7f020004;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020005;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020006;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f020007;
        public static final int common_google_signin_btn_icon_disabled = 0x7f020008;
        public static final int common_google_signin_btn_icon_light = 0x7f020009;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02000a;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02000b;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f02000c;
        public static final int common_google_signin_btn_text_dark = 0x7f02000d;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f02000e;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f02000f;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f020010;
        public static final int common_google_signin_btn_text_disabled = 0x7f020011;
        public static final int common_google_signin_btn_text_light = 0x7f020012;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020013;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020014;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f020015;
        public static final int fire = 0x7f020016;
        public static final int flag = 0x7f020017;
        public static final int flag10 = 0x7f020018;
        public static final int googleg_disabled_color_18 = 0x7f020019;
        public static final int googleg_standard_color_18 = 0x7f02001a;
        public static final int ic_launcher = 0x7f02001b;
        public static final int invader0 = 0x7f02001c;
        public static final int invader1 = 0x7f02001d;
        public static final int invader2 = 0x7f02001e;
        public static final int invader3 = 0x7f02001f;
        public static final int invader4 = 0x7f020020;
        public static final int leftbut = 0x7f020021;
        public static final int leftjoy = 0x7f020022;
        public static final int line = 0x7f020023;
        public static final int mylilship = 0x7f020024;
        public static final int myship1 = 0x7f020025;
        public static final int myshot = 0x7f020026;
        public static final int nob = 0x7f020027;
        public static final int online_scores = 0x7f020028;
        public static final int online_signin = 0x7f020029;
        public static final int rightbut = 0x7f02002a;
        public static final int rightjoy = 0x7f02002b;
        public static final int sett1 = 0x7f02002c;
        public static final int sett2 = 0x7f02002d;
    }
    public static final class id {
        public static final int Button01 = 0x7f090025;
        public static final int Button03 = 0x7f090027;
        public static final int TextView01 = 0x7f09000c;
        public static final int TextView02 = 0x7f09000f;
        public static final int TextView03 = 0x7f090019;
        public static final int TextView04 = 0x7f090014;
        public static final int TextView05 = 0x7f09001c;
        public static final int TextView06 = 0x7f090018;
        public static final int TextView07 = 0x7f09001d;
        public static final int adjust_height = 0x7f090000;
        public static final int adjust_width = 0x7f090001;
        public static final int adsOff = 0x7f09001f;
        public static final int adsOn = 0x7f09001e;
        public static final int auto = 0x7f090006;
        public static final int butRad = 0x7f090011;
        public static final int dark = 0x7f090007;
        public static final int diff0 = 0x7f090015;
        public static final int diff1 = 0x7f090016;
        public static final int diff2 = 0x7f090017;
        public static final int fireOnLeftRad = 0x7f09001a;
        public static final int fireOnRightRad = 0x7f09001b;
        public static final int icon_only = 0x7f090003;
        public static final int imageView1 = 0x7f09000b;
        public static final int imageView2 = 0x7f090029;
        public static final int imageView3 = 0x7f090020;
        public static final int joyRad = 0x7f090010;
        public static final int light = 0x7f090008;
        public static final int moreButton = 0x7f090023;
        public static final int myAd = 0x7f090022;
        public static final int none = 0x7f090002;
        public static final int proButton = 0x7f090024;
        public static final int shareButton = 0x7f090026;
        public static final int soundOffRad = 0x7f09000e;
        public static final int soundOnRad = 0x7f09000d;
        public static final int standard = 0x7f090004;
        public static final int textView1 = 0x7f09002b;
        public static final int textView2 = 0x7f09002c;
        public static final int textView3 = 0x7f09000a;
        public static final int textView4 = 0x7f090028;
        public static final int textView5 = 0x7f090013;
        public static final int textView6 = 0x7f090021;
        public static final int textView7 = 0x7f09002a;
        public static final int tiltRad = 0x7f090012;
        public static final int version = 0x7f090009;
        public static final int wide = 0x7f090005;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f070000;
    }
    public static final class layout {
        public static final int settings = 0x7f030000;
    }
    public static final class raw {
        public static final int alienshot = 0x7f040000;
        public static final int dive = 0x7f040001;
        public static final int gotalien = 0x7f040002;
        public static final int gotme = 0x7f040003;
        public static final int myshot = 0x7f040004;
    }
    public static final class string {
        public static final int accept = 0x7f050000;
        public static final int achievement_arrogant = 0x7f05001b;
        public static final int achievement_bored = 0x7f05001c;
        public static final int achievement_humble = 0x7f05001d;
        public static final int achievement_leet = 0x7f05001e;
        public static final int achievement_prime = 0x7f05001f;
        public static final int achievement_really_bored = 0x7f050020;
        public static final int app_id = 0x7f050021;
        public static final int app_name = 0x7f050022;
        public static final int common_google_play_services_enable_button = 0x7f050001;
        public static final int common_google_play_services_enable_text = 0x7f050002;
        public static final int common_google_play_services_enable_title = 0x7f050003;
        public static final int common_google_play_services_install_button = 0x7f050004;
        public static final int common_google_play_services_install_text = 0x7f050005;
        public static final int common_google_play_services_install_title = 0x7f050006;
        public static final int common_google_play_services_notification_ticker = 0x7f050007;
        public static final int common_google_play_services_unknown_issue = 0x7f050008;
        public static final int common_google_play_services_unsupported_text = 0x7f050009;
        public static final int common_google_play_services_update_button = 0x7f05000a;
        public static final int common_google_play_services_update_text = 0x7f05000b;
        public static final int common_google_play_services_update_title = 0x7f05000c;
        public static final int common_google_play_services_updating_text = 0x7f05000d;
        public static final int common_google_play_services_wear_update_text = 0x7f05000e;
        public static final int common_open_on_phone = 0x7f05000f;
        public static final int common_signin_button_text = 0x7f050010;
        public static final int common_signin_button_text_long = 0x7f050011;
        public static final int create_calendar_message = 0x7f050012;
        public static final int create_calendar_title = 0x7f050013;
        public static final int debug_menu_ad_information = 0x7f050014;
        public static final int debug_menu_creative_preview = 0x7f050015;
        public static final int debug_menu_title = 0x7f050016;
        public static final int debug_menu_troubleshooting = 0x7f050017;
        public static final int decline = 0x7f050018;
        public static final int gamename = 0x7f050023;
        public static final int store_picture_message = 0x7f050019;
        public static final int store_picture_title = 0x7f05001a;
    }
    public static final class style {
        public static final int AppTheme = 0x7f080000;
        public static final int Theme_IAPTheme = 0x7f080001;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 0x7f010003, 0x7f010004, 0x7f010005 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f010006, 0x7f010007, 0x7f010008 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
