package com.fenronor;

public final class R {
    public static final class anim {
        public static final int dialog_anim = 0x7f040000;
        public static final int dialog_anim_exit = 0x7f040001;
        public static final int fadein = 0x7f040002;
        public static final int splash_anim = 0x7f040003;
    }
    public static final class array {
        public static final int langs = 0x7f0c0000;
        public static final int langValues = 0x7f0c0001;
        public static final int SpeedCamAlertSound = 0x7f0c0002;
        public static final int SpeedCamAlertSoundVal = 0x7f0c0003;
    }
    public static final class attr {
        public static final int show_pictures = 0x7f010000;
        public static final int extra_fields = 0x7f010001;
        public static final int show_title_bar = 0x7f010002;
        public static final int title_text = 0x7f010003;
        public static final int done_button_text = 0x7f010004;
        public static final int title_bar_background = 0x7f010005;
        public static final int done_button_background = 0x7f010006;
        public static final int multi_select = 0x7f010007;
        public static final int radius_in_meters = 0x7f010008;
        public static final int results_limit = 0x7f010009;
        public static final int search_text = 0x7f01000a;
        public static final int show_search_box = 0x7f01000b;
        public static final int confirm_logout = 0x7f01000c;
        public static final int fetch_user_info = 0x7f01000d;
        public static final int login_text = 0x7f01000e;
        public static final int logout_text = 0x7f01000f;
        public static final int preset_size = 0x7f010010;
    }
    public static final class color {
        public static final int com_facebook_blue = 0x7f090000;
        public static final int com_facebook_loginfragment_connected_text_color = 0x7f090001;
        public static final int com_facebook_loginfragment_connected_shadow_color = 0x7f090002;
        public static final int com_facebook_loginfragment_not_connected_text_color = 0x7f090003;
        public static final int com_facebook_loginview_text_color = 0x7f090004;
        public static final int black = 0x7f090006;
        public static final int green = 0x7f090007;
        public static final int orange = 0x7f090008;
        public static final int lite_blue = 0x7f090009;
        public static final int blue = 0x7f09000a;
        public static final int grey = 0x7f09000b;
        public static final int gray = 0x7f09000c;
        public static final int white = 0x7f090005;
    }
    public static final class dimen {
        public static final int com_facebook_loginfragment_profile_picture_width = 0x7f0a0000;
        public static final int com_facebook_loginfragment_profile_picture_height = 0x7f0a0001;
        public static final int com_facebook_loginview_padding_left = 0x7f0a0002;
        public static final int com_facebook_loginview_padding_right = 0x7f0a0003;
        public static final int com_facebook_loginview_padding_top = 0x7f0a0004;
        public static final int com_facebook_loginview_padding_bottom = 0x7f0a0005;
        public static final int com_facebook_loginview_width = 0x7f0a0006;
        public static final int com_facebook_loginview_height = 0x7f0a0007;
        public static final int com_facebook_loginview_text_size = 0x7f0a0008;
        public static final int com_facebook_profilepictureview_preset_size_small = 0x7f0a0009;
        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f0a000a;
        public static final int com_facebook_profilepictureview_preset_size_large = 0x7f0a000b;
    }
    public static final class drawable {
        public static final int fenronor_logo = 0x7f020000;
        public static final int btn_all_realtime = 0x7f020001;
        public static final int btn_all_realtime_clicked = 0x7f020002;
        public static final int btn_findmycar = 0x7f020003;
        public static final int btn_findmycar_2park = 0x7f020004;
        public static final int btn_findmycar_2park_clicked = 0x7f020005;
        public static final int btn_findmycar_clicked = 0x7f020006;
        public static final int btn_mylocation = 0x7f020007;
        public static final int btn_mylocation_clicked = 0x7f020008;
        public static final int btn_parking_layers = 0x7f020009;
        public static final int btn_parking_layers_clicked = 0x7f02000a;
        public static final int btn_path = 0x7f02000b;
        public static final int btn_path_click = 0x7f02000c;
        public static final int btn_poi = 0x7f02000d;
        public static final int btn_poi_click = 0x7f02000e;
        public static final int btn_realtime = 0x7f02000f;
        public static final int btn_realtime_clicked = 0x7f020010;
        public static final int btn_rt_parking_sound = 0x7f020011;
        public static final int btn_rt_parking_sound_clicked = 0x7f020012;
        public static final int btn_sound_off = 0x7f020013;
        public static final int btn_sound_on = 0x7f020014;
        public static final int btn_streets = 0x7f020015;
        public static final int btn_streets_clicked = 0x7f020016;
        public static final int button_taam_ha_eer = 0x7f020017;
        public static final int car128x128 = 0x7f020018;
        public static final int com_facebook_button_check = 0x7f020019;
        public static final int com_facebook_button_check_off = 0x7f02001a;
        public static final int com_facebook_button_check_on = 0x7f02001b;
        public static final int com_facebook_button_grey_focused = 0x7f02001c;
        public static final int com_facebook_button_grey_normal = 0x7f02001d;
        public static final int com_facebook_button_grey_pressed = 0x7f02001e;
        public static final int com_facebook_close = 0x7f02001f;
        public static final int com_facebook_icon = 0x7f020020;
        public static final int com_facebook_list_divider = 0x7f020021;
        public static final int com_facebook_list_section_header_background = 0x7f020022;
        public static final int com_facebook_loginbutton_blue = 0x7f020023;
        public static final int com_facebook_loginbutton_blue_focused = 0x7f020024;
        public static final int com_facebook_loginbutton_blue_normal = 0x7f020025;
        public static final int com_facebook_loginbutton_blue_pressed = 0x7f020026;
        public static final int com_facebook_loginbutton_silver = 0x7f020027;
        public static final int com_facebook_loginfragment_background_gradient = 0x7f020028;
        public static final int com_facebook_logo = 0x7f020029;
        public static final int com_facebook_picker_item_background = 0x7f02002a;
        public static final int com_facebook_picker_list_focused = 0x7f02002b;
        public static final int com_facebook_picker_list_longpressed = 0x7f02002c;
        public static final int com_facebook_picker_list_pressed = 0x7f02002d;
        public static final int com_facebook_picker_list_selector = 0x7f02002e;
        public static final int com_facebook_picker_list_selector_background_transition = 0x7f02002f;
        public static final int com_facebook_picker_list_selector_disabled = 0x7f020030;
        public static final int com_facebook_picker_top_button = 0x7f020031;
        public static final int com_facebook_place_default_icon = 0x7f020032;
        public static final int com_facebook_profile_default_icon = 0x7f020033;
        public static final int com_facebook_profile_picture_blank_portrait = 0x7f020034;
        public static final int com_facebook_profile_picture_blank_square = 0x7f020035;
        public static final int com_facebook_top_background = 0x7f020036;
        public static final int com_facebook_top_button = 0x7f020037;
        public static final int cursor_cross = 0x7f020038;
        public static final int direction_arrow = 0x7f020039;
        public static final int elicium = 0x7f02003a;
        public static final int file = 0x7f02003b;
        public static final int find_my_car128x128 = 0x7f02003c;
        public static final int folder = 0x7f02003d;
        public static final int hall1 = 0x7f02003e;
        public static final int hall10 = 0x7f02003f;
        public static final int hall11 = 0x7f020040;
        public static final int hall2 = 0x7f020041;
        public static final int hall3 = 0x7f020042;
        public static final int hall4 = 0x7f020043;
        public static final int hall5 = 0x7f020044;
        public static final int hall6 = 0x7f020045;
        public static final int hall9 = 0x7f020046;
        public static final int hanita_splash_image_256x256 = 0x7f020047;
        public static final int hanita_splash_image_256x256_old = 0x7f020048;
        public static final int ic_menu_help = 0x7f020049;
        public static final int ic_menu_mylocation = 0x7f02004a;
        public static final int ic_menu_preferences = 0x7f02004b;
        public static final int ic_menu_refresh = 0x7f02004c;
        public static final int icon = 0x7f02004d;
        public static final int icon128 = 0x7f02004e;
        public static final int icon_small = 0x7f02004f;
        public static final int icon_small_2park = 0x7f020050;
        public static final int intertraffic = 0x7f020051;
        public static final int like = 0x7f020052;
        public static final int map_center = 0x7f020053;
        public static final int marker_default = 0x7f020054;
        public static final int minus = 0x7f020055;
        public static final int minusclick = 0x7f020056;
        public static final int mycar_msg_bg = 0x7f020057;
        public static final int person = 0x7f020058;
        public static final int plus = 0x7f020059;
        public static final int plusclick = 0x7f02005a;
        public static final int poi_arrow_32x32_thick = 0x7f02005b;
        public static final int poi_atm = 0x7f02005c;
        public static final int poi_cafe_arcaffe128x128 = 0x7f02005d;
        public static final int poi_cafe_aroma128x128 = 0x7f02005e;
        public static final int poi_cafe_cafecafe128x128 = 0x7f02005f;
        public static final int poi_cafe_cafejoe128x128 = 0x7f020060;
        public static final int poi_cafe_coolcafe128x128 = 0x7f020061;
        public static final int poi_cafe_hillel128x128 = 0x7f020062;
        public static final int poi_cafe_ilan_s128x128 = 0x7f020063;
        public static final int poi_cafe_newcafe128x128 = 0x7f020064;
        public static final int poi_cafe_pin = 0x7f020065;
        public static final int poi_camera_arrow = 0x7f020066;
        public static final int poi_camera_arrow_8 = 0x7f020067;
        public static final int poi_camera_arrow_png_center = 0x7f020068;
        public static final int poi_dot_red = 0x7f020069;
        public static final int poi_gas = 0x7f02006a;
        public static final int poi_prk_ahuzot_hahof128x128 = 0x7f02006b;
        public static final int poi_prk_blue128x128 = 0x7f02006c;
        public static final int poi_prk_blue_osm128x128 = 0x7f02006d;
        public static final int poi_prk_darkred128x128 = 0x7f02006e;
        public static final int poi_prk_grey128x128 = 0x7f02006f;
        public static final int poi_prk_mivza_free128x128 = 0x7f020070;
        public static final int poi_prk_orange128x128 = 0x7f020071;
        public static final int poi_prk_red128x128 = 0x7f020072;
        public static final int poi_prk_white128x128 = 0x7f020073;
        public static final int poi_prk_yellow128x128 = 0x7f020074;
        public static final int poi_pub = 0x7f020075;
        public static final int poi_restaurant = 0x7f020076;
        public static final int poi_speedcam = 0x7f020077;
        public static final int poi_speedcam_orange = 0x7f020078;
        public static final int poi_speedcam_yellow = 0x7f020079;
        public static final int poi_speedcamera = 0x7f02007a;
        public static final int poi_speedcamera_400x400_100 = 0x7f02007b;
        public static final int poi_speedcamera_400x400_110 = 0x7f02007c;
        public static final int poi_speedcamera_400x400_50 = 0x7f02007d;
        public static final int poi_speedcamera_400x400_60 = 0x7f02007e;
        public static final int poi_speedcamera_400x400_70 = 0x7f02007f;
        public static final int poi_speedcamera_400x400_80 = 0x7f020080;
        public static final int poi_speedcamera_400x400_90 = 0x7f020081;
        public static final int poi_speedcamera_blackx = 0x7f020082;
        public static final int poi_speedcamera_greyx = 0x7f020083;
        public static final int poi_speedcamera_red = 0x7f020084;
        public static final int poi_taam_ha_eer = 0x7f020085;
        public static final int speed_camera_ahead = 0x7f020086;
        public static final int zones = 0x7f020087;
    }
    public static final class id {
        public static final int com_facebook_loginfragment_logo_image = 0x7f07001c;
        public static final int com_facebook_loginfragment_profile_name = 0x7f07001d;
        public static final int com_facebook_loginfragment_login_button = 0x7f07001e;
        public static final int com_facebook_picker_activity_circle = 0x7f07001b;
        public static final int com_facebook_picker_list_view = 0x7f07001a;
        public static final int com_facebook_picker_row_activity_circle = 0x7f07001f;
        public static final int com_facebook_picker_checkbox = 0x7f070020;
        public static final int com_facebook_picker_image = 0x7f070021;
        public static final int com_facebook_picker_profile_pic_stub = 0x7f070022;
        public static final int com_facebook_picker_title = 0x7f070023;
        public static final int com_facebook_picker_checkbox_stub = 0x7f070024;
        public static final int com_facebook_picker_top_bar = 0x7f070026;
        public static final int com_facebook_picker_list_section_header = 0x7f070025;
        public static final int com_facebook_picker_divider = 0x7f070028;
        public static final int com_facebook_picker_done_button = 0x7f070027;
        public static final int com_facebook_picker_title_bar_stub = 0x7f070029;
        public static final int com_facebook_picker_title_bar = 0x7f07002a;
        public static final int com_facebook_placepickerfragment_search_box_stub = 0x7f07002b;
        public static final int search_box = 0x7f07002c;
        public static final int picker_subtitle = 0x7f07002d;
        public static final int dialog_layout1 = 0x7f07002e;
        public static final int dialog_button = 0x7f07002f;
        public static final int relativeLayout01 = 0x7f070030;
        public static final int fdLinearLayoutList = 0x7f070031;
        public static final int fdLinearLayoutSelect = 0x7f070032;
        public static final int fdButtonNew = 0x7f070033;
        public static final int fdButtonSelect = 0x7f070034;
        public static final int fdLinearLayoutCreate = 0x7f070035;
        public static final int textViewFilename = 0x7f070036;
        public static final int fdEditTextFile = 0x7f070037;
        public static final int fdButtonCancel = 0x7f070038;
        public static final int fdButtonCreate = 0x7f070039;
        public static final int path = 0x7f07003a;
        public static final int fdrowimage = 0x7f07003b;
        public static final int fdrowtext = 0x7f07003c;
        public static final int list_dialog1 = 0x7f07003d;
        public static final int radioGroup1 = 0x7f07003e;
        public static final int radioDefault = 0x7f07003f;
        public static final int radioCool = 0x7f070040;
        public static final int radioFanny = 0x7f070041;
        public static final int radioArmy = 0x7f070042;
        public static final int radioAhi = 0x7f070043;
        public static final int text_play = 0x7f070044;
        public static final int playButton = 0x7f070045;
        public static final int cansel = 0x7f070046;
        public static final int ok = 0x7f070047;
        public static final int miastorow_text = 0x7f070048;
        public static final int poiLV = 0x7f070049;
        public static final int mapview = 0x7f07004a;
        public static final int ParkingLayersClickedIcon = 0x7f07004b;
        public static final int FindMyCarClickedIcon = 0x7f07004c;
        public static final int CoolLayersClickedIcon = 0x7f07004d;
        public static final int LocationClickedIcon = 0x7f07004e;
        public static final int likeButton = 0x7f07004f;
        public static final int FMC_SoundOff = 0x7f070050;
        public static final int TlvImClick = 0x7f070051;
        public static final int TlvStreetsClick = 0x7f070052;
        public static final int RtParkingSoundClick = 0x7f070053;
        public static final int RTParkingPathClick = 0x7f070054;
        public static final int CenterImClick = 0x7f070055;
        public static final int ZoomOutBtnClick = 0x7f070056;
        public static final int ZoomInBtnClick = 0x7f070057;
        public static final int TilesClearClick = 0x7f070058;
        public static final int LoadFileClick = 0x7f070059;
        public static final int FindMyCarIcon = 0x7f07005b;
        public static final int ParkingLayersIcon = 0x7f07005a;
        public static final int CoolLayersIcon = 0x7f07005c;
        public static final int LocationIcon = 0x7f07005d;
        public static final int FMC_SoundOn = 0x7f07005e;
        public static final int TlvIm = 0x7f07005f;
        public static final int TlvStreets = 0x7f070060;
        public static final int RtParkingSound = 0x7f070061;
        public static final int RTParkingPath = 0x7f070062;
        public static final int MyCarBgIm = 0x7f070063;
        public static final int txtFindMyCar = 0x7f070064;
        public static final int ZoomOutBtn = 0x7f070065;
        public static final int ZoomInBtn = 0x7f070066;
        public static final int TilesClear = 0x7f070067;
        public static final int ParkReport = 0x7f070068;
        public static final int PresentParkReport = 0x7f070069;
        public static final int LoadFile = 0x7f07006a;
        public static final int PrevHour = 0x7f07006b;
        public static final int NextHour = 0x7f07006c;
        public static final int StreetDebug = 0x7f07006e;
        public static final int debugTextView = 0x7f07006d;
        public static final int poi_icon = 0x7f07006f;
        public static final int poi_name = 0x7f070070;
        public static final int anim_image = 0x7f070072;
        public static final int layout_anim = 0x7f070071;
        public static final int apiOutputLabel = 0x7f070073;
        public static final int apiOutput = 0x7f070075;
        public static final int ScrollView01 = 0x7f070074;
        public static final int view_post_button = 0x7f070076;
        public static final int delete_post_button = 0x7f070077;
        public static final int tip_label = 0x7f070078;
        public static final int usefulTip = 0x7f070079;
        public static final int small = 0x7f070000;
        public static final int normal = 0x7f070001;
        public static final int large = 0x7f070002;
        public static final int dialog_layout_list = 0x7f070003;
        public static final int layout_about = 0x7f070005;
        public static final int layout_about1 = 0x7f070006;
        public static final int table = 0x7f070007;
        public static final int text_title = 0x7f07000a;
        public static final int text_version = 0x7f07000b;
        public static final int text_royalties = 0x7f07000c;
        public static final int text_top = 0x7f07000d;
        public static final int text_bottom = 0x7f070018;
        public static final int image_hanita = 0x7f070009;
        public static final int text_loc = 0x7f07000f;
        public static final int image_fenronor = 0x7f070008;
        public static final int image_loc = 0x7f07000e;
        public static final int text_speed_cam = 0x7f070011;
        public static final int image_speed_cam = 0x7f070010;
        public static final int text_park = 0x7f070013;
        public static final int image_park = 0x7f070012;
        public static final int image_area = 0x7f070014;
        public static final int text_area = 0x7f070015;
        public static final int text_coffee = 0x7f070017;
        public static final int image_coffee = 0x7f070016;
        public static final int ok_button = 0x7f070019;
        public static final int find_my_car = 0x7f070004;
    }
    public static final class layout {
        public static final int about = 0x7f030000;
        public static final int about_dialog = 0x7f030001;
        public static final int com_facebook_friendpickerfragment = 0x7f030002;
        public static final int com_facebook_loginfragment = 0x7f030003;
        public static final int com_facebook_picker_activity_circle_row = 0x7f030004;
        public static final int com_facebook_picker_checkbox = 0x7f030005;
        public static final int com_facebook_picker_image = 0x7f030006;
        public static final int com_facebook_picker_list_row = 0x7f030007;
        public static final int com_facebook_picker_list_section_header = 0x7f030008;
        public static final int com_facebook_picker_search_box = 0x7f030009;
        public static final int com_facebook_picker_title_bar = 0x7f03000a;
        public static final int com_facebook_picker_title_bar_stub = 0x7f03000b;
        public static final int com_facebook_placepickerfragment = 0x7f03000c;
        public static final int com_facebook_placepickerfragment_list_row = 0x7f03000d;
        public static final int dialog_layout = 0x7f03000e;
        public static final int file_dialog_main = 0x7f03000f;
        public static final int file_dialog_row = 0x7f030010;
        public static final int global_about_dialog = 0x7f030011;
        public static final int list_dialog = 0x7f030012;
        public static final int list_row_multi = 0x7f030013;
        public static final int list_row_single = 0x7f030014;
        public static final int listview = 0x7f030015;
        public static final int main = 0x7f030016;
        public static final int poi_listitem = 0x7f030017;
        public static final int pref_layout = 0x7f030018;
        public static final int splash = 0x7f030019;
        public static final int update_post_response = 0x7f03001a;
    }
    public static final class raw {
        public static final int approach = 0x7f060000;
        public static final int car_exit = 0x7f060001;
        public static final int depart = 0x7f060002;
        public static final int dingding = 0x7f060003;
        public static final int driving = 0x7f060004;
        public static final int gps_error = 0x7f060005;
        public static final int lock_beep = 0x7f060006;
        public static final int parked = 0x7f060007;
        public static final int radar_sound_cont = 0x7f060008;
        public static final int radar_sound_cont1 = 0x7f060009;
        public static final int radar_sound_cont2 = 0x7f06000a;
        public static final int radar_sound_cont3 = 0x7f06000b;
        public static final int radar_sound_cont4 = 0x7f06000c;
        public static final int radar_sound_cont5 = 0x7f06000d;
        public static final int snooze = 0x7f06000e;
        public static final int speed_camera_ahead = 0x7f06000f;
        public static final int speed_off = 0x7f060010;
        public static final int speed_on = 0x7f060011;
        public static final int start_sleep_mode = 0x7f060012;
        public static final int stop_sleep_mode = 0x7f060013;
        public static final int taam_ha_eer = 0x7f060014;
        public static final int tlv_streets = 0x7f060015;
        public static final int tlv_streets0 = 0x7f060016;
        public static final int tlv_streets1 = 0x7f060017;
        public static final int tlv_streets10 = 0x7f060018;
        public static final int tlv_streets11 = 0x7f060019;
        public static final int tlv_streets12 = 0x7f06001a;
        public static final int tlv_streets13 = 0x7f06001b;
        public static final int tlv_streets14 = 0x7f06001c;
        public static final int tlv_streets15 = 0x7f06001d;
        public static final int tlv_streets16 = 0x7f06001e;
        public static final int tlv_streets17 = 0x7f06001f;
        public static final int tlv_streets18 = 0x7f060020;
        public static final int tlv_streets19 = 0x7f060021;
        public static final int tlv_streets2 = 0x7f060022;
        public static final int tlv_streets20 = 0x7f060023;
        public static final int tlv_streets21 = 0x7f060024;
        public static final int tlv_streets22 = 0x7f060025;
        public static final int tlv_streets23 = 0x7f060026;
        public static final int tlv_streets3 = 0x7f060027;
        public static final int tlv_streets4 = 0x7f060028;
        public static final int tlv_streets5 = 0x7f060029;
        public static final int tlv_streets6 = 0x7f06002a;
        public static final int tlv_streets7 = 0x7f06002b;
        public static final int tlv_streets8 = 0x7f06002c;
        public static final int tlv_streets9 = 0x7f06002d;
        public static final int whistle = 0x7f06002e;
        public static final int zip_hit = 0x7f06002f;
    }
    public static final class string {
        public static final int com_facebook_picker_done_button_text = 0x7f08000e;
        public static final int com_facebook_placepicker_subtitle_format = 0x7f08000b;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f08000c;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f08000d;
        public static final int com_facebook_choose_friends = 0x7f08000f;
        public static final int com_facebook_nearby = 0x7f080010;
        public static final int hello = 0x7f080011;
        public static final int com_facebook_loginview_log_out_button = 0x7f080001;
        public static final int com_facebook_loginview_log_in_button = 0x7f080002;
        public static final int com_facebook_loginview_logged_in_as = 0x7f080003;
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f080004;
        public static final int com_facebook_loginview_log_out_action = 0x7f080005;
        public static final int com_facebook_loginview_cancel_action = 0x7f080006;
        public static final int com_facebook_logo_content_description = 0x7f080007;
        public static final int com_facebook_loginfragment_logged_in = 0x7f080009;
        public static final int com_facebook_loginfragment_not_logged_in = 0x7f08000a;
        public static final int com_facebook_loginfragment_log_in_button = 0x7f080008;
        public static final int com_facebook_dialogloginactivity_ok_button = 0x7f080000;
        public static final int title = 0x7f080094;
        public static final int option0 = 0x7f080021;
        public static final int option1 = 0x7f080022;
        public static final int option2 = 0x7f080023;
        public static final int option3 = 0x7f080024;
        public static final int option4 = 0x7f080025;
        public static final int option5 = 0x7f080020;
        public static final int option10 = 0x7f080027;
        public static final int option11 = 0x7f080028;
        public static final int option12 = 0x7f080029;
        public static final int title1 = 0x7f080026;
        public static final int app_id = 0x7f080013;
        public static final int app_name = 0x7f080012;
        public static final int api_response = 0x7f080015;
        public static final int share = 0x7f080014;
        public static final int view_post = 0x7f080016;
        public static final int delete_post = 0x7f080017;
        public static final int tip_label = 0x7f080018;
        public static final int post_tip = 0x7f080019;
        public static final int app_desc = 0x7f08001a;
        public static final int app_action = 0x7f08001b;
        public static final int poi_app_action = 0x7f08001c;
        public static final int global_app_name = 0x7f08001f;
        public static final int exception = 0x7f08001e;
        public static final int facebook_error = 0x7f08001d;
        public static final int amst_option0 = 0x7f08002a;
        public static final int amst_option1 = 0x7f08002b;
        public static final int amst_option10 = 0x7f08002c;
        public static final int amst_option11 = 0x7f08002d;
        public static final int amst_option12 = 0x7f08002e;
        public static final int amst_option13 = 0x7f08002f;
        public static final int lille_option0 = 0x7f080030;
        public static final int lille_option1 = 0x7f080031;
        public static final int lille_option10 = 0x7f080032;
        public static final int lille_option11 = 0x7f080033;
        public static final int title10 = 0x7f080034;
        public static final int city = 0x7f080035;
        public static final int calc = 0x7f080040;
        public static final int car_distance = 0x7f08003f;
        public static final int location_fix = 0x7f080041;
        public static final int start_service_fail = 0x7f080042;
        public static final int tile_missing = 0x7f080043;
        public static final int remember = 0x7f080044;
        public static final int wait = 0x7f080045;
        public static final int update_download = 0x7f080046;
        public static final int config_update = 0x7f080047;
        public static final int new_version = 0x7f080049;
        public static final int version = 0x7f080048;
        public static final int new_service_version = 0x7f08004a;
        public static final int new_version_changes = 0x7f08004b;
        public static final int download = 0x7f08004c;
        public static final int continue_download = 0x7f08004d;
        public static final int service_download = 0x7f08004e;
        public static final int new_maps = 0x7f08004f;
        public static final int download_later = 0x7f080050;
        public static final int my_loc_title = 0x7f080051;
        public static final int settings_title = 0x7f080052;
        public static final int about_title = 0x7f080053;
        public static final int download_title = 0x7f080054;
        public static final int distance = 0x7f080055;
        public static final int distance_e = 0x7f080056;
        public static final int distance_less = 0x7f080057;
        public static final int meter = 0x7f080058;
        public static final int duration = 0x7f080059;
        public static final int hour = 0x7f08005a;
        public static final int service_not_bind = 0x7f08005b;
        public static final int no_real_data = 0x7f08005c;
        public static final int maps_installed = 0x7f08005d;
        public static final int external_storage = 0x7f08005e;
        public static final int about = 0x7f08005f;
        public static final int about_global = 0x7f080060;
        public static final int about1 = 0x7f080061;
        public static final int about2 = 0x7f080062;
        public static final int about3 = 0x7f080063;
        public static final int about4 = 0x7f080064;
        public static final int about5 = 0x7f080065;
        public static final int about6 = 0x7f080066;
        public static final int about7 = 0x7f080067;
        public static final int speed_cam = 0x7f080068;
        public static final int royalties = 0x7f080069;
        public static final int speed_cam_on_text = 0x7f08006a;
        public static final int speed_cam_off_text = 0x7f08006b;
        public static final int speed_cam_text = 0x7f08006c;
        public static final int send_friend = 0x7f08006d;
        public static final int location = 0x7f08006f;
        public static final int file_app_name = 0x7f08006e;
        public static final int select = 0x7f080072;
        public static final int nnew = 0x7f080071;
        public static final int file_name = 0x7f080073;
        public static final int cancel = 0x7f080074;
        public static final int create = 0x7f080075;
        public static final int no_data = 0x7f080076;
        public static final int new_poi = 0x7f080077;
        public static final int err = 0x7f080078;
        public static final int run_task = 0x7f080079;
        public static final int cant_read_folder = 0x7f080070;
        public static final int English = 0x7f08007c;
        public static final int Hebrew = 0x7f08007b;
        public static final int Title = 0x7f08007a;
        public static final int Army = 0x7f08007e;
        public static final int Ahi = 0x7f08007f;
        public static final int Funny = 0x7f08007d;
        public static final int play = 0x7f080080;
        public static final int speedcam_alert = 0x7f080083;
        public static final int speedcam_alert_category = 0x7f080081;
        public static final int speedcam_alert_title = 0x7f080082;
        public static final int speedcam_alert_over_title = 0x7f080084;
        public static final int speedcam_alert_over = 0x7f080085;
        public static final int speedcam_notification_title = 0x7f080086;
        public static final int speedcam_notification = 0x7f080087;
        public static final int speedcam_boot_enable_title = 0x7f080088;
        public static final int speedcam_boot_enable = 0x7f080089;
        public static final int SpeedCam_AlertSound_title = 0x7f08008a;
        public static final int SpeedCam_AlertSound = 0x7f08008b;
        public static final int Sounds_category = 0x7f08008c;
        public static final int findmycar_sound_title = 0x7f08008d;
        public static final int findmycar_sound = 0x7f08008e;
        public static final int Sensors_category = 0x7f08008f;
        public static final int compass_title = 0x7f080090;
        public static final int compass = 0x7f080091;
        public static final int map_rotation_title = 0x7f080092;
        public static final int map_rotation = 0x7f080093;
        public static final int crash_notif_ticker_text = 0x7f080036;
        public static final int crash_notif_title = 0x7f080037;
        public static final int crash_notif_text = 0x7f080038;
        public static final int crash_toast_text = 0x7f080039;
        public static final int crash_dialog_text = 0x7f08003a;
        public static final int crash_dialog_comment_prompt = 0x7f08003b;
        public static final int gps_off = 0x7f08003c;
        public static final int data_off = 0x7f08003d;
        public static final int not_find_my_car = 0x7f08003e;
    }
    public static final class style {
        public static final int Theme_Transparent = 0x7f0b0002;
        public static final int DialogAnimation = 0x7f0b0003;
        public static final int com_facebook_loginview_default_style = 0x7f0b0000;
        public static final int com_facebook_loginview_silver_style = 0x7f0b0001;
    }
    public static final class styleable {
        public static final int[] com_facebook_friend_picker_fragment = {0x7f010007};

        /**
         * Constant for com_facebook_friend_picker_fragment multi_select.
         * This symbol is the offset where the {@link R.attr#multi_select} attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array.
         */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_login_view = {0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f};

        /**
         * Constant for com_facebook_login_view confirm_logout.
         * This symbol is the offset where the {@link R.attr#confirm_logout} attribute's value can be found in the {@link #com_facebook_login_view} array.
         */
        public static final int com_facebook_login_view_confirm_logout = 0;
        /**
         * Constant for com_facebook_login_view fetch_user_info.
         * This symbol is the offset where the {@link R.attr#fetch_user_info} attribute's value can be found in the {@link #com_facebook_login_view} array.
         */
        public static final int com_facebook_login_view_fetch_user_info = 1;
        /**
         * Constant for com_facebook_login_view login_text.
         * This symbol is the offset where the {@link R.attr#login_text} attribute's value can be found in the {@link #com_facebook_login_view} array.
         */
        public static final int com_facebook_login_view_login_text = 2;
        /**
         * Constant for com_facebook_login_view logout_text.
         * This symbol is the offset where the {@link R.attr#logout_text} attribute's value can be found in the {@link #com_facebook_login_view} array.
         */
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006};

        /**
         * Constant for com_facebook_picker_fragment done_button_background.
         * This symbol is the offset where the {@link R.attr#done_button_background} attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        /**
         * Constant for com_facebook_picker_fragment done_button_text.
         * This symbol is the offset where the {@link R.attr#done_button_text} attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         */
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        /**
         * Constant for com_facebook_picker_fragment extra_fields.
         * This symbol is the offset where the {@link R.attr#extra_fields} attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         */
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        /**
         * Constant for com_facebook_picker_fragment show_pictures.
         * This symbol is the offset where the {@link R.attr#show_pictures} attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         */
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /**
         * Constant for com_facebook_picker_fragment show_title_bar.
         * This symbol is the offset where the {@link R.attr#show_title_bar} attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        /**
         * Constant for com_facebook_picker_fragment title_bar_background.
         * This symbol is the offset where the {@link R.attr#title_bar_background} attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         */
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        /**
         * Constant for com_facebook_picker_fragment title_text.
         * This symbol is the offset where the {@link R.attr#title_text} attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
         */
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int[] com_facebook_place_picker_fragment = {0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b};

        /**
         * Constant for com_facebook_place_picker_fragment radius_in_meters.
         * This symbol is the offset where the {@link R.attr#radius_in_meters} attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
         */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /**
         * Constant for com_facebook_place_picker_fragment results_limit.
         * This symbol is the offset where the {@link R.attr#results_limit} attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
         */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /**
         * Constant for com_facebook_place_picker_fragment search_text.
         * This symbol is the offset where the {@link R.attr#search_text} attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
         */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /**
         * Constant for com_facebook_place_picker_fragment show_search_box.
         * This symbol is the offset where the {@link R.attr#show_search_box} attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
         */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = {0x7f010010};

        /**
         * Constant for com_facebook_profile_picture_view preset_size.
         * This symbol is the offset where the {@link R.attr#preset_size} attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
         */
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    }
    public static final class xml {
        public static final int prefs = 0x7f050000;
        public static final int prefs_debug = 0x7f050001;
        public static final int prefs_no_speedcam = 0x7f050002;
        public static final int prefs_no_speedcam_no_tiles = 0x7f050003;
        public static final int prefs_no_tiles = 0x7f050004;
    }
}
