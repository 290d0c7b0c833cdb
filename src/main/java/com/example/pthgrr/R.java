package com.example.pthgrr;

public final class R {
    public static final class anim {
        public static final int disappear=0x7f040000;
        public static final int grow_from_bottom=0x7f040001;
        public static final int grow_from_bottomleft_to_topright=0x7f040002;
        public static final int grow_from_bottomright_to_topleft=0x7f040003;
        public static final int grow_from_top=0x7f040004;
        public static final int grow_from_topleft_to_bottomright=0x7f040005;
        public static final int grow_from_topright_to_bottomleft=0x7f040006;
        public static final int pump_bottom=0x7f040007;
        public static final int pump_top=0x7f040008;
        public static final int rail=0x7f040009;
        public static final int shrink_from_bottom=0x7f04000a;
        public static final int shrink_from_bottomleft_to_topright=0x7f04000b;
        public static final int shrink_from_bottomright_to_topleft=0x7f04000c;
        public static final int shrink_from_top=0x7f04000d;
        public static final int shrink_from_topleft_to_bottomright=0x7f04000e;
        public static final int shrink_from_topright_to_bottomleft=0x7f04000f;
        public static final int slide_left_out=0x7f040010;
        public static final int slide_right_in=0x7f040011;
    }
    public static final class attr {
        /**  Required attribute that specifies the size of the ad to create.
         */
        public static final int adSize=0x7f010000;
        /**  The list of ad sizes for banner formats only.
         */
        public static final int adSizes=0x7f010001;
        /**  Required attribute that contains the ad unit ID for your app.
         */
        public static final int adUnitId=0x7f010002;
        public static final int mapType=0x7f010003;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int alarmblue_text=0x7f05001a;
        public static final int alarmgray_text=0x7f05001b;
        public static final int alarmred_text=0x7f05001c;
        public static final int baby1_bule=0x7f05001e;
        public static final int baby_bule=0x7f05001d;
        public static final int black=0x7f050015;
        public static final int blue=0x7f050013;
        public static final int blue_item=0x7f050021;
        public static final int common_action_bar_splitter=0x7f050009;
        public static final int common_signin_btn_dark_text_default=0x7f050000;
        public static final int common_signin_btn_dark_text_disabled=0x7f050002;
        public static final int common_signin_btn_dark_text_focused=0x7f050003;
        public static final int common_signin_btn_dark_text_pressed=0x7f050001;
        public static final int common_signin_btn_default_background=0x7f050008;
        public static final int common_signin_btn_light_text_default=0x7f050004;
        public static final int common_signin_btn_light_text_disabled=0x7f050006;
        public static final int common_signin_btn_light_text_focused=0x7f050007;
        public static final int common_signin_btn_light_text_pressed=0x7f050005;
        public static final int common_signin_btn_text_dark=0x7f050027;
        public static final int common_signin_btn_text_light=0x7f050028;
        public static final int gray=0x7f050016;
        public static final int iosLine=0x7f050020;
        public static final int lightgray=0x7f050017;
        public static final int map_balloon_text_color=0x7f05001f;
        public static final int mojamblue=0x7f05000a;
        public static final int mojamblue1=0x7f05000b;
        public static final int mojamgray=0x7f050011;
        public static final int mojamred=0x7f050012;
        public static final int nav_btn_normal_end=0x7f050026;
        public static final int nav_btn_normal_start=0x7f050025;
        public static final int nav_btn_press_end=0x7f050024;
        public static final int nav_btn_press_start=0x7f050023;
        public static final int red=0x7f050014;
        public static final int search_text=0x7f050022;
        public static final int tdcaptionblue=0x7f05000e;
        public static final int tddatablue=0x7f050010;
        public static final int tdheader=0x7f05000c;
        public static final int tdheader2=0x7f05000d;
        public static final int trans=0x7f05000f;
        public static final int white=0x7f050018;
        public static final int white30=0x7f050019;
    }
    public static final class dimen {
        /**  Default screen margins. 
         */
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int action_item_btn=0x7f020000;
        public static final int alarm_listitem=0x7f020001;
        public static final int appicon=0x7f020002;
        public static final int arrow_down=0x7f020003;
        public static final int arrow_up=0x7f020004;
        public static final int balloon_overlay_bg_selector=0x7f020005;
        public static final int balloon_overlay_close=0x7f020006;
        public static final int balloon_overlay_unfocused=0x7f020007;
        public static final int bulletintext1_background=0x7f020008;
        public static final int bulletintext_background=0x7f020009;
        public static final int buttonarrow=0x7f02000a;
        public static final int buttonsearch=0x7f02000b;
        public static final int common_signin_btn_icon_dark=0x7f02000c;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02000d;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02000e;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000f;
        public static final int common_signin_btn_icon_disabled_light=0x7f020010;
        public static final int common_signin_btn_icon_focus_dark=0x7f020011;
        public static final int common_signin_btn_icon_focus_light=0x7f020012;
        public static final int common_signin_btn_icon_light=0x7f020013;
        public static final int common_signin_btn_icon_normal_dark=0x7f020014;
        public static final int common_signin_btn_icon_normal_light=0x7f020015;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020016;
        public static final int common_signin_btn_icon_pressed_light=0x7f020017;
        public static final int common_signin_btn_text_dark=0x7f020018;
        public static final int common_signin_btn_text_disabled_dark=0x7f020019;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02001a;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02001b;
        public static final int common_signin_btn_text_disabled_light=0x7f02001c;
        public static final int common_signin_btn_text_focus_dark=0x7f02001d;
        public static final int common_signin_btn_text_focus_light=0x7f02001e;
        public static final int common_signin_btn_text_light=0x7f02001f;
        public static final int common_signin_btn_text_normal_dark=0x7f020020;
        public static final int common_signin_btn_text_normal_light=0x7f020021;
        public static final int common_signin_btn_text_pressed_dark=0x7f020022;
        public static final int common_signin_btn_text_pressed_light=0x7f020023;
        public static final int crossx=0x7f020024;
        public static final int custom_list_shape=0x7f020025;
        public static final int filmphotobackground=0x7f020026;
        public static final int holelocation=0x7f020027;
        public static final int ic_plusone_medium_off_client=0x7f020028;
        public static final int ic_plusone_small_off_client=0x7f020029;
        public static final int ic_plusone_standard_off_client=0x7f02002a;
        public static final int ic_plusone_tall_off_client=0x7f02002b;
        public static final int icon_detail=0x7f02002c;
        public static final int icon_loc=0x7f02002d;
        public static final int item_list=0x7f02002e;
        public static final int item_map=0x7f02002f;
        public static final int list_disclosure1=0x7f020030;
        public static final int listitem=0x7f020031;
        public static final int location_overlay_unfocused=0x7f020032;
        public static final int mainbackground=0x7f020033;
        public static final int menuitem0=0x7f020034;
        public static final int menuitem1=0x7f020035;
        public static final int menuitem2=0x7f020036;
        public static final int menuitem3_bg=0x7f020037;
        public static final int menuitem3_sw=0x7f020038;
        public static final int menuitem4=0x7f020039;
        public static final int my_custom_background=0x7f02003a;
        public static final int my_custom_background1=0x7f02003b;
        public static final int navigation_bar_background=0x7f02003c;
        public static final int nophoto=0x7f02003d;
        public static final int nophoto1=0x7f02003e;
        public static final int pagebackground_portrait=0x7f02003f;
        public static final int photobackground=0x7f020040;
        public static final int photoloading=0x7f020041;
        public static final int popup=0x7f020042;
        public static final int radio_navigation_bar_bg=0x7f020043;
        public static final int searchbutton=0x7f020044;
        public static final int spinner_background=0x7f020045;
        public static final int tab_background=0x7f020046;
        public static final int tabitemlist=0x7f020047;
        public static final int tabitemmap=0x7f020048;
        public static final int textfiled_background=0x7f020049;
        public static final int transport=0x7f02004a;
        public static final int userlocation=0x7f02004b;
    }
    public static final class id {
        public static final int arrow_down=0x7f06006b;
        public static final int arrow_up=0x7f06006a;
        public static final int balloon_disclosure=0x7f060061;
        public static final int balloon_inner_layout=0x7f06005d;
        public static final int balloon_item_title=0x7f060065;
        public static final int balloon_main_layout=0x7f06005c;
        public static final int balloon_text1=0x7f06005e;
        public static final int balloon_text2=0x7f06005f;
        public static final int balloon_text3=0x7f060060;
        public static final int bulletin_defAddr=0x7f06000c;
        public static final int bulletin_footer=0x7f060057;
        public static final int bulletin_header=0x7f060056;
        public static final int bulletin_isVol=0x7f060012;
        public static final int bulletin_mapbutton=0x7f06000b;
        public static final int bulletin_memo=0x7f06000e;
        public static final int bulletin_misTyp=0x7f06000d;
        public static final int bulletin_photo1=0x7f060013;
        public static final int bulletin_photo2=0x7f060014;
        public static final int bulletin_photo3=0x7f060015;
        public static final int bulletin_photo4=0x7f060016;
        public static final int bulletin_position=0x7f06000a;
        public static final int bulletin_rptEmail=0x7f060011;
        public static final int bulletin_rptMan=0x7f06000f;
        public static final int bulletin_rptTel=0x7f060010;
        public static final int bulletin_rptTime=0x7f060009;
        public static final int clearable_button_clear=0x7f060059;
        public static final int clearable_edit=0x7f060058;
        public static final int close_img_button=0x7f060062;
        public static final int emptyList=0x7f06002d;
        public static final int fragment_roadList=0x7f060054;
        public static final int fragment_roadMap=0x7f060053;
        public static final int hybrid=0x7f060004;
        public static final int ios_separator=0x7f060008;
        public static final int iv_content=0x7f060007;
        public static final int iv_icon=0x7f060005;
        public static final int listview_locatebutton=0x7f06005a;
        public static final int listview_searchbutton=0x7f06005b;
        public static final int mainview_answer_1=0x7f06001f;
        public static final int mainview_callbutton=0x7f060020;
        public static final int map_togglebutton_ar=0x7f060067;
        public static final int map_togglebutton_normal=0x7f060063;
        public static final int map_togglebutton_satellite=0x7f060064;
        public static final int map_togglebutton_street=0x7f060066;
        public static final int menu01=0x7f060019;
        public static final int menu02=0x7f06001b;
        public static final int menu03=0x7f06001d;
        public static final int menu05=0x7f060022;
        public static final int menuLayout1=0x7f060018;
        public static final int menuLayout2=0x7f06001a;
        public static final int menuLayout3=0x7f06001c;
        public static final int menuLayout4=0x7f06001e;
        public static final int menuLayout5=0x7f060021;
        public static final int none=0x7f060000;
        public static final int normal=0x7f060001;
        public static final int pagertab=0x7f060024;
        public static final int popup_title=0x7f06006c;
        public static final int pothole_ListView=0x7f06002b;
        public static final int pothole_footerView=0x7f06002c;
        public static final int pothole_headerView=0x7f06002a;
        public static final int pothole_item_detailView=0x7f060028;
        public static final int pothole_item_text1=0x7f060025;
        public static final int pothole_item_text2=0x7f060026;
        public static final int pothole_item_text3=0x7f060027;
        public static final int pothole_photo=0x7f060029;
        public static final int potholesBulletinDetail_comDate=0x7f06003b;
        public static final int potholesBulletinDetail_defAddr=0x7f060032;
        public static final int potholesBulletinDetail_defectNo=0x7f06002e;
        public static final int potholesBulletinDetail_isCompleted=0x7f06003a;
        public static final int potholesBulletinDetail_mapbutton=0x7f060031;
        public static final int potholesBulletinDetail_memo=0x7f060034;
        public static final int potholesBulletinDetail_misTyp=0x7f060033;
        public static final int potholesBulletinDetail_photo1=0x7f060035;
        public static final int potholesBulletinDetail_photo2=0x7f060036;
        public static final int potholesBulletinDetail_photo3=0x7f060037;
        public static final int potholesBulletinDetail_photo4=0x7f060038;
        public static final int potholesBulletinDetail_photoUrl=0x7f06003c;
        public static final int potholesBulletinDetail_position=0x7f060030;
        public static final int potholesBulletinDetail_procMemo=0x7f060039;
        public static final int potholesBulletinDetail_rptTime=0x7f06002f;
        public static final int potholesBulletinDetail_view=0x7f060017;
        public static final int project_browser=0x7f06003d;
        public static final int roadExcavation_conEDate=0x7f060044;
        public static final int roadExcavation_conLoc=0x7f060042;
        public static final int roadExcavation_conReason=0x7f060045;
        public static final int roadExcavation_conSDate=0x7f060043;
        public static final int roadExcavation_conUnit=0x7f060046;
        public static final int roadExcavation_docNo=0x7f060049;
        public static final int roadExcavation_header=0x7f060052;
        public static final int roadExcavation_licNo=0x7f060048;
        public static final int roadExcavation_manUnit=0x7f06004a;
        public static final int roadExcavation_photo1Url=0x7f06004b;
        public static final int roadExcavation_photo2Url=0x7f06004c;
        public static final int roadExcavation_unitTel=0x7f060047;
        public static final int road_ListView=0x7f060055;
        public static final int road_item_detailView=0x7f060041;
        public static final int road_item_text1=0x7f06003f;
        public static final int road_item_text2=0x7f06003e;
        public static final int road_item_text3=0x7f060040;
        public static final int roadexcavation_conEDate_edit=0x7f06004f;
        public static final int roadexcavation_conSDate_edit=0x7f06004e;
        public static final int roadexcavation_roadName_edit=0x7f060050;
        public static final int roadexcavation_setup_button=0x7f060051;
        public static final int roadexcavation_townId=0x7f06004d;
        public static final int satellite=0x7f060002;
        public static final int scroller=0x7f060068;
        public static final int tab_icon=0x7f06006d;
        public static final int tab_text=0x7f06006e;
        public static final int terrain=0x7f060003;
        public static final int tracks=0x7f060069;
        public static final int tv_title=0x7f060006;
        public static final int viewpager=0x7f060023;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int action_item_horizontal=0x7f030000;
        public static final int action_item_vertical=0x7f030001;
        public static final int activity_bulletinupload=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_photoview=0x7f030004;
        public static final int activity_potholebulletin_listitem=0x7f030005;
        public static final int activity_potholebulletin_listitem5=0x7f030006;
        public static final int activity_potholesbulletin=0x7f030007;
        public static final int activity_potholesbulletin_detail=0x7f030008;
        public static final int activity_projectwebview=0x7f030009;
        public static final int activity_road_listitem=0x7f03000a;
        public static final int activity_roadexcavation_detail=0x7f03000b;
        public static final int activity_roadexcavation_search=0x7f03000c;
        public static final int activity_roadexcavation_tab=0x7f03000d;
        public static final int activity_roadlist=0x7f03000e;
        public static final int activity_roadmap=0x7f03000f;
        public static final int clearable_edit_text=0x7f030010;
        public static final int data_listview_rightview=0x7f030011;
        public static final int draw_balloon_overlay=0x7f030012;
        public static final int horiz_separator=0x7f030013;
        public static final int licensemap_rightview=0x7f030014;
        public static final int location_balloon_overlay=0x7f030015;
        public static final int map_leftview=0x7f030016;
        public static final int map_rightview=0x7f030017;
        public static final int map_toggle_leftbutton=0x7f030018;
        public static final int map_toggle_rightbutton=0x7f030019;
        public static final int navigation_bar_button=0x7f03001a;
        public static final int popup_horizontal=0x7f03001b;
        public static final int popup_vertical=0x7f03001c;
        public static final int tab_indicator=0x7f03001d;
    }
    public static final class string {
        public static final int app_email=0x7f07001c;
        public static final int app_name=0x7f07001a;
        public static final int app_tel=0x7f07001d;
        public static final int app_url=0x7f07001e;
        /**  Title text for a dialog that is launched to explain to the user that the consent activity
         * UI has encountered an unexpected state and cannot continue.
         */
        public static final int auth_client_using_bad_version_title=0x7f070014;
        /**  Title text for a dialog that is launched to ask the user to enable Google Play services in
         * order for the app to be able to use features from it.
         */
        public static final int auth_client_needs_enabling_title=0x7f070015;
        /**  Title text for a dialog that is launched to ask the user to install Google Play services in
         * order for the app to be able to use features from it.
         */
        public static final int auth_client_needs_installation_title=0x7f070016;
        /**  Title text for a dialog that is launched to ask the user to update Google Play services in
         * order for the app to be able to use features from it.
         */
        public static final int auth_client_needs_update_title=0x7f070017;
        /**  Text that is shown to the user when a service is unavailable due to either the
         * installation or update of Google Play services failing.
         */
        public static final int auth_client_play_services_err_notification_msg=0x7f070018;
        /**  Text naming the app that requested a Google service.
         */
        public static final int auth_client_requested_by_msg=0x7f070019;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f070010;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_update_button=0x7f070011;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_signin_button_text=0x7f070012;
        public static final int common_signin_button_text_long=0x7f070013;
        public static final int error_network=0x7f07002a;
        public static final int error_parser=0x7f070029;
        public static final int error_parser_title=0x7f070028;
        public static final int google_map_key=0x7f070024;
        public static final int ip=0x7f07001b;
        public static final int legend=0x7f070020;
        public static final int map_legend=0x7f070021;
        public static final int navigation_loadList=0x7f070022;
        public static final int navigation_loadMap=0x7f070023;
        public static final int no_Bulletindata=0x7f07001f;
        public static final int no_data=0x7f070027;
        public static final int search_result=0x7f070026;
        public static final int tofrom=0x7f070025;
    }
    public static final class style {
        public static final int Animations_PopUpMenu_Center=0x7f0a0021;
        public static final int Animations_PopUpMenu_Left=0x7f0a0022;
        public static final int Animations_PopUpMenu_Reflect=0x7f0a0024;
        public static final int Animations_PopUpMenu_Right=0x7f0a0023;
        /**  Base application theme. 
         */
        public static final int AppBaseTheme=0x7f0a0000;
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f0a0001;
        public static final int font_black_10=0x7f0a001b;
        public static final int font_black_11=0x7f0a001a;
        public static final int font_black_12=0x7f0a0019;
        public static final int font_black_14=0x7f0a0018;
        public static final int font_black_15=0x7f0a0017;
        public static final int font_black_16=0x7f0a001c;
        public static final int font_black_18=0x7f0a001d;
        public static final int font_black_20=0x7f0a001e;
        public static final int font_black_22=0x7f0a001f;
        public static final int font_black_24=0x7f0a0020;
        public static final int font_blue_18=0x7f0a0004;
        public static final int font_blue_20=0x7f0a0003;
        public static final int font_blue_22=0x7f0a0002;
        public static final int font_gray_10=0x7f0a000a;
        public static final int font_gray_12=0x7f0a0009;
        public static final int font_gray_18=0x7f0a0008;
        public static final int font_gray_20=0x7f0a0007;
        public static final int font_mojamgray_15=0x7f0a000b;
        public static final int font_mojamgray_16=0x7f0a000e;
        public static final int font_mojamgray_18=0x7f0a000c;
        public static final int font_mojamgray_9=0x7f0a000d;
        public static final int font_red_12=0x7f0a0005;
        public static final int font_red_20=0x7f0a0006;
        public static final int font_white_10=0x7f0a000f;
        public static final int font_white_12=0x7f0a0010;
        public static final int font_white_14=0x7f0a0011;
        public static final int font_white_15=0x7f0a0012;
        public static final int font_white_16=0x7f0a0013;
        public static final int font_white_18=0x7f0a0014;
        public static final int font_white_20=0x7f0a0015;
        public static final int font_white_24=0x7f0a0016;
        public static final int radio_navigation_bar_bottom_tab=0x7f0a0025;
    }
    public static final class styleable {
        /**  Attributes that can be used with a AdsAttrs.
          <p>Includes the following attributes:</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #AdsAttrs_adSize com.example.pthgrr:adSize}</code></td><td> Required attribute that specifies the size of the ad to create.</td></tr>
          <tr><td><code>{@link #AdsAttrs_adSizes com.example.pthgrr:adSizes}</code></td><td> The list of ad sizes for banner formats only.</td></tr>
          <tr><td><code>{@link #AdsAttrs_adUnitId com.example.pthgrr:adUnitId}</code></td><td> Required attribute that contains the ad unit ID for your app.</td></tr>
          </table>
          @see #AdsAttrs_adSize
          @see #AdsAttrs_adSizes
          @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.example.pthgrr:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.


          @attr name com.example.pthgrr:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.


          @attr name com.example.pthgrr:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /**  Attributes that can be used with a MapAttrs.
          <p>Includes the following attributes:</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #MapAttrs_cameraBearing com.example.pthgrr:cameraBearing}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_cameraTargetLat com.example.pthgrr:cameraTargetLat}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_cameraTargetLng com.example.pthgrr:cameraTargetLng}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_cameraTilt com.example.pthgrr:cameraTilt}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_cameraZoom com.example.pthgrr:cameraZoom}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_mapType com.example.pthgrr:mapType}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiCompass com.example.pthgrr:uiCompass}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiRotateGestures com.example.pthgrr:uiRotateGestures}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiScrollGestures com.example.pthgrr:uiScrollGestures}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiTiltGestures com.example.pthgrr:uiTiltGestures}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiZoomControls com.example.pthgrr:uiZoomControls}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_uiZoomGestures com.example.pthgrr:uiZoomGestures}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_useViewLifecycle com.example.pthgrr:useViewLifecycle}</code></td><td></td></tr>
          <tr><td><code>{@link #MapAttrs_zOrderOnTop com.example.pthgrr:zOrderOnTop}</code></td><td></td></tr>
          </table>
          @see #MapAttrs_cameraBearing
          @see #MapAttrs_cameraTargetLat
          @see #MapAttrs_cameraTargetLng
          @see #MapAttrs_cameraTilt
          @see #MapAttrs_cameraZoom
          @see #MapAttrs_mapType
          @see #MapAttrs_uiCompass
          @see #MapAttrs_uiRotateGestures
          @see #MapAttrs_uiScrollGestures
          @see #MapAttrs_uiTiltGestures
          @see #MapAttrs_uiZoomControls
          @see #MapAttrs_uiZoomGestures
          @see #MapAttrs_useViewLifecycle
          @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.example.pthgrr:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.example.pthgrr.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.


          @attr name com.example.pthgrr:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
