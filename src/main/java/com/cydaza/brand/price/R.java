package com.cydaza.brand.price;

public final class R {
    public static final class anim {
        public static final int loading_animation=0x7f040000;
        public static final int out_left=0x7f040001;
        public static final int out_right=0x7f040002;
        public static final int out_up=0x7f040003;
        public static final int pop_enter=0x7f040004;
        public static final int pop_exit=0x7f040005;
        public static final int slide_left=0x7f040006;
        public static final int slide_right=0x7f040007;
    }
    public static final class array {
        public static final int compare_keyvalues=0x7f050000;
    }
    public static final class attr {
        /**  选中小圆点的颜色 
         */
        public static final int activeDot=0x7f010002;
        /**  自定义的属性 
         */
        public static final int autoPageIndicatorStyle=0x7f010000;
        /**  小圆点的数量 
         */
        public static final int dotCount=0x7f010001;
        /**  小圆点的背景 
         */
        public static final int dotDrawable=0x7f010003;
        /**  小圆点的间距 
         */
        public static final int dotSpacing=0x7f010004;
        /**  小圆点的类型 
         */
        public static final int dotType=0x7f010006;
        public static final int gdQuickActionBarItemStyle=0x7f010007;
        public static final int gravity=0x7f010005;
        public static final int defaultSrc=0x7f010008;
        public static final int url=0x7f010009;
        public static final int inDensity=0x7f01000a;
    }
    public static final class color {
        public static final int black=0x7f070003;
        public static final int black_1=0x7f070013;
        public static final int black_a=0x7f070002;
        public static final int black_blue=0x7f070021;
        public static final int blue=0x7f070012;
        public static final int blue10=0x7f070016;
        public static final int blue11=0x7f070014;
        public static final int blue6=0x7f070015;
        public static final int blue7=0x7f070019;
        public static final int blue8=0x7f070018;
        public static final int blue9=0x7f070017;
        public static final int blue_1=0x7f07001c;
        public static final int blue_b=0x7f070004;
        public static final int blue_bg=0x7f070026;
        public static final int blue_dark=0x7f07001b;
        public static final int blue_light=0x7f07001a;
        public static final int content_black=0x7f070029;
        public static final int content_gray=0x7f070027;
        public static final int content_light_black=0x7f07002a;
        public static final int content_orange=0x7f07002b;
        public static final int content_red=0x7f07002c;
        public static final int divider_color=0x7f07002d;
        public static final int gray=0x7f070005;
        public static final int gray_1=0x7f070007;
        public static final int gray_10=0x7f070010;
        public static final int gray_11=0x7f070011;
        public static final int gray_2=0x7f070008;
        public static final int gray_3=0x7f070009;
        public static final int gray_4=0x7f07000a;
        public static final int gray_5=0x7f07000b;
        public static final int gray_6=0x7f07000c;
        public static final int gray_7=0x7f07000d;
        public static final int gray_8=0x7f07000e;
        public static final int gray_9=0x7f07000f;
        public static final int gray_bg=0x7f070028;
        public static final int gray_frame=0x7f070006;
        public static final int gray_textunenable=0x7f070020;
        public static final int kuang_btm=0x7f07001e;
        public static final int kuang_mid=0x7f07001d;
        public static final int kuang_top=0x7f07001f;
        public static final int red1=0x7f070022;
        public static final int red2=0x7f070023;
        public static final int red3=0x7f070024;
        public static final int red4=0x7f070025;
        public static final int refresh_head_bg=0x7f07002e;
        public static final int transparent=0x7f070000;
        public static final int white=0x7f070001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f08001c;
        public static final int button_text_unit=0x7f08000a;
        public static final int city_button=0x7f080010;
        public static final int content_b_size=0x7f080005;
        public static final int content_l_size=0x7f08000b;
        public static final int content_m_size=0x7f08000d;
        public static final int content_n_size=0x7f080007;
        public static final int content_s_size=0x7f080006;
        public static final int content_size=0x7f080004;
        public static final int content_ss_size=0x7f080008;
        public static final int content_xs_size=0x7f080014;
        public static final int divider_left=0x7f080016;
        public static final int divider_top=0x7f080000;
        public static final int l_unit=0x7f08000e;
        public static final int m_unit=0x7f080009;
        public static final int margin=0x7f080017;
        public static final int min_unit=0x7f08000c;
        public static final int negative_unit=0x7f080015;
        public static final int pad_unit=0x7f080001;
        public static final int popmenu_width=0x7f080019;
        public static final int popmenu_yoff=0x7f08001a;
        public static final int px1=0x7f080013;
        public static final int sm_unit=0x7f080002;
        public static final int start_button=0x7f08000f;
        public static final int table_cell_width=0x7f08001b;
        public static final int thr_unit=0x7f080012;
        public static final int tiltle_size=0x7f080003;
        public static final int top_unit=0x7f080011;
        public static final int title_height=0x7f080018;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int arrow_down=0x7f020001;
        public static final int arrow_up=0x7f020002;
        public static final int bar_divider=0x7f020003;
        public static final int bar_item_back=0x7f020004;
        public static final int bg_hitchar=0x7f020005;
        public static final int big_paopao=0x7f020006;
        public static final int boder_compare=0x7f020007;
        public static final int boder_fiter=0x7f020008;
        public static final int boder_selector=0x7f020009;
        public static final int btn_bar1=0x7f02000a;
        public static final int btn_color_lightgray=0x7f02000b;
        public static final int car_store012=0x7f02000c;
        public static final int cez3wjzbe5gly=0x7f02000d;
        public static final int down_arrow=0x7f02000e;
        public static final int frist_alter=0x7f02000f;
        public static final int gd_page_indicator_dot=0x7f020010;
        public static final int gd_page_indicator_dot_focused=0x7f020011;
        public static final int gd_page_indicator_dot_normal=0x7f020012;
        public static final int gd_page_indicator_dot_normal_focused=0x7f020013;
        public static final int gd_page_indicator_dot_normal_normal=0x7f020014;
        public static final int gd_page_indicator_dot_normal_pressed=0x7f020015;
        public static final int gd_page_indicator_dot_pressed=0x7f020016;
        public static final int gd_page_indicator_dot_selected=0x7f020017;
        public static final int gd_page_indicator_dot_selected_focused=0x7f020018;
        public static final int gd_page_indicator_dot_selected_normal=0x7f020019;
        public static final int gd_page_indicator_dot_selected_pressed=0x7f02001a;
        public static final int gd_quick_action_arrow_up=0x7f02001b;
        public static final int gd_quick_action_arrow_up_=0x7f02001c;
        public static final int gd_quick_action_bar_arrow_down=0x7f02001d;
        public static final int gd_quick_action_bar_background=0x7f02001e;
        public static final int gd_quick_action_bar_bottom_frame=0x7f02001f;
        public static final int gd_quick_action_bar_grip_left=0x7f020020;
        public static final int gd_quick_action_bar_grip_right=0x7f020021;
        public static final int gd_quick_action_bar_item_normal=0x7f020022;
        public static final int gd_quick_action_bar_item_pressed=0x7f020023;
        public static final int gd_quick_action_bar_item_selected=0x7f020024;
        public static final int gd_quick_action_grid_arrow_down=0x7f020025;
        public static final int gd_quick_action_top_frame=0x7f020026;
        public static final int go=0x7f020027;
        public static final int gray_selector=0x7f020028;
        public static final int guide1=0x7f020029;
        public static final int guide2=0x7f02002a;
        public static final int h_divider=0x7f02002b;
        public static final int h_divider_=0x7f02002c;
        public static final int h_divider__=0x7f02002d;
        public static final int h_line=0x7f02002e;
        public static final int has_select=0x7f02002f;
        public static final int history_nomal=0x7f020030;
        public static final int history_select=0x7f020031;
        public static final int ic_launcher=0x7f020032;
        public static final int ic_spilt_horline=0x7f020033;
        public static final int ic_spilt_verline=0x7f020034;
        public static final int icon_back=0x7f020035;
        public static final int icon_back1=0x7f020036;
        public static final int kuang_shape=0x7f020037;
        public static final int kuang_shape1=0x7f020038;
        public static final int line_iv=0x7f020039;
        public static final int loading1=0x7f02003a;
        public static final int loading2=0x7f02003b;
        public static final int loading3=0x7f02003c;
        public static final int loading4=0x7f02003d;
        public static final int loading5=0x7f02003e;
        public static final int loading6=0x7f02003f;
        public static final int loading7=0x7f020040;
        public static final int loading8=0x7f020041;
        public static final int logo=0x7f020042;
        public static final int mark_nomal=0x7f020043;
        public static final int mark_select=0x7f020044;
        public static final int myexpandlist_selector=0x7f020045;
        public static final int myorangecolor=0x7f020046;
        public static final int no_select=0x7f020047;
        public static final int progress=0x7f020048;
        public static final int progress_bt_click=0x7f020049;
        public static final int progress_bt_normal=0x7f02004a;
        public static final int refresh_arrow=0x7f02004b;
        public static final int refresh_progress=0x7f02004c;
        public static final int scrollbar_handle_holo_light=0x7f02004d;
        public static final int selector_kuang1=0x7f02004e;
        public static final int skin_qzone_title_progress=0x7f02004f;
        public static final int v_line=0x7f020050;
        public static final int white_selector=0x7f020051;
        public static final int ygxdpm=0x7f020052;
        public static final int yuan_shape=0x7f020053;
    }
    public static final class id {
        public static final int action_bar_collect=0x7f060011;
        public static final int action_bar_del=0x7f060012;
        public static final int action_bar_issued=0x7f060010;
        public static final int action_bar_lefttitle=0x7f06000f;
        public static final int action_bar_topimage=0x7f06000e;
        public static final int action_bar_toptitle=0x7f06000d;
        public static final int action_settings=0x7f0600c6;
        public static final int arrow=0x7f0600bf;
        public static final int arrow_iv=0x7f0600a8;
        public static final int at_sel_ll=0x7f060099;
        public static final int back_rl=0x7f060027;
        public static final int basic_content=0x7f060034;
        public static final int basic_topbar=0x7f060033;
        public static final int bottom=0x7f060001;
        public static final int bottom_ll=0x7f060036;
        public static final int brand_tv=0x7f0600c4;
        public static final int brandframe=0x7f060035;
        public static final int brands_letter=0x7f060022;
        public static final int brands_letters=0x7f06001d;
        public static final int brands_listview=0x7f06001c;
        public static final int brands_ll=0x7f060021;
        public static final int brands_name=0x7f060025;
        public static final int brands_name_ll=0x7f060023;
        public static final int btn_cancel=0x7f0600a5;
        public static final int btn_compare=0x7f0600a6;
        public static final int cancle=0x7f06002d;
        public static final int carPrice=0x7f060077;
        public static final int car_color=0x7f06007e;
        public static final int car_color_ll=0x7f06008e;
        public static final int car_color_tv=0x7f06008f;
        public static final int car_mile=0x7f06007f;
        public static final int car_price=0x7f0600a1;
        public static final int carinfo_list=0x7f060050;
        public static final int caryear=0x7f0600a7;
        public static final int center=0x7f060006;
        public static final int center_horizontal=0x7f060005;
        public static final int center_vertical=0x7f060004;
        public static final int city_listview=0x7f060028;
        public static final int city_tv=0x7f060026;
        public static final int cleanall=0x7f060070;
        public static final int comparecount=0x7f060043;
        public static final int configuration=0x7f0600ad;
        public static final int dealer_name=0x7f0600a0;
        public static final int debug_ll=0x7f0600c2;
        public static final int debug_tv=0x7f0600c3;
        public static final int desc=0x7f060079;
        public static final int detail_webview=0x7f060040;
        public static final int end_mile=0x7f060095;
        public static final int et=0x7f06002f;
        public static final int factory_price=0x7f060086;
        public static final int family_bar=0x7f0600af;
        public static final int family_layout=0x7f06001e;
        public static final int family_listview=0x7f060020;
        public static final int filter=0x7f060071;
        public static final int filter_ll=0x7f060053;
        public static final int filtrate_air_condition=0x7f060066;
        public static final int filtrate_cruise=0x7f060062;
        public static final int filtrate_derma_seat=0x7f06006a;
        public static final int filtrate_displacement=0x7f060058;
        public static final int filtrate_electric_seat=0x7f060068;
        public static final int filtrate_gears=0x7f06005a;
        public static final int filtrate_gprs=0x7f06005c;
        public static final int filtrate_heat_seat=0x7f060060;
        public static final int filtrate_key=0x7f06006e;
        public static final int filtrate_leave_date=0x7f060056;
        public static final int filtrate_radar=0x7f06005e;
        public static final int filtrate_scuttle=0x7f06006c;
        public static final int filtrate_video=0x7f060064;
        public static final int filtrate_year=0x7f060054;
        public static final int frame=0x7f0600ae;
        public static final int gridview=0x7f060013;
        public static final int has_sel_ll=0x7f06009a;
        public static final int hdpi=0x7f06000b;
        public static final int head=0x7f060015;
        public static final int head_arrowImageView=0x7f0600b9;
        public static final int head_contentLayout=0x7f0600b8;
        public static final int head_lastUpdatedTextView=0x7f0600bc;
        public static final int head_progressBar=0x7f0600ba;
        public static final int head_tipsTextView=0x7f0600bb;
        public static final int hide_list=0x7f060045;
        public static final int hide_screen=0x7f060052;
        public static final int hide_text=0x7f060084;
        public static final int hint_title=0x7f060032;
        public static final int history_ll_nomal=0x7f06003f;
        public static final int history_ll_select=0x7f06003c;
        public static final int history_lv=0x7f060031;
        public static final int horizontalScrollView1=0x7f060018;
        public static final int hot_city_ll=0x7f060088;
        public static final int hot_city_tv=0x7f060089;
        public static final int imageView1=0x7f06009d;
        public static final int iv_history=0x7f06003d;
        public static final int iv_markprice=0x7f060038;
        public static final int layot_frist_dialog_imageView=0x7f060083;
        public static final int ldpi=0x7f060009;
        public static final int left=0x7f060002;
        public static final int left_divider_iv=0x7f06003b;
        public static final int line_rl=0x7f060090;
        public static final int listView=0x7f06001a;
        public static final int listview=0x7f060014;
        public static final int ll=0x7f0600a2;
        public static final int ll_cansee=0x7f06001b;
        public static final int ll_familyyear=0x7f06004d;
        public static final int ll_gprs=0x7f060047;
        public static final int ll_more=0x7f06004f;
        public static final int ll_scuttle=0x7f060049;
        public static final int ll_seat=0x7f06004b;
        public static final int ll_texts=0x7f060019;
        public static final int ll_topgroup=0x7f060046;
        public static final int load_more=0x7f0600b7;
        public static final int loading_tv=0x7f06009e;
        public static final int market=0x7f0600ac;
        public static final int markprice_ll_nomal=0x7f06003a;
        public static final int markprice_ll_select=0x7f060037;
        public static final int mdpi=0x7f06000a;
        public static final int middle_mile=0x7f060094;
        public static final int multiple=0x7f060008;
        public static final int my_rl=0x7f060044;
        public static final int new_price=0x7f060087;
        public static final int no_see=0x7f060051;
        public static final int normal_drive=0x7f06008b;
        public static final int ok=0x7f06002e;
        public static final int overlay=0x7f0600a9;
        public static final int paomao=0x7f060042;
        public static final int popup_view_cont=0x7f0600ab;
        public static final int price=0x7f060092;
        public static final int price_ll=0x7f060091;
        public static final int price_tv=0x7f0600b0;
        public static final int pro_bar=0x7f0600b2;
        public static final int progress_bt=0x7f060098;
        public static final int progress_iv=0x7f060097;
        public static final int progress_rl=0x7f060096;
        public static final int province_item_letter=0x7f0600b1;
        public static final int province_item_tv=0x7f0600b3;
        public static final int province_letters=0x7f0600b5;
        public static final int province_listview=0x7f0600b4;
        public static final int pull_to_refresh_progress=0x7f0600b6;
        public static final int r_btn_cancel=0x7f06007b;
        public static final int r_btn_compare=0x7f06007c;
        public static final int r_carPrice=0x7f06007a;
        public static final int r_desc=0x7f060073;
        public static final int r_rebatePrice=0x7f060078;
        public static final int r_salePrice=0x7f060075;
        public static final int r_tv_rebatePrice=0x7f060076;
        public static final int rebatePrice=0x7f060074;
        public static final int register_time=0x7f06007d;
        public static final int register_time_ll=0x7f06008c;
        public static final int register_time_tv=0x7f06008d;
        public static final int relativelayout=0x7f060072;
        public static final int right=0x7f060003;
        public static final int salePrice=0x7f0600a3;
        public static final int scrollview=0x7f060085;
        public static final int scroollContainter=0x7f060017;
        public static final int sel_price=0x7f06008a;
        public static final int sel_time=0x7f06009f;
        public static final int single=0x7f060007;
        public static final int splash_img=0x7f06009b;
        public static final int splash_iv=0x7f0600c5;
        public static final int start_mile=0x7f060093;
        public static final int submit_price=0x7f060082;
        public static final int textView=0x7f0600aa;
        public static final int title_back=0x7f06002a;
        public static final int title_tv=0x7f06001f;
        public static final int top=0x7f060000;
        public static final int top_bar_back=0x7f060029;
        public static final int top_left_ll=0x7f0600c0;
        public static final int top_middle_ll=0x7f0600bd;
        public static final int top_right=0x7f06002c;
        public static final int top_right_ll=0x7f0600c1;
        public static final int topimg_iv=0x7f0600be;
        public static final int toptitle_tv=0x7f06002b;
        public static final int tv=0x7f060030;
        public static final int tv_compare=0x7f060041;
        public static final int tv_familyyear=0x7f06004e;
        public static final int tv_filtrate_air_condition=0x7f060067;
        public static final int tv_filtrate_cruise=0x7f060063;
        public static final int tv_filtrate_derma_seat=0x7f06006b;
        public static final int tv_filtrate_displacement=0x7f060059;
        public static final int tv_filtrate_electric_seat=0x7f060069;
        public static final int tv_filtrate_gears=0x7f06005b;
        public static final int tv_filtrate_gprs=0x7f06005d;
        public static final int tv_filtrate_heat_seat=0x7f060061;
        public static final int tv_filtrate_key=0x7f06006f;
        public static final int tv_filtrate_leave_date=0x7f060057;
        public static final int tv_filtrate_radar=0x7f06005f;
        public static final int tv_filtrate_scuttle=0x7f06006d;
        public static final int tv_filtrate_video=0x7f060065;
        public static final int tv_filtrate_year=0x7f060055;
        public static final int tv_head=0x7f060016;
        public static final int tv_history=0x7f06003e;
        public static final int tv_ll_gprs=0x7f060048;
        public static final int tv_ll_scuttle=0x7f06004a;
        public static final int tv_ll_seat=0x7f06004c;
        public static final int tv_markprice=0x7f060039;
        public static final int tv_rebatePrice=0x7f0600a4;
        public static final int version_tv=0x7f06009c;
        public static final int vertical_bar=0x7f060024;
        public static final int xhdpi=0x7f06000c;
        public static final int your_price_et=0x7f060081;
        public static final int your_price_tv=0x7f060080;
    }
    public static final class layout {
        public static final int activity_check_compare=0x7f030000;
        public static final int brand_list_frag=0x7f030001;
        public static final int brands_item=0x7f030002;
        public static final int city_first_view=0x7f030003;
        public static final int city_item=0x7f030004;
        public static final int city_layout=0x7f030005;
        public static final int debug_layout=0x7f030006;
        public static final int history_list=0x7f030007;
        public static final int layout_basic=0x7f030008;
        public static final int layout_brands=0x7f030009;
        public static final int layout_car_detail=0x7f03000a;
        public static final int layout_carfamily_list=0x7f03000b;
        public static final int layout_check_cell=0x7f03000c;
        public static final int layout_check_coamparet_item=0x7f03000d;
        public static final int layout_correct_price=0x7f03000e;
        public static final int layout_frist_dialog=0x7f03000f;
        public static final int layout_look_car=0x7f030010;
        public static final int layout_market=0x7f030011;
        public static final int layout_splash=0x7f030012;
        public static final int loading2=0x7f030013;
        public static final int look_car_item=0x7f030014;
        public static final int markpriceyear_child=0x7f030015;
        public static final int markpriceyear_group=0x7f030016;
        public static final int overlay=0x7f030017;
        public static final int pomenu_item=0x7f030018;
        public static final int popmenu=0x7f030019;
        public static final int price_info_layout=0x7f03001a;
        public static final int price_item=0x7f03001b;
        public static final int province_item=0x7f03001c;
        public static final int province_layout=0x7f03001d;
        public static final int refresh_footer=0x7f03001e;
        public static final int refresh_head=0x7f03001f;
        public static final int screen_top=0x7f030020;
        public static final int search_fragment=0x7f030021;
        public static final int splash_view_item=0x7f030022;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class string {
        public static final int action_settings=0x7f090001;
        public static final int app_name=0x7f090000;
        public static final int genduoruanjian=0x7f090007;
        public static final int guanyuruanjian=0x7f090006;
        public static final int hello_world=0x7f090002;
        public static final int p2refresh_doing_end_refresh=0x7f09000e;
        public static final int p2refresh_doing_head_refresh=0x7f09000d;
        public static final int p2refresh_end_click_load_more=0x7f09000a;
        public static final int p2refresh_end_load_more=0x7f090009;
        public static final int p2refresh_head_load_more=0x7f090008;
        public static final int p2refresh_pull_to_refresh=0x7f09000c;
        public static final int p2refresh_refresh_lasttime=0x7f09000f;
        public static final int p2refresh_release_refresh=0x7f09000b;
        public static final int qiche51=0x7f090005;
        public static final int tesejieshao=0x7f090004;
        public static final int yijianfankui=0x7f090003;
    }
    public static final class style {
        public static final int AnimationActivity=0x7f0a0001;
        public static final int AppBaseTheme=0x7f0a0007;
        public static final int Auto51Theme=0x7f0a0008;
        public static final int AutoPageIndicator=0x7f0a0000;
        public static final int PopupAnimation=0x7f0a0004;
        public static final int TextSizeSmall=0x7f0a0003;
        public static final int customDialog=0x7f0a0002;
        public static final int styleListView=0x7f0a0005;
        public static final int styleScrollBar=0x7f0a0006;
    }
    public static final class styleable {
        public static final int[] AsyncImageView={
        	0x7f010008, 0x7f010009, 0x7f01000a
        };
        /**  自定义的属性 
         */
        public static final int[] Auto51Theme={0x7f010000};
        public static final int[] Gallery1={
        		android.R.attr.galleryItemBackground
        	};
        /**  自定义属性 
         */
        public static final int[] PageIndicator={
        	0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 
        	0x7f010006
        };
        /**  选中小圆点的颜色 
         */
        public static final int PageIndicator_activeDot=1;
        /**  小圆点的数量 
         */
        public static final int PageIndicator_dotCount=0;
        /**  小圆点的背景 
         */
        public static final int PageIndicator_dotDrawable=2;
        /**  小圆点的间距 
         */
        public static final int PageIndicator_dotSpacing=3;
        public static final int PageIndicator_dotType=5;
        public static final int PageIndicator_gravity=4;
        public static final int AsyncImageView_defaultSrc=0;
        public static final int AsyncImageView_url=1;
        public static final int AsyncImageView_inDensity=2;
        /**  自定义的属性 
         */
        public static final int Auto51Theme_autoPageIndicatorStyle=0;
        public static final int Gallery1_android_galleryItemBackground=0;
    }
}
