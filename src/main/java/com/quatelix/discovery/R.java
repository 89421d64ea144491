package com.quatelix.discovery;

public final class R {
    public static final class anim {

        public static final int channel_window_hide = 0x7f040000;

        public static final int channel_window_show = 0x7f040001;
    }
    public static final class attr {

        public static final int absListViewStyle = 0x7f010000;

        public static final int accessibilityFocusable = 0x7f010048;

        public static final int addStatesFromChildren = 0x7f010050;

        public static final int alpha = 0x7f010038;

        public static final int alwaysDrawnWithCache = 0x7f01004f;

        public static final int animateLayoutChanges = 0x7f010049;

        public static final int animationCache = 0x7f01004d;

        public static final int cacheColorHint = 0x7f010059;

        public static final int choiceMode = 0x7f01005c;

        public static final int clickable = 0x7f01002a;

        public static final int clipChildren = 0x7f01004a;

        public static final int clipToPadding = 0x7f01004b;

        public static final int contentDescription = 0x7f010035;

        public static final int descendantFocusability = 0x7f010051;

        public static final int dividerHeight = 0x7f01005e;

        public static final int drawSelectorOnTop = 0x7f010054;

        public static final int drawingCacheQuality = 0x7f01002e;

        public static final int duplicateParentState = 0x7f010030;

        public static final int fadeScrollbars = 0x7f010018;

        public static final int fadingEdge = 0x7f010022;

        public static final int fadingEdgeLength = 0x7f010024;

        public static final int fastScrollAlwaysVisible = 0x7f01005d;

        public static final int fastScrollEnabled = 0x7f01005a;

        public static final int filterTouchesWhenObscured = 0x7f01002d;

        public static final int fitsSystemWindows = 0x7f010014;

        public static final int focusable = 0x7f010011;

        public static final int focusableInTouchMode = 0x7f010012;

        public static final int footerDividersEnabled = 0x7f010060;

        public static final int hapticFeedbackEnabled = 0x7f010034;

        public static final int headerDividersEnabled = 0x7f01005f;

        public static final int id = 0x7f010006;

        public static final int importantForAccessibility = 0x7f010047;

        public static final int isScrollContainer = 0x7f010017;

        public static final int keepScreenOn = 0x7f01002f;

        public static final int layerType = 0x7f010043;

        public static final int layoutAnimation = 0x7f01004c;

        public static final int layoutDirection = 0x7f010044;

        public static final int leftPadding = 0x7f010064;

        public static final int listSelector = 0x7f010053;

        public static final int listViewStyle = 0x7f010001;

        public static final int longClickable = 0x7f01002b;

        public static final int minHeight = 0x7f010031;

        public static final int minWidth = 0x7f010032;

        public static final int nextFocusDown = 0x7f010028;

        public static final int nextFocusForward = 0x7f010029;

        public static final int nextFocusLeft = 0x7f010025;

        public static final int nextFocusRight = 0x7f010026;

        public static final int nextFocusUp = 0x7f010027;

        public static final int onClick = 0x7f010036;

        public static final int overScrollFooter = 0x7f010062;

        public static final int overScrollHeader = 0x7f010061;

        public static final int overScrollMode = 0x7f010037;

        public static final int padding = 0x7f01000a;

        public static final int paddingBottom = 0x7f01000e;

        public static final int paddingEnd = 0x7f010010;

        public static final int paddingLeft = 0x7f01000b;

        public static final int paddingRight = 0x7f01000d;

        public static final int paddingStart = 0x7f01000f;

        public static final int paddingTop = 0x7f01000c;

        public static final int persistentDrawingCache = 0x7f01004e;

        public static final int plaColumnNumber = 0x7f010002;

        public static final int plaColumnPaddingLeft = 0x7f010004;

        public static final int plaColumnPaddingRight = 0x7f010005;

        public static final int plaLandscapeColumnNumber = 0x7f010003;

        public static final int requiresFadingEdge = 0x7f010023;

        public static final int rightPadding = 0x7f010063;

        public static final int rotation = 0x7f01003d;

        public static final int rotationX = 0x7f01003e;

        public static final int rotationY = 0x7f01003f;

        public static final int saveEnabled = 0x7f01002c;

        public static final int scaleX = 0x7f010040;

        public static final int scaleY = 0x7f010041;

        public static final int scrollX = 0x7f010008;

        public static final int scrollY = 0x7f010009;

        public static final int scrollbarAlwaysDrawHorizontalTrack = 0x7f010020;

        public static final int scrollbarAlwaysDrawVerticalTrack = 0x7f010021;

        public static final int scrollbarDefaultDelayBeforeFade = 0x7f01001a;

        public static final int scrollbarFadeDuration = 0x7f010019;

        public static final int scrollbarSize = 0x7f01001b;

        public static final int scrollbarStyle = 0x7f010016;

        public static final int scrollbarThumbHorizontal = 0x7f01001c;

        public static final int scrollbarThumbVertical = 0x7f01001d;

        public static final int scrollbarTrackHorizontal = 0x7f01001e;

        public static final int scrollbarTrackVertical = 0x7f01001f;

        public static final int scrollbars = 0x7f010015;

        public static final int scrollingCache = 0x7f010056;

        public static final int smoothScrollbar = 0x7f01005b;

        public static final int soundEffectsEnabled = 0x7f010033;

        public static final int splitMotionEvents = 0x7f010052;

        public static final int stackFromBottom = 0x7f010055;

        public static final int tag = 0x7f010007;

        public static final int textAlignment = 0x7f010046;

        public static final int textDirection = 0x7f010045;

        public static final int textFilterEnabled = 0x7f010057;

        public static final int transcriptMode = 0x7f010058;

        public static final int transformPivotX = 0x7f01003b;

        public static final int transformPivotY = 0x7f01003c;

        public static final int translationX = 0x7f010039;

        public static final int translationY = 0x7f01003a;

        public static final int verticalScrollbarPosition = 0x7f010042;

        public static final int visibility = 0x7f010013;
    }
    public static final class color {

        public static final int black = 0x7f0a0004;

        public static final int blue = 0x7f0a0001;

        public static final int detail_content_bg = 0x7f0a000a;

        public static final int font_style_color = 0x7f0a000b;

        public static final int green = 0x7f0a0005;

        public static final int grey = 0x7f0a0002;

        public static final int infomation_bg = 0x7f0a0007;

        public static final int normal_bg = 0x7f0a0006;

        public static final int progress_bg = 0x7f0a0008;

        public static final int progress_color = 0x7f0a0009;

        public static final int red = 0x7f0a0000;

        public static final int white = 0x7f0a0003;
    }
    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f060000;

        public static final int activity_vertical_margin = 0x7f060001;

        public static final int button_margin = 0x7f060008;

        public static final int comment_marginleft = 0x7f060007;

        public static final int detail_content_text_size = 0x7f060002;

        public static final int detail_fav_text_size = 0x7f060004;

        public static final int detail_origlink_text_size = 0x7f060003;

        public static final int detail_recommend_size = 0x7f060005;

        public static final int mask_guide_role_marginleft = 0x7f060006;
    }
    public static final class drawable {

        public static final int about_btn_selector = 0x7f020000;

        public static final int adv_btn_selector = 0x7f020001;

        public static final int app_loading_failure = 0x7f020002;

        public static final int background_icon_01 = 0x7f020003;

        public static final int background_icon_02 = 0x7f020004;

        public static final int background_icon_03 = 0x7f020005;

        public static final int background_icon_04 = 0x7f020006;

        public static final int boot_enter2_normal = 0x7f020007;

        public static final int boot_enter2_press = 0x7f020008;

        public static final int boot_enter_normal = 0x7f020009;

        public static final int boot_enter_press = 0x7f02000a;

        public static final int boot_pic_01 = 0x7f02000b;

        public static final int boot_pic_02 = 0x7f02000c;

        public static final int boot_pic_04 = 0x7f02000d;

        public static final int boot_pic_05 = 0x7f02000e;

        public static final int ch_def_normal = 0x7f02000f;

        public static final int channel_background = 0x7f020010;

        public static final int channel_go_selector = 0x7f020011;

        public static final int channel_icon01_normal = 0x7f020012;

        public static final int channel_icon01_press = 0x7f020013;

        public static final int channel_icon02_normal = 0x7f020014;

        public static final int channel_icon02_press = 0x7f020015;

        public static final int channel_label01_select = 0x7f020016;

        public static final int channel_label02_select = 0x7f020017;

        public static final int channel_label03_select = 0x7f020018;

        public static final int channel_select_normal = 0x7f020019;

        public static final int channel_select_press = 0x7f02001a;

        public static final int channel_selected_icon = 0x7f02001b;

        public static final int color_ch19 = 0x7f02001c;

        public static final int color_ch20 = 0x7f02001d;

        public static final int color_ch21 = 0x7f02001e;

        public static final int color_ch22 = 0x7f02001f;

        public static final int color_ch23 = 0x7f020020;

        public static final int color_ch24 = 0x7f020021;

        public static final int color_ch25 = 0x7f020022;

        public static final int color_ch26 = 0x7f020023;

        public static final int color_ch27 = 0x7f020024;

        public static final int color_ch28 = 0x7f020025;

        public static final int color_ch29 = 0x7f020026;

        public static final int color_ch30 = 0x7f020027;

        public static final int color_ch31 = 0x7f020028;

        public static final int color_ch32 = 0x7f020029;

        public static final int color_ch33 = 0x7f02002a;

        public static final int color_ch34 = 0x7f02002b;

        public static final int color_ch35 = 0x7f02002c;

        public static final int comments_background_line = 0x7f02002d;

        public static final int comments_btn_normal = 0x7f02002e;

        public static final int comments_btn_press = 0x7f02002f;

        public static final int comments_enter_line = 0x7f020030;

        public static final int comments_icon_report_normal = 0x7f020031;

        public static final int comments_icon_report_press = 0x7f020032;

        public static final int comments_load_icon = 0x7f020033;

        public static final int commit_btn_selector = 0x7f020034;

        public static final int commit_icon_selector = 0x7f020035;

        public static final int delete_btn_nomarl = 0x7f020036;

        public static final int delete_btn_press = 0x7f020037;

        public static final int delete_btn_selector = 0x7f020038;

        public static final int dialog_cancel_selector = 0x7f020039;

        public static final int dialog_confirm_selector = 0x7f02003a;

        public static final int dis_load_background = 0x7f02003b;

        public static final int dis_loading_logo = 0x7f02003c;

        public static final int dis_loading_mask = 0x7f02003d;

        public static final int dis_loading_text = 0x7f02003e;

        public static final int dis_pic_weekly = 0x7f02003f;

        public static final int dis_push2_logo = 0x7f020040;

        public static final int dl_btn_selector = 0x7f020041;

        public static final int dot_focus = 0x7f020042;

        public static final int dot_normal = 0x7f020043;

        public static final int download_btn_nomarl = 0x7f020044;

        public static final int download_btn_press = 0x7f020045;

        public static final int download_delete_normal = 0x7f020046;

        public static final int download_delete_press = 0x7f020047;

        public static final int download_progress_blue = 0x7f020048;

        public static final int du_btn_selector = 0x7f020049;

        public static final int empty_photo = 0x7f02004a;

        public static final int guide_btn_enter_selector = 0x7f02004b;

        public static final int hui = 0x7f02004c;

        public static final int ic_delete = 0x7f02004d;

        public static final int ic_launcher = 0x7f02004e;

        public static final int info_background_icon = 0x7f02004f;

        public static final int info_bar_background = 0x7f020050;

        public static final int info_icon01_normal = 0x7f020051;

        public static final int info_icon01_press = 0x7f020052;

        public static final int info_icon01_rollout = 0x7f020053;

        public static final int info_icon02_normal = 0x7f020054;

        public static final int info_icon02_press = 0x7f020055;

        public static final int info_icon03_normal = 0x7f020056;

        public static final int info_icon03_press = 0x7f020057;

        public static final int info_icon04_normal = 0x7f020058;

        public static final int info_icon04_press = 0x7f020059;

        public static final int info_icon04_rollout = 0x7f02005a;

        public static final int info_icon_origlink = 0x7f02005b;

        public static final int info_icon_push = 0x7f02005c;

        public static final int info_icon_recommend = 0x7f02005d;

        public static final int info_icon_share = 0x7f02005e;

        public static final int info_loading_failure = 0x7f02005f;

        public static final int info_share_pengyouquan = 0x7f020060;

        public static final int info_share_qq = 0x7f020061;

        public static final int info_share_qqspace = 0x7f020062;

        public static final int info_share_sina = 0x7f020063;

        public static final int info_share_weixin = 0x7f020064;

        public static final int load_background_mask = 0x7f020065;

        public static final int load_download_btn_normal = 0x7f020066;

        public static final int load_download_btn_press = 0x7f020067;

        public static final int load_download_selector = 0x7f020068;

        public static final int loading_1 = 0x7f020069;

        public static final int loading_2 = 0x7f02006a;

        public static final int loading_3 = 0x7f02006b;

        public static final int loading_4 = 0x7f02006c;

        public static final int loading_5 = 0x7f02006d;

        public static final int loading_6 = 0x7f02006e;

        public static final int loading_7 = 0x7f02006f;

        public static final int loading_8 = 0x7f020070;

        public static final int loading_animation = 0x7f020071;

        public static final int loading_background = 0x7f020072;

        public static final int login_btn01_normal = 0x7f020073;

        public static final int login_btn01_press = 0x7f020074;

        public static final int login_btn02_normal = 0x7f020075;

        public static final int login_btn02_press = 0x7f020076;

        public static final int login_icon_normal = 0x7f020077;

        public static final int login_icon_press = 0x7f020078;

        public static final int login_logo = 0x7f020079;

        public static final int login_qq_normal = 0x7f02007a;

        public static final int login_weichat_normal = 0x7f02007b;

        public static final int main_app_loading = 0x7f02007c;

        public static final int main_btn_normal = 0x7f02007d;

        public static final int main_btn_press = 0x7f02007e;

        public static final int main_icon_back = 0x7f02007f;

        public static final int main_icon_back2 = 0x7f020080;

        public static final int main_pic_loading = 0x7f020081;

        public static final int main_select_role_selector = 0x7f020082;

        public static final int main_top_icon1 = 0x7f020083;

        public static final int menu_about_btn_normal = 0x7f020084;

        public static final int menu_about_btn_press = 0x7f020085;

        public static final int menu_about_icon = 0x7f020086;

        public static final int menu_background_icon = 0x7f020087;

        public static final int menu_btn2_press = 0x7f020088;

        public static final int menu_btn_press = 0x7f020089;

        public static final int menu_download_icon = 0x7f02008a;

        public static final int menu_icon1_nomal = 0x7f02008b;

        public static final int menu_icon1_press = 0x7f02008c;

        public static final int menu_icon_collect = 0x7f02008d;

        public static final int menu_icon_download = 0x7f02008e;

        public static final int menu_icon_lbs = 0x7f02008f;

        public static final int menu_icon_share = 0x7f020090;

        public static final int menu_icon_upgrade = 0x7f020091;

        public static final int menu_remindbox_confirm_press = 0x7f020092;

        public static final int menu_remindbox_normal = 0x7f020093;

        public static final int menu_remindbox_press = 0x7f020094;

        public static final int news_item_bg = 0x7f020095;

        public static final int news_linearlayout_selector = 0x7f020096;

        public static final int newsdetail_enter_selector = 0x7f020097;

        public static final int number_0 = 0x7f020098;

        public static final int number_1 = 0x7f020099;

        public static final int number_2 = 0x7f02009a;

        public static final int number_3 = 0x7f02009b;

        public static final int opinion_btn_normal = 0x7f02009c;

        public static final int opinion_btn_press = 0x7f02009d;

        public static final int opinion_icon_normal = 0x7f02009e;

        public static final int opinion_icon_press = 0x7f02009f;

        public static final int pic_loading_failure = 0x7f0200a0;

        public static final int progressbar_horizontal = 0x7f0200a1;

        public static final int progressbar_loading = 0x7f0200a2;

        public static final int report_icon_normal = 0x7f0200a3;

        public static final int report_icon_select = 0x7f0200a4;

        public static final int role_bar_background = 0x7f0200a5;

        public static final int role_btn_normal = 0x7f0200a6;

        public static final int role_btn_press = 0x7f0200a7;

        public static final int role_icon_loading = 0x7f0200a8;

        public static final int role_icon_normal = 0x7f0200a9;

        public static final int role_icon_press = 0x7f0200aa;

        public static final int role_line = 0x7f0200ab;

        public static final int role_select_normal = 0x7f0200ac;

        public static final int role_select_press = 0x7f0200ad;

        public static final int scan_background_01 = 0x7f0200ae;

        public static final int scan_background_02 = 0x7f0200af;

        public static final int scan_icon_01 = 0x7f0200b0;

        public static final int scan_icon_03 = 0x7f0200b1;

        public static final int selector_channel_bar_item = 0x7f0200b2;

        public static final int selector_channel_hide = 0x7f0200b3;

        public static final int selector_channel_show = 0x7f0200b4;

        public static final int selector_commit_comment = 0x7f0200b5;

        public static final int selector_def_role_icon = 0x7f0200b6;

        public static final int selector_detail_collect_n = 0x7f0200b7;

        public static final int selector_detail_collect_y = 0x7f0200b8;

        public static final int selector_detail_comment = 0x7f0200b9;

        public static final int selector_detail_like_n = 0x7f0200ba;

        public static final int selector_detail_like_y = 0x7f0200bb;

        public static final int selector_detail_share = 0x7f0200bc;

        public static final int selector_login_qq = 0x7f0200bd;

        public static final int selector_login_weixin = 0x7f0200be;

        public static final int selector_menu_btn0 = 0x7f0200bf;

        public static final int selector_menu_btn1 = 0x7f0200c0;

        public static final int selector_report_wickedness = 0x7f0200c1;

        public static final int selector_share_to_facebook = 0x7f0200c2;

        public static final int selector_share_to_qq = 0x7f0200c3;

        public static final int selector_share_to_qzone = 0x7f0200c4;

        public static final int selector_share_to_sina = 0x7f0200c5;

        public static final int selector_share_to_twitter = 0x7f0200c6;

        public static final int selector_share_to_weixin = 0x7f0200c7;

        public static final int selector_share_to_weixin_circle = 0x7f0200c8;

        public static final int selector_to_top = 0x7f0200c9;

        public static final int share_icon_circle_normal = 0x7f0200ca;

        public static final int share_icon_circle_press = 0x7f0200cb;

        public static final int share_icon_facebook_normal = 0x7f0200cc;

        public static final int share_icon_facebook_press = 0x7f0200cd;

        public static final int share_icon_qq_normal = 0x7f0200ce;

        public static final int share_icon_qq_press = 0x7f0200cf;

        public static final int share_icon_qqspace_normal = 0x7f0200d0;

        public static final int share_icon_qqspace_press = 0x7f0200d1;

        public static final int share_icon_report_normal = 0x7f0200d2;

        public static final int share_icon_report_press = 0x7f0200d3;

        public static final int share_icon_sina_normal = 0x7f0200d4;

        public static final int share_icon_sina_press = 0x7f0200d5;

        public static final int share_icon_twitter_normal = 0x7f0200d6;

        public static final int share_icon_twitter_press = 0x7f0200d7;

        public static final int share_icon_wechat_normal = 0x7f0200d8;

        public static final int share_icon_wechat_press = 0x7f0200d9;

        public static final int share_logo = 0x7f0200da;

        public static final int share_twitter = 0x7f0200db;

        public static final int shoucang_icon = 0x7f0200dc;

        public static final int shoucang_white_icon = 0x7f0200dd;

        public static final int slide_btn_selector = 0x7f0200de;

        public static final int ssdk_auth_title_back = 0x7f0200df;

        public static final int ssdk_back_arr = 0x7f0200e0;

        public static final int ssdk_logo = 0x7f0200e1;

        public static final int ssdk_oks_classic_alipay = 0x7f0200e2;

        public static final int ssdk_oks_classic_bluetooth = 0x7f0200e3;

        public static final int ssdk_oks_classic_check_checked = 0x7f0200e4;

        public static final int ssdk_oks_classic_check_default = 0x7f0200e5;

        public static final int ssdk_oks_classic_douban = 0x7f0200e6;

        public static final int ssdk_oks_classic_dropbox = 0x7f0200e7;

        public static final int ssdk_oks_classic_email = 0x7f0200e8;

        public static final int ssdk_oks_classic_evernote = 0x7f0200e9;

        public static final int ssdk_oks_classic_facebook = 0x7f0200ea;

        public static final int ssdk_oks_classic_facebookmessenger = 0x7f0200eb;

        public static final int ssdk_oks_classic_flickr = 0x7f0200ec;

        public static final int ssdk_oks_classic_foursquare = 0x7f0200ed;

        public static final int ssdk_oks_classic_googleplus = 0x7f0200ee;

        public static final int ssdk_oks_classic_instagram = 0x7f0200ef;

        public static final int ssdk_oks_classic_instapaper = 0x7f0200f0;

        public static final int ssdk_oks_classic_kaixin = 0x7f0200f1;

        public static final int ssdk_oks_classic_kakaostory = 0x7f0200f2;

        public static final int ssdk_oks_classic_kakaotalk = 0x7f0200f3;

        public static final int ssdk_oks_classic_laiwang = 0x7f0200f4;

        public static final int ssdk_oks_classic_laiwangmoments = 0x7f0200f5;

        public static final int ssdk_oks_classic_line = 0x7f0200f6;

        public static final int ssdk_oks_classic_linkedin = 0x7f0200f7;

        public static final int ssdk_oks_classic_mingdao = 0x7f0200f8;

        public static final int ssdk_oks_classic_pinterest = 0x7f0200f9;

        public static final int ssdk_oks_classic_platform_cell_back = 0x7f0200fa;

        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f020122;

        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f020123;

        public static final int ssdk_oks_classic_pocket = 0x7f0200fb;

        public static final int ssdk_oks_classic_progressbar = 0x7f0200fc;

        public static final int ssdk_oks_classic_qq = 0x7f0200fd;

        public static final int ssdk_oks_classic_qzone = 0x7f0200fe;

        public static final int ssdk_oks_classic_renren = 0x7f0200ff;

        public static final int ssdk_oks_classic_shortmessage = 0x7f020100;

        public static final int ssdk_oks_classic_sinaweibo = 0x7f020101;

        public static final int ssdk_oks_classic_tencentweibo = 0x7f020102;

        public static final int ssdk_oks_classic_tumblr = 0x7f020103;

        public static final int ssdk_oks_classic_twitter = 0x7f020104;

        public static final int ssdk_oks_classic_vkontakte = 0x7f020105;

        public static final int ssdk_oks_classic_wechat = 0x7f020106;

        public static final int ssdk_oks_classic_wechatfavorite = 0x7f020107;

        public static final int ssdk_oks_classic_wechatmoments = 0x7f020108;

        public static final int ssdk_oks_classic_whatsapp = 0x7f020109;

        public static final int ssdk_oks_classic_yixin = 0x7f02010a;

        public static final int ssdk_oks_classic_yixinmoments = 0x7f02010b;

        public static final int ssdk_oks_classic_youdao = 0x7f02010c;

        public static final int ssdk_oks_ptr_ptr = 0x7f02010d;

        public static final int ssdk_title_div = 0x7f02010e;

        public static final int tab_detail_topnews_point_bg = 0x7f02010f;

        public static final int tcl_btn_normal = 0x7f020110;

        public static final int tcl_btn_press = 0x7f020111;

        public static final int topics_background_line = 0x7f020112;

        public static final int topics_background_mask = 0x7f020113;

        public static final int topics_detail_background = 0x7f020114;

        public static final int topics_icon_push = 0x7f020115;

        public static final int topics_jian = 0x7f020116;

        public static final int topics_pic_background = 0x7f020117;

        public static final int topics_point_normal = 0x7f020118;

        public static final int topics_point_select = 0x7f020119;

        public static final int topnews_background = 0x7f02011a;

        public static final int ttwindow_bevel = 0x7f02011b;

        public static final int umeng_socialize_qq_off = 0x7f02011c;

        public static final int umeng_socialize_qq_on = 0x7f02011d;

        public static final int umeng_socialize_wechat = 0x7f02011e;

        public static final int umeng_socialize_wechat_gray = 0x7f02011f;

        public static final int umeng_socialize_wxcircle = 0x7f020120;

        public static final int xlistview_arrow = 0x7f020121;
    }
    public static final class id {

        public static final int about_logo = 0x7f090030;

        public static final int action_settings = 0x7f090136;

        public static final int activity_listview = 0x7f090055;

        public static final int adsRl = 0x7f090085;

        public static final int adv_choose = 0x7f09003e;

        public static final int adv_choose_half = 0x7f090040;

        public static final int afterDescendants = 0x7f090028;

        public static final int all = 0x7f090026;

        public static final int alpha_part = 0x7f0900fa;

        public static final int always = 0x7f09000e;

        public static final int alwaysScroll = 0x7f09002c;

        public static final int animation = 0x7f090024;

        public static final int anyRtl = 0x7f09001b;

        public static final int app_name = 0x7f090031;

        public static final int auto = 0x7f09000b;

        public static final int beforeDescendants = 0x7f090027;

        public static final int bg_loading = 0x7f09006e;

        public static final int blocksDescendants = 0x7f090029;

        public static final int btn_cancle = 0x7f090050;

        public static final int btn_commit_comment = 0x7f090049;

        public static final int btn_detail_app_install = 0x7f0900a4;

        public static final int btn_dialog_confirm = 0x7f0900b3;

        public static final int btn_download = 0x7f09005b;

        public static final int btn_enter = 0x7f090067;

        public static final int btn_exit = 0x7f090113;

        public static final int btn_fav_delete = 0x7f0900ad;

        public static final int btn_grade = 0x7f090034;

        public static final int btn_logout = 0x7f09005c;

        public static final int btn_menu_slide = 0x7f09010c;

        public static final int btn_nearby_scan = 0x7f09006c;

        public static final int btn_open = 0x7f090053;

        public static final int btn_recommend_app_install = 0x7f09009e;

        public static final int btn_report_bad_commit = 0x7f090071;

        public static final int btn_self_update = 0x7f090033;

        public static final int btn_start = 0x7f090111;

        public static final int btn_stop = 0x7f090112;

        public static final int center = 0x7f09001f;

        public static final int channel_item_bg = 0x7f0900a9;

        public static final int checkbox_channel = 0x7f0900aa;

        public static final int comment_part = 0x7f090047;

        public static final int defaultPosition = 0x7f090011;

        public static final int detail_app_icon = 0x7f0900a0;

        public static final int detail_app_recommend_list = 0x7f090039;

        public static final int detail_app_screenshot_layout = 0x7f090037;

        public static final int detail_from_layout = 0x7f090119;

        public static final int detail_from_textView = 0x7f09011a;

        public static final int detail_layout_ad = 0x7f09003c;

        public static final int detail_origlink = 0x7f0900d7;

        public static final int detail_posttime_textView = 0x7f090118;

        public static final int detail_progressbar = 0x7f09003b;

        public static final int detail_top_item_layout = 0x7f09009f;

        public static final int dialog_version_info = 0x7f0900af;

        public static final int disabled = 0x7f09002a;

        public static final int downlaod_progress_horizontal = 0x7f0900f2;

        public static final int download_app_name = 0x7f0900f0;

        public static final int download_app_version = 0x7f0900f1;

        public static final int download_layout = 0x7f0900ec;

        public static final int et_comment = 0x7f09004a;

        public static final int fav_channel_name = 0x7f0900b6;

        public static final int fav_channel_spline = 0x7f0900b8;

        public static final int fav_item_title = 0x7f0900b7;

        public static final int fav_listview = 0x7f090056;

        public static final int favorite_shuiyin = 0x7f090054;

        public static final int firstStrong = 0x7f09001a;

        public static final int fl = 0x7f090035;

        public static final int gifView = 0x7f0900f9;

        public static final int gone = 0x7f090003;

        public static final int gravity = 0x7f09001c;

        public static final int hardware = 0x7f090015;

        public static final int high = 0x7f09000d;

        public static final int home_stagger_list = 0x7f090064;

        public static final int horizontal = 0x7f090005;

        public static final int horizontalScrollView = 0x7f090059;

        public static final int hsv_channel_bar = 0x7f0900a5;

        public static final int hsvp_tab_detail_topnews = 0x7f09011c;

        public static final int ifContentScrolls = 0x7f09000f;

        public static final int imageView = 0x7f0900c2;

        public static final int imageview_ad = 0x7f090096;

        public static final int imageview_widget = 0x7f0900c8;

        public static final int inherit = 0x7f090018;

        public static final int insideInset = 0x7f090008;

        public static final int insideOverlay = 0x7f090007;

        public static final int invisible = 0x7f090002;

        public static final int iv = 0x7f090120;

        public static final int iv_app_default = 0x7f09004b;

        public static final int iv_background = 0x7f09005a;

        public static final int iv_brief = 0x7f09008d;

        public static final int iv_brief_1 = 0x7f09008f;

        public static final int iv_brief_2 = 0x7f090090;

        public static final int iv_brief_3 = 0x7f090091;

        public static final int iv_channel_bar_selector = 0x7f0900a8;

        public static final int iv_channel_flag = 0x7f0900c7;

        public static final int iv_comment_icon = 0x7f0900c4;

        public static final int iv_comment_shuiyin = 0x7f090044;

        public static final int iv_delete = 0x7f090052;

        public static final int iv_desc = 0x7f090066;

        public static final int iv_detail_collect = 0x7f0900d3;

        public static final int iv_detail_like = 0x7f0900cb;

        public static final int iv_loading = 0x7f090043;

        public static final int iv_login_loading = 0x7f090062;

        public static final int iv_main_menu_head_icon = 0x7f090126;

        public static final int iv_nearby_loading = 0x7f09006b;

        public static final int iv_progressbar = 0x7f090099;

        public static final int iv_recommend_divide_line = 0x7f0900d8;

        public static final int iv_report_bad_loading = 0x7f090072;

        public static final int iv_to_top = 0x7f090069;

        public static final int layout_ad = 0x7f090095;

        public static final int layout_fav_delete = 0x7f0900ac;

        public static final int left = 0x7f090012;

        public static final int listView_comment = 0x7f090046;

        public static final int ll = 0x7f09007e;

        public static final int ll_bottom_bar = 0x7f09003a;

        public static final int ll_channel_bar_lvprnt = 0x7f0900a7;

        public static final int ll_channel_bar_selector = 0x7f0900a6;

        public static final int ll_detail_collect = 0x7f0900d2;

        public static final int ll_detail_comment = 0x7f0900ce;

        public static final int ll_detail_like = 0x7f0900ca;

        public static final int ll_detail_share = 0x7f0900d1;

        public static final int ll_link_original = 0x7f0900d6;

        public static final int ll_login = 0x7f09005d;

        public static final int ll_login_qq = 0x7f090060;

        public static final int ll_login_weixin = 0x7f09005e;

        public static final int ll_main_menu_about = 0x7f09012c;

        public static final int ll_main_menu_blank = 0x7f090124;

        public static final int ll_main_menu_collect = 0x7f090129;

        public static final int ll_main_menu_download = 0x7f09012b;

        public static final int ll_main_menu_login = 0x7f090125;

        public static final int ll_main_menu_nearby = 0x7f090128;

        public static final int ll_main_menu_share = 0x7f09012a;

        public static final int ll_nearby_scan = 0x7f09006a;

        public static final int ll_tab_detail_point_group = 0x7f09011f;

        public static final int loading_refresh_failed = 0x7f090057;

        public static final int loading_rl_background = 0x7f090058;

        public static final int locale = 0x7f090019;

        public static final int low = 0x7f09000c;

        public static final int ltr = 0x7f090016;

        public static final int main_DrawerLayout = 0x7f09010d;

        public static final int main_channel_bar = 0x7f090063;

        public static final int main_content = 0x7f09010e;

        public static final int main_drawer = 0x7f09010f;

        public static final int main_top_banner = 0x7f090107;

        public static final int main_top_banner_logo = 0x7f090108;

        public static final int main_top_banner_module = 0x7f09010a;

        public static final int main_top_banner_name = 0x7f090109;

        public static final int menu_slide_layout = 0x7f09010b;

        public static final int multipleChoice = 0x7f09002e;

        public static final int multipleChoiceModal = 0x7f09002f;

        public static final int native_adlogo = 0x7f0900c1;

        public static final int native_baidulogo = 0x7f0900c0;

        public static final int native_brand_name = 0x7f0900bc;

        public static final int native_cta = 0x7f0900bf;

        public static final int native_icon_image = 0x7f0900ba;

        public static final int native_main_image = 0x7f0900be;

        public static final int native_outer_view = 0x7f0900b9;

        public static final int native_text = 0x7f0900bd;

        public static final int native_title = 0x7f0900bb;

        public static final int never = 0x7f090010;

        public static final int news_detail_bottom_layout = 0x7f09011b;

        public static final int news_detail_content_layout = 0x7f0900d4;

        public static final int news_detail_imageview_ad = 0x7f09003d;

        public static final int news_detail_imageview_ad_half = 0x7f09003f;

        public static final int news_detail_recommend_layout = 0x7f0900da;

        public static final int news_detail_scrollView = 0x7f090115;

        public static final int news_detail_top_content_layout = 0x7f0900d5;

        public static final int news_detail_top_layout = 0x7f090116;

        public static final int no = 0x7f090023;

        public static final int none = 0x7f090004;

        public static final int normal = 0x7f09002b;

        public static final int notification_background = 0x7f0900dc;

        public static final int notification_diffsize = 0x7f0900e9;

        public static final int notification_fullsize = 0x7f0900e8;

        public static final int notification_icon = 0x7f0900de;

        public static final int notification_layout = 0x7f0900dd;

        public static final int notification_name = 0x7f0900e0;

        public static final int notification_right = 0x7f0900e3;

        public static final int notification_right_left = 0x7f0900e4;

        public static final int notification_right_top_left = 0x7f0900e5;

        public static final int notification_right_under_left = 0x7f0900e7;

        public static final int notification_title = 0x7f0900df;

        public static final int notification_update_icon = 0x7f0900ea;

        public static final int notification_update_text = 0x7f0900eb;

        public static final int notification_version = 0x7f0900e6;

        public static final int operation_menu = 0x7f090110;

        public static final int outsideInset = 0x7f09000a;

        public static final int outsideOverlay = 0x7f090009;

        public static final int pb = 0x7f09004d;

        public static final int ptr_id_header = 0x7f0900fd;

        public static final int ptr_id_image = 0x7f0900fe;

        public static final int ptr_id_last_updated = 0x7f090102;

        public static final int ptr_id_spinner = 0x7f0900ff;

        public static final int ptr_id_text = 0x7f090101;

        public static final int ptr_id_textwrapper = 0x7f090100;

        public static final int recommend_app_icon = 0x7f09009a;

        public static final int refresh_failed_layout = 0x7f0900c9;

        public static final int relativeLayout1 = 0x7f090041;

        public static final int report_0 = 0x7f090073;

        public static final int report_1 = 0x7f090075;

        public static final int report_2 = 0x7f090077;

        public static final int report_3 = 0x7f090079;

        public static final int report_4 = 0x7f09007b;

        public static final int report_iv_0 = 0x7f090074;

        public static final int report_iv_1 = 0x7f090076;

        public static final int report_iv_2 = 0x7f090078;

        public static final int report_iv_3 = 0x7f09007a;

        public static final int report_iv_4 = 0x7f09007c;

        public static final int report_wickedness = 0x7f0900fb;

        public static final int right = 0x7f090013;

        public static final int rl = 0x7f09008c;

        public static final int rl_main = 0x7f090045;

        public static final int rl_mask_guide = 0x7f090065;

        public static final int role_desc = 0x7f090106;

        public static final int role_icon = 0x7f090104;

        public static final int role_item_bg = 0x7f090103;

        public static final int role_name = 0x7f090105;

        public static final int rtl = 0x7f090017;

        public static final int scrapped_view = 0x7f090000;

        public static final int scrollView1 = 0x7f090048;

        public static final int scrolling = 0x7f090025;

        public static final int scrollview_detail_app = 0x7f090036;

        public static final int setup_app_name = 0x7f0900f4;

        public static final int setup_app_version = 0x7f0900f5;

        public static final int setup_icon = 0x7f0900f7;

        public static final int setup_layout = 0x7f0900f3;

        public static final int setup_message = 0x7f0900f6;

        public static final int setup_text = 0x7f0900f8;

        public static final int share_facebook = 0x7f0900fc;

        public static final int share_pengyouquan = 0x7f090080;

        public static final int share_qq = 0x7f090081;

        public static final int share_qqspace = 0x7f090082;

        public static final int share_sina = 0x7f090083;

        public static final int share_twitter = 0x7f090084;

        public static final int share_weixin = 0x7f09007f;

        public static final int singleChoice = 0x7f09002d;

        public static final int software = 0x7f090014;

        public static final int staggered_progressbar = 0x7f090068;

        public static final int status = 0x7f0900ed;

        public static final int status_img = 0x7f0900ee;

        public static final int status_txt = 0x7f0900ef;

        public static final int suggest_commit = 0x7f090087;

        public static final int suggest_input_edit = 0x7f090086;

        public static final int textEnd = 0x7f09001e;

        public static final int textStart = 0x7f09001d;

        public static final int textView1 = 0x7f090070;

        public static final int textview_result = 0x7f090114;

        public static final int title_textView = 0x7f0900c3;

        public static final int top_title_textView = 0x7f090117;

        public static final int topnews_jian = 0x7f090088;

        public static final int tv = 0x7f09007d;

        public static final int tv_category = 0x7f090122;

        public static final int tv_channel_name = 0x7f0900ab;

        public static final int tv_comment_descr = 0x7f0900c5;

        public static final int tv_comment_name_time = 0x7f0900c6;

        public static final int tv_comment_title = 0x7f090042;

        public static final int tv_desc = 0x7f090121;

        public static final int tv_detail_app_brief = 0x7f090038;

        public static final int tv_detail_app_from = 0x7f0900a3;

        public static final int tv_detail_app_info = 0x7f0900a2;

        public static final int tv_detail_app_name = 0x7f0900a1;

        public static final int tv_detail_comment_count = 0x7f0900d0;

        public static final int tv_detail_comment_text = 0x7f0900cf;

        public static final int tv_detail_like_count = 0x7f0900cd;

        public static final int tv_detail_like_text = 0x7f0900cc;

        public static final int tv_dialog_cancel = 0x7f0900b5;

        public static final int tv_dialog_confirm = 0x7f0900b4;

        public static final int tv_dialog_content = 0x7f0900ae;

        public static final int tv_location_info0 = 0x7f09008b;

        public static final int tv_location_info1 = 0x7f09008e;

        public static final int tv_main_menu_name = 0x7f090127;

        public static final int tv_name = 0x7f09004c;

        public static final int tv_nearby_scan_hint = 0x7f09006d;

        public static final int tv_percent = 0x7f09004f;

        public static final int tv_poster = 0x7f09008a;

        public static final int tv_progress = 0x7f09004e;

        public static final int tv_qq_logined = 0x7f090061;

        public static final int tv_recommend_app_from = 0x7f09009d;

        public static final int tv_recommend_app_info = 0x7f09009c;

        public static final int tv_recommend_app_name = 0x7f09009b;

        public static final int tv_recommend_news = 0x7f0900d9;

        public static final int tv_recommend_title = 0x7f0900db;

        public static final int tv_size = 0x7f090051;

        public static final int tv_tab_detail_description = 0x7f09011d;

        public static final int tv_time = 0x7f090123;

        public static final int tv_title = 0x7f090089;

        public static final int tv_typedesc = 0x7f09011e;

        public static final int tv_version_brief = 0x7f0900b2;

        public static final int tv_version_name = 0x7f0900b0;

        public static final int tv_version_size = 0x7f0900b1;

        public static final int tv_weixin_logined = 0x7f09005f;

        public static final int update_notification_progressbar = 0x7f0900e2;

        public static final int update_notification_progressblock = 0x7f0900e1;

        public static final int vPager = 0x7f09006f;

        public static final int version_info = 0x7f090032;

        public static final int vertical = 0x7f090006;

        public static final int viewEnd = 0x7f090021;

        public static final int viewStart = 0x7f090020;

        public static final int visible = 0x7f090001;

        public static final int webView = 0x7f090093;

        public static final int web_detail_shuiyin = 0x7f090094;

        public static final int web_progressbar = 0x7f090092;

        public static final int weekly_gridview = 0x7f090097;

        public static final int weekly_shuiyin = 0x7f090098;

        public static final int xlistview_footer_content = 0x7f09012d;

        public static final int xlistview_footer_hint_textview = 0x7f09012f;

        public static final int xlistview_footer_progressbar = 0x7f09012e;

        public static final int xlistview_header_arrow = 0x7f090134;

        public static final int xlistview_header_content = 0x7f090130;

        public static final int xlistview_header_hint_textview = 0x7f090132;

        public static final int xlistview_header_progressbar = 0x7f090135;

        public static final int xlistview_header_text = 0x7f090131;

        public static final int xlistview_header_time = 0x7f090133;

        public static final int yes = 0x7f090022;
    }
    public static final class layout {

        public static final int activity_about = 0x7f030000;

        public static final int activity_app_detail = 0x7f030001;

        public static final int activity_comment = 0x7f030002;

        public static final int activity_dl_listview_item_one = 0x7f030003;

        public static final int activity_dl_listview_item_two = 0x7f030004;

        public static final int activity_download = 0x7f030005;

        public static final int activity_favorite = 0x7f030006;

        public static final int activity_loading = 0x7f030007;

        public static final int activity_login = 0x7f030008;

        public static final int activity_main = 0x7f030009;

        public static final int activity_nearby = 0x7f03000a;

        public static final int activity_news_detail = 0x7f03000b;

        public static final int activity_report_bad = 0x7f03000c;

        public static final int activity_share = 0x7f03000d;

        public static final int activity_splash = 0x7f03000e;

        public static final int activity_suggest = 0x7f03000f;

        public static final int activity_topnewsdetail = 0x7f030010;

        public static final int activity_topnewsdetail_item1 = 0x7f030011;

        public static final int activity_topnewsdetail_item2 = 0x7f030012;

        public static final int activity_topnewsdetail_item3 = 0x7f030013;

        public static final int activity_web = 0x7f030014;

        public static final int activity_weekly = 0x7f030015;

        public static final int app_detail_recommend_item_layout = 0x7f030016;

        public static final int app_detail_top_item_layout = 0x7f030017;

        public static final int bar_main_channel = 0x7f030018;

        public static final int channel_item_layout = 0x7f030019;

        public static final int delete_btn_layout = 0x7f03001a;

        public static final int dialog_normal = 0x7f03001b;

        public static final int favlist_item_ch_layout = 0x7f03001c;

        public static final int favlist_item_layout = 0x7f03001d;

        public static final int favlist_item_sp_layout = 0x7f03001e;

        public static final int feed_native_listview_ad_row = 0x7f03001f;

        public static final int grid_item_layout = 0x7f030020;

        public static final int grid_item_text_layout = 0x7f030021;

        public static final int item_comment = 0x7f030022;

        public static final int item_comment_foot = 0x7f030023;

        public static final int item_main_channel_bar = 0x7f030024;

        public static final int launcher_widget_view = 0x7f030025;

        public static final int main = 0x7f030026;

        public static final int main_refresh_failed = 0x7f030027;

        public static final int news_detail_bottom_bar = 0x7f030028;

        public static final int news_detail_content_layout = 0x7f030029;

        public static final int news_detail_recommend_item_layout = 0x7f03002a;

        public static final int notification = 0x7f03002b;

        public static final int notification_inc = 0x7f03002c;

        public static final int popup_newsdetail_img = 0x7f03002d;

        public static final int popup_share = 0x7f03002e;

        public static final int ptr_header = 0x7f03002f;

        public static final int role_item_layout = 0x7f030030;

        public static final int slide_main = 0x7f030031;

        public static final int test_main = 0x7f030032;

        public static final int view_pager_item_color_layout = 0x7f030033;

        public static final int viewpager_subject = 0x7f030034;

        public static final int weekly_item_layout = 0x7f030035;

        public static final int window_main_menu = 0x7f030036;

        public static final int xlistview_footer = 0x7f030037;

        public static final int xlistview_header = 0x7f030038;
    }
   
    public static final class menu {

        public static final int main = 0x7f0b0000;
    }
    public static final class string {

        public static final int I_am = 0x7f0700e7;

        public static final int aboutus = 0x7f070091;

        public static final int action_settings = 0x7f070001;

        public static final int app_descr = 0x7f070063;

        public static final int app_descr2 = 0x7f070064;

        public static final int app_download_to_install = 0x7f07007a;

        public static final int app_has_installed = 0x7f070079;

        public static final int app_name = 0x7f070000;

        public static final int back_hint = 0x7f070068;

        public static final int cancel = 0x7f0700e3;

        public static final int checking = 0x7f0700d9;

        public static final int collect_null = 0x7f070087;

        public static final int comment = 0x7f0700ba;

        public static final int comment_commit_failed = 0x7f0700bd;

        public static final int comment_commit_success = 0x7f0700bc;

        public static final int comment_hint = 0x7f0700bb;

        public static final int comment_load_0_data = 0x7f0700bf;

        public static final int comment_load_0more_data = 0x7f0700c0;

        public static final int comment_load_failed = 0x7f0700be;

        public static final int commit = 0x7f0700b9;

        public static final int commit_success = 0x7f0700a2;

        public static final int commit_suggest = 0x7f070094;

        public static final int confirm = 0x7f0700a8;

        public static final int default_channel = 0x7f070080;

        public static final int dlg_new_version = 0x7f0700db;

        public static final int download = 0x7f070081;

        public static final int download_going = 0x7f070077;

        public static final int download_mgr = 0x7f07008a;

        public static final int download_null = 0x7f070088;

        public static final int download_start = 0x7f070076;

        public static final int downloaded = 0x7f0700a4;

        public static final int downloading = 0x7f0700a3;

        public static final int enjoy_pleasure = 0x7f0700a5;

        public static final int exit = 0x7f070067;

        public static final int favorite = 0x7f07008c;

        public static final int favorite_mgr = 0x7f07008b;

        public static final int feedback = 0x7f070096;

        public static final int flash_update_noti = 0x7f07006a;

        public static final int from = 0x7f070097;

        public static final int has_collect = 0x7f070084;

        public static final int has_collect2 = 0x7f070085;

        public static final int has_install = 0x7f070083;

        public static final int hello_world = 0x7f070002;

        public static final int image_loading = 0x7f07006b;

        public static final int input_invalid = 0x7f0700a1;

        public static final int install = 0x7f070082;

        public static final int install_fail_appname = 0x7f070073;

        public static final int install_failed = 0x7f070075;

        public static final int install_going = 0x7f070078;

        public static final int install_installing = 0x7f070074;

        public static final int install_success = 0x7f070071;

        public static final int install_success_appname = 0x7f070072;

        public static final int intro = 0x7f0700a0;

        public static final int latest_version = 0x7f0700a6;

        public static final int like = 0x7f0700d8;

        public static final int like_commit_failed = 0x7f0700d7;

        public static final int limited_input = 0x7f070093;

        public static final int link_original = 0x7f07009c;

        public static final int loading_no_more_msg = 0x7f07006c;

        public static final int login_OAuth_failed = 0x7f0700c7;

        public static final int login_account = 0x7f0700c1;

        public static final int login_click_to_login = 0x7f0700cc;

        public static final int login_failed = 0x7f0700c6;

        public static final int login_havent_install_app = 0x7f0700c8;

        public static final int login_logined = 0x7f0700c2;

        public static final int login_logout = 0x7f0700c9;

        public static final int login_logout_failed = 0x7f0700cb;

        public static final int login_logout_succeed = 0x7f0700ca;

        public static final int login_qq = 0x7f0700c4;

        public static final int login_succeed = 0x7f0700c5;

        public static final int login_weixin = 0x7f0700c3;

        public static final int mail_addr = 0x7f0700b8;

        public static final int mail_feedback = 0x7f0700b7;

        public static final int man = 0x7f070099;

        public static final int man_install = 0x7f07009b;

        public static final int nearby_scan = 0x7f0700a9;

        public static final int nearby_scan_hint = 0x7f0700aa;

        public static final int nearby_scan_hint_0data = 0x7f0700ab;

        public static final int nearby_scanning = 0x7f0700ac;

        public static final int nearby_scanning_hint = 0x7f0700ad;

        public static final int network_check = 0x7f07007c;

        public static final int network_connection_error = 0x7f070003;

        public static final int network_error_hint = 0x7f07007b;

        public static final int network_unavailable = 0x7f07006e;

        public static final int network_wifi_confirm = 0x7f07007e;

        public static final int not_upgrade_temp = 0x7f0700e8;

        public static final int noti_ticket_text = 0x7f07006f;

        public static final int noti_update_self = 0x7f070070;

        public static final int posttime = 0x7f070098;

        public static final int provider = 0x7f07009e;

        public static final int ptr_last_updated = 0x7f07000d;

        public static final int ptr_pull_to_refresh = 0x7f07000a;

        public static final int ptr_refreshing = 0x7f07000c;

        public static final int ptr_release_to_refresh = 0x7f07000b;

        public static final int recommend = 0x7f07009d;

        public static final int recommend_news = 0x7f07009f;

        public static final int refreshing = 0x7f0700e1;

        public static final int report_dispose = 0x7f0700b4;

        public static final int report_failed = 0x7f0700b5;

        public static final int report_select_null = 0x7f0700b3;

        public static final int report_wickedness = 0x7f0700b6;

        public static final int report_wickedness_0 = 0x7f0700ae;

        public static final int report_wickedness_1 = 0x7f0700af;

        public static final int report_wickedness_2 = 0x7f0700b0;

        public static final int report_wickedness_3 = 0x7f0700b1;

        public static final int report_wickedness_4 = 0x7f0700b2;

        public static final int restore_image = 0x7f0700e2;

        public static final int restore_local = 0x7f0700e4;

        public static final int sdcard_not_found = 0x7f07006d;

        public static final int see_nearby = 0x7f070089;

        public static final int selft_update = 0x7f070095;

        public static final int share = 0x7f07008f;

        public static final int share_app = 0x7f07008d;

        public static final int share_desc = 0x7f0700e5;

        public static final int share_facebook_blog = 0x7f0700ed;

        public static final int share_failed = 0x7f0700d6;

        public static final int share_no_client = 0x7f0700d0;

        public static final int share_qq_friend = 0x7f0700d3;

        public static final int share_qq_space = 0x7f0700d4;

        public static final int share_sina_blog = 0x7f0700d5;

        public static final int share_temp = 0x7f070086;

        public static final int share_to = 0x7f0700e6;

        public static final int share_twitter_blog = 0x7f0700ee;

        public static final int share_wx_friend = 0x7f0700d1;

        public static final int share_wx_moments = 0x7f0700d2;

        public static final int soft_update_hint = 0x7f070069;

        public static final int ssdk_alipay = 0x7f070059;

        public static final int ssdk_alipay_client_inavailable = 0x7f070029;

        public static final int ssdk_bluetooth = 0x7f07004d;

        public static final int ssdk_douban = 0x7f070039;

        public static final int ssdk_dropbox = 0x7f070044;

        public static final int ssdk_email = 0x7f070035;

        public static final int ssdk_evernote = 0x7f07003b;

        public static final int ssdk_facebook = 0x7f070031;

        public static final int ssdk_facebookmessenger = 0x7f070056;

        public static final int ssdk_facebookmessenger_client_inavailable = 0x7f07002a;

        public static final int ssdk_flickr = 0x7f070042;

        public static final int ssdk_foursquare = 0x7f07003e;

        public static final int ssdk_google_plus_client_inavailable = 0x7f07001f;

        public static final int ssdk_googleplus = 0x7f07003d;

        public static final int ssdk_instagram = 0x7f070046;

        public static final int ssdk_instagram_client_inavailable = 0x7f070022;

        public static final int ssdk_instapager_email_or_password_incorrect = 0x7f070055;

        public static final int ssdk_instapager_login_html = 0x7f07000e;

        public static final int ssdk_instapaper = 0x7f070050;

        public static final int ssdk_instapaper_email = 0x7f070051;

        public static final int ssdk_instapaper_login = 0x7f070053;

        public static final int ssdk_instapaper_logining = 0x7f070054;

        public static final int ssdk_instapaper_pwd = 0x7f070052;

        public static final int ssdk_kaixin = 0x7f070034;

        public static final int ssdk_kakaostory = 0x7f07004b;

        public static final int ssdk_kakaostory_client_inavailable = 0x7f070026;

        public static final int ssdk_kakaotalk = 0x7f07004a;

        public static final int ssdk_kakaotalk_client_inavailable = 0x7f070025;

        public static final int ssdk_laiwang = 0x7f070057;

        public static final int ssdk_laiwang_client_inavailable = 0x7f070028;

        public static final int ssdk_laiwangmoments = 0x7f070058;

        public static final int ssdk_line = 0x7f07004c;

        public static final int ssdk_line_client_inavailable = 0x7f070024;

        public static final int ssdk_linkedin = 0x7f07003c;

        public static final int ssdk_mingdao = 0x7f070049;

        public static final int ssdk_mingdao_share_content = 0x7f07005f;

        public static final int ssdk_neteasemicroblog = 0x7f070038;

        public static final int ssdk_oks_cancel = 0x7f070014;

        public static final int ssdk_oks_confirm = 0x7f070016;

        public static final int ssdk_oks_contacts = 0x7f070017;

        public static final int ssdk_oks_multi_share = 0x7f070015;

        public static final int ssdk_oks_pull_to_refresh = 0x7f070018;

        public static final int ssdk_oks_refreshing = 0x7f07001a;

        public static final int ssdk_oks_release_to_refresh = 0x7f070019;

        public static final int ssdk_oks_share = 0x7f07000f;

        public static final int ssdk_oks_share_canceled = 0x7f070013;

        public static final int ssdk_oks_share_completed = 0x7f070012;

        public static final int ssdk_oks_share_failed = 0x7f070011;

        public static final int ssdk_oks_sharing = 0x7f070010;

        public static final int ssdk_pinterest = 0x7f070041;

        public static final int ssdk_pinterest_client_inavailable = 0x7f070021;

        public static final int ssdk_plurk = 0x7f07005a;

        public static final int ssdk_pocket = 0x7f07004f;

        public static final int ssdk_qq = 0x7f07003f;

        public static final int ssdk_qq_client_inavailable = 0x7f070020;

        public static final int ssdk_qzone = 0x7f07002d;

        public static final int ssdk_renren = 0x7f070033;

        public static final int ssdk_share_to_facebook = 0x7f07005e;

        public static final int ssdk_share_to_googleplus = 0x7f07005d;

        public static final int ssdk_share_to_mingdao = 0x7f070060;

        public static final int ssdk_share_to_qq = 0x7f07005c;

        public static final int ssdk_share_to_qzone = 0x7f07005b;

        public static final int ssdk_share_to_qzone_default = 0x7f070061;

        public static final int ssdk_shortmessage = 0x7f070036;

        public static final int ssdk_sinaweibo = 0x7f07002b;

        public static final int ssdk_sohumicroblog = 0x7f070037;

        public static final int ssdk_sohusuishenkan = 0x7f070040;

        public static final int ssdk_tencentweibo = 0x7f07002c;

        public static final int ssdk_tumblr = 0x7f070043;

        public static final int ssdk_twitter = 0x7f070032;

        public static final int ssdk_use_login_button = 0x7f070062;

        public static final int ssdk_vkontakte = 0x7f070045;

        public static final int ssdk_website = 0x7f07001c;

        public static final int ssdk_wechat = 0x7f07002e;

        public static final int ssdk_wechat_client_inavailable = 0x7f07001e;

        public static final int ssdk_wechatfavorite = 0x7f070030;

        public static final int ssdk_wechatmoments = 0x7f07002f;

        public static final int ssdk_weibo_oauth_regiseter = 0x7f07001b;

        public static final int ssdk_weibo_upload_content = 0x7f07001d;

        public static final int ssdk_whatsapp = 0x7f07004e;

        public static final int ssdk_whatsapp_client_inavailable = 0x7f070027;

        public static final int ssdk_yixin = 0x7f070047;

        public static final int ssdk_yixin_client_inavailable = 0x7f070023;

        public static final int ssdk_yixinmoments = 0x7f070048;

        public static final int ssdk_youdao = 0x7f07003a;

        public static final int suggest_fb1 = 0x7f070090;

        public static final int suggest_hint = 0x7f070092;

        public static final int switch_read_mode = 0x7f0700a7;

        public static final int text_start = 0x7f070065;

        public static final int text_stop = 0x7f070066;

        public static final int time_hour = 0x7f0700cf;

        public static final int time_just_now = 0x7f0700cd;

        public static final int time_minute = 0x7f0700ce;

        public static final int toast_latest_version = 0x7f0700da;

        public static final int ttm = 0x7f07009a;

        public static final int umeng_socialize_text_qq_key = 0x7f0700e9;

        public static final int umeng_socialize_text_waitting_qq = 0x7f0700ea;

        public static final int umeng_socialize_text_waitting_weixin = 0x7f0700ec;

        public static final int umeng_socialize_text_weixin_key = 0x7f0700eb;

        public static final int undeveloped = 0x7f07007f;

        public static final int update_size = 0x7f07007d;

        public static final int use_space = 0x7f0700e0;

        public static final int version_brief = 0x7f0700de;

        public static final int version_brief_default = 0x7f0700df;

        public static final int version_name = 0x7f0700dc;

        public static final int version_size = 0x7f0700dd;

        public static final int weekly_discovery = 0x7f07008e;

        public static final int xlistview_footer_hint_normal = 0x7f070008;

        public static final int xlistview_footer_hint_ready = 0x7f070009;

        public static final int xlistview_header_hint_loading = 0x7f070006;

        public static final int xlistview_header_hint_normal = 0x7f070004;

        public static final int xlistview_header_hint_ready = 0x7f070005;

        public static final int xlistview_header_last_time = 0x7f070007;
    }
   
    public static final class style {

        public static final int About_TextView_Content = 0x7f08000c;

        public static final int About_TextView_Title = 0x7f08000b;

        public static final int AppBaseTheme = 0x7f080000;

        public static final int AppTheme = 0x7f080001;

        public static final int Dialog_NoTitle = 0x7f08000d;

        public static final int Infomation_ImageView = 0x7f08000a;

        public static final int Theme_UMDialog = 0x7f08000e;

        public static final int channel_window_anim = 0x7f080011;

        public static final int notification_time = 0x7f080009;

        public static final int ptr_arrow = 0x7f080004;

        public static final int ptr_header = 0x7f080003;

        public static final int ptr_headerContainer = 0x7f080002;

        public static final int ptr_last_updated = 0x7f080008;

        public static final int ptr_spinner = 0x7f080005;

        public static final int ptr_text = 0x7f080007;

        public static final int ptr_textwrapper = 0x7f080006;

        public static final int umeng_socialize_divider = 0x7f080010;

        public static final int umeng_socialize_popup_dialog = 0x7f08000f;
    }
    public static final class styleable {

        public static final int[] AbsListView = { 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d };
        
        public static final int AbsListView_cacheColorHint = 6;
        
        public static final int AbsListView_choiceMode = 9;
         
        public static final int AbsListView_drawSelectorOnTop = 1;
         
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
         
        public static final int AbsListView_fastScrollEnabled = 7;
         
        public static final int AbsListView_listSelector = 0;
         
        public static final int AbsListView_scrollingCache = 3;
         
        public static final int AbsListView_smoothScrollbar = 8;
         
        public static final int AbsListView_stackFromBottom = 2;
         
        public static final int AbsListView_textFilterEnabled = 4;
         
        public static final int AbsListView_transcriptMode = 5;
         
        public static final int[] ListView = { 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062 };
         
        public static final int ListView_dividerHeight = 0;
         
        public static final int ListView_footerDividersEnabled = 2;
         
        public static final int ListView_headerDividersEnabled = 1;
         
        public static final int ListView_overScrollFooter = 4;
         
        public static final int ListView_overScrollHeader = 3;
         
        public static final int[] PinterestLikeAdapterView = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
         
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
         
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
         
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
         
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        
        public static final int[] SlidingMenu = { 0x7f010063, 0x7f010064 };

        public static final int SlidingMenu_leftPadding = 1;

        public static final int SlidingMenu_rightPadding = 0;

        public static final int[] View = { 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048 };
         
        public static final int View_accessibilityFocusable = 66;
         
        public static final int View_alpha = 50;
         
        public static final int View_clickable = 36;
         
        public static final int View_contentDescription = 47;
        
        public static final int View_drawingCacheQuality = 40;
         
        public static final int View_duplicateParentState = 42;
         
        public static final int View_fadeScrollbars = 18;
         
        public static final int View_fadingEdge = 28;
         
        public static final int View_fadingEdgeLength = 30;
         
        public static final int View_filterTouchesWhenObscured = 39;
         
        public static final int View_fitsSystemWindows = 14;
         
        public static final int View_focusable = 11;
         
        public static final int View_focusableInTouchMode = 12;
         
        public static final int View_hapticFeedbackEnabled = 46;
         
        public static final int View_id = 0;
         
        public static final int View_importantForAccessibility = 65;
         
        public static final int View_isScrollContainer = 17;
         
        public static final int View_keepScreenOn = 41;
         
        public static final int View_layerType = 61;
         
        public static final int View_layoutDirection = 62;
         
        public static final int View_longClickable = 37;
         
        public static final int View_minHeight = 43;
         
        public static final int View_minWidth = 44;
         
        public static final int View_nextFocusDown = 34;
         
        public static final int View_nextFocusForward = 35;
         
        public static final int View_nextFocusLeft = 31;
         
        public static final int View_nextFocusRight = 32;
         
        public static final int View_nextFocusUp = 33;
         
        public static final int View_onClick = 48;
         
        public static final int View_overScrollMode = 49;
         
        public static final int View_padding = 4;
         
        public static final int View_paddingBottom = 8;
         
        public static final int View_paddingEnd = 10;
         
        public static final int View_paddingLeft = 5;
         
        public static final int View_paddingRight = 7;
         
        public static final int View_paddingStart = 9;
         
        public static final int View_paddingTop = 6;
         
        public static final int View_requiresFadingEdge = 29;
         
        public static final int View_rotation = 55;
         
        public static final int View_rotationX = 56;
         
        public static final int View_rotationY = 57;
         
        public static final int View_saveEnabled = 38;
         
        public static final int View_scaleX = 58;
         
        public static final int View_scaleY = 59;
         
        public static final int View_scrollX = 2;
         
        public static final int View_scrollY = 3;
         
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
         
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
         
        public static final int View_scrollbarDefaultDelayBeforeFade = 20;
         
        public static final int View_scrollbarFadeDuration = 19;
         
        public static final int View_scrollbarSize = 21;
         
        public static final int View_scrollbarStyle = 16;
         
        public static final int View_scrollbarThumbHorizontal = 22;
         
        public static final int View_scrollbarThumbVertical = 23;
         
        public static final int View_scrollbarTrackHorizontal = 24;
         
        public static final int View_scrollbarTrackVertical = 25;
         
        public static final int View_scrollbars = 15;
         
        public static final int View_soundEffectsEnabled = 45;
         
        public static final int View_tag = 1;
         
        public static final int View_textAlignment = 64;
         
        public static final int View_textDirection = 63;
         
        public static final int View_transformPivotX = 53;
         
        public static final int View_transformPivotY = 54;
         
        public static final int View_translationX = 51;
         
        public static final int View_translationY = 52;
         
        public static final int View_verticalScrollbarPosition = 60;
         
        public static final int View_visibility = 13;
        
        public static final int[] ViewGroup = { 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052 };
        
        public static final int ViewGroup_addStatesFromChildren = 7;
         
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
         
        public static final int ViewGroup_animateLayoutChanges = 0;

        public static final int ViewGroup_animationCache = 4;
         
        public static final int ViewGroup_clipChildren = 1;
         
        public static final int ViewGroup_clipToPadding = 2;
         
        public static final int ViewGroup_descendantFocusability = 8;
         
        public static final int ViewGroup_layoutAnimation = 3;
         
        public static final int ViewGroup_persistentDrawingCache = 5;
         
        public static final int ViewGroup_splitMotionEvents = 9;
    }

    public static final class xml {

        public static final int bd_file_paths = 0x7f050000;
    }
}
