package com.evvira.decoration;

public final class R {

    public static final class anim {
        /** 进入动画
         */
        public static final int activity_in=0x7f040000;
        /** 推出动画
         */
        public static final int activity_out=0x7f040001;
        /**
         * 加号顺时针旋转
         * */
        public static final int add_clockwise_rotation=0x7f040002;
        /**
         * 加号逆时针旋转
         * */
        public static final int add_counterclockwise_rotation=0x7f040003;
        /**
         * 进入动画
         * */
        public static final int haoxiang_add_pop_enter=0x7f040004;
        /**
         * 推 出动画
         * */
        public static final int haoxiang_add_pop_out=0x7f040005;
        public static final int image_translate=0x7f040006;
        /**
         * 弹窗进入动画
         * */
        public static final int pop_enter=0x7f040007;
        /**
         * 弹窗推出动画
         * */
        public static final int pop_out=0x7f040008;
    }
    public static final class attr {
        public static final int border_width=0x7f010000;
        /**
         * 边背景
         * */
        public static final int border_color=0x7f010001;
        /**
         * 最大值
         * */
        public static final int max=0x7f010007;
        /**
         * 圆圈颜色
         * */
        public static final int roundColor=0x7f010002;
        /**
         * 进度条的进度颜色
         * */
        public static final int roundProgressColor=0x7f010003;
        /**
         * 圆圈宽度
         * */
        public static final int roundWidth=0x7f010004;
        /**
         * 文本颜色
         * */
        public static final int textColors=0x7f010005;
        /**
         * 字体大小
         * */
        public static final int textSize=0x7f010006;
        /**
         * 是否显示文字
         * */
        public static final int textIsDisplayable=0x7f010008;
        /**
         * 类型
         * */
        public static final int style=0x7f010009;
    }
    public static final class color {
        /**
         * 黑色
         * */
        public static final int black=0x7f060000;
        /**
         * 红色
         * */
        public static final int red=0x7f060001;
        /**
         * 蓝色
         * */
        public static final int blue=0x7f060002;
        /**
         * 绿色
         * */
        public static final int green=0x7f060003;
        /**
         * 橙色
         * */
        public static final int orange=0x7f060004;
        /**
         * 紫色
         * */
        public static final int purple=0x7f060005;
        /**
         * 白色
         * */
        public static final int white=0x7f060006;
        /**
         * 透明色
         * */
        public static final int transparent=0x7f060007;
        public static final int spinners_bg=0x7f060008;
        public static final int text_title_color=0x7f060009;
        public static final int encode_view=0x7f06000a;
        public static final int holo_orange_light=0x7f06000b;
        public static final int bottom_bar=0x7f06000c;
        /**
         * tabhost选中时颜色
         * */
        public static final int tabhost_selected=0x7f06000e;
        /**
         * tabhost未选中时颜色
         * */
        public static final int tabhost_unselected=0x7f06000d;
        /**
         * 分隔线1
         * */
        public static final int fengexian_1=0x7f06000f;
        /**
         * 分隔线2
         * */
        public static final int fengexian_2=0x7f060010;
        public static final int title_bar=0x7f060011;
        public static final int background=0x7f060012;
        public static final int daohang=0x7f060013;
        /**
         * 详情textview
         * */
        public static final int fitdetail_1=0x7f060014;
        public static final int text_1=0x7f060015;
        /**
         * 竖线
         * */
        public static final int shuxian=0x7f060016;
        /**
         * 底部图标样式1
         * */
        public static final int bottompic=0x7f060017;
        /**
         * 底部图标样式2
         * */
        public static final int bottompic2=0x7f060018;
        /**
         * 底部直接线
         * */
        public static final int bottomline=0x7f060019;
        /**
         * 文字颜色
         * */
        public static final int text_color=0x7f06001a;
        public static final int orange_nav=0x7f06001b;
        public static final int dark_gray=0x7f06001c;
        /**
         * 浅灰色
         * */
        public static final int light_black=0x7f06001d;
        /**
         * 淡灰色
         * */
        public static final int light_black1=0x7f06001e;
        /**
         * 绿色
         * */
        public static final int text_green=0x7f06001f;
        public static final int gray=0x7f060020;
    }
    public static final class dimen {
        /*五分间距*/
        public static final int distance_5=0x7f070010;
        /**
         * Default screen margins, per the Android Design guidelines.
         */
        public static final int activity_horizontal_margin=0x7f070000;
        /**
         * Default screen margins, per the Android Design guidelines.
         */
        public static final int activity_vertical_margin=0x7f070001;
        /*八分字体*/
        public static final int size_8=0x7f070002;
        /*九分间距/字体*/
        public static final int size_9=0x7f070003;
        /*10分间距/字体*/
        public static final int distance_10=0x7f070011;
        public static final int size_10=0x7f070004;
        public static final int size_11=0x7f070005;
        /*12分字体*/
        public static final int size_12=0x7f070006;

        public static final int distance_15=0x7f070012;
        /*13分字体*/
        public static final int size_13=0x7f070007;
        /*14分字体*/
        public static final int size_14=0x7f070008;
        public static final int distance_16=0x7f070013;
        /*15分字体*/
        public static final int size_15=0x7f070009;
        public static final int distance_17=0x7f070014;
        /*16分字体*/
        public static final int size_16=0x7f07000a;
        public static final int distance_18=0x7f070015;
        /*17分字体*/
        public static final int size_17=0x7f07000b;
        public static final int distance_19=0x7f070016;
        /*18分字体*/
        public static final int size_18=0x7f07000c;
        public static final int distance_20=0x7f070017;
        public static final int size_19=0x7f07000d;
        /*20分字体*/
        public static final int size_20=0x7f07000e;
        /*21分字体*/
        public static final int size_21=0x7f07000f;
        public static final int distance_25=0x7f070018;
        public static final int distance_30=0x7f070019;
        public static final int distance_35=0x7f07001a;
        public static final int distance_40=0x7f07001b;
        public static final int distance_50=0x7f07001c;
        public static final int distance_55=0x7f07001d;
        public static final int distance_60=0x7f07001e;
        public static final int distance_70=0x7f07001f;
        public static final int distance_80=0x7f070020;
        public static final int distance_90=0x7f070021;
        public static final int distance_100=0x7f070022;
        public static final int distance_110=0x7f070023;
    }
    public static final class drawable {
        public static final int a1=0x7f020000;
        public static final int a10=0x7f020001;
        public static final int a11=0x7f020002;
        public static final int a12=0x7f020003;
        public static final int a13=0x7f020004;
        public static final int a14=0x7f020005;
        public static final int a15=0x7f020006;
        public static final int a16=0x7f020007;
        public static final int a17=0x7f020008;
        public static final int a18=0x7f020009;
        public static final int a19=0x7f02000a;
        public static final int a2=0x7f02000b;
        public static final int a20=0x7f02000c;
        public static final int a21=0x7f02000d;
        public static final int a22=0x7f02000e;
        public static final int a23=0x7f02000f;
        public static final int a24=0x7f020010;
        public static final int a25=0x7f020011;
        public static final int a26=0x7f020012;
        public static final int a27=0x7f020013;
        public static final int a28=0x7f020014;
        public static final int a29=0x7f020015;
        public static final int a3=0x7f020016;
        public static final int a30=0x7f020017;
        public static final int a31=0x7f020018;
        public static final int a32=0x7f020019;
        public static final int a33=0x7f02001a;
        public static final int a34=0x7f02001b;
        public static final int a35=0x7f02001c;
        public static final int a4=0x7f02001d;
        public static final int a5=0x7f02001e;
        public static final int a6=0x7f02001f;
        public static final int a7=0x7f020020;
        public static final int a8=0x7f020021;
        public static final int a9=0x7f020022;
        public static final int add_artical=0x7f020023;
        public static final int add_artical_bt=0x7f020024;
        public static final int add_selector=0x7f020025;
        /**
         * 标题
         * */
        public static final int app_title_bar=0x7f020026;
        public static final int arraw_down=0x7f020027;
        public static final int arrow1_down=0x7f020028;
        public static final int arrow1_left=0x7f020029;
        public static final int arrow1_right=0x7f02002a;
        public static final int arrow1_up=0x7f02002b;
        public static final int arrow_down=0x7f02002c;
        public static final int auth_follow_cb_chd=0x7f02002d;
        public static final int auth_follow_cb_unc=0x7f02002e;
        public static final int auth_title_back=0x7f02002f;
        public static final int b13=0x7f020030;
        public static final int b14=0x7f020031;
        public static final int b15=0x7f020032;
        public static final int b17=0x7f020033;
        public static final int b18=0x7f020034;
        public static final int b19=0x7f020035;
        public static final int b20=0x7f020036;
        public static final int b21=0x7f020037;
        public static final int b22=0x7f020038;
        public static final int b23=0x7f020039;
        public static final int b24=0x7f02003a;
        public static final int b25=0x7f02003b;
        public static final int b26=0x7f02003c;
        public static final int b27=0x7f02003d;
        public static final int b28=0x7f02003e;
        public static final int b29=0x7f02003f;
        public static final int b30=0x7f020040;
        public static final int b31=0x7f020041;
        public static final int back=0x7f020042;
        public static final int back_corner=0x7f020043;
        public static final int back_corner_7=0x7f020044;
        public static final int back_corner_gray=0x7f020045;
        public static final int back_corner_green=0x7f020046;
        public static final int back_corner_yellow=0x7f020047;
        public static final int back_me=0x7f020048;
        public static final int base_on_net=0x7f020049;
        public static final int bg_adver_button=0x7f02004a;
        public static final int bg_adver_second=0x7f02004b;
        public static final int bg_edite=0x7f02004c;
        public static final int bg_handler=0x7f02004d;
        public static final int bg_jump=0x7f02004e;
        public static final int bg_mark=0x7f02004f;
        public static final int biankuang=0x7f020050;
        public static final int biz=0x7f020051;
        public static final int black_corner=0x7f020052;
        public static final int blue_point=0x7f020053;
        public static final int border_black=0x7f020054;
        public static final int bottom_bg=0x7f020055;
        public static final int bt_corner=0x7f020056;
        public static final int btn_back_nor=0x7f020057;
        public static final int button_selector=0x7f020058;
        public static final int camera=0x7f020059;
        public static final int camera_iv3=0x7f02005a;
        public static final int camera_iv4=0x7f02005b;
        public static final int cart=0x7f02005c;
        public static final int circum_sp_back=0x7f02005d;
        public static final int circum_sp_back1=0x7f02005e;
        public static final int circum_sp_back2=0x7f02005f;
        public static final int classic_platform_corners_bg=0x7f020060;
        public static final int cls_order=0x7f020061;
        public static final int cls_pos=0x7f020062;
        public static final int cls_shopinfo=0x7f020063;
        public static final int create_diary=0x7f020064;
        public static final int dash_line_horizontal_shape=0x7f020065;
        public static final int dh_biz=0x7f020066;
        public static final int dh_item=0x7f020067;
        public static final int dot_focus=0x7f020068;
        public static final int dot_normal=0x7f020069;
        public static final int dot_selected=0x7f02006a;
        public static final int dot_unselected=0x7f02006b;
        public static final int ed_selector=0x7f02006c;
        public static final int edit_list_bg=0x7f02006d;
        public static final int edittext_back=0x7f02006e;
        public static final int error_img=0x7f02006f;
        public static final int fabu=0x7f020070;
        public static final int faxianicon=0x7f020071;
        public static final int finance=0x7f020072;
        public static final int fit_addpic=0x7f020073;
        public static final int fit_del01=0x7f020074;
        public static final int fit_detail1=0x7f020075;
        public static final int fit_detail2=0x7f020076;
        public static final int fit_detail4=0x7f020077;
        public static final int fit_f1=0x7f020078;
        public static final int fit_f11=0x7f020079;
        public static final int fit_f2=0x7f02007a;
        public static final int fit_f2_1=0x7f02007b;
        public static final int fit_f2_2=0x7f02007c;
        public static final int fit_f3=0x7f02007d;
        public static final int fit_f3_1=0x7f02007e;
        public static final int fit_f3_2=0x7f02007f;
        public static final int fit_finish1=0x7f020080;
        public static final int fit_finish2=0x7f020081;
        public static final int fit_progress1=0x7f020082;
        public static final int fit_progress2=0x7f020083;
        public static final int fit_progress3=0x7f020084;
        public static final int fit_progress6=0x7f020085;
        public static final int fit_rl01=0x7f020086;
        public static final int fitment_list_icon_bg=0x7f020087;
        public static final int flash_default=0x7f020088;
        public static final int flash_open=0x7f020089;
        public static final int free_check=0x7f02008a;
        public static final int free_counselur=0x7f02008b;
        public static final int free_design=0x7f02008c;
        public static final int free_fitment=0x7f02008d;
        public static final int free_price=0x7f02008e;
        public static final int free_super=0x7f02008f;
        public static final int fuwu_bao=0x7f020090;
        public static final int fuwu_fang=0x7f020091;
        public static final int fuwu_ji=0x7f020092;
        public static final int fuwu_jia=0x7f020093;
        public static final int fuwu_li=0x7f020094;
        public static final int fuwu_wen=0x7f020095;
        public static final int gray_color_selector=0x7f020096;
        public static final int gz_account=0x7f020097;
        public static final int gz_anlli=0x7f020098;
        public static final int gz_building=0x7f020099;
        public static final int hand_down=0x7f02009a;
        public static final int hand_up=0x7f02009b;
        public static final int haoxiang_add_shape=0x7f02009c;
        public static final int head_01=0x7f02009d;
        public static final int head_02=0x7f02009e;
        public static final int homeicon=0x7f02009f;
        public static final int ic_landlord=0x7f0200a0;
        public static final int ic_launcher=0x7f0200a1;
        public static final int ic_scan=0x7f0200a2;
        public static final int icon_account=0x7f0200a3;
        public static final int icon_add_click_normal=0x7f0200a4;
        public static final int icon_add_click_press=0x7f0200a5;
        public static final int icon_add_message=0x7f0200a6;
        public static final int icon_back=0x7f0200a7;
        public static final int icon_bind=0x7f0200a8;
        public static final int icon_calculate=0x7f0200a9;
        public static final int icon_cart=0x7f0200aa;
        public static final int icon_city=0x7f0200ab;
        public static final int icon_close=0x7f0200ac;
        public static final int icon_code=0x7f0200ad;
        public static final int icon_down=0x7f0200ae;
        public static final int icon_drawable_search=0x7f0200af;
        public static final int icon_err=0x7f0200b0;
        public static final int icon_gongsi=0x7f0200b1;
        public static final int icon_guanggao=0x7f0200b2;
        public static final int icon_line=0x7f0200b3;
        public static final int icon_login=0x7f0200b4;
        public static final int icon_mobile=0x7f0200b5;
        public static final int icon_search=0x7f0200b6;
        public static final int icon_search_back=0x7f0200b7;
        public static final int icon_second=0x7f0200b8;
        public static final int icon_setting=0x7f0200b9;
        public static final int icon_share=0x7f0200ba;
        public static final int icon_weixin=0x7f0200bb;
        public static final int icon_weixin_normal=0x7f0200bc;
        public static final int icon_weixin_pressed=0x7f0200bd;
        public static final int img_cancel=0x7f0200be;
        public static final int input=0x7f0200bf;
        public static final int itemlist=0x7f0200c0;
        public static final int light_blue_point=0x7f0200c1;
        public static final int ll_corner=0x7f0200c2;
        public static final int loading_bg=0x7f0200c3;
        public static final int login=0x7f0200c4;
        public static final int login_b=0x7f0200c5;
        public static final int login_c=0x7f0200c6;
        public static final int login_icon_mail=0x7f0200c7;
        public static final int login_icon_pwd=0x7f0200c8;
        public static final int login_icon_qq=0x7f0200c9;
        public static final int login_icon_user=0x7f0200ca;
        public static final int login_icon_wx=0x7f0200cb;
        public static final int login_logo=0x7f0200cc;
        public static final int login_m=0x7f0200cd;
        public static final int login_n=0x7f0200ce;
        public static final int login_other_bg=0x7f0200cf;
        public static final int login_other_bg2=0x7f0200d0;
        public static final int login_out_selector=0x7f0200d1;
        public static final int login_p=0x7f0200d2;
        public static final int logo4=0x7f0200d3;
        public static final int logo_bluetooth=0x7f0200d4;
        public static final int logo_douban=0x7f0200d5;
        public static final int logo_dropbox=0x7f0200d6;
        public static final int logo_email=0x7f0200d7;
        public static final int logo_evernote=0x7f0200d8;
        public static final int logo_facebook=0x7f0200d9;
        public static final int logo_facebookmessenger=0x7f0200da;
        public static final int logo_flickr=0x7f0200db;
        public static final int logo_foursquare=0x7f0200dc;
        public static final int logo_googleplus=0x7f0200dd;
        public static final int logo_instagram=0x7f0200de;
        public static final int logo_instapaper=0x7f0200df;
        public static final int logo_kaixin=0x7f0200e0;
        public static final int logo_kakaostory=0x7f0200e1;
        public static final int logo_kakaotalk=0x7f0200e2;
        public static final int logo_laiwang=0x7f0200e3;
        public static final int logo_laiwangmoments=0x7f0200e4;
        public static final int logo_line=0x7f0200e5;
        public static final int logo_linkedin=0x7f0200e6;
        public static final int logo_mingdao=0x7f0200e7;
        public static final int logo_pinterest=0x7f0200e8;
        public static final int logo_pocket=0x7f0200e9;
        public static final int logo_qq=0x7f0200ea;
        public static final int logo_qzone=0x7f0200eb;
        public static final int logo_renren=0x7f0200ec;
        public static final int logo_shortmessage=0x7f0200ed;
        public static final int logo_sinaweibo=0x7f0200ee;
        public static final int logo_sohusuishenkan=0x7f0200ef;
        public static final int logo_tencentweibo=0x7f0200f0;
        public static final int logo_tumblr=0x7f0200f1;
        public static final int logo_twitter=0x7f0200f2;
        public static final int logo_vkontakte=0x7f0200f3;
        public static final int logo_wechat=0x7f0200f4;
        public static final int logo_wechatfavorite=0x7f0200f5;
        public static final int logo_wechatmoments=0x7f0200f6;
        public static final int logo_whatsapp=0x7f0200f7;
        public static final int logo_yixin=0x7f0200f8;
        public static final int logo_yixinmoments=0x7f0200f9;
        public static final int logo_youdao=0x7f0200fa;
        public static final int map_line_down=0x7f0200fb;
        public static final int map_line_up=0x7f0200fc;
        public static final int map_point=0x7f0200fd;
        public static final int mark=0x7f0200fe;
        public static final int mm_title_btn_focused=0x7f0200ff;
        public static final int mm_title_btn_normal=0x7f020100;
        public static final int mm_title_btn_pressed=0x7f020101;
        public static final int no_photo=0x7f020102;
        public static final int oval_shape=0x7f020103;
        public static final int photo=0x7f020104;
        public static final int photo_iv3=0x7f020105;
        public static final int photo_iv4=0x7f020106;
        public static final int pic_default=0x7f020107;
        public static final int pic_default1=0x7f020108;
        public static final int pin=0x7f020109;
        public static final int point=0x7f02010a;
        public static final int point_2=0x7f02010b;
        public static final int popup=0x7f02010c;
        public static final int publish_dw=0x7f02010d;
        public static final int publish_fl=0x7f02010e;
        public static final int publish_jg=0x7f02010f;
        public static final int publish_js=0x7f020110;
        public static final int publish_mc=0x7f020111;
        public static final int qq=0x7f020112;
        public static final int qr_capture=0x7f020113;
        public static final int qr_scan_line=0x7f020114;
        public static final int qr_scan_mask=0x7f020115;
        public static final int register_bt=0x7f020116;
        public static final int right_arrow=0x7f020117;
        public static final int search_item_shape=0x7f020118;
        public static final int search_pressed=0x7f020119;
        public static final int search_shape=0x7f02011a;
        public static final int service=0x7f02011b;
        public static final int serviceicon=0x7f02011c;
        public static final int share=0x7f02011d;
        public static final int shoppingicon=0x7f02011e;
        public static final int shouye_left=0x7f02011f;
        public static final int shouye_middle=0x7f020120;
        public static final int shouye_right=0x7f020121;
        public static final int skyblue_actionbar_back_btn=0x7f020122;
        public static final int skyblue_actionbar_ok_btn=0x7f020123;
        public static final int skyblue_editpage_bg=0x7f020124;
        public static final int skyblue_editpage_close=0x7f020125;
        public static final int skyblue_editpage_divider=0x7f020126;
        public static final int skyblue_editpage_image_bg=0x7f020127;
        public static final int skyblue_editpage_image_remove=0x7f020128;
        public static final int skyblue_logo_baidutieba=0x7f020129;
        public static final int skyblue_logo_baidutieba_checked=0x7f02012a;
        public static final int skyblue_logo_bluetooth=0x7f02012b;
        public static final int skyblue_logo_bluetooth_checked=0x7f02012c;
        public static final int skyblue_logo_douban=0x7f02012d;
        public static final int skyblue_logo_douban_checked=0x7f02012e;
        public static final int skyblue_logo_dropbox=0x7f02012f;
        public static final int skyblue_logo_dropbox_checked=0x7f020130;
        public static final int skyblue_logo_email=0x7f020131;
        public static final int skyblue_logo_email_checked=0x7f020132;
        public static final int skyblue_logo_evernote=0x7f020133;
        public static final int skyblue_logo_evernote_checked=0x7f020134;
        public static final int skyblue_logo_facebook=0x7f020135;
        public static final int skyblue_logo_facebook_checked=0x7f020136;
        public static final int skyblue_logo_facebookmessenger=0x7f020137;
        public static final int skyblue_logo_facebookmessenger_checked=0x7f020138;
        public static final int skyblue_logo_flickr=0x7f020139;
        public static final int skyblue_logo_flickr_checked=0x7f02013a;
        public static final int skyblue_logo_foursquare=0x7f02013b;
        public static final int skyblue_logo_foursquare_checked=0x7f02013c;
        public static final int skyblue_logo_googleplus=0x7f02013d;
        public static final int skyblue_logo_googleplus_checked=0x7f02013e;
        public static final int skyblue_logo_instagram=0x7f02013f;
        public static final int skyblue_logo_instagram_checked=0x7f020140;
        public static final int skyblue_logo_instapaper=0x7f020141;
        public static final int skyblue_logo_instapaper_checked=0x7f020142;
        public static final int skyblue_logo_kaixin=0x7f020143;
        public static final int skyblue_logo_kaixin_checked=0x7f020144;
        public static final int skyblue_logo_kakaostory=0x7f020145;
        public static final int skyblue_logo_kakaostory_checked=0x7f020146;
        public static final int skyblue_logo_kakaotalk=0x7f020147;
        public static final int skyblue_logo_kakaotalk_checked=0x7f020148;
        public static final int skyblue_logo_laiwangmoments=0x7f020149;
        public static final int skyblue_logo_laiwangmoments_checked=0x7f02014a;
        public static final int skyblue_logo_line=0x7f02014b;
        public static final int skyblue_logo_line_checked=0x7f02014c;
        public static final int skyblue_logo_linkedin=0x7f02014d;
        public static final int skyblue_logo_linkedin_checked=0x7f02014e;
        public static final int skyblue_logo_mingdao=0x7f02014f;
        public static final int skyblue_logo_mingdao_checked=0x7f020150;
        public static final int skyblue_logo_neteasemicroblog=0x7f020151;
        public static final int skyblue_logo_neteasemicroblog_checked=0x7f020152;
        public static final int skyblue_logo_pinterest=0x7f020153;
        public static final int skyblue_logo_pinterest_checked=0x7f020154;
        public static final int skyblue_logo_pocket=0x7f020155;
        public static final int skyblue_logo_pocket_checked=0x7f020156;
        public static final int skyblue_logo_qq=0x7f020157;
        public static final int skyblue_logo_qq_checked=0x7f020158;
        public static final int skyblue_logo_qzone=0x7f020159;
        public static final int skyblue_logo_qzone_checked=0x7f02015a;
        public static final int skyblue_logo_renren=0x7f02015b;
        public static final int skyblue_logo_renren_checked=0x7f02015c;
        public static final int skyblue_logo_shortmessage=0x7f02015d;
        public static final int skyblue_logo_shortmessage_checked=0x7f02015e;
        public static final int skyblue_logo_sinaweibo=0x7f02015f;
        public static final int skyblue_logo_sinaweibo_checked=0x7f020160;
        public static final int skyblue_logo_sohumicroblog=0x7f020161;
        public static final int skyblue_logo_sohumicroblog_checked=0x7f020162;
        public static final int skyblue_logo_sohusuishenkan=0x7f020163;
        public static final int skyblue_logo_sohusuishenkan_checked=0x7f020164;
        public static final int skyblue_logo_tencentweibo=0x7f020165;
        public static final int skyblue_logo_tencentweibo_checked=0x7f020166;
        public static final int skyblue_logo_tumblr=0x7f020167;
        public static final int skyblue_logo_tumblr_checked=0x7f020168;
        public static final int skyblue_logo_twitter=0x7f020169;
        public static final int skyblue_logo_twitter_checked=0x7f02016a;
        public static final int skyblue_logo_vkontakte=0x7f02016b;
        public static final int skyblue_logo_vkontakte_checked=0x7f02016c;
        public static final int skyblue_logo_wechat=0x7f02016d;
        public static final int skyblue_logo_wechat_checked=0x7f02016e;
        public static final int skyblue_logo_wechatfavorite=0x7f02016f;
        public static final int skyblue_logo_wechatfavorite_checked=0x7f020170;
        public static final int skyblue_logo_wechatmoments=0x7f020171;
        public static final int skyblue_logo_wechatmoments_checked=0x7f020172;
        public static final int skyblue_logo_whatsapp=0x7f020173;
        public static final int skyblue_logo_whatsapp_checked=0x7f020174;
        public static final int skyblue_logo_yixin=0x7f020175;
        public static final int skyblue_logo_yixin_checked=0x7f020176;
        public static final int skyblue_logo_yixinmoments=0x7f020177;
        public static final int skyblue_logo_yixinmoments_checked=0x7f020178;
        public static final int skyblue_logo_youdao=0x7f020179;
        public static final int skyblue_logo_youdao_checked=0x7f02017a;
        public static final int skyblue_platform_checked=0x7f02017b;
        public static final int skyblue_platform_checked_disabled=0x7f02017c;
        public static final int skyblue_platform_list_item=0x7f02017d;
        public static final int skyblue_platform_list_item_selected=0x7f02017e;
        public static final int skyblue_platform_list_selector=0x7f02017f;
        public static final int spiner_9=0x7f020180;
        public static final int spinner_1=0x7f020181;
        public static final int spinner_9=0x7f020182;
        public static final int spinner_bg=0x7f020183;
        public static final int spinner_text1=0x7f020184;
        public static final int ssdk_auth_title_back=0x7f020185;
        public static final int ssdk_back_arr=0x7f020186;
        public static final int ssdk_logo=0x7f020187;
        public static final int ssdk_oks_ptr_ptr=0x7f020188;
        public static final int ssdk_oks_shake_to_share_back=0x7f020189;
        public static final int ssdk_oks_yaoyiyao=0x7f02018a;
        public static final int ssdk_title_div=0x7f02018b;
        public static final int tabhost_color_selector=0x7f02018c;
        public static final int text_backcorner=0x7f02018d;
        public static final int text_baochun=0x7f02018e;
        public static final int text_fabiao=0x7f02018f;
        public static final int text_fabu=0x7f020190;
        public static final int text_tijiao=0x7f020191;
        public static final int tips_bg=0x7f020192;
        public static final int title_back=0x7f020193;
        public static final int title_button=0x7f020194;
        public static final int title_shadow=0x7f020195;
        public static final int usericon=0x7f020196;
        public static final int weixin=0x7f020197;
        public static final int weixin_login_selector=0x7f020198;
        public static final int welcome=0x7f020199;
        public static final int wode_diary=0x7f02019a;
        public static final int wode_dingdan=0x7f02019b;
        public static final int wode_exit=0x7f02019c;
        public static final int wode_fit=0x7f02019d;
        public static final int wode_fitment=0x7f02019e;
        public static final int wode_info=0x7f02019f;
        public static final int wode_login=0x7f0201a0;
        public static final int wode_pos=0x7f0201a1;
        public static final int wode_pwd=0x7f0201a2;
        public static final int wode_shiming=0x7f0201a3;
        public static final int wode_yuyue=0x7f0201a4;
        public static final int yw_icon=0x7f0201a5;
        public static final int zb=0x7f0201a6;

    }
    public static final class id {
        public static final int FILL=0x7f09002a;
        public static final int STROKE=0x7f09002b;
        /**菜单栏按钮*/
        public static final int action_settings=0x7f0901f2;
        /**标题栏*/
        public static final int actionbarLayout=0x7f0901aa;
        public static final int address=0x7f09001d;
        public static final int anli_01=0x7f0901d2;
        public static final int anli_02=0x7f0901d3;
        public static final int anli_03=0x7f0901d4;
        public static final int app_logo=0x7f09013c;
        public static final int app_logo_province=0x7f09013d;
        public static final int app_name=0x7f09013e;
        public static final int app_name_title=0x7f09013b;
        public static final int app_need_size=0x7f090141;
        public static final int app_progress=0x7f090142;
        public static final int app_size=0x7f090140;
        public static final int app_version=0x7f09013f;
        public static final int atDescTextView=0x7f0901b6;
        public static final int atLayout=0x7f0901b1;
        public static final int atTextView=0x7f0901b5;
        public static final int attention=0x7f090003;
        public static final int auto_focus=0x7f090021;
        public static final int back=0x7f090001;
        public static final int backImageView=0x7f0901b9;
        public static final int bg=0x7f090016;
        public static final int bind=0x7f090018;
        public static final int biz=0x7f090099;
        public static final int bottombar=0x7f09003e;
        public static final int bt_back=0x7f09002d;
        public static final int bt_bind=0x7f090046;
        public static final int bt_fabu=0x7f0900d9;
        public static final int bt_finish=0x7f090101;
        public static final int bt_forget=0x7f090170;
        public static final int bt_hetong=0x7f0900e5;
        public static final int bt_ignore=0x7f090047;
        public static final int bt_jungong=0x7f0900fb;
        public static final int bt_locate=0x7f090076;
        public static final int bt_nimu=0x7f0900f0;
        public static final int bt_queren=0x7f0900df;
        public static final int bt_shuidian=0x7f0900ea;
        public static final int bt_submit=0x7f090035;
        public static final int bt_youqi=0x7f0900f5;
        public static final int bt_zhuangxiu=0x7f0901ef;
        public static final int btn_clear=0x7f090038;
        public static final int btn_submit=0x7f090039;
        public static final int button=0x7f090011;
        public static final int button1=0x7f090048;
        public static final int button2=0x7f090049;
        public static final int button3=0x7f09004a;
        public static final int captcha=0x7f09001a;
        public static final int capture_container=0x7f09004d;
        public static final int capture_crop_view=0x7f09004f;
        public static final int capture_flash=0x7f090055;
        public static final int capture_mask_bottom=0x7f090051;
        public static final int capture_mask_left=0x7f090053;
        public static final int capture_mask_right=0x7f090054;
        public static final int capture_mask_top=0x7f09004e;
        public static final int capture_preview=0x7f09004c;
        public static final int capture_scan_line=0x7f090050;
        public static final int checkedImageView=0x7f0901be;
        public static final int circle=0x7f090004;
        public static final int city=0x7f0901f1;
        public static final int clear=0x7f09000d;
        public static final int click_down=0x7f09014e;
        public static final int click_down_img=0x7f09014f;
        public static final int click_upload=0x7f090143;
        public static final int close=0x7f09016a;
        public static final int closeImageView=0x7f0901ae;
        public static final int custom_error_btn=0x7f090059;
        public static final int custom_error_layout=0x7f090057;
        public static final int custom_webview=0x7f0900ab;
        public static final int decode=0x7f090022;
        public static final int decode_failed=0x7f090023;
        public static final int decode_succeeded=0x7f090024;
        public static final int describe=0x7f090012;
        public static final int dialog_view=0x7f09016c;
        public static final int divider=0x7f0901af;
        public static final int dots_ll=0x7f09006b;
        public static final int down_click_linearLayout=0x7f090149;
        public static final int downlaod_progress_horizontal=0x7f090198;
        public static final int download_app_name=0x7f090196;
        public static final int download_app_version=0x7f090197;
        public static final int download_layout=0x7f090192;
        public static final int edittext=0x7f09000a;
        public static final int err=0x7f09000f;
        public static final int error_btn=0x7f0900c3;
        public static final int error_text=0x7f09004b;
        public static final int error_tip=0x7f090058;
        public static final int et_account=0x7f090033;
        public static final int et_address=0x7f09009e;
        public static final int et_againpw=0x7f0901e9;
        public static final int et_againpwd=0x7f090045;
        public static final int et_beizhu=0x7f0900c7;
        public static final int et_content=0x7f0900ae;
        public static final int et_gzdes=0x7f090109;
        public static final int et_introduce=0x7f09009f;
        public static final int et_mail=0x7f0901a5;
        public static final int et_message=0x7f090036;
        public static final int et_money=0x7f0900c5;
        public static final int et_name=0x7f09009c;
        public static final int et_newpw=0x7f0901e8;
        public static final int et_nickname=0x7f0901e0;
        public static final int et_oldpw=0x7f0901e7;
        public static final int et_password=0x7f090173;
        public static final int et_price=0x7f0901a0;
        public static final int et_pwd=0x7f090034;
        public static final int et_qq=0x7f0901e2;
        public static final int et_realname=0x7f0901e1;
        public static final int et_repassword=0x7f0901a3;
        public static final int et_search=0x7f090095;
        public static final int et_shopinfo=0x7f09009b;
        public static final int et_tel=0x7f09009d;
        public static final int et_titlename=0x7f0901c3;
        public static final int et_unit=0x7f0901a1;
        public static final int et_username=0x7f090044;
        public static final int et_way=0x7f090037;
        public static final int et_yzdes=0x7f090114;
        public static final int faxian=0x7f090041;
        public static final int fuwu=0x7f090042;
        public static final int gender=0x7f09001b;
        public static final int getui_notification__style2_title=0x7f090127;
        public static final int getui_notification_bg=0x7f09011f;
        public static final int getui_notification_date=0x7f090121;
        public static final int getui_notification_download_content=0x7f09012b;
        public static final int getui_notification_download_progressbar=0x7f09012c;
        public static final int getui_notification_icon=0x7f090120;
        public static final int getui_notification_icon2=0x7f090122;
        public static final int getui_notification_style1=0x7f090123;
        public static final int getui_notification_style1_content=0x7f090125;
        public static final int getui_notification_style1_title=0x7f090124;
        public static final int getui_notification_style2=0x7f090126;
        public static final int getui_notification_style3=0x7f090128;
        public static final int getui_notification_style3_content=0x7f090129;
        public static final int getui_notification_style4=0x7f09012a;
        public static final int gongzhang_01=0x7f0901ca;
        public static final int gongzhang_02=0x7f0901cb;
        public static final int gongzhang_03=0x7f0901cc;
        public static final int gridView=0x7f0901bb;
        public static final int hScrollView=0x7f0901b3;
        public static final int haoxiang=0x7f090007;
        public static final int hello=0x7f090032;
        public static final int icon=0x7f090008;
        public static final int image=0x7f090017;
        public static final int imageRemoveBtn=0x7f0901b8;
        public static final int imageView=0x7f0901b7;
        public static final int imagesLinearLayout=0x7f0901b4;
        public static final int info=0x7f09001c;
        public static final int info_child_pics=0x7f0900be;
        public static final int info_child_time=0x7f0900bf;
        public static final int info_child_title=0x7f0900bd;
        public static final int info_group_icon_left=0x7f0900c0;
        public static final int info_group_icon_right=0x7f0900c2;
        public static final int info_group_text=0x7f0900c1;
        public static final int iv_0=0x7f09010b;
        public static final int iv_01=0x7f090079;
        public static final int iv_1=0x7f09010c;
        public static final int iv_2=0x7f09010d;
        public static final int iv_3=0x7f09010e;
        public static final int iv_4=0x7f09010f;
        public static final int iv_5=0x7f090110;
        public static final int iv_6=0x7f090111;
        public static final int iv_7=0x7f090112;
        public static final int iv_8=0x7f090113;
        public static final int iv_anzhuang=0x7f0900d0;
        public static final int iv_camera=0x7f09011b;
        public static final int iv_fabu=0x7f0900d4;
        public static final int iv_finish=0x7f0900fc;
        public static final int iv_head=0x7f090085;
        public static final int iv_header=0x7f09017f;
        public static final int iv_hetong=0x7f0900e0;
        public static final int iv_insuregz=0x7f0900cb;
        public static final int iv_jungong=0x7f0900f6;
        public static final int iv_kaiye=0x7f0900ca;
        public static final int iv_login=0x7f09003c;
        public static final int iv_m=0x7f0901a4;
        public static final int iv_n=0x7f090171;
        public static final int iv_nimu=0x7f0900eb;
        public static final int iv_niwa=0x7f0900ce;
        public static final int iv_p=0x7f090172;
        public static final int iv_pact=0x7f0900cc;
        public static final int iv_photo=0x7f0900a1;
        public static final int iv_pic=0x7f09006d;
        public static final int iv_pic00=0x7f0900af;
        public static final int iv_pic01=0x7f090071;
        public static final int iv_pic02=0x7f090072;
        public static final int iv_pic03=0x7f090073;
        public static final int iv_pic04=0x7f09006e;
        public static final int iv_pic05=0x7f09006f;
        public static final int iv_pic06=0x7f090070;
        public static final int iv_pic07=0x7f0900b0;
        public static final int iv_pic08=0x7f0900b1;
        public static final int iv_pic09=0x7f0900bc;
        public static final int iv_qq=0x7f090179;
        public static final int iv_queren=0x7f0900da;
        public static final int iv_rep=0x7f0901a2;
        public static final int iv_search=0x7f090096;
        public static final int iv_share=0x7f090136;
        public static final int iv_shuidian=0x7f0900cd;
        public static final int iv_title=0x7f090066;
        public static final int iv_weixin=0x7f09017a;
        public static final int iv_yanshou=0x7f0900d1;
        public static final int iv_youqi=0x7f0900cf;
        public static final int iv_yz=0x7f090116;
        public static final int jumpRegist=0x7f090029;
        public static final int line=0x7f09017c;
        public static final int listview=0x7f090005;
        public static final int ll01=0x7f0900c4;
        public static final int ll_01=0x7f0900b7;
        public static final int ll_account=0x7f0900a3;
        public static final int ll_addnew=0x7f0901db;
        public static final int ll_anli=0x7f090135;
        public static final int ll_calculate=0x7f0901da;
        public static final int ll_camera=0x7f090075;
        public static final int ll_cart=0x7f0901f0;
        public static final int ll_check=0x7f0901d8;
        public static final int ll_counselor=0x7f0901d9;
        public static final int ll_design=0x7f0901d5;
        public static final int ll_dingdan=0x7f0901de;
        public static final int ll_exit=0x7f09017d;
        public static final int ll_fit01=0x7f090132;
        public static final int ll_fitment=0x7f090131;
        public static final int ll_gzpic=0x7f09010a;
        public static final int ll_haoxiang=0x7f0901df;
        public static final int ll_item=0x7f090090;
        public static final int ll_jump=0x7f09017e;
        public static final int ll_login_out=0x7f09017b;
        public static final int ll_mima=0x7f0900a7;
        public static final int ll_order=0x7f090091;
        public static final int ll_phone=0x7f090088;
        public static final int ll_photo=0x7f090074;
        public static final int ll_pos=0x7f0900a5;
        public static final int ll_price=0x7f0901d6;
        public static final int ll_renzheng=0x7f0900a8;
        public static final int ll_riji=0x7f090139;
        public static final int ll_search=0x7f090067;
        public static final int ll_setting=0x7f0900aa;
        public static final int ll_share=0x7f090069;
        public static final int ll_shopinfo=0x7f0900a4;
        public static final int ll_sp=0x7f090077;
        public static final int ll_submit=0x7f09009a;
        public static final int ll_supervisor=0x7f0901d7;
        public static final int ll_tran=0x7f09008e;
        public static final int ll_weizhi=0x7f0900a9;
        public static final int ll_yuyue=0x7f090092;
        public static final int ll_yzpic=0x7f090115;
        public static final int ll_zhuangxiu=0x7f0900a2;
        public static final int ll_zhuangxiubao=0x7f0901dd;
        public static final int ll_ziliao=0x7f0900a6;
        public static final int ll_zj01=0x7f090134;
        public static final int ll_zjbuilding=0x7f090133;
        public static final int login=0x7f090013;
        public static final int logo=0x7f09012d;
        public static final int logoImageView=0x7f0901bc;
        public static final int lv=0x7f09007e;
        public static final int lv_layout=0x7f09007d;
        public static final int m_background=0x7f09013a;
        public static final int mainRelLayout=0x7f0901ab;
        public static final int manage_app=0x7f09014b;
        public static final int map=0x7f09007b;
        public static final int map_handler_down=0x7f09007f;
        public static final int map_handler_up=0x7f09007c;
        public static final int map_layout=0x7f09007a;
        public static final int maybe=0x7f090150;
        public static final int maybe_list=0x7f090151;
        public static final int name=0x7f090009;
        public static final int nameTextView=0x7f0901bd;
        public static final int next_time=0x7f09014d;
        public static final int no_data_layout=0x7f090183;
        public static final int no_data_message=0x7f090184;
        public static final int notification_background=0x7f090185;
        public static final int notification_diffsize=0x7f09018f;
        public static final int notification_fullsize=0x7f09018e;
        public static final int notification_icon=0x7f090187;
        public static final int notification_layout=0x7f090186;
        public static final int notification_name=0x7f09018b;
        public static final int notification_right=0x7f090188;
        public static final int notification_right_left=0x7f090189;
        public static final int notification_right_top_left=0x7f09018a;
        public static final int notification_right_under_left=0x7f09018d;
        public static final int notification_update_icon=0x7f090190;
        public static final int notification_update_text=0x7f090191;
        public static final int notification_version=0x7f09018c;
        public static final int numAsize=0x7f09003b;
        public static final int number=0x7f090019;
        public static final int okImageView=0x7f0901ba;
        public static final int other=0x7f090014;
        public static final int other_handler=0x7f090178;
        public static final int other_layout=0x7f090177;
        public static final int other_operation=0x7f09014a;
        public static final int pb=0x7f09016d;
        public static final int pic_gallery=0x7f09003a;
        public static final int pop=0x7f090006;
        public static final int progressbar=0x7f090020;
        public static final int quit=0x7f090026;
        public static final int rec_install1=0x7f090154;
        public static final int rec_install2=0x7f09015a;
        public static final int rec_install3=0x7f090160;
        public static final int rec_install4=0x7f090166;
        public static final int recommend1=0x7f090157;
        public static final int recommend2=0x7f09015d;
        public static final int recommend3=0x7f090163;
        public static final int recommend4=0x7f090169;
        public static final int recommend_lin1=0x7f090152;
        public static final int recommend_lin2=0x7f090158;
        public static final int recommend_lin3=0x7f09015e;
        public static final int recommend_lin4=0x7f090164;
        public static final int recommend_logo1=0x7f090153;
        public static final int recommend_logo2=0x7f090159;
        public static final int recommend_logo3=0x7f09015f;
        public static final int recommend_logo4=0x7f090165;
        public static final int recommend_pro1=0x7f090155;
        public static final int recommend_pro2=0x7f09015b;
        public static final int recommend_pro3=0x7f090161;
        public static final int recommend_pro4=0x7f090167;
        public static final int regist=0x7f090015;
        public static final int restart_preview=0x7f090025;
        public static final int return_scan_result=0x7f090027;
        public static final int rl01=0x7f09003d;
        public static final int rl_01=0x7f090130;
        public static final int rl_02=0x7f0900b9;
        public static final int rl_back=0x7f09011d;
        public static final int rl_call=0x7f090030;
        public static final int rl_camera=0x7f09011a;
        public static final int rl_cash=0x7f090061;
        public static final int rl_fabu01=0x7f0900d6;
        public static final int rl_fabu02=0x7f0900d7;
        public static final int rl_fabu03=0x7f0900d8;
        public static final int rl_finish01=0x7f0900fe;
        public static final int rl_finish02=0x7f0900ff;
        public static final int rl_finish03=0x7f090100;
        public static final int rl_hetong01=0x7f0900e2;
        public static final int rl_hetong02=0x7f0900e3;
        public static final int rl_hetong03=0x7f0900e4;
        public static final int rl_iv=0x7f0901dc;
        public static final int rl_jungong01=0x7f0900f8;
        public static final int rl_jungong02=0x7f0900f9;
        public static final int rl_jungong03=0x7f0900fa;
        public static final int rl_nimu01=0x7f0900ed;
        public static final int rl_nimu02=0x7f0900ee;
        public static final int rl_nimu03=0x7f0900ef;
        public static final int rl_photo=0x7f090118;
        public static final int rl_pic=0x7f09006c;
        public static final int rl_publish=0x7f090093;
        public static final int rl_queren01=0x7f0900dc;
        public static final int rl_queren02=0x7f0900dd;
        public static final int rl_queren03=0x7f0900de;
        public static final int rl_shuidian01=0x7f0900e7;
        public static final int rl_shuidian02=0x7f0900e8;
        public static final int rl_shuidian03=0x7f0900e9;
        public static final int rl_submit=0x7f09019f;
        public static final int rl_version=0x7f09005b;
        public static final int rl_youqi01=0x7f0900f2;
        public static final int rl_youqi02=0x7f0900f3;
        public static final int rl_youqi03=0x7f0900f4;
        public static final int saoyisao=0x7f0900a0;
        public static final int scrollView=0x7f09001f;
        public static final int search=0x7f09000b;
        public static final int search_listview=0x7f09000e;
        public static final int select=0x7f09000c;
        public static final int setting=0x7f090002;
        public static final int setup_app_name=0x7f09019a;
        public static final int setup_app_version=0x7f09019b;
        public static final int setup_icon=0x7f09019d;
        public static final int setup_layout=0x7f090199;
        public static final int setup_message=0x7f09019c;
        public static final int setup_text=0x7f09019e;
        public static final int shangcheng=0x7f090040;
        public static final int share=0x7f090060;
        public static final int shejishi_01=0x7f0901ce;
        public static final int shejishi_02=0x7f0901cf;
        public static final int shejishi_03=0x7f0901d0;
        public static final int shouye=0x7f09003f;
        public static final int slidingDrawer=0x7f09016f;
        public static final int sp_area=0x7f0901e6;
        public static final int sp_city=0x7f0901e5;
        public static final int sp_province=0x7f0901e4;
        public static final int status=0x7f090193;
        public static final int status1=0x7f090156;
        public static final int status2=0x7f09015c;
        public static final int status3=0x7f090162;
        public static final int status4=0x7f090168;
        public static final int status_img=0x7f090194;
        public static final int status_txt=0x7f090195;
        public static final int swipe=0x7f090056;
        public static final int tab1=0x7f0901eb;
        public static final int tab2=0x7f0901ec;
        public static final int tab3=0x7f0901ed;
        public static final int tab4=0x7f0901ee;
        public static final int tabhost=0x7f0901ea;
        public static final int temp1=0x7f090117;
        public static final int textCounterTextView=0x7f0901b2;
        public static final int textEditText=0x7f0901b0;
        public static final int textView=0x7f0901bf;
        public static final int time=0x7f09001e;
        public static final int tips_icon=0x7f0901c0;
        public static final int tips_msg=0x7f0901c1;
        public static final int title=0x7f090000;
        public static final int titleEditText=0x7f0901ad;
        public static final int titleLayout=0x7f0901ac;
        public static final int titlebar=0x7f09002c;
        public static final int top_news_title=0x7f09016b;
        public static final int top_news_viewpager=0x7f09006a;
        public static final int tv01=0x7f09012f;
        public static final int tv1=0x7f0901c7;
        public static final int tv2=0x7f0901c8;
        public static final int tv_1=0x7f090180;
        public static final int tv_2=0x7f090181;
        public static final int tv_3=0x7f090182;
        public static final int tv_about=0x7f090064;
        public static final int tv_aboutUs=0x7f09002f;
        public static final int tv_add=0x7f0901a8;
        public static final int tv_addartical=0x7f0900b2;
        public static final int tv_anli=0x7f09008b;
        public static final int tv_area=0x7f0901a9;
        public static final int tv_begindate=0x7f0901c5;
        public static final int tv_bir=0x7f0901e3;
        public static final int tv_camera=0x7f09011c;
        public static final int tv_cancel=0x7f09011e;
        public static final int tv_cash=0x7f090062;
        public static final int tv_cash_size=0x7f090063;
        public static final int tv_checked=0x7f090097;
        public static final int tv_cityname=0x7f09008f;
        public static final int tv_cls=0x7f090084;
        public static final int tv_companyname=0x7f0900b5;
        public static final int tv_connect=0x7f0901a7;
        public static final int tv_content=0x7f0900bb;
        public static final int tv_dialog_content=0x7f09016e;
        public static final int tv_diaryname=0x7f0900ba;
        public static final int tv_distance=0x7f090087;
        public static final int tv_enddate=0x7f0901c6;
        public static final int tv_fabu=0x7f0900d5;
        public static final int tv_feedBack=0x7f09005f;
        public static final int tv_filter=0x7f090078;
        public static final int tv_fitname=0x7f0900c9;
        public static final int tv_gongdi=0x7f09008c;
        public static final int tv_gongzhang=0x7f0901c9;
        public static final int tv_gr=0x7f090083;
        public static final int tv_gz=0x7f090080;
        public static final int tv_gzcard=0x7f090108;
        public static final int tv_gzname=0x7f090104;
        public static final int tv_gztel=0x7f090105;
        public static final int tv_hetong=0x7f0900e1;
        public static final int tv_homename=0x7f0900b4;
        public static final int tv_jieshu=0x7f0900fd;
        public static final int tv_jungong=0x7f0900f7;
        public static final int tv_mark=0x7f09005e;
        public static final int tv_mobile_login=0x7f090174;
        public static final int tv_name=0x7f090086;
        public static final int tv_nimu=0x7f0900ec;
        public static final int tv_out=0x7f090065;
        public static final int tv_phoneNum=0x7f090031;
        public static final int tv_photo=0x7f090119;
        public static final int tv_price=0x7f090106;
        public static final int tv_problem=0x7f090176;
        public static final int tv_qianyue=0x7f09008d;
        public static final int tv_queren=0x7f0900db;
        public static final int tv_register=0x7f090175;
        public static final int tv_remain=0x7f090137;
        public static final int tv_schedule=0x7f0900ac;
        public static final int tv_school=0x7f0901a6;
        public static final int tv_shejishi=0x7f0901cd;
        public static final int tv_shuidian=0x7f0900e6;
        public static final int tv_sjs=0x7f090081;
        public static final int tv_splie=0x7f090068;
        public static final int tv_state=0x7f0900d3;
        public static final int tv_statename=0x7f0900c8;
        public static final int tv_statetext=0x7f0900d2;
        public static final int tv_status=0x7f09012e;
        public static final int tv_statusname=0x7f0900b8;
        public static final int tv_stepname=0x7f0900b6;
        public static final int tv_submit=0x7f0900c6;
        public static final int tv_tel=0x7f090089;
        public static final int tv_time=0x7f0900ad;
        public static final int tv_tip=0x7f090052;
        public static final int tv_title=0x7f09002e;
        public static final int tv_titlename=0x7f0900b3;
        public static final int tv_tixian=0x7f090138;
        public static final int tv_type=0x7f090094;
        public static final int tv_unchecked=0x7f090098;
        public static final int tv_update=0x7f09005c;
        public static final int tv_version=0x7f09005d;
        public static final int tv_way=0x7f0901c4;
        public static final int tv_youqi=0x7f0900f1;
        public static final int tv_yuyue=0x7f09008a;
        public static final int tv_yzcard=0x7f090107;
        public static final int tv_yzname=0x7f090102;
        public static final int tv_yztel=0x7f090103;
        public static final int tv_zhuangxiuanli=0x7f0901d1;
        public static final int tv_zjgd=0x7f090082;
        public static final int type=0x7f090010;
        public static final int update=0x7f090145;
        public static final int update_msg=0x7f090146;
        public static final int update_msg1=0x7f090147;
        public static final int update_msg2=0x7f090148;
        public static final int upload_status=0x7f090144;
        public static final int webView=0x7f090028;
        public static final int webview=0x7f09005a;
        public static final int wheel_view_wv=0x7f0901c2;
        public static final int wifi_download=0x7f09014c;
        public static final int wode=0x7f090043;
    }
    public static final class integer {
        public static final int diary_info_pic_height=0x7f080000;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_advertisement=0x7f030001;
        public static final int activity_base=0x7f030002;
        public static final int activity_binding=0x7f030003;
        public static final int activity_feedback=0x7f030004;
        public static final int activity_gallery=0x7f030005;
        public static final int activity_haoxiang=0x7f030006;
        public static final int activity_haoxiangcircle=0x7f030007;
        public static final int activity_main=0x7f030008;
        public static final int activity_mobile_login=0x7f030009;
        public static final int activity_other_bind=0x7f03000a;
        public static final int activity_push_feed_back=0x7f03000b;
        public static final int activity_push_message=0x7f03000c;
        public static final int activity_qr_scan=0x7f03000d;
        public static final int activity_scan_code_webview=0x7f03000e;
        public static final int activity_search=0x7f03000f;
        public static final int activity_search_result=0x7f030010;
        public static final int activity_selectway=0x7f030011;
        public static final int activity_setting=0x7f030012;
        public static final int activity_webview=0x7f030013;
        public static final int activity_welcome_login=0x7f030014;
        public static final int activity_wxapi=0x7f030015;
        public static final int cart_activity=0x7f030016;
        public static final int catch_picture_activity=0x7f030017;
        public static final int circum_activity=0x7f030018;
        public static final int circum_pop=0x7f030019;
        public static final int circumadapter=0x7f03001a;
        public static final int city_listview=0x7f03001b;
        public static final int city_listview_item=0x7f03001c;
        public static final int cls_biz_fragment=0x7f03001d;
        public static final int cls_item_fragment=0x7f03001e;
        public static final int cls_main_fragment=0x7f03001f;
        public static final int cls_shopinfo=0x7f030020;
        public static final int cls_shouye_fragment=0x7f030021;
        public static final int cls_wode_fragment=0x7f030022;
        public static final int custom_webview=0x7f030023;
        public static final int dialog_progressbar_download=0x7f030024;
        public static final int diary_addartical=0x7f030025;
        public static final int diary_info_activity=0x7f030026;
        public static final int diary_info_adapter=0x7f030027;
        public static final int diary_info_child_adapter=0x7f030028;
        public static final int diary_info_group_adapter=0x7f030029;
        public static final int error_layout=0x7f03002a;
        public static final int financewithdraw_activity=0x7f03002b;
        public static final int fitment_adapter=0x7f03002c;
        public static final int fitment_detail_activity=0x7f03002d;
        public static final int fitment_show1=0x7f03002e;
        public static final int fitment_show2=0x7f03002f;
        public static final int fitment_show3=0x7f030030;
        public static final int fitment_submit=0x7f030031;
        public static final int get_picture_type=0x7f030032;
        public static final int getui_notification=0x7f030033;
        public static final int good_detail_info=0x7f030034;
        public static final int goodinfo_adapter=0x7f030035;
        public static final int gr_main_fragment=0x7f030036;
        public static final int gz_biz_fragment=0x7f030037;
        public static final int gz_bz_webview=0x7f030038;
        public static final int gz_finance_fragment=0x7f030039;
        public static final int gz_main_fragment=0x7f03003a;
        public static final int gz_shouye_fragment=0x7f03003b;
        public static final int gz_wode_fragment=0x7f03003c;
        public static final int haoxiang_add_pop=0x7f03003d;
        public static final int increment_popup_dialog=0x7f03003e;
        public static final int layout_roll_view=0x7f03003f;
        public static final int line=0x7f030040;
        public static final int loading_view=0x7f030041;
        public static final int login_activity=0x7f030042;
        public static final int login_out_item=0x7f030043;
        public static final int mark_layout=0x7f030044;
        public static final int mefitment_activity=0x7f030045;
        public static final int notification_inc=0x7f030046;
        public static final int public_websit_activity=0x7f030047;
        public static final int publish_good_activity=0x7f030048;
        public static final int push_message_listview=0x7f030049;
        public static final int regist_activity=0x7f03004a;
        public static final int rim_design_adapter=0x7f03004b;
        public static final int rim_gr_adapter=0x7f03004c;
        public static final int rim_shop_adapter=0x7f03004d;
        public static final int rim_site_adapter=0x7f03004e;
        public static final int search_line=0x7f03004f;
        public static final int search_listview_item=0x7f030050;
        public static final int search_pop=0x7f030051;
        public static final int search_title=0x7f030052;
        public static final int skyblue_editpage=0x7f030053;
        public static final int skyblue_editpage_at_layout=0x7f030054;
        public static final int skyblue_editpage_inc_image_layout=0x7f030055;
        public static final int skyblue_share_actionbar=0x7f030056;
        public static final int skyblue_share_platform_list=0x7f030057;
        public static final int skyblue_share_platform_list_item=0x7f030058;
        public static final int spiner_item_layout=0x7f030059;
        public static final int spiner_window_layout=0x7f03005a;
        public static final int tabhost_tab=0x7f03005b;
        public static final int title_item=0x7f03005c;
        public static final int view_tips=0x7f03005d;
        public static final int viewpager_item=0x7f03005e;
        public static final int viewpager_item1=0x7f03005f;
        public static final int wheel_view=0x7f030060;
        public static final int yz_add_diary=0x7f030061;
        public static final int yz_diary_adapter=0x7f030062;
        public static final int yz_faxian_fragment=0x7f030063;
        public static final int yz_fu_activity=0x7f030064;
        public static final int yz_fuwu_form=0x7f030065;
        public static final int yz_fuwu_fragment=0x7f030066;
        public static final int yz_me_diary=0x7f030067;
        public static final int yz_me_fragment=0x7f030068;
        public static final int yz_me_meinfo=0x7f030069;
        public static final int yz_me_password=0x7f03006a;
        public static final int yz_me_tender=0x7f03006b;
        public static final int yz_shangcheng_fragment=0x7f03006c;
        public static final int yz_shouye_fragment=0x7f03006d;
    }
    public static final class menu {
        public static final int base=0x7f0c0000;
        public static final int main=0x7f0c0001;
        public static final int mine=0x7f0c0002;
        public static final int zaijiangongdi=0x7f0c0003;
        public static final int zhoubian=0x7f0c0004;
        public static final int zhuangxiubao=0x7f0c0005;
        public static final int zhuangxiuriji=0x7f0c0006;
        public static final int zhuangxiuxuetang=0x7f0c0007;
    }
    public static final class raw {
        public static final int ic_launcher=0x7f050000;
        public static final int qr_sacn=0x7f050001;
    }
    public static final class string {
        public static final int LoadContent=0x7f0a0060;
        public static final int action_settings=0x7f0a0058;
        public static final int app_name=0x7f0a0056;
        public static final int attention=0x7f0a006c;
        public static final int baidutieba=0x7f0a004c;
        public static final int baidutieba_client_inavailable=0x7f0a001e;
        public static final int bluetooth=0x7f0a0042;
        public static final int cancel=0x7f0a0001;
        public static final int circle=0x7f0a006d;
        public static final int clear=0x7f0a0070;
        public static final int diary_info_status_1=0x7f0a0064;
        public static final int diary_info_status_2=0x7f0a0065;
        public static final int diary_info_status_3=0x7f0a0066;
        public static final int diary_info_status_4=0x7f0a0067;
        public static final int diary_info_status_5=0x7f0a0068;
        public static final int diary_info_status_6=0x7f0a0069;
        public static final int diary_info_status_7=0x7f0a006a;
        public static final int diary_info_status_8=0x7f0a006b;
        public static final int douban=0x7f0a002f;
        public static final int dropbox=0x7f0a0039;
        public static final int email=0x7f0a002a;
        public static final int evernote=0x7f0a0031;
        public static final int facebook=0x7f0a0026;
        public static final int facebookmessenger=0x7f0a004b;
        public static final int finish=0x7f0a0002;
        public static final int flickr=0x7f0a0037;
        public static final int foursquare=0x7f0a0034;
        public static final int google_plus_client_inavailable=0x7f0a0015;
        public static final int googleplus=0x7f0a0033;
        public static final int haoxiang=0x7f0a006e;
        public static final int hello_world=0x7f0a0057;
        public static final int history=0x7f0a006f;
        public static final int instagram=0x7f0a003b;
        public static final int instagram_client_inavailable=0x7f0a0018;
        public static final int instapager_email_or_password_incorrect=0x7f0a004a;
        public static final int instapager_login_html=0x7f0a0000;
        public static final int instapaper=0x7f0a0045;
        public static final int instapaper_email=0x7f0a0046;
        public static final int instapaper_login=0x7f0a0048;
        public static final int instapaper_logining=0x7f0a0049;
        public static final int instapaper_pwd=0x7f0a0047;
        public static final int kaixin=0x7f0a0029;
        public static final int kakaostory=0x7f0a0040;
        public static final int kakaostory_client_inavailable=0x7f0a001c;
        public static final int kakaotalk=0x7f0a003f;
        public static final int kakaotalk_client_inavailable=0x7f0a001b;
        public static final int laiwang=0x7f0a004d;
        public static final int laiwang_client_inavailable=0x7f0a001f;
        public static final int laiwangmoments=0x7f0a004e;
        public static final int line=0x7f0a0041;
        public static final int line_client_inavailable=0x7f0a001a;
        public static final int linkedin=0x7f0a0032;
        public static final int list_friends=0x7f0a000a;
        public static final int mingdao=0x7f0a003e;
        public static final int mingdao_share_content=0x7f0a0052;
        public static final int multi_share=0x7f0a0006;
        public static final int net_error=0x7f0a0061;
        public static final int neteasemicroblog=0x7f0a002e;
        public static final int pinterest=0x7f0a0036;
        public static final int pinterest_client_inavailable=0x7f0a0017;
        public static final int pocket=0x7f0a0044;
        public static final int pull_to_refresh=0x7f0a000c;
        public static final int qq=0x7f0a0035;
        public static final int qq_client_inavailable=0x7f0a0016;
        public static final int qzone=0x7f0a0022;
        public static final int refreshing=0x7f0a000e;
        public static final int release_to_refresh=0x7f0a000d;
        public static final int renren=0x7f0a0028;
        public static final int select_a_friend=0x7f0a0010;
        public static final int select_one_plat_at_least=0x7f0a0009;
        public static final int shake2share=0x7f0a000f;
        public static final int share=0x7f0a0005;
        public static final int share_canceled=0x7f0a0008;
        public static final int share_completed=0x7f0a0007;
        public static final int share_failed=0x7f0a000b;
        public static final int share_text=0x7f0a0063;
        public static final int share_to=0x7f0a0004;
        public static final int share_to_baidutieba=0x7f0a004f;
        public static final int share_to_mingdao=0x7f0a0053;
        public static final int share_to_qq=0x7f0a0051;
        public static final int share_to_qzone=0x7f0a0050;
        public static final int share_to_qzone_default=0x7f0a0054;
        public static final int sharing=0x7f0a0003;
        public static final int shortmessage=0x7f0a002b;
        public static final int sinaweibo=0x7f0a0020;
        public static final int sohumicroblog=0x7f0a002c;
        public static final int sohusuishenkan=0x7f0a002d;
        public static final int tencentweibo=0x7f0a0021;
        public static final int test_name=0x7f0a0062;
        public static final int title_activity_base=0x7f0a0059;
        public static final int title_activity_mine=0x7f0a005f;
        public static final int title_activity_zaijiangongdi=0x7f0a005d;
        public static final int title_activity_zhoubian=0x7f0a005a;
        public static final int title_activity_zhuangxiubao=0x7f0a005b;
        public static final int title_activity_zhuangxiuriji=0x7f0a005e;
        public static final int title_activity_zhuangxiuxuetang=0x7f0a005c;
        public static final int tumblr=0x7f0a0038;
        public static final int twitter=0x7f0a0027;
        public static final int use_login_button=0x7f0a0055;
        public static final int vkontakte=0x7f0a003a;
        public static final int website=0x7f0a0012;
        public static final int wechat=0x7f0a0023;
        public static final int wechat_client_inavailable=0x7f0a0014;
        public static final int wechatfavorite=0x7f0a0025;
        public static final int wechatmoments=0x7f0a0024;
        public static final int weibo_oauth_regiseter=0x7f0a0011;
        public static final int weibo_upload_content=0x7f0a0013;
        public static final int whatsapp=0x7f0a0043;
        public static final int whatsapp_client_inavailable=0x7f0a001d;
        public static final int yixin=0x7f0a003c;
        public static final int yixin_client_inavailable=0x7f0a0019;
        public static final int yixinmoments=0x7f0a003d;
        public static final int youdao=0x7f0a0030;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int PopupAnimation=0x7f0b0007;
        /** 添加弹窗样式
         */
        public static final int add_dialog=0x7f0b0006;
        /**按钮样式*/
        public static final int button_bottom=0x7f0b0004;
        public static final int edit_chassis_add_right_style=0x7f0b0003;
        /** 加载框样式
         */
        public static final int loading_dialog=0x7f0b0005;
        public static final int text_chassis_add_left_style=0x7f0b0002;
        /**
         * 加号弹窗样式
         * */
        public static final int haoxiang_add_pop=0x7f0b0008;
        public static final int tv_item_style=0x7f0b0009;
    }
    public static final class styleable {
        public static final int[] CircleImageView={R.attr.border_width, R.attr.border_color};
        public static final int CircleImageView_border_color=1;
        public static final int CircleImageView_border_width=0;
        public static final int[] FlowLayout={android.R.attr.gravity};
        public static final int FlowLayout_android_gravity=0;
        public static final int[] FlowLayout_Layout={android.R.attr.layout_gravity};
        public static final int FlowLayout_Layout_android_layout_gravity=0;
        //圆形进度条属性
        public static final int[] RoundProgressBar={R.attr.roundColor, R.attr.roundProgressColor, R.attr.roundWidth, R.attr.textColors, R.attr.textSize, R.attr.max, R.attr.textIsDisplayable, R.attr.style};
        /**
         * 进度值最大值
         * */
        public static final int RoundProgressBar_max=5;
        /**
         * 圆圈颜色
         * */
        public static final int RoundProgressBar_roundColor=0;
        /**
         * 进度颜色
         * */
        public static final int RoundProgressBar_roundProgressColor=1;
        public static final int RoundProgressBar_roundWidth=2;
        public static final int RoundProgressBar_style=7;
        public static final int RoundProgressBar_textColors=3;
        public static final int RoundProgressBar_textIsDisplayable=6;
        public static final int RoundProgressBar_textSize=4;
    }
}
