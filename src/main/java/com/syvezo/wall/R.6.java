package com.syvezo.wall;

public final class R {
    public static final class menu {
        public static final int main = 2131558400;
    }
    public static final class raw {
        public static final int beep = 2131034112;

        public static final int coin = 2131034113;

        public static final int coin2 = 2131034114;

        public static final int coin_vip = 2131034115;

        public static final int realm_properties = 2131034116;
    }
    public static final class string {
        public static final int Download_the_pictures = 2131165339;
        public static final int Download_the_pictures_new = 2131165340;
        public static final int Failed_to_download_file = 2131165341;
        public static final int Is_download_voice_click_later = 2131165338;
        public static final int Network_error = 2131165291;
        public static final int Recording_without_permission = 2131165336;
        public static final int Send_voice_need_sdcard_support = 2131165335;
        public static final int The_files_cant_be_too_large = 2131165303;
        public static final int The_recording_time_is_too_short = 2131165337;
        public static final int Upload_the_log = 2131165308;
        public static final int Upload_the_log_failure = 2131165310;
        public static final int Upload_the_log_successful = 2131165309;
        public static final int action_settings = 2131165185;
        public static final int all_items = 2131165225;
        public static final int app_name = 2131165184;
        public static final int appkey = 2131165345;
        public static final int attach_file = 2131165239;
        public static final int attach_location = 2131165238;
        public static final int attach_picture = 2131165236;
        public static final int attach_smile = 2131165235;
        public static final int attach_take_pic = 2131165237;
        public static final int attach_voice_call = 2131165240;
        public static final int back = 2131165231;
        public static final int brithday_info = 2131165223;
        public static final int button_add = 2131165275;
        public static final int button_cancel = 2131165272;
        public static final int button_logout = 2131165256;
        public static final int button_pushtotalk = 2131165233;
        public static final int button_save = 2131165273;
        public static final int button_search = 2131165274;
        public static final int button_send = 2131165234;
        public static final int button_uploadlog = 2131165257;
        public static final int cancel = 2131165259;
        public static final int cancle = 2131165318;
        public static final int cant_chat_with_yourself = 2131165301;
        public static final int cft = 2131165197;
        public static final int clear_all_records = 2131165262;
        public static final int clear_records = 2131165261;
        public static final int confirm_forward_to = 2131165280;
        public static final int confirm_resend = 2131165251;
        public static final int connect_conflict = 2131165286;
        public static final int connect_customer = 2131165330;
        public static final int connect_failuer_toast = 2131165252;
        public static final int copy = 2131165254;
        public static final int copy_message = 2131165246;
        public static final int coupon_info = 2131165222;
        public static final int coupon_info1 = 2131165218;
        public static final int coupon_info2 = 2131165219;
        public static final int coupon_info3 = 2131165220;
        public static final int coupon_info4 = 2131165221;
        public static final int customer_account = 2131165344;
        public static final int customernumber = 2131165329;
        public static final int delete = 2131165249;
        public static final int delete_message = 2131165245;
        public static final int delete_video = 2131165248;
        public static final int delete_voice = 2131165247;
        public static final int determine = 2131165317;
        public static final int dissolution_group_hint = 2131165284;
        public static final int download_image = 2131165319;
        public static final int download_image_second = 2131165320;
        public static final int em_user_remove = 2131165287;
        public static final int exit_group = 2131165285;
        public static final int exit_group_hint = 2131165283;
        public static final int feedback = 2131165331;
        public static final int file = 2131165270;
        public static final int forward = 2131165255;
        public static final int hello_world = 2131165186;
        public static final int hf = 2131165195;
        public static final int history_record = 2131165333;
        public static final int huanji_info1 = 2131165214;
        public static final int huanji_info2 = 2131165215;
        public static final int huanji_info3 = 2131165216;
        public static final int huanji_info4 = 2131165217;
        public static final int is_clear_mes = 2131165300;
        public static final int is_contact_customer = 2131165312;
        public static final int is_contact_customer_failure = 2131165313;
        public static final int is_contact_customer_failure_seconed = 2131165314;
        public static final int kefu_email = 2131165190;
        public static final int key_error = 2131165290;
        public static final int key_hint = 2131165227;
        public static final int location_message = 2131165264;
        public static final int location_prefix = 2131165266;
        public static final int location_recv = 2131165263;
        public static final int log = 2131165325;
        public static final int login_user_nick = 2131165343;
        public static final int logout = 2131165281;
        public static final int logout_hint = 2131165282;
        public static final int menu1 = 2131165187;
        public static final int menu2 = 2131165188;
        public static final int menu4 = 2131165189;
        public static final int menu_settings = 2131165288;
        public static final int move_up_to_cancel = 2131165242;
        public static final int name_basemap = 2131165198;
        public static final int network_isnot_available = 2131165277;
        public static final int network_unavailable = 2131165253;
        public static final int not_connect_server = 2131165328;
        public static final int not_find_file = 2131165302;
        public static final int not_find_image = 2131165299;
        public static final int not_get_location = 2131165297;
        public static final int not_setting = 2131165307;
        public static final int notice_msg = 2131165212;
        public static final int notice_msg2 = 2131165213;
        public static final int notice_title = 2131165211;
        public static final int now_location = 2131165292;
        public static final int ok = 2131165258;
        public static final int password = 2131165326;
        public static final int pay_result_callback_msg = 2131165228;
        public static final int phone_activity = 2131165202;
        public static final int phone_branch = 2131165208;
        public static final int phone_buy = 2131165201;
        public static final int phone_countdown = 2131165205;
        public static final int phone_imei = 2131165204;
        public static final int phone_in = 2131165192;
        public static final int phone_model = 2131165203;
        public static final int phone_number = 2131165206;
        public static final int phone_out = 2131165193;
        public static final int phone_service = 2131165200;
        public static final int phone_shop = 2131165199;
        public static final int phone_start = 2131165191;
        public static final int phone_warrant = 2131165207;
        public static final int picture = 2131165268;
        public static final int pop_after_sales = 2131165347;
        public static final int pop_pre_sales = 2131165346;
        public static final int prompt = 2131165260;
        public static final int pull_to_refresh_pull_label = 2131165348;
        public static final int pull_to_refresh_refreshing_label = 2131165350;
        public static final int pull_to_refresh_release_label = 2131165349;
        public static final int pull_to_refresh_tap_label = 2131165351;
        public static final int qb = 2131165194;
        public static final int recoding_fail = 2131165278;
        public static final int recording_time_short = 2131165305;
        public static final int recording_video = 2131165265;
        public static final int register = 2131165324;
        public static final int release_to_cancel = 2131165243;
        public static final int resend = 2131165250;
        public static final int save = 2131165232;
        public static final int save_setting = 2131165332;
        public static final int scan_text = 2131165224;
        public static final int sd_not_find = 2131165298;
        public static final int search_header = 2131165276;
        public static final int search_history_clear = 2131165226;
        public static final int select_contacts = 2131165279;
        public static final int send_fail = 2131165244;
        public static final int send_failure_please = 2131165306;
        public static final int send_image_follow = 2131165321;
        public static final int send_voice_need_sd = 2131165304;
        public static final int set_nick = 2131165342;
        public static final int setting = 2131165323;
        public static final int setting_need_restart = 2131165316;
        public static final int shopping = 2131165322;
        public static final int sign1 = 2131165209;
        public static final int sign2 = 2131165210;
        public static final int sure_restart = 2131165315;
        public static final int system_is_regist = 2131165311;
        public static final int text_ack_msg = 2131165229;
        public static final int text_color = 2131165295;
        public static final int text_delivered_msg = 2131165230;
        public static final int text_fahuo = 2131165293;
        public static final int text_kuaidi = 2131165296;
        public static final int text_weight = 2131165294;
        public static final int title_activity_first = 2131165289;
        public static final int title_activity_shop_details = 2131165334;
        public static final int umeng_example_home_btn_plus = 2131165400;
        public static final int umeng_socialize_back = 2131165355;
        public static final int umeng_socialize_cancel_btn_str = 2131165403;
        public static final int umeng_socialize_comment = 2131165353;
        public static final int umeng_socialize_comment_detail = 2131165354;
        public static final int umeng_socialize_content_hint = 2131165402;
        public static final int umeng_socialize_friends = 2131165357;
        public static final int umeng_socialize_img_des = 2131165405;
        public static final int umeng_socialize_login = 2131165368;
        public static final int umeng_socialize_login_qq = 2131165367;
        public static final int umeng_socialize_msg_hor = 2131165363;
        public static final int umeng_socialize_msg_min = 2131165362;
        public static final int umeng_socialize_msg_sec = 2131165361;
        public static final int umeng_socialize_near_At = 2131165356;
        public static final int umeng_socialize_network_break_alert = 2131165352;
        public static final int umeng_socialize_send = 2131165358;
        public static final int umeng_socialize_send_btn_str = 2131165404;
        public static final int umeng_socialize_share = 2131165406;
        public static final int umeng_socialize_share_content = 2131165366;
        public static final int umeng_socialize_text_add_custom_platform = 2131165399;
        public static final int umeng_socialize_text_authorize = 2131165370;
        public static final int umeng_socialize_text_choose_account = 2131165369;
        public static final int umeng_socialize_text_comment_hint = 2131165374;
        public static final int umeng_socialize_text_douban_key = 2131165396;
        public static final int umeng_socialize_text_friend_list = 2131165375;
        public static final int umeng_socialize_text_loading_message = 2131165390;
        public static final int umeng_socialize_text_login_fail = 2131165373;
        public static final int umeng_socialize_text_qq_key = 2131165393;
        public static final int umeng_socialize_text_qq_zone_key = 2131165394;
        public static final int umeng_socialize_text_renren_key = 2131165395;
        public static final int umeng_socialize_text_sina_key = 2131165392;
        public static final int umeng_socialize_text_tencent_key = 2131165391;
        public static final int umeng_socialize_text_tencent_no_connection = 2131165377;
        public static final int umeng_socialize_text_tencent_no_install = 2131165380;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131165378;
        public static final int umeng_socialize_text_tencent_version_no_match = 2131165379;
        public static final int umeng_socialize_text_ucenter = 2131165372;
        public static final int umeng_socialize_text_unauthorize = 2131165371;
        public static final int umeng_socialize_text_visitor = 2131165376;
        public static final int umeng_socialize_text_waitting = 2131165381;
        public static final int umeng_socialize_text_waitting_message = 2131165389;
        public static final int umeng_socialize_text_waitting_qq = 2131165386;
        public static final int umeng_socialize_text_waitting_qzone = 2131165387;
        public static final int umeng_socialize_text_waitting_redirect = 2131165388;
        public static final int umeng_socialize_text_waitting_share = 2131165401;
        public static final int umeng_socialize_text_waitting_weixin = 2131165382;
        public static final int umeng_socialize_text_waitting_weixin_circle = 2131165383;
        public static final int umeng_socialize_text_waitting_yixin = 2131165384;
        public static final int umeng_socialize_text_waitting_yixin_circle = 2131165385;
        public static final int umeng_socialize_text_weixin_circle_key = 2131165398;
        public static final int umeng_socialize_text_weixin_key = 2131165397;
        public static final int umeng_socialize_tip_blacklist = 2131165359;
        public static final int umeng_socialize_tip_loginfailed = 2131165360;
        public static final int umeng_socialize_ucenter_login_title_guide = 2131165364;
        public static final int umeng_socialize_ucenter_login_title_platform = 2131165365;
        public static final int user_card = 2131165241;
        public static final int user_name = 2131165327;
        public static final int video = 2131165269;
        public static final int voice = 2131165267;
        public static final int voice_call = 2131165271;
        public static final int zfb = 2131165196;
    }

    public static final class style {

        public static final int AppBaseTheme = 2131230720;

        public static final int AppTheme = 2131230721;

        public static final int Theme_AppStartLoad = 2131230722;

        public static final int Theme_AppStartLoadTranslucent = 2131230723;

        public static final int dialogWindowAnim = 2131230724;

        public static final int downdialogWindowAnim = 2131230725;

        public static final int PopupAnimation = 2131230727;

        public static final int PopupWindowAnimation = 2131230728;

        public static final int pop_bug = 2131230726;

        public static final int titleText = 2131230730;

        public static final int MyCustom = 2131230729;

        public static final int titleBg = 2131230731;

        public static final int setting_b_text = 2131230732;

        public static final int topbar_bg = 2131230733;

        public static final int topbar_text = 2131230734;

        public static final int topbar_btn = 2131230735;

        public static final int topbar_left_btn = 2131230736;

        public static final int topbar_right_btn = 2131230737;

        public static final int list = 2131230738;

        public static final int list2 = 2131230739;

        public static final int match = 2131230740;

        public static final int sdk_text = 2131230741;

        public static final int title_text = 2131230742;

        public static final int et_text = 2131230743;

        public static final int norm_text = 2131230744;

        public static final int norm_text_width = 2131230746;

        public static final int norm_text7 = 2131230745;

        public static final int norm_text3 = 2131230747;

        public static final int norm_text5 = 2131230748;

        public static final int norm_text4 = 2131230750;

        public static final int linearlayout = 2131230749;

        public static final int norm_text2 = 2131230751;

        public static final int norm_text22 = 2131230752;

        public static final int NavRadioStyle = 2131230753;

        public static final int guige = 2131230754;

        public static final int NavigationTextStyle = 2131230755;

        public static final int image = 2131230756;

        public static final int MyDialogStyle = 2131230757;

        public static final int dialogStyle = 2131230759;

        public static final int myDialog = 2131230760;

        public static final int ProgressBarHorizontal_color = 2131230761;

        public static final int line_image = 2131230762;

        public static final int home_tab_bottom = 2131230763;

        public static final int chat_content_date_style = 2131230764;

        public static final int chat_text_name_style = 2131230765;

        public static final int chat_text_date_style = 2131230766;

        public static final int nornal_style = 2131230767;

        public static final int devide_line_eee = 2131230768;

        public static final int bottom_line_edit_text_style = 2131230769;

        public static final int umeng_socialize_action_bar_itemlayout = 2131230770;

        public static final int umeng_socialize_action_bar_item_im = 2131230771;

        public static final int umeng_socialize_action_bar_item_tv = 2131230772;

        public static final int umeng_socialize_popup_dialog_anim = 2131230773;

        public static final int umeng_socialize_popup_dialog = 2131230774;

        public static final int umeng_socialize_dialog_animations = 2131230775;

        public static final int umeng_socialize_dialog_anim_fade = 2131230776;

        public static final int Theme_UMDialog = 2131230778;

        public static final int Theme_UMDefault = 2131230779;

        public static final int umeng_socialize_shareboard_animation = 2131230777;

        public static final int umeng_socialize_divider = 2131230780;

        public static final int umeng_socialize_list_item = 2131230781;

        public static final int umeng_socialize_edit_padding = 2131230782;

        public static final int ActionSheetDialogStyle = 2131230758;
    }

    public static final class styleable {
        public static final int AbsSpinner_entries = 0;

        public static final int BubbleImageView_bubble_arrowTop = 0;

        public static final int BubbleImageView_bubble_arrowWidth = 1;

        public static final int BubbleImageView_bubble_arrowHeight = 2;

        public static final int BubbleImageView_bubble_arrowOffset = 3;

        public static final int BubbleImageView_bubble_angle = 4;

        public static final int BubbleImageView_bubble_arrowLocation = 5;

        public static final int Composed_text = 0;

        public static final int Composed_img = 1;

        public static final int Composed_vip = 2;

        public static final int Composed_glamor_bg = 3;

        public static final int Composed_glamor_space = 4;

        public static final int Composed_isStateful = 5;

        public static final int Composed_composed = 6;

        public static final int Composed_checkable = 7;

        public static final int Composed_underline = 8;

        public static final int Composed_blured = 9;

        public static final int Composed_blurRadius = 10;

        public static final int Composed_spacing_between = 11;

        public static final int Composed_spacing_top = 12;

        public static final int Composed_textColor = 13;

        public static final int Composed_textSize = 14;

        public static final int CustomImageView_borderRadius = 0;

        public static final int CustomImageView_type = 1;

        public static final int CustomImageView_src = 2;

        public static final int Gallery_space = 0;

        public static final int Gallery_circle = 1;

        public static final int Gallery_slot = 2;

        public static final int Gallery_gravity = 3;

        public static final int Gallery_animationDuration1 = 4;

        public static final int Gallery_spacing = 5;

        public static final int Gallery_unselectedAlpha = 6;

        public static final int Panel_position = 0;

        public static final int Panel_handle = 1;

        public static final int Panel_content = 2;

        public static final int Panel_weight = 3;

        public static final int Panel_openedHandle = 4;

        public static final int Panel_closedHandle = 5;

        public static final int Panel_isClosed = 6;

        public static final int Progress_isIndicator = 0;

        public static final int Progress_seek_bg = 1;

        public static final int Progress_seek_fg = 2;

        public static final int Progress_seek_isTxtShown = 3;

        public static final int Progress_seek_slider = 4;

        public static final int Progress_seek_sliderInside = 5;

        public static final int Screen_animationDuration = 0;

        public static final int Screen_circlable = 1;

        public static final int Screen_scrollable = 2;

        public static final int Screen_bounceable = 3;

        public static final int Screen_federnSpace = 4;

        public static final int SlidingBar_hasSlider = 0;

        public static final int TasksCompletedView_radius = 0;

        public static final int TasksCompletedView_strokeWidth = 1;

        public static final int TasksCompletedView_circleColor = 2;

        public static final int TasksCompletedView_ringColor = 3;

        public static final int TasksCompletedView_textSize1 = 4;

        public static final int TasksCompletedView_textColor1 = 5;

        public static final int searchedit_etimagewidth = 0;

        public static final int searchedit_ettextcolor = 1;

        public static final int searchedit_ettextsize = 2;

        public static final int tabSpec_tabTxt = 0;

        public static final int tabSpec_tabBg = 1;

        public static final int tabSpec_tabIc = 2;

        public static final int tabSpec_contentId = 3;

        public static final int tabSpec_contentBg = 4;

        public static final int[] AbsSpinner = {
                2130772028
        };

        public static final int[] BubbleImageView = {
                2130772022,
                2130772023,
                2130772024,
                2130772025,
                2130772026,
                2130772027
        };

        public static final int[] Composed = {
                2130771977,
                2130771978,
                2130771979,
                2130771980,
                2130771981,
                2130771982,
                2130771983,
                2130771984,
                2130771985,
                2130771986,
                2130771987,
                2130771988,
                2130771989,
                2130771990,
                2130771991
        };

        public static final int[] CustomImageView = {
                2130772019,
                2130772020,
                2130772021
        };

        public static final int[] Gallery = {
                2130771998,
                2130771999,
                2130772000,
                2130772029,
                2130772031,
                2130772032,
                2130772033
        };

        public static final int[] Panel = {
                2130772006,
                2130772007,
                2130772008,
                2130772009,
                2130772010,
                2130772011,
                2130772012
        };

        public static final int[] Progress = {
                2130771992,
                2130771993,
                2130771994,
                2130771995,
                2130771996,
                2130771997
        };

        public static final int[] Screen = {
                2130772001,
                2130772002,
                2130772003,
                2130772004,
                2130772005
        };

        public static final int[] SlidingBar = {
                2130771971
        };

        public static final int[] TasksCompletedView = {
                2130772013,
                2130772014,
                2130772015,
                2130772016,
                2130772017,
                2130772018
        };

        public static final int[] searchedit = {
                2130771968,
                2130771969,
                2130771970
        };

        public static final int[] tabSpec = {
                2130771972,
                2130771973,
                2130771974,
                2130771975,
                2130771976
        };
    }

}
