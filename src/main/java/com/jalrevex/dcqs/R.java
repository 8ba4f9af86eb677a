package com.jalrevex.dcqs;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int colorAccent = 0x7f070000;
        public static final int colorPrimary = 0x7f070001;
        public static final int colorPrimaryDark = 0x7f070002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040004;
        public static final int activity_vertical_margin = 0x7f040005;
        public static final int float_view_size = 0x7f040000;
        public static final int ss_padding_large = 0x7f040001;
        public static final int ss_padding_medium = 0x7f040002;
        public static final int ss_padding_small = 0x7f040003;
    }
    public static final class drawable {
        public static final int game_bg = 0x7f020002;
        public static final int ic_action_search = 0x7f020003;
        public static final int ic_launcher = 0x7f020004;
        public static final int icon = 0x7f020005;
        public static final int public_sdk_float_icon = 0x7f020000;
        public static final int public_sdk_self_ic_launcher = 0x7f020001;
        public static final int ya_splash = 0x7f020006;
    }
    public static final class id {
        public static final int activity_main = 0x7f06000a;
        public static final int pb_bt_entergame = 0x7f060001;
        public static final int pb_bt_login = 0x7f060000;
        public static final int pb_bt_logout = 0x7f060003;
        public static final int pb_bt_openbbs = 0x7f060007;
        public static final int pb_bt_openchannel = 0x7f060005;
        public static final int pb_bt_pay = 0x7f060002;
        public static final int pb_bt_subrole = 0x7f060004;
        public static final int pb_bt_switchacc = 0x7f060006;
        public static final int ss_menu_settings = 0x7f060013;
        public static final int tx_msg = 0x7f060009;
        public static final int tx_sdk_msg = 0x7f060008;
        public static final int ya_imgBg = 0x7f06000d;
        public static final int ya_progressBar = 0x7f06000e;
        public static final int ya_rlLoading = 0x7f06000c;
        public static final int ya_rlSplash = 0x7f060010;
        public static final int ya_splash_img = 0x7f060011;
        public static final int ya_splash_layout = 0x7f060012;
        public static final int ya_tvTips = 0x7f06000f;
        public static final int ya_webview = 0x7f06000b;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030001;
        public static final int activity_splash = 0x7f030002;
        public static final int gk_activity_main = 0x7f030003;
        public static final int public_sdk_self_test = 0x7f030000;
        public static final int ya_splash = 0x7f030004;
    }
    public static final class menu {
        public static final int activity_splash = 0x7f0a0000;
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f050000;
    }
    public static final class string {
        public static final int app_name = 0x7f080000;
        public static final int ss_app_name = 0x7f080001;
        public static final int ss_menu_settings = 0x7f080002;
        public static final int title_activity_splash = 0x7f080003;
    }
    public static final class style {
        public static final int AppTheme = 0x7f090000;
        public static final int UnityThemeSelector = 0x7f090001;
    }
}
