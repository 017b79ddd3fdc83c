package com.elvalia.deng;

/**
 * 资源
 */
public final class R {

	public static final class anim {
		public static final int dync_in_from_left = 2130968576;
		public static final int dync_out_to_left = 2130968577;
		public static final int in_lefttoright = 2130968578;
		public static final int out_righttoleft = 2130968579;
		public static final int push_bottom_in = 2130968580;
		public static final int quick_fade_in = 2130968581;
		public static final int quick_fade_out = 2130968582;
		public static final int rotate_down = 2130968583;
		public static final int rotate_up = 2130968584;
	}

	public static final class array {
		public static final int findenforcer_menu = 2131099648;
		public static final int add_image_menu = 2131099649;
	}

	public static final class attr {

		public static final int actionViewId = 2130771970;
		public static final int roundWidth = 2130771971;
		public static final int roundHeight = 2130771972;
		/**
		 * <p>
		 * Must be a style reference
		 * </p>
		 * Reference to a style resource
		 */
		public static final int switchStyle = 2130771973;
		public static final int thumb = 2130771974;
		/**
		 * Reference to a drawable resource, Reference to a color resource, in
		 * form of "#rgb", "#argb", "#rrggbb", or "#aarrggbb"
		 */
		public static final int track = 2130771975;
		/**
		 * <p>
		 * May be a string value
		 * </p>
		 */
		public static final int textOn = 2130771976;
		/**
		 * <p>
		 * May be a string value
		 * </p>
		 */
		public static final int textOff = 2130771977;
		/**
		 * <p>
		 * May be a dimension value, which is a floating point number appended
		 * with a unit such as "14.5sp". Available units are: px (pixels), dp
		 * (density-independent pixels), sp (scaled pixels based on preferred
		 * font size), in (inches), and mm (millimeters).
		 * </p>
		 */
		public static final int thumbTextPadding = 2130771978;
		/**
		 * <p>
		 * Must be a reference to another resource, in the form "
		 * <code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form "
		 * <code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * Reference to a resource containing the default text appearance of the
		 * Switch
		 */
		public static final int switchTextAppearance = 2130771979;
		/**
		 * <p>
		 * Must be a dimension value, which is a floating point number appended
		 * with a unit such as "14.5sp". Available units are: px (pixels), dp
		 * (density-independent pixels), sp (scaled pixels based on preferred
		 * font size), in (inches), and mm (millimeters).
		 * </p>
		 */
		public static final int switchMinWidth = 2130771980;
		/**
		 * <p>
		 * Must be a dimension value, which is a floating point number appended
		 * with a unit such as "14.5sp". Available units are: px (pixels), dp
		 * (density-independent pixels), sp (scaled pixels based on preferred
		 * font size), in (inches), and mm (millimeters).
		 * </p>
		 */
		public static final int switchPadding = 2130771981;
		/**
		 * <p>
		 * May be a color value, in form of "#rgb", "#argb", "#rrggbb", or
		 * "#aarrggbb".
		 * </p>
		 * The color of the text.
		 */
		public static final int textColor = 2130771982;
		/**
		 * <p>
		 * May be a dimension value, which is a floating point number appended
		 * with a unit such as "14.5sp". Available units are: px (pixels), dp
		 * (density-independent pixels), sp (scaled pixels based on preferred
		 * font size), in (inches), and mm (millimeters).
		 * </p>
		 * The size of the text.
		 */
		public static final int textSize = 2130771983;
		/**
		 * <p>
		 * Standard text attributes that control the style of a text view.
		 * </p>
		 * 
		 * <pre>
		 * Must be one or more (separated by '|') of the following constant values.
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
		 * <tr><td><code>normal</code></td><td>0</td><td>No extra style</td></tr>
		 * <tr><td><code>bold</code></td><td>1</td><td>Bold text style</td></tr>
		 * <tr><td><code>italic</code></td><td>2</td><td>Italic text style</td></tr>
		 * </table>
		 * </pre>
		 */
		public static final int textStyle = 2130771984;
		/**
		 * <p>
		 * Default text typeface.
		 * </p>
		 * 
		 * <pre>
		 * Must be one of the following constant values.
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
		 * <tr><td><code>normal</code></td><td>0</td><td>No typeface</td></tr>
		 * <tr><td><code>sans</code></td><td>1</td><td>sans typeface</td></tr>
		 * <tr><td><code>serif</code></td><td>2</td><td>serif typeface</td></tr>
		 * <tr><td><code>monospace</code></td><td>3</td><td>monospace typeface</td></tr>
		 * </table>
		 * </pre>
		 */
		public static final int typeface = 2130771985;
		/**
		 * <p>
		 * Must be a color value, in form of "#rgb", "#argb", "#rrggbb", or
		 * "#aarrggbb".
		 * </p>
		 * Color of highlighted text.
		 */
		public static final int textColorHighlight = 2130771986;
		/**
		 * <p>
		 * Must be a color value, in form of "#rgb", "#argb", "#rrggbb", or
		 * "#aarrggbb".
		 * </p>
		 * Color of hint text (displayed when the field is empty).
		 */
		public static final int textColorHint = 2130771987;
		/**
		 * <p>
		 * Must be a color value, in form of "#rgb", "#argb", "#rrggbb", or
		 * "#aarrggbb".
		 * </p>
		 * Color of links.
		 */
		public static final int textColorLink = 2130771988;
		/**
		 * <p>
		 * <code>false</code> - Disables all-caps transformations of the view's
		 * text.
		 * </p>
		 */
		public static final int textAllCaps = 2130771989;
		/**
		 * 步骤总数
		 */
		public static final int stepNumber = 2130771968;
		/**
		 * 当前步骤
		 */
		public static final int step = 2130771969;
	}

	public static final class color {
		/** 白色 */
		public static final int white = 2131165184;
		/** 白色偏浅 */
		public static final int white1 = 2131165185;
		/** 黑色 */
		public static final int black = 2131165186;
		/** 透明 */
		public static final int translucence = 2131165187;
		/** 红色 */
		public static final int red = 2131165188;
		/** 灰色 */
		public static final int gary = 2131165189;
		/** 灰色 */
		public static final int gary2 = 2131165190;
		/** 浅灰色 */
		public static final int gary3 = 2131165191;
		/** 浅灰色 */
		public static final int gary4 = 2131165192;
		/** 蓝色 */
		public static final int blue = 2131165193;
		/** 完全透明 */
		public static final int transparent = 2131165194;
		/** 标题栏按钮的颜色 */
		public static final int titlebat_btn_color = 2131165195;
		/** 找公共场所 搜索框颜色 */
		public static final int map_search_bg = 2131165196;
		/** 按钮 正常 */
		public static final int nav_btn_color_n = 2131165197;
		/** 按钮 按下 */
		public static final int nav_btn_color_s = 2131165198;
		/** 按钮 文字颜色 */
		public static final int nav_btn_color_t = 2131165199;
		/** 按钮 边框颜色 */
		public static final int nav_btn_color_b = 2131165200;
		/** 标题栏 文字颜色 */
		public static final int title_color_t = 2131165201;
		/** one 兴趣 按钮颜色 */
		public static final int find_color_t = 2131165202;
		/** color_multi_users_message_receive */
		public static final int multi_users_receive = 2131165203;
		/** color_multi_users_message_complete */
		public static final int multi_users_complete = 2131165204;
		/** color_multi_users_padding_background */
		public static final int multi_users_bg = 2131165205;

		/** color_text_gary */
		public static final int text_gary = 2131165206;
		/** color_text_hint_gary */
		public static final int text_hint_gary = 2131165207;
		/** color_userinfo_tab_text */
		public static final int userinfo_tab_text = 2131165208;
	}

	public static final class dimen {
		/** 标题栏高 */
		public static final int title_bar_height = 2131230720;
		/** 默认边距 */
		public static final int view_padding = 2131230721;
		/** 默认小边距 */
		public static final int view_padding_mini = 2131230722;
		/** 默认头像尺寸、圆角、圆角外留空大小、圆角所在圆的大小 */
		public static final int photo_wh = 2131230723;
		/** 默认 按钮栏 高 */
		public static final int nav_bar_height = 2131230724;
		/** 默认 按钮栏 字号 */
		public static final int nav_bar_textsize = 2131230725;
		/** 默认 文字 字号 */
		public static final int body_textsize = 2131230726;
		/** 默认 历史记录 字号 */
		public static final int body_textsize2 = 2131230727;
		/** 图片按钮边距 */
		public static final int imgbtm_padding = 2131230728;
		/** 图片加按钮的总大小 */
		public static final int imgbtm_wh = 2131230729;
		/** 左右滑动组件 宽度 */
		public static final int filter_bracket_one_line_width = 2131230730;
		/** 左右滑动组件 高度 */
		public static final int filter_bracket_one_line_height = 2131230731;
	}

	public static final class drawable {
		public static final int account = 2130837504;
		public static final int account_selected = 2130837505;
		public static final int activity = 2130837506;
		public static final int add_dialog_bg = 2130837507;
		public static final int add_task_pic = 2130837508;
		public static final int address = 2130837509;
		public static final int all = 2130837510;
		public static final int announcement_bg = 2130837511;
		public static final int begin1 = 2130837512;
		public static final int begin1_backup = 2130837513;
		public static final int begin_experience = 2130837514;
		public static final int begin_experience_click = 2130837515;
		public static final int begin_icn = 2130837516;
		public static final int bg_fri_box = 2130837517;
		public static final int bracket = 2130837518;
		public static final int bracket_3 = 2130837519;
		public static final int bt_nobgd = 2130837520;
		public static final int btn_address = 2130837521;
		public static final int btn_bail = 2130837522;
		public static final int btn_msg = 2130837523;
		public static final int btn_tel = 2130837524;
		public static final int btn_time = 2130837525;
		public static final int button_down = 2130837526;
		public static final int button_on = 2130837527;
		public static final int button_style = 2130837528;
		public static final int cellphone = 2130837529;
		public static final int check_off = 2130837530;
		public static final int check_on = 2130837531;
		public static final int checked = 2130837532;
		/** 留言回复 */
		public static final int comment_a_evaluate_shape = 2130837533;
		public static final int commonweal = 2130837534;
		public static final int custom_loc = 2130837535;
		public static final int dark_dot = 2130837536;
		public static final int default_head_img01 = 2130837537;
		public static final int default_head_img02 = 2130837538;
		public static final int default_head_img03 = 2130837539;
		public static final int default_head_img04 = 2130837540;
		public static final int default_head_img05 = 2130837541;
		public static final int default_head_img06 = 2130837542;
		public static final int default_head_img07 = 2130837543;
		public static final int default_head_img08 = 2130837544;
		public static final int dot = 2130837545;
		public static final int downloading = 2130837546;
		public static final int fbrw = 2130837547;
		public static final int filter_asc = 2130837548;
		public static final int filter_desc = 2130837549;
		public static final int filter_disable = 2130837550;
		public static final int find_selected = 2130837551;
		public static final int findpeople = 2130837552;
		public static final int follow = 2130837553;
		public static final int fx = 2130837554;
		public static final int guide01 = 2130837555;
		public static final int guide02 = 2130837556;
		public static final int guide03_2 = 2130837557;
		public static final int guide04 = 2130837558;
		public static final int hall = 2130837559;
		public static final int hall_item_bg = 2130837560;
		public static final int hall_linear_bg = 2130837561;
		public static final int hall_money_bg = 2130837562;
		public static final int hall_money_border = 2130837563;
		public static final int home = 2130837564;
		public static final int home_seclected = 2130837565;
		public static final int ic_action_search = 2130837566;
		public static final int ic_launcher = 2130837567;
		public static final int ic_pulldown_arrow = 2130837568;
		public static final int icon_en = 2130837569;
		public static final int icon_gcoding = 2130837570;
		public static final int icon_geo = 2130837571;
		public static final int icon_marka = 2130837572;
		public static final int icon_markb = 2130837573;
		public static final int icon_markc = 2130837574;
		public static final int icon_markd = 2130837575;
		public static final int icon_marke = 2130837576;
		public static final int icon_markf = 2130837577;
		public static final int icon_markg = 2130837578;
		public static final int icon_markh = 2130837579;
		public static final int icon_marki = 2130837580;
		public static final int icon_markj = 2130837581;
		public static final int icon_st = 2130837582;
		public static final int info = 2130837583;
		public static final int infoicon = 2130837584;
		public static final int layout_bg = 2130837585;
		public static final int left_arrow = 2130837586;
		public static final int line = 2130837587;
		public static final int list_selector = 2130837588;
		public static final int login_account = 2130837589;
		public static final int login_password = 2130837590;
		public static final int map_history = 2130837591;
		public static final int message = 2130837592;
		public static final int mm_title_functionframe = 2130837593;
		public static final int mm_title_functionframe_line = 2130837594;
		public static final int mm_title_functionframe_pressed = 2130837595;
		public static final int multi_users_counter_progressbar = 2130837596;
		public static final int mytask_tab_bg1_n = 2130837597;
		public static final int mytask_tab_bg1_s = 2130837598;
		public static final int mytask_tab_bg2_n = 2130837599;
		public static final int mytask_tab_bg2_s = 2130837600;
		public static final int mytask_tab_bg3_n = 2130837601;
		public static final int mytask_tab_bg3_s = 2130837602;
		/** 设置实现预定的mytask界面的标签背景图片 */
		public static final int mytask_tab_selector = 2130837603;
		/** 正常背景色 > 按下背景色 */
		public static final int nav_btn_bg = 2130837604;
		public static final int nav_btn_bg_account = 2130837605;
		public static final int nav_btn_bg_find = 2130837606;
		public static final int nav_btn_bg_home = 2130837607;
		public static final int nav_btn_bg_s = 2130837608;
		public static final int nav_btn_bg_task = 2130837609;
		public static final int nav_btn_text = 2130837610;
		public static final int nav_turn_via_1 = 2130837611;
		public static final int next_ = 2130837612;
		public static final int next_down_ = 2130837613;
		public static final int other = 2130837614;
		public static final int pai = 2130837615;
		public static final int photo_def = 2130837616;
		public static final int pin_green = 2130837617;
		public static final int pin_red = 2130837618;
		public static final int pop = 2130837619;
		public static final int popup = 2130837620;
		public static final int popup_down = 2130837621;
		public static final int popup_item_fav = 2130837622;
		public static final int popup_item_share = 2130837623;
		public static final int popup_item_show = 2130837624;
		public static final int popup_left = 2130837625;
		public static final int popup_middle = 2130837626;
		public static final int popup_right = 2130837627;
		public static final int popup_side = 2130837628;
		public static final int pre_ = 2130837629;
		public static final int pre_down_ = 2130837630;
		public static final int procurement = 2130837631;
		public static final int push_msg_not_read = 2130837632;
		public static final int qq_a = 2130837633;
		public static final int qq_a2 = 2130837634;
		public static final int qq_login_btn_bg = 2130837635;
		public static final int queue = 2130837636;
		public static final int register_arrow_down = 2130837637;
		public static final int register_arrow_up = 2130837638;
		public static final int register_gray = 2130837639;
		public static final int register_red = 2130837640;
		public static final int release_add_pics = 2130837641;
		public static final int release_mutli_user_publish = 2130837642;
		public static final int release_task_address = 2130837643;
		public static final int release_task_begintime = 2130837644;
		public static final int release_task_cellphone = 2130837645;
		public static final int release_task_contactor = 2130837646;
		public static final int release_task_desc = 2130837647;
		public static final int release_task_endtime = 2130837648;
		public static final int release_task_fast_publish = 2130837649;
		public static final int release_task_money = 2130837650;
		public static final int release_task_tag = 2130837651;
		public static final int roomservice = 2130837652;
		public static final int search_bg = 2130837653;
		public static final int search_bg2 = 2130837654;
		public static final int search_btn = 2130837655;
		public static final int shape_announcement_confirm_btn = 2130837656;
		public static final int shape_black_border01 = 2130837657;
		public static final int share_bg = 2130837658;
		public static final int share_ling = 2130837659;
		public static final int share_lottery = 2130837660;
		public static final int share_lottery_pointer = 2130837661;
		public static final int share_qqweibo = 2130837662;
		public static final int share_qqweibo_nobind = 2130837663;
		public static final int share_qqzone = 2130837664;
		public static final int share_qqzone_nobind = 2130837665;
		public static final int share_sina = 2130837666;
		public static final int share_sina_nobind = 2130837667;
		public static final int share_weixin = 2130837668;
		public static final int share_weixin_nobind = 2130837669;
		public static final int sign_in = 2130837670;
		public static final int sign_over = 2130837671;
		public static final int sild_bg_btn = 2130837672;
		public static final int sild_bg_off = 2130837673;
		public static final int sild_bg_on = 2130837674;
		public static final int sina_a = 2130837675;
		public static final int sina_a2 = 2130837676;
		public static final int star5 = 2130837677;
		public static final int star5_g = 2130837678;
		public static final int state_3 = 2130837679;
		public static final int state_4 = 2130837680;
		public static final int state_6 = 2130837681;
		public static final int state_9 = 2130837682;
		public static final int state_timeout = 2130837683;
		public static final int step_icon = 2130837684;
		public static final int step_icon_on = 2130837685;
		public static final int switch_bg_disabled_holo_dark = 2130837686;
		public static final int switch_bg_focused_holo_dark = 2130837687;
		public static final int switch_bg_holo_dark = 2130837688;
		public static final int switch_inner_holo_dark = 2130837689;
		public static final int switch_inner_holo_light = 2130837690;
		public static final int switch_thumb_activated_holo_dark = 2130837691;
		public static final int switch_thumb_activated_holo_light = 2130837692;
		public static final int switch_thumb_disabled_holo_dark = 2130837693;
		public static final int switch_thumb_disabled_holo_light = 2130837694;
		public static final int switch_thumb_holo_dark = 2130837695;
		public static final int switch_thumb_holo_light = 2130837696;
		public static final int switch_thumb_pressed_holo_dark = 2130837697;
		public static final int switch_thumb_pressed_holo_light = 2130837698;
		public static final int switch_track_holo_dark = 2130837699;
		public static final int task = 2130837700;
		public static final int task_add = 2130837701;
		public static final int task_selected = 2130837702;
		public static final int text_while = 2130837703;
		public static final int tgfw = 2130837704;
		public static final int title_arrow = 2130837705;
		public static final int titlebar_btn_bg = 2130837706;
		public static final int transparent_bg = 2130837707;
		public static final int trash_can = 2130837708;
		public static final int turnplate_bg = 2130837709;
		public static final int user_type_merchant_red = 2130837710;
		public static final int user_type_volunteer_green = 2130837711;
		public static final int userinfo_assess = 2130837712;
		public static final int userinfo_collection = 2130837713;
		public static final int userinfo_history = 2130837714;
		public static final int userinfo_info_bg = 2130837715;
		public static final int userinfo_mail = 2130837716;
		public static final int userinfo_telephone = 2130837717;
		public static final int weibo_login_btn_bg = 2130837718;
		public static final int whats_new_start_btn = 2130837719;
		public static final int wheel_bg = 2130837720;
		public static final int wheel_val = 2130837721;
		public static final int white_dot = 2130837722;
		public static final int xcdhk = 2130837723;
		public static final int xldhk = 2130837724;
		public static final int xs = 2130837725;
		public static final int yq = 2130837726;
		/** 主背景 */
		public static final int background = 2130837727;
		/** 标题栏 */
		public static final int title_bg = 2130837728;
		public static final int task_selecting_bg = 2130837729;
	}

	public static final class id {
		public static final int Lottery = 2131362007;
		public static final int about = 2131361837;
		public static final int accept_agreement_chkbx = 2131362084;
		public static final int account = 2131361801;
		public static final int account_arrow_down = 2131361820;
		public static final int account_arrow_up = 2131361840;
		public static final int account_balance = 2131361807;
		public static final int account_balance_value = 2131361808;
		public static final int account_experience = 2131361811;
		public static final int account_experience_value = 2131361812;
		public static final int account_hongbao = 2131361809;
		public static final int account_hongbao_value = 2131361810;
		public static final int account_layout1 = 2131361806;
		public static final int account_layout2 = 2131361821;
		public static final int account_login_btn = 2131362002;
		public static final int account_register_btn = 2131362083;
		public static final int account_reset_password_btn = 2131361940;
		public static final int action_view = 2131361804;
		public static final int add_levels_Btn = 2131362029;
		public static final int add_one_interest_Btn = 2131362034;
		public static final int add_task = 2131362087;
		public static final int address_layout = 2131361872;
		public static final int addresslist = 2131361873;
		public static final int after_complete_success_lottery_btn = 2131361989;
		public static final int agreement = 2131361836;
		public static final int agreement_txtv = 2131362085;
		public static final int alipay_recharge = 2131361818;
		public static final int announcement = 2131361839;
		public static final int announcement_confirm_btn = 2131361877;
		public static final int announcement_content_wbv = 2131361876;
		public static final int apply_dialog_cancel = 2131361879;
		public static final int apply_dialog_ok = 2131361880;
		public static final int apply_msg = 2131361878;
		public static final int assess = 2131362192;
		public static final int assess_description = 2131362196;
		public static final int assess_list_item_lay1 = 2131362188;
		public static final int assess_list_item_lay2 = 2131362193;
		public static final int assess_list_item_lay3 = 2131362190;
		public static final int auto_complete = 2131362090;
		public static final int auto_complete_layout = 2131362089;
		public static final int baidumap_search_btn = 2131361849;
		public static final int baidumap_search_history_btn = 2131361847;
		public static final int baidumap_search_lay = 2131361846;
		public static final int baidumap_search_suggestionList = 2131361850;
		public static final int baidumap_search_txt = 2131361848;
		public static final int bail_balance = 2131361813;
		public static final int bail_balance_value = 2131361814;
		public static final int bailpai_next = 2131361891;
		public static final int bailpay_alipay = 2131361890;
		public static final int bailpay_balance = 2131361882;
		public static final int bailpay_balance_pay = 2131361888;
		public static final int bailpay_gray = 2131361889;
		public static final int bailpay_hongbao = 2131361887;
		public static final int bailpay_hongbao_chkbx = 2131361885;
		public static final int bailpay_hongbao_edttxt = 2131361886;
		public static final int bailpay_payable = 2131361881;
		public static final int begin_btn = 2131362008;
		public static final int bind_phone_edttxt = 2131362069;
		public static final int bind_pwd_edttxt = 2131362070;
		public static final int blank = 2131362012;
		public static final int bmapView = 2131361842;
		public static final int bmap_titlebar = 2131361841;
		/** Set sTypeFace with Typeface.DEFAULT_BOLD */
		public static final int bold = 2131361793;
		public static final int btn_datetime_cancel = 2131362181;
		public static final int btn_datetime_sure = 2131362180;
		public static final int button1 = 2131361851;
		public static final int cellphone_LnrLyt = 2131362224;
		public static final int change_pass = 2131361827;
		public static final int check_version = 2131361838;
		public static final int complete_prgrsBr = 2131362013;
		public static final int contact = 2131362150;
		public static final int content = 2131362151;
		public static final int conversion_hongbao = 2131361915;
		public static final int create_date = 2131362059;
		public static final int create_encashment_account_Btn = 2131361898;
		public static final int create_encashment_apply_Btn = 2131361897;
		public static final int credit_activity_commit = 2131361904;
		public static final int credit_activity_credit1 = 2131361900;
		public static final int credit_activity_credit2 = 2131361901;
		public static final int credit_activity_creditValue = 2131361902;
		public static final int credit_activity_description = 2131361903;
		public static final int credit_task = 2131361899;
		public static final int current_app_version_TxtV = 2131361799;
		public static final int current_exp = 2131361913;
		public static final int customicon = 2131361845;
		public static final int datePicker = 2131361910;
		public static final int day = 2131362177;
		public static final int defaulticon = 2131361844;
		public static final int doer_affirm_fail_btn = 2131361987;
		public static final int doer_appeal_btn = 2131361986;
		public static final int doer_terminate_btn = 2131361985;
		public static final int earner_affirm_fail_btn = 2131362027;
		public static final int earner_appeal_btn = 2131362026;
		public static final int earner_terminate_btn = 2131362025;
		public static final int encashment_TxtV = 2131361819;
		public static final int encashment_card_EdtTxt = 2131361895;
		public static final int encashment_cash_EdtTxt = 2131361896;
		public static final int encashment_pay_method_EdtTxt = 2131361892;
		public static final int encashment_uname_EdtTxt = 2131361893;
		public static final int encashment_uphone_EdtTxt = 2131361894;
		public static final int exp2hongbao_TxtV = 2131361815;
		public static final int exp_input = 2131361914;
		public static final int filter_cancel_Btn = 2131361925;
		public static final int filter_complete_count_ImgV = 2131361920;
		public static final int filter_complete_count_LnrLyt = 2131361919;
		public static final int filter_confirm_Btn = 2131361924;
		public static final int filter_positive_count_ImgV = 2131361918;
		public static final int filter_positive_count_LnrLyt = 2131361917;
		public static final int filter_release_price_ImgV = 2131361928;
		public static final int filter_release_price_LnrLyt = 2131361927;
		public static final int filter_release_time_ImgV = 2131361926;
		public static final int filter_release_time_LnrLyt = 2131361916;
		public static final int filter_release_type_service_ChkBx = 2131361930;
		public static final int filter_release_type_task_ChkBx = 2131361929;
		public static final int filter_user_type_1_ChkBx = 2131361923;
		public static final int filter_user_type_3_ChkBx = 2131361922;
		public static final int filter_user_type_4_ChkBx = 2131361921;
		public static final int findenforcer_list = 2131361933;
		public static final int findenforcer_search = 2131361931;
		public static final int findenforcer_search_btn = 2131361932;
		public static final int fotgotPassword = 2131362004;
		public static final int getIdentifyingCodeWhenForgotPassword_btn = 2131361936;
		public static final int getIdentifyingCode_btn = 2131362074;
		public static final int guideGallery = 2131361943;
		public static final int guideGallery_layout = 2131361942;
		public static final int hall_activity_list = 2131361948;
		public static final int hall_activity_listline1 = 2131362057;
		public static final int hall_activity_listline2 = 2131362058;
		public static final int hall_activity_search = 2131361945;
		public static final int hall_activity_search_btn = 2131361946;
		public static final int hall_list_item_addbtn = 2131361973;
		public static final int hall_list_item_bail = 2131361959;
		public static final int hall_list_item_contact = 2131361966;
		public static final int hall_list_item_contact_address = 2131361972;
		public static final int hall_list_item_contact_cellphone = 2131361970;
		public static final int hall_list_item_contact_endtime = 2131361967;
		public static final int hall_list_item_contact_people = 2131361968;
		public static final int hall_list_item_del = 2131361965;
		public static final int hall_list_item_desc = 2131361962;
		public static final int hall_list_item_doer_operate_btnlay = 2131361984;
		public static final int hall_list_item_earner_operate_btnlay = 2131362024;
		public static final int hall_list_item_lay = 2131361949;
		public static final int hall_list_item_lay2 = 2131361954;
		public static final int hall_list_item_lay3 = 2131361961;
		public static final int hall_list_item_leaflets = 2131361979;
		public static final int hall_list_item_locale = 2131361956;
		public static final int hall_list_item_msgbtn = 2131361969;
		public static final int hall_list_item_multi_revoke_or_settlement = 2131361964;
		public static final int hall_list_item_ownerlay = 2131361950;
		public static final int hall_list_item_peoplenum = 2131361957;
		public static final int hall_list_item_photo = 2131361952;
		public static final int hall_list_item_photo_lay1 = 2131361951;
		public static final int hall_list_item_releaser_operate_btnlay = 2131361980;
		public static final int hall_list_item_reward = 2131361963;
		public static final int hall_list_item_reward1 = 2131361960;
		public static final int hall_list_item_share_btnlay = 2131361988;
		public static final int hall_list_item_spender_operate_btnlay = 2131362019;
		public static final int hall_list_item_status = 2131361958;
		public static final int hall_list_item_task_pics = 2131361974;
		public static final int hall_list_item_task_pics_last_line = 2131361978;
		public static final int hall_list_item_telbtn = 2131361971;
		public static final int hall_list_item_time = 2131361955;
		public static final int hall_list_item_title = 2131361990;
		public static final int hall_list_item_username = 2131361953;
		public static final int has_pics_ImgV = 2131361992;
		public static final int head_img = 2131362189;
		public static final int hide_inviter = 2131362079;
		public static final int hongbao_img = 2131361883;
		public static final int hongbao_lnrlyt = 2131361884;
		public static final int hour = 2131362178;
		public static final int identifyingCode_edttxt = 2131361937;
		public static final int image = 2131362047;
		public static final int imageView1 = 2131361875;
		public static final int img = 2131362086;
		public static final int img_head01 = 2131361864;
		public static final int img_head02 = 2131361865;
		public static final int img_head03 = 2131361866;
		public static final int img_head04 = 2131361867;
		public static final int img_head05 = 2131361868;
		public static final int img_head06 = 2131361869;
		public static final int img_head07 = 2131361870;
		public static final int img_head08 = 2131361871;
		public static final int income_log = 2131361816;
		public static final int invitation_code_edttxt = 2131362081;
		public static final int invite_mytask_list = 2131361995;
		public static final int invite_mytask_title = 2131361994;
		public static final int invite_task = 2131361825;
		public static final int inviter_mobile_phone_edttxt = 2131362080;
		public static final int is_multi_users_ImgV = 2131361993;
		/** Set sTypeFace with Typeface.DEFAULT_ITALIC */
		public static final int italic = 2131361794;
		public static final int item_checked_btn = 2131362130;
		public static final int item_popupwindows_Photo = 2131361998;
		public static final int item_popupwindows_camera = 2131361997;
		public static final int item_popupwindows_cancel = 2131361999;
		public static final int item_share_desc_view = 2131362133;
		public static final int item_share_title_view = 2131362132;
		public static final int item_share_url_view = 2131362134;
		public static final int item_thumb_image_btn = 2131362131;
		public static final int item_title_view = 2131362129;
		public static final int iv_start_weibo = 2131362241;
		public static final int join_count = 2131362218;
		public static final int join_task = 2131361824;
		public static final int keyword_switch = 2131362033;
		public static final int listview = 2131362063;
		public static final int ll_popup = 2131361996;
		public static final int login_account = 2131362000;
		public static final int login_autologin = 2131362003;
		public static final int login_pwd = 2131362001;
		public static final int lottery_desc = 2131362210;
		public static final int lottery_time = 2131362209;
		public static final int main = 2131361944;
		public static final int map_history = 2131362127;
		public static final int map_task_desc = 2131361852;
		public static final int mins = 2131362179;
		/** Set sTypeFace with Typeface.MONOSPACE */
		public static final int monospace = 2131361797;
		public static final int month = 2131362176;
		public static final int multi_LstV = 2131362028;
		public static final int multi_people_check_layout = 2131362092;
		public static final int multi_people_check_layout_line_ImgV = 2131362094;
		public static final int multi_people_fill_in_layout = 2131362095;
		public static final int multi_people_quantity_EdtTxt = 2131362097;
		public static final int multi_people_task_ChkBx = 2131362093;
		public static final int multi_people_unitprice_EdtTxt = 2131362096;
		public static final int my_assess = 2131361829;
		public static final int my_city_location = 2131361831;
		public static final int my_fav = 2131361828;
		public static final int my_info = 2131361826;
		public static final int my_interest = 2131361832;
		public static final int my_lottery = 2131361830;
		public static final int mytask_completed = 2131362234;
		public static final int mytask_completed_count = 2131362235;
		public static final int mytask_currtask = 2131362231;
		public static final int mytask_currtask_count = 2131362232;
		public static final int mytask_list = 2131362040;
		public static final int mytask_msg = 2131362237;
		public static final int mytask_msg_count = 2131362238;
		public static final int mytask_nav = 2131361934;
		public static final int mytask_photo = 2131362230;
		public static final int mytask_title = 2131362038;
		public static final int mytask_title1 = 2131362233;
		public static final int mytask_title2 = 2131362236;
		public static final int mytask_title3 = 2131362239;
		public static final int mytask_top = 2131362039;
		public static final int new_pwd = 2131361938;
		public static final int new_pwd2 = 2131361939;
		/** Set sTypeFace with Typeface.DEFAULT */
		public static final int normal = 2131361792;
		public static final int nick_name = 2131362191;
		public static final int nick_name_edttxt = 2131362077;
		public static final int nodify_one_interest_Btn = 2131362035;
		public static final int offline_pay_chkbx = 2131362114;
		public static final int one_interest_content_EdtTxt = 2131362032;
		public static final int open = 2131362128;
		public static final int original_pic_ChkBx = 2131362122;
		public static final int outlay_log = 2131361817;
		public static final int password = 2131362050;
		public static final int password_confirm = 2131362051;
		public static final int payments_amount = 2131362060;
		public static final int payments_desc = 2131362061;
		public static final int payments_hongbao_amount = 2131362062;
		public static final int payments_layout1 = 2131362052;
		public static final int pic_total_size_TxtV = 2131362121;
		public static final int popdown = 2131361908;
		public static final int popinfo = 2131361906;
		public static final int popleft = 2131361905;
		public static final int popright = 2131361909;
		public static final int popup_item_image = 2131362064;
		public static final int popup_item_text = 2131362065;
		public static final int popupwindow = 2131362037;
		public static final int progressBar = 2131362049;
		public static final int provide_service_btn = 2131361863;
		public static final int psop_content_lay3 = 2131362041;
		public static final int psop_nav_btn1 = 2131362042;
		public static final int psop_nav_btn2 = 2131362043;
		public static final int psop_nav_btn3 = 2131362044;
		public static final int psop_nav_btn4 = 2131362045;
		public static final int psop_nav_btn5 = 2131362046;
		public static final int publish_date = 2131362217;
		public static final int publish_service = 2131361823;
		public static final int publish_task = 2131361822;
		public static final int pull_container = 2131361947;
		public static final int pull_container1 = 2131361803;
		public static final int pull_note = 2131362066;
		public static final int push_msg_TxtV = 2131362067;
		public static final int push_msg_state_ImgV = 2131362068;
		public static final int qq_login_btn = 2131362005;
		public static final int radioGroup = 2131361843;
		public static final int realtimetask_list = 2131362071;
		public static final int receive_prgrsBr = 2131362011;
		public static final int recharge_amount = 2131362072;
		public static final int recharge_btn = 2131362073;
		public static final int recommend = 2131361834;
		public static final int register_arrow_down = 2131362078;
		public static final int register_arrow_up = 2131362082;
		public static final int register_mobile_phone = 2131361935;
		public static final int register_pwd = 2131362075;
		public static final int register_pwd2 = 2131362076;
		public static final int release_task_btn = 2131361862;
		public static final int releaser_complete_btn = 2131361981;
		public static final int releaser_fail_btn = 2131361983;
		public static final int releaser_terminate_btn = 2131361982;
		public static final int releasetask_add_pics_ImgBtn = 2131362120;
		public static final int releasetask_address = 2131362099;
		public static final int releasetask_address_btn = 2131362098;
		public static final int releasetask_auto_label_btn = 2131362091;
		public static final int releasetask_bail = 2131362109;
		public static final int releasetask_bail_percent = 2131362111;
		public static final int releasetask_bail_text = 2131362110;
		public static final int releasetask_date = 2131362104;
		public static final int releasetask_date_btn = 2131362103;
		public static final int releasetask_desc = 2131362115;
		public static final int releasetask_enddate = 2131362106;
		public static final int releasetask_enddate_btn = 2131362105;
		public static final int releasetask_label = 2131362113;
		public static final int releasetask_label_btn = 2131362112;
		public static final int releasetask_lay = 2131362088;
		public static final int releasetask_name = 2131362100;
		public static final int releasetask_pics_LnrLyt = 2131362116;
		public static final int releasetask_pics_added_1 = 2131362117;
		public static final int releasetask_pics_added_2 = 2131362118;
		public static final int releasetask_pics_added_3 = 2131362119;
		public static final int releasetask_reward = 2131362102;
		public static final int releasetask_reward_btn = 2131362107;
		public static final int releasetask_reward_title = 2131362108;
		public static final int releasetask_share = 2131362124;
		public static final int releasetask_tel = 2131362101;
		public static final int releasetask_yaoqing = 2131362123;
		public static final int remove_one_interest_Btn = 2131362036;
		public static final int retrieve_pwd_account = 2131362125;
		public static final int retrieve_pwd_btn = 2131362126;
		/** Set sTypeFace with Typeface.SANS_SERIF */
		public static final int sans = 2131361795;
		/** Set sTypeFace with Typeface.SERIF */
		public static final int serif = 2131361796;
		public static final int settings = 2131361833;
		public static final int share_imageview = 2131361855;
		public static final int share_music_view = 2131361858;
		public static final int share_text_checkbox = 2131361854;
		public static final int share_title = 2131361853;
		public static final int share_to_btn = 2131361861;
		public static final int share_video_view = 2131361859;
		public static final int share_voice_view = 2131361860;
		public static final int share_webpage_view = 2131361857;
		public static final int shared_image_checkbox = 2131361856;
		public static final int sharedialog_cancel = 2131362147;
		public static final int sharedialog_qqweibo = 2131362138;
		public static final int sharedialog_qqweibo_img = 2131362139;
		public static final int sharedialog_qqweibo_txt = 2131362140;
		public static final int sharedialog_qqzone = 2131362141;
		public static final int sharedialog_qqzone_img = 2131362142;
		public static final int sharedialog_qqzone_txt = 2131362143;
		public static final int sharedialog_sinaweibo = 2131362135;
		public static final int sharedialog_sinaweibo_img = 2131362136;
		public static final int sharedialog_sinaweibo_txt = 2131362137;
		public static final int sharedialog_weixin = 2131362144;
		public static final int sharedialog_weixin_img = 2131362145;
		public static final int sharedialog_weixin_txt = 2131362146;
		public static final int show_agreement_wbv = 2131361874;
		public static final int show_levels_LnrLyt = 2131361912;
		public static final int show_tags_Btn = 2131362030;
		public static final int signIn_Btn = 2131361805;
		public static final int spender_complete_btn = 2131362020;
		public static final int spender_evaluate_btn = 2131362023;
		public static final int spender_fail_btn = 2131362022;
		public static final int spender_terminate_btn = 2131362021;
		public static final int stamp_ImgV = 2131361991;
		public static final int suggestion = 2131361835;
		public static final int tag_switch = 2131362031;
		public static final int task_amount = 2131362194;
		public static final int task_apply_progress_TxtV = 2131362009;
		public static final int task_complete_progress_TxtV = 2131362010;
		public static final int task_del = 2131362214;
		public static final int task_desc = 2131362195;
		public static final int task_desc_applybtn = 2131362153;
		public static final int task_desc_list = 2131362152;
		public static final int task_desc_modifybtn = 2131362154;
		public static final int task_follow_chat_edittext = 2131362164;
		public static final int task_follow_credit = 2131362166;
		public static final int task_follow_list = 2131362163;
		public static final int task_follow_list_item_lay2 = 2131362171;
		public static final int task_follow_list_item_msg = 2131362172;
		public static final int task_follow_list_item_photo = 2131362169;
		public static final int task_follow_list_item_photo_lay1 = 2131362168;
		public static final int task_follow_list_item_time = 2131362173;
		public static final int task_follow_list_item_username = 2131362170;
		public static final int task_follow_modify = 2131362167;
		public static final int task_follow_response = 2131362165;
		public static final int task_list_item_lay1 = 2131362212;
		public static final int task_list_item_lay2 = 2131362213;
		public static final int task_list_item_lay3 = 2131362215;
		public static final int task_list_item_lay4 = 2131362216;
		public static final int task_pic_1 = 2131361975;
		public static final int task_pic_2 = 2131361976;
		public static final int task_pic_3 = 2131361977;
		public static final int task_status = 2131362219;
		public static final int taskdesc_list_item_desc = 2131362158;
		public static final int taskdesc_list_item_desc2 = 2131362159;
		public static final int taskdesc_list_item_lay = 2131362018;
		public static final int taskdesc_list_item_need_help_btn = 2131362161;
		public static final int taskdesc_list_item_photo = 2131362017;
		public static final int taskdesc_list_item_photo_lay = 2131362016;
		public static final int taskdesc_list_item_refuse = 2131362160;
		public static final int taskdesc_list_item_remark = 2131362157;
		public static final int taskdesc_list_item_remark_lay = 2131362156;
		public static final int taskdesc_list_item_selection = 2131362162;
		public static final int taskdesc_list_item_task_status = 2131362015;
		public static final int taskdesc_list_item_user_type_ImgV = 2131362155;
		public static final int taskdesc_list_item_username = 2131362014;
		public static final int textcache = 2131361907;
		public static final int timePicker = 2131361911;
		public static final int timePicker1 = 2131362174;
		public static final int tip = 2131362048;
		public static final int total_amount = 2131362053;
		public static final int total_amount_value = 2131362054;
		public static final int total_hongbao_amount = 2131362055;
		public static final int total_hongbao_amount_value = 2131362056;
		public static final int ttitlebat_arrow = 2131362186;
		public static final int ttitlebat_left_btn = 2131362182;
		public static final int ttitlebat_rgiht_btn = 2131362183;
		public static final int ttitlebat_title = 2131362185;
		public static final int ttitlebat_title_layout = 2131362184;
		public static final int user_area = 2131362204;
		public static final int user_area_value = 2131362205;
		public static final int user_assess_list = 2131362187;
		public static final int user_birthday = 2131362202;
		public static final int user_birthday_value = 2131362203;
		public static final int user_detail_lay1 = 2131362148;
		public static final int user_detail_lay2 = 2131362149;
		public static final int user_lottery_list = 2131362208;
		public static final int user_mail_value = 2131362206;
		public static final int user_nick_img = 2131362197;
		public static final int user_nick_name = 2131362198;
		public static final int user_nick_name_value = 2131362199;
		public static final int user_sex = 2131362200;
		public static final int user_sex_value = 2131362201;
		public static final int user_task_list = 2131362211;
		public static final int user_tel_value = 2131362207;
		public static final int userhead_photo = 2131362221;
		public static final int userinfo_assess = 2131362227;
		public static final int userinfo_credit = 2131362223;
		public static final int userinfo_favorite = 2131362228;
		public static final int userinfo_historytask = 2131362229;
		public static final int userinfo_mail = 2131362226;
		public static final int userinfo_name = 2131362222;
		public static final int userinfo_navbar = 2131361802;
		public static final int userinfo_phone = 2131362225;
		public static final int userinfo_tasklist = 2131362240;
		public static final int userinfo_title = 2131361798;
		public static final int userinfo_top = 2131362220;
		public static final int viewpager = 2131361941;
		public static final int webVew_about = 2131361800;
		public static final int weibo_login_btn = 2131362006;
		public static final int year = 2131362175;
	}

	public static final class layout {
		public static final int about_activity = 2130903040;
		public static final int account_activity = 2130903041;
		public static final int activity_locationoverlay = 2130903042;
		public static final int activity_share = 2130903043;
		public static final int add_dialog = 2130903044;
		public static final int add_photo_dialog = 2130903045;
		public static final int address_activity = 2130903046;
		public static final int agreement = 2130903047;
		public static final int agreement_activity = 2130903048;
		public static final int announcement = 2130903049;
		public static final int apply_dialog = 2130903050;
		public static final int baidumap_suggestion_result = 2130903051;
		public static final int bailpay_activity = 2130903052;
		public static final int begin_activity = 2130903053;
		public static final int create_encashment_apply = 2130903054;
		public static final int create_pay_method_account = 2130903055;
		public static final int credit_activity = 2130903056;
		public static final int custom_text_view = 2130903057;
		public static final int datetime = 2130903058;
		public static final int exp_2_hongbao_activity = 2130903059;
		public static final int filter_find_someone_popup = 2130903060;
		public static final int filter_hall_popup = 2130903061;
		public static final int findenforcer_activity = 2130903062;
		public static final int forgot_password_activity = 2130903063;
		public static final int guide = 2130903064;
		public static final int guidepage_activity = 2130903065;
		public static final int hall_activity = 2130903066;
		public static final int hall_list_item = 2130903067;
		public static final int invite_mytask_activity = 2130903068;
		public static final int item_popupwindows = 2130903069;
		public static final int login = 2130903070;
		public static final int lottery = 2130903071;
		public static final int multi_people_counter = 2130903072;
		public static final int multi_people_executor_item = 2130903073;
		public static final int multi_people_task_or_service_activity = 2130903074;
		public static final int my_interests = 2130903075;
		public static final int my_interests2 = 2130903076;
		public static final int my_interests_one_item = 2130903077;
		public static final int my_interests_one_item_dropdown = 2130903078;
		public static final int mytask_activity = 2130903079;
		public static final int nav_bar = 2130903080;
		public static final int notification_tips = 2130903081;
		public static final int password_activity = 2130903082;
		public static final int payments_activity = 2130903083;
		public static final int payments_list_item = 2130903084;
		public static final int pop = 2130903085;
		public static final int popupwindow_item = 2130903086;
		public static final int popupwindow_list = 2130903087;
		public static final int popupwindow_myinterest_item = 2130903088;
		public static final int pull_refresh_layout = 2130903089;
		public static final int push_msg_item = 2130903090;
		public static final int qqopenid_bind_dengdeng_account_inflate = 2130903091;
		public static final int realtimetask_activity = 2130903092;
		public static final int recharge_activity = 2130903093;
		public static final int register_activity = 2130903094;
		public static final int release_pics_viewer_activity = 2130903095;
		public static final int releasetask_activity = 2130903096;
		public static final int retrieve_pwd = 2130903097;
		public static final int search_map_history_item = 2130903098;
		public static final int setaddress_listitem = 2130903099;
		public static final int settings_activity = 2130903100;
		public static final int share_item_template = 2130903101;
		public static final int sharedialog = 2130903102;
		public static final int suggestion_activity = 2130903103;
		public static final int task_desc_activity = 2130903104;
		public static final int task_desc_list_item = 2130903105;
		public static final int task_follow_activity = 2130903106;
		public static final int task_follow_list_item = 2130903107;
		public static final int task_pic_view = 2130903108;
		public static final int time_layout = 2130903109;
		public static final int titlebar = 2130903110;
		public static final int titlebar_with_img = 2130903111;
		public static final int tool_layout = 2130903112;
		public static final int update_main = 2130903113;
		public static final int user_assess_activity = 2130903114;
		public static final int user_assess_list_item = 2130903115;
		public static final int user_detail_activity = 2130903116;
		public static final int user_lottery_activity = 2130903117;
		public static final int user_lottery_list_item = 2130903118;
		public static final int user_task_activity = 2130903119;
		public static final int user_task_list_item = 2130903120;
		public static final int userinfo_activity = 2130903121;
		public static final int userinfo_tab = 2130903122;
		public static final int userinfo_tasklist_activity = 2130903123;
		public static final int what_new_five = 2130903124;
		public static final int what_new_four = 2130903125;
		public static final int what_new_one = 2130903126;
		public static final int what_new_three = 2130903127;
		public static final int what_new_two = 2130903128;
		public static final int write_something = 2130903129;
	}

	public static final class raw {
		public static final int controls = 2131034112;
		public static final int ic_launcher = 2131034113;
		public static final int o2oregion = 2131034114;
	}

	public static final class string {
		/** 会员服务协议 */
		public static final int dengdeng_user_agreement = 2131296394;
		/** 应用宝下载地址 */
		public static final int yingyongbao_download = 2131296627;
		public static final int errcode_fail = 2131296629;
		public static final int errcode_cancel = 2131296630;
		public static final int errcode_deny = 2131296631;
		public static final int errcode_unknown = 2131296632;
		public static final int app_name = 2131296256;
		/** 取消 */
		public static final int cancel = 2131296261;
		/** 返回 */
		public static final int back = 2131296260;
		/** 确定 */
		public static final int confirm = 2131296258;
		/** 确定 */
		public static final int confirm_2 = 2131296259;
		/** 提示 */
		public static final int str_prompt = 2131296257;
		/** 保存 */
		public static final int save = 2131296262;
		/** 请稍候 */
		public static final int tips_waiting = 2131296263;
		/** 您的网络不给力，请检查网络配置 */
		public static final int tips_network_error_1 = 2131296264;
		public static final int tips_network_error_2 = 2131296265;
		/** 正在保存 */
		public static final int tips_saving = 2131296266;
		/** 是 */
		public static final int str_yes = 2131296267;
		/** 否 */
		public static final int str_no = 2131296268;
		/** 删除 */
		public static final int str_del = 2131296269;
		public static final int str_del_tip = 2131296270;
		/** 完成 */
		public static final int str_complete = 2131296271;
		public static final int str_complete_tip = 2131296275;
		public static final int str_complete_success = 2131296274;
		/** 确认失败 */
		public static final int str_affirm_fail = 2131296281;
		public static final int str_affirm_fail_tip = 2131296282;
		public static final int str_fail_tip = 2131296283;
		/** 申述 */
		public static final int str_appeal = 2131296284;
		/** 失败 */
		public static final int str_fail = 2131296279;
		public static final int str_fail_reason_tip = 2131296280;
		/** 终止 */
		public static final int str_terminate = 2131296276;
		/** 您确认取消此次任务吗？ */
		public static final int str_terminate_tip = 2131296278;
		/** 请输入申述理由. ^_^ */
		public static final int str_appeal_reason_tip = 2131296287;
		public static final int str_appeal_tip = 2131296288;
		/** 哼哼~分享到： */
		public static final int str_share_to = 2131296285;
		/** 抽奖 */
		public static final int str_lottery = 2131296286;
		/** 检查新版本 */
		public static final int str_checkver = 2131296290;
		/** 更新? */
		public static final int str_update = 2131296291;
		/** 您的当前版本已是最新版本! */
		public static final int str_notupdate = 2131296292;
		/** 下载失败! */
		public static final int download_failed = 2131296293;
		/** 发现新版本正在进行下载 */
		public static final int str_more_update_notification_tips = 2131296297;
		/** 下载完成,点击安装有版本 */
		public static final int str_more_update_notification_download_sucess = 2131296298;
		/** 已有软件正在升级中... */
		public static final int str_more_update_isupdating = 2131296296;
		/** 没有需要更新的版本 */
		public static final int str_more_update_no_need_update = 2131296299;
		public static final int str_exitapp = 2131296295;
		/** 版本： */
		public static final int str_current_app_version = 2131296300;
		public static final int login_timeout = 2131296301;
		public static final int nav_exit = 2131296302;
		/** 是否确定退出系统？ */
		public static final int exit_message = 2131296303;
		public static final int nav_logout = 2131296304;
		/** 是否确定注销系统？ */
		public static final int logout_message = 2131296305;
		public static final int search_hint = 2131296306;
		public static final int search_nicknake_or_cellphone_hint = 2131296307;
		public static final int search_tips = 2131296308;
		public static final int mapsearch_hint = 2131296309;
		/** 任务大厅 */
		public static final int taskhall = 2131296310;
		public static final int peripheraltask = 2131296311;
		public static final int realtimetask = 2131296313;
		public static final int reward_price = 2131296314;
		/** 服务费: */
		public static final int service_price = 2131296315;
		/** 参与:%d */
		public static final int join_count = 2131296316;
		/** 状态 */
		public static final int status = 2131296317;
		public static final int status_timeout = 2131296318;
		public static final int status_0 = 2131296319;
		public static final int status_1 = 2131296320;
		public static final int status_2 = 2131296321;
		public static final int status_3 = 2131296322;
		public static final int status_4 = 2131296323;
		public static final int status_5 = 2131296324;
		public static final int status_6 = 2131296325;
		public static final int status_7 = 2131296326;
		public static final int status_8 = 2131296327;
		public static final int status_9 = 2131296328;
		public static final int status_10 = 2131296329;
		public static final int status_11 = 2131296330;
		/** 任务描述 */
		public static final int str_task_desc = 2131296333;
		public static final int task_desc2 = 2131296332;
		public static final int task_desc = 2131296331;
		/** 接单 */
		public static final int doapply = 2131296335;
		/** 接取 */
		public static final int doapply2 = 2131296336;
		/** 发布时间 */
		public static final int releasetime = 2131296337;
		/** 留言 */
		public static final int apply_msg_hint = 2131296338;
		/** 选择接单人 */
		public static final int select_applyer = 2131296339;
		/** 选择拒绝 */
		public static final int select_refuse = 2131296340;
		public static final int select_applyer_tip = 2131296342;
		public static final int select_refuse_tip = 2131296343;
		/** 申请 */
		public static final int task_apply = 2131296334;
		/** 修改 */
		public static final int modify = 2131296344;
		/** 撤销 */
		public static final int revoke = 2131296345;
		public static final int str_revoke_tip = 2131296346;
		public static final int pay_bail = 2131296347;
		/** 跟踪反馈 */
		public static final int task_follow = 2131296348;
		/** 申请进度 */
		public static final int task_apply_progress = 2131296349;
		/** 完成进度 */
		public static final int task_complete_progress = 2131296350;
		/** • */
		public static final int dot = 2131296351;
		/** 邀请他人接单： */
		public static final int accept_invitation = 2131296352;
		/** 接活者 */
		public static final int applier = 2131296363;
		/** 选择被邀请人： */
		public static final int accept_invitation_tip = 2131296357;
		public static final int overtask = 2131296415;
		public static final int endtask = 2131296414;
		public static final int currtask = 2131296413;
		public static final int str_account = 2131296412;
		public static final int str_search = 2131296411;
		public static final int str_add = 2131296410;
		public static final int str_task = 2131296409;
		public static final int str_home = 2131296408;
		public static final int str_inputmobileerr = 2131296407;
		public static final int str_inputmailerr = 2131296406;
		public static final int retrieve_pwd = 2131296405;
		public static final int autologin = 2131296404;
		public static final int savemy = 2131296403;
		public static final int register_identifying_code_err_empty = 2131296402;
		public static final int register_pwd_err_empty2 = 2131296399;
		public static final int register_pwd_err_len = 2131296400;
		public static final int register_pwd_err_same = 2131296401;
		public static final int register_pwd_err_empty = 2131296398;
		public static final int register_un_err_len = 2131296397;
		public static final int register_un_err_empty = 2131296396;
		public static final int welcomm = 2131296395;
		public static final int reset_password = 2131296392;
		public static final int read_and_accept = 2131296393;
		public static final int getIdentifyingCode = 2131296386;
		public static final int newPassword2MustFill = 2131296391;
		public static final int newPasswordMustFill = 2131296390;
		public static final int get_my_password = 2131296389;
		public static final int invitation_code = 2131296388;
		public static final int inviter_mobile_phone = 2131296387;
		/** 图文验证码不能为空 */
		public static final int identifyingCodeMustFill = 2131296385;
		public static final int default_email = 2131296384;
		public static final int mail_hintMustFill = 2131296383;
		public static final int mail_hint = 2131296377;
		public static final int password2MustFill = 2131296382;
		public static final int passwordMustFillWithHint = 2131296381;
		public static final int passwordMustFill = 2131296380;
		public static final int accountMustFill = 2131296379;
		public static final int figures_or_letters = 2131296378;
		public static final int account = 2131296374;
		public static final int password2 = 2131296376;
		public static final int password = 2131296375;
		public static final int register = 2131296373;
		public static final int newregister = 2131296372;
		public static final int must_login_to_see = 2131296371;
		public static final int userlogin = 2131296370;
		public static final int login = 2131296369;
		public static final int alreadybinded = 2131296368;
		public static final int shareneedinstall = 2131296367;
		public static final int shareneedbind = 2131296366;
		public static final int title_activity_auth = 2131296365;
		public static final int chat_object = 2131296364;
		public static final int chat_hint = 2131296362;
		public static final int commit = 2131296361;
		public static final int expand_more_menu = 2131296358;
		public static final int chat_response = 2131296359;
		public static final int credit = 2131296360;
		public static final int favorite = 2131296354;
		public static final int unfavorite_tip = 2131296356;
		public static final int unfavorite = 2131296355;
		public static final int overdue_task_or_service_cannot_be_invited = 2131296353;
		public static final int invite = 2131296423;
		public static final int invite_the_last_step_tips = 2131296424;
		public static final int invite_tips = 2131296425;
		public static final int provide_service = 2131296434;
		public static final int release_task = 2131296433;
		public static final int invite_directly = 2131296432;
		public static final int note_update_not = 2131296431;
		public static final int note_pull_refresh = 2131296429;
		public static final int note_update_fail = 2131296428;
		public static final int note_update_succ = 2131296427;
		public static final int note_update_at = 2131296289;
		public static final int note_pull_down = 2131296426;
		public static final int note_pull_loading = 2131296430;
		public static final int mytask = 2131296417;
		public static final int sort_type = 2131296418;
		public static final int userinfo = 2131296419;
		public static final int cannot_contact_yourself = 2131296668;
		public static final int ta_assess = 2131296420;
		public static final int ta_favorite = 2131296421;
		public static final int ta_historytask = 2131296422;
		public static final int bail_pay = 2131296505;
		public static final int taskmsg = 2131296416;
		public static final int str_task_desc_hint = 2131296459;
		public static final int service_price2 = 2131296492;
		public static final int str_share = 2131296491;
		public static final int str_yaoqing = 2131296490;
		public static final int phone_mosaic_marks = 2131296489;
		public static final int str_tel_must = 2131296488;
		public static final int str_tel_hint_must = 2131296487;
		public static final int str_tel_hint = 2131296486;
		public static final int str_name = 2131296481;
		public static final int str_name_hint = 2131296482;
		public static final int str_name_must = 2131296483;
		public static final int str_tel = 2131296485;
		public static final int str_contacts = 2131296484;
		public static final int str_classify = 2131296478;
		public static final int str_contact = 2131296480;
		public static final int str_classify_hint = 2131296479;
		public static final int str_bail_hint = 2131296458;
		public static final int str_reward_hint2 = 2131296451;
		public static final int str_bail2 = 2131296455;
		public static final int str_bail2_default = 2131296456;
		public static final int str_seladdress = 2131296493;
		public static final int next = 2131296504;
		public static final int search = 2131296507;
		public static final int create_encashment_account = 2131296508;
		public static final int original_pic = 2131296477;
		public static final int percent_sign = 2131296457;
		public static final int str_bail = 2131296454;
		public static final int str_cannot_fill_your_own_phone = 2131296565;
		public static final int str_user_nick_name_must_fill = 2131296564;
		public static final int exp_not_enough = 2131296651;
		public static final int str_fast_publish = 2131296437;
		public static final int str_address = 2131296438;
		public static final int str_label = 2131296461;
		public static final int str_recommend = 2131296553;
		public static final int str_enddate_hint = 2131296444;
		public static final int str_user_nick_name_must = 2131296563;
		public static final int str_reward = 2131296450;
		public static final int str_enddate = 2131296443;
		public static final int str_date = 2131296440;
		public static final int str_date_err = 2131296442;
		public static final int str_reward_hint = 2131296452;
		public static final int str_enddate_err = 2131296445;
		public static final int str_enddate_err2 = 2131296446;
		public static final int str_enddate_err3 = 2131296447;
		public static final int str_enddate_err4 = 2131296448;
		public static final int str_enddate_err5 = 2131296449;
		public static final int str_reward_zero = 2131296453;
		public static final int str_label_hint = 2131296462;
		public static final int str_task_desc_empty = 2131296460;
		public static final int str_settings = 2131296554;
		public static final int str_about = 2131296556;
		public static final int str_check_version = 2131296557;
		public static final int str_publish_task = 2131296541;
		public static final int str_date_hint = 2131296441;
		public static final int str_join_task = 2131296544;
		public static final int str_invite_task = 2131296545;
		public static final int str_account_balance = 2131296533;
		public static final int str_account_hongbao = 2131296534;
		public static final int str_account_experience = 2131296535;
		public static final int str_outlay_log = 2131296538;
		public static final int str_income_log = 2131296537;
		public static final int str_publish_service = 2131296542;
		public static final int create_encashment_apply = 2131296513;
		/** 今天你签到了嘛 */
		public static final int str_has_sign_in = 2131296532;
		/** 签到 */
		public static final int str_sign_in = 2131296531;
		/** 历史任务 */
		public static final int str_historytask = 2131296530;
		/** 收藏 */
		public static final int str_favorite = 2131296529;
		/** 评价 */
		public static final int str_assess = 2131296528;
		/** 信誉 */
		public static final int str_credit = 2131296526;
		/** 信誉不够好求抱大腿 */
		public static final int str_credit_err = 2131296527;
		/** 邮箱 */
		public static final int str_mail = 2131296525;
		/** 联系电话 */
		public static final int str_phone = 2131296524;
		public static final int str_total_hongbao_income = 2131296522;
		public static final int str_total_income = 2131296521;
		/** 好评率 */
		public static final int str_good_assess_percent = 2131296523;
		public static final int balance_ = 2131296506;
		public static final int str_require = 2131296435;
		/** 发布任务 */
		public static final int str_release = 2131296436;
		public static final int contact_address = 2131296610;
		public static final int contact = 2131296606;
		public static final int str_address_hint = 2131296439;
		/** 截止日期 */
		public static final int contact_endtime = 2131296607;
		/** 联系人资料 */
		public static final int contact_people = 2131296608;
		public static final int contact_cellphone = 2131296609;
		/** 需要的传单 */
		public static final int leaflets = 2131296605;
		/** 奖品 */
		public static final int lottery = 2131296611;
		/** 我的喜好 */
		public static final int str_my_fav = 2131296547;
		/** 我的评价 */
		public static final int str_my_assess = 2131296550;
		/** 我的兴趣 */
		public static final int str_my_interest = 2131296549;
		/** 切换到实际位置 */
		public static final int str_city_location_toggle = 2131296548;
		/** 正在定位...请检查定位设置 */
		public static final int str_locating = 2131296595;
		public static final int str_user_nick_img = 2131296561;
		public static final int str_user_nick_name = 2131296562;
		public static final int str_user_sex = 2131296566;
		public static final int str_user_birthday = 2131296567;
		public static final int str_user_area = 2131296568;
		public static final int str_user_mail = 2131296569;
		public static final int str_my_lottery = 2131296551;
		public static final int str_suggestion = 2131296552;
		public static final int str_headpotoformatfail = 2131296576;
		public static final int str_headpotouploadfail = 2131296577;
		public static final int str_sex = 2131296582;
		public static final int str_sex_man = 2131296583;
		public static final int str_sex_woman = 2131296584;
		public static final int str_secrecy = 2131296585;
		public static final int str_provincelist_title = 2131296586;
		public static final int str_citylist_title = 2131296587;
		public static final int str_regionlist_title = 2131296588;
		public static final int str_recharge_amount = 2131296589;
		public static final int str_recharge_amount_hint = 2131296590;
		public static final int str_recharge_amount_error_less_hint = 2131296591;
		public static final int str_recharge_amount_error_much_hint = 2131296592;
		public static final int str_recharge = 2131296593;
		public static final int str_change_locatoin_city = 2131296594;
		public static final int str_contact_prompt = 2131296578;
		public static final int str_content_prompt = 2131296579;
		public static final int str_contact_error = 2131296580;
		public static final int str_content_error = 2131296581;
		/** 帐户密码 */
		public static final int str_change_pass = 2131296570;
		/** 退出帐号 */
		public static final int str_logout = 2131296571;
		public static final int str_password_prompt = 2131296572;
		/** 确认密码 */
		public static final int str_password_confirm_prompt = 2131296573;
		/** 密码错误(长度或者大小写) */
		public static final int str_password_error = 2131296574;

		/** 确认安装 */
		public static final int confirm_install = 2131296599;
		/** 需要安装应用宝后才能下载 */
		public static final int confirm_install_hint = 2131296598;
		public static final int bailpay_tip = 2131296494;
		public static final int bailpay_tip_balance = 2131296497;
		public static final int cannot_exceed_20000_exp = 2131296648;
		public static final int bailpay_bail_tip_payable = 2131296496;
		public static final int bailpay_amount_tip_payable = 2131296495;
		public static final int bailpay_tip_hongbao = 2131296498;
		/** 使用红包 */
		public static final int bailpay_use_hongbao = 2131296499;
		public static final int pic_select = 2131296641;
		public static final int add_my_interest_key = 2131296637;
		public static final int nodify_my_interest_key = 2131296639;
		public static final int photograph = 2131296642;
		public static final int none_map_history = 2131296644;
		public static final int map_history = 2131296643;
		public static final int exp_2_hongbao = 2131296645;
		public static final int conversion_hongbao = 2131296646;
		public static final int exp_not_divide_by_100 = 2131296650;
		public static final int at_least_input_2000_exp = 2131296647;
		public static final int republish_task_or_service = 2131296652;
		public static final int filter = 2131296653;
		/** 时间 */
		public static final int release_time = 2131296654;
		/** 价格 */
		public static final int release_price = 2131296655;
		/** 类型 */
		public static final int release_type = 2131296656;
		/** 降序 */
		public static final int descend = 2131296658;
		/** 升序 */
		public static final int ascend = 2131296657;
		/** 派 */
		public static final int char_pai = 2131296659;
		/** 序 */
		public static final int char_xu = 2131296660;
		/** 筛 */
		public static final int char_shai = 2131296661;
		/** 选 */
		public static final int char_xuan = 2131296662;
		public static final int content_description = 2131296665;
		public static final int complete_count = 2131296666;

		public static final int positive_count = 2131296667;
		public static final int filter_task = 2131296663;
		public static final int filter_service = 2131296664;
		public static final int filter_user_type_4 = 2131296670;
		public static final int filter_user_type_3 = 2131296671;
		public static final int filter_user_type_1 = 2131296672;
		public static final int add_my_interest_key_hint_full = 2131296634;
		public static final int view_original_pic = 2131296669;
		public static final int weibosdk_demo_share_music_title = 2131296693;
		/** 注册到新浪微博 */
		public static final int weibosdk_demo_register_app_to_weibo = 2131296674;
		/** 分享到微博客户端 */
		public static final int weibosdk_demo_share_to_weibo = 2131296675;
		/** 通过 API，将应用注册到微博客户端 */
		public static final int weibosdk_demo_register_app_to_weibo_hint = 2131296676;
		/** 通过 API，得到微博客户端的信息 */
		public static final int weibosdk_demo_obtain_client_abstract_info_hint = 2131296677;
		/** 判断微博客户端是否安装 */
		public static final int weibosdk_demo_is_installed_weibo = 2131296678;
		/** 判断是否微博客户端支持 API */
		public static final int weibosdk_demo_support_api_level = 2131296679;
		/** 通过 API，判断微博客户端是否支持当前分享请求 */
		public static final int weibosdk_demo_support_api_level_hint = 2131296680;
		/** 当前微博客户端版本不支持 api：\n%s */
		public static final int weibosdk_demo_not_support_api_hint = 2131296681;
		/** 微博客户端已安装 */
		public static final int weibosdk_demo_has_installed_weibo = 2131296682;
		/** 微博客户端未安装 */
		public static final int weibosdk_demo_has_not_installed_weibo = 2131296683;
		public static final int weibosdk_demo_cancel_download_weibo = 2131296684;
		public static final int weibosdk_demo_is_support_sdk = 2131296673;
		public static final int weibosdk_demo_toast_register_app_to_weibo = 2131296685;
		public static final int weibosdk_demo_share_to_weibo_title = 2131296686;
		public static final int weibosdk_demo_share_from_weibo_title = 2131296687;
		public static final int weibosdk_demo_share_default_text = 2131296688;
		public static final int weibosdk_demo_share_to = 2131296689;
		public static final int weibosdk_demo_share_text_title = 2131296690;
		public static final int weibosdk_demo_share_image_title = 2131296691;
		public static final int weibosdk_demo_share_webpage_title = 2131296692;
		public static final int weibosdk_demo_share_video_title = 2131296694;
		public static final int weibosdk_demo_share_voice_title = 2131296695;
		public static final int weibosdk_demo_share_music_desc = 2131296697;
		public static final int weibosdk_demo_share_webpage_desc = 2131296696;
		public static final int weibosdk_demo_share_video_desc = 2131296698;
		public static final int weibosdk_demo_share_voice_desc = 2131296699;
		public static final int weibosdk_demo_test_webpage_url = 2131296701;
		public static final int weibosdk_demo_app_url = 2131296700;
		public static final int weibosdk_demo_test_music_url = 2131296702;
		public static final int weibosdk_demo_test_video_url = 2131296703;
		public static final int weibosdk_demo_test_voice_url = 2131296704;
		public static final int weibosdk_demo_share_text_template = 2131296705;
		public static final int weibosdk_demo_share_webpage_template = 2131296706;
		public static final int weibosdk_demo_share_music_template = 2131296707;
		public static final int weibosdk_demo_share_video_template = 2131296708;
		public static final int weibosdk_demo_share_voice_template = 2131296709;
		public static final int weibosdk_demo_share_webpage_demo = 2131296710;
		public static final int weibosdk_demo_share_music_demo = 2131296711;
		public static final int weibosdk_demo_share_video_demo = 2131296712;
		public static final int weibosdk_demo_share_voice_demo = 2131296713;
		public static final int weibosdk_demo_toast_share_success = 2131296714;
		public static final int weibosdk_demo_toast_share_failed = 2131296715;
		public static final int weibosdk_demo_toast_share_canceled = 2131296716;
		public static final int weibosdk_demo_toast_share_response_args_success = 2131296717;
		public static final int weibosdk_demo_toast_share_response_args_failed = 2131296718;
		public static final int switch_on = 2131296719;
		public static final int switch_off = 2131296720;
		public static final int cannot_apply_your_own = 2131296543;
		public static final int add_pic_title = 2131296575;
		public static final int add_my_interest_key_hint = 2131296633;
		public static final int add_my_interest_key_repeat_hint = 2131296636;
		public static final int add_my_interest_tag_hint = 2131296635;
		public static final int add_one_interest_key = 2131296640;
		public static final int auto_complete = 2131296464;
		public static final int begin = 2131296612;
		public static final int begin_tip1 = 2131296603;
		public static final int begin_tip2 = 2131296604;
		public static final int check_sign_failed = 2131296602;
		public static final int dengdeng_download = 2131296626;
		public static final int dengdeng_nice = 2131296625;
		public static final int dengdeng_nice_get_some_change = 2131296619;
		public static final int dengdeng_nice_problem_resovled = 2131296618;
		public static final int dengdeng_nice_release_a_task = 2131296616;
		public static final int dengdeng_nice_task_description = 2131296624;
		public static final int dengdeng_nice_type_1 = 2131296620;
		public static final int dengdeng_nice_type_4_earn_money = 2131296622;
		public static final int dengdeng_nice_type_4_spend_money = 2131296621;
		public static final int dengdeng_nice_type_6 = 2131296623;
		public static final int dengdeng_nice_what_can_i_do = 2131296617;
		public static final int encashment_card_must = 2131296511;
		public static final int encashment_card_un_err_empty = 2131296516;
		public static final int encashment_cash_error = 2131296518;
		public static final int encashment_cash_must = 2131296512;
		public static final int encashment_cash_over_10000 = 2131296519;
		public static final int encashment_cash_over_balance = 2131296520;
		public static final int encashment_cash_un_err_empty = 2131296517;
		public static final int encashment_uname_must = 2131296509;
		public static final int encashment_uname_un_err_empty = 2131296514;
		public static final int encashment_uphone_must = 2131296510;
		public static final int encashment_uphone_un_err_empty = 2131296515;
		public static final int errcode_success = 2131296628;
		public static final int exp_2_hongbao_rate = 2131296649;
		public static final int multi_people_do = 2131296465;
		public static final int multi_people_quantity = 2131296471;
		public static final int multi_people_quantity_must_bigger_than_A_less_than_B = 2131296473;
		public static final int multi_people_service = 2131296467;
		public static final int multi_people_task = 2131296466;
		public static final int multi_people_task_or_service_cannot_be_invited = 2131296468;
		public static final int multi_people_unit_price = 2131296469;
		public static final int multi_people_unit_price_must_bigger_than_A_less_than_B = 2131296472;
		public static final int multi_people_unit_price_or_quantity_error = 2131296474;
		public static final int need_help = 2131296341;
		public static final int pay_method = 2131296500;
		public static final int pay_method_alipay = 2131296502;
		public static final int pay_method_balance = 2131296501;
		public static final int pay_method_hongbao = 2131296503;
		public static final int pic_total_size = 2131296476;
		public static final int product_sign = 2131296470;
		public static final int remote_call_failed = 2131296597;
		public static final int remove_my_interest_key = 2131296638;
		public static final int settlement = 2131296615;
		public static final int str_agreement = 2131296555;
		public static final int str_alipay_recharge = 2131296539;
		public static final int str_announcement = 2131296558;
		public static final int str_bail_balance = 2131296536;
		public static final int str_bail_percent_online = 2131296463;
		public static final int str_bail_percent_online_cannot_be_zero_hint = 2131296475;
		public static final int str_bind_dengdeng_account_by_how_tip = 2131296272;
		public static final int str_bind_dengdeng_account_tip = 2131296273;
		public static final int str_complete_order_tips = 2131296601;
		public static final int str_encashment = 2131296540;
		public static final int str_lottery_desc = 2131296614;
		public static final int str_lottery_time = 2131296613;
		public static final int str_my_info = 2131296546;
		public static final int str_success = 2131296600;
		public static final int str_terminate_reason_tip = 2131296277;
		public static final int str_total_hongbao_outlay = 2131296560;
		public static final int str_total_outlay = 2131296559;
		public static final int str_updateing = 2131296294;
		public static final int str_uploading_pics = 2131296596;
		public static final int taskloc = 2131296312;
	}

	public static final class style {
		public static final int AppThemes = 2131427329;
		public static final int Switch = 2131427328;

		public static final int adddialog = 2131427331;
		public static final int addphotodialog = 2131427332;
		public static final int Animation = 2131427330;
		public static final int turnplate = 2131427333;
		public static final int filterPopupWindow = 2131427335;
		public static final int ProgressBar_Counter = 2131427336;
		/**
		 * Base application theme for API 14+. This theme completely replaces
		 * AppBaseTheme from res/values/styles.xml on API 14+ devices.
		 * 
		 * API 14 theme customizations can go here.
		 */
		public static final int AppBaseTheme = 2131427338;
		public static final int AnimationFade = 2131427334;
		
		public static final int announcement_fade = 2131427337;
	}

	public static final class styleable {
		public static final int PullActivateLayout_actionViewId = 0;
		public static final int RoundAngleImageView_roundWidth = 0;
		public static final int RoundAngleImageView_roundHeight = 1;
		public static final int StepBar_stepNumber = 0;
		public static final int StepBar_step = 1;
		public static final int Switch_Style_switchStyle = 0;
		public static final int Switch_thumb = 0;
		public static final int Switch_track = 1;
		public static final int Switch_textOn = 2;
		public static final int Switch_textOff = 3;
		public static final int Switch_thumbTextPadding = 4;
		public static final int Switch_switchTextAppearance = 5;
		public static final int Switch_switchMinWidth = 6;
		public static final int Switch_switchPadding = 7;
		public static final int TextAppearance_textColor = 0;
		public static final int TextAppearance_textSize = 1;
		public static final int TextAppearance_textStyle = 2;
		public static final int TextAppearance_typeface = 3;
		public static final int TextAppearance_textColorHighlight = 4;
		public static final int TextAppearance_textColorHint = 5;
		public static final int TextAppearance_textColorLink = 6;
		public static final int TextAppearance_textAllCaps = 7;
		public static final int[] PullActivateLayout = { R.attr.actionViewId };
		public static final int[] RoundAngleImageView = { R.attr.roundWidth, R.attr.roundHeight };

		public static final int[] StepBar = { R.attr.stepNumber, R.attr.step };
		public static final int[] Switch = { R.attr.thumb, R.attr.track, R.attr.textOn, R.attr.textOff, R.attr.thumbTextPadding,
				R.attr.switchTextAppearance, R.attr.switchMinWidth, R.attr.switchPadding };
		public static final int[] Switch_Style = { R.attr.switchStyle };

		public static final int[] TextAppearance = { R.attr.textColor, R.attr.textSize, R.attr.textStyle, R.attr.typeface,
				R.attr.textColorHighlight, R.attr.textColorHint, R.attr.textColorLink, R.attr.textAllCaps };
	}
}
