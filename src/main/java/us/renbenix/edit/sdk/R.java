package us.renbenix.edit.sdk;

public final class R {

    public static final class attr {
        public static final int border_color = 0x7f010002;
        public static final int border_width = 0x7f010001;
        public static final int corner_radius = 0x7f010000;
        public static final int is_oval = 0x7f010004;
        public static final int round_background = 0x7f010003;
    }

    public static final class color {
        /**
         * sdk 背景色
         */
        public static final int pg_sdk_edit_bg = 0x7f080003;
        /**
         * 对话框背景色
         */
        public static final int pg_sdk_edit_dialog_mask = 0x7f080000;
        public static final int pg_sdk_edit_line = 0x7f080005;
        /**
         * seekbar文字选中色
         */
        public static final int pg_sdk_edit_seekbar_txt_selected = 0x7f080006;
        /**
         * 上部顶层背景色
         */
        public static final int pg_sdk_edit_top_bg = 0x7f080004;
        /**
         * 未选中状态字体色
         */
        public static final int pg_sdk_edit_txt_normal = 0x7f080001;
        /**
         * 选中状态字体色
         */
        public static final int pg_sdk_edit_txt_selected = 0x7f080002;
        /**
         * 透明色
         */
        public static final int transparent = 0x7f080007;

        /**
         * menu 背景色
         */
        public static final int menu_item_bg = 0x7f08000a;
        /**
         * menu item 字体色
         */
        public static final int menu_item_text_normal = 0x7f080009;

        public static final int menu_item_text_selected = 0x7f080008;
        public static final int menu_item_with_value_bg = 0x7f08000b;
    }

    public static final class dimen {
        /**
         * 底部当前修改功能按钮的大小
         */
        public static final int pg_sdk_edit_second_bottom_height = 0x7f07000c;
        public static final int pg_sdk_edit_second_bottom_down_height = 0x7f07000d;
        public static final int pg_sdk_edit_bottom_height = 0x7f07000b;

        /**
         * 上部图片显示区域高度
         */
        public static final int pg_sdk_edit_top_height = 0x7f07000f;
        /**
         * 返回键左边留出的空间
         */
        public static final int pg_sdk_edit_back_relativelayout_width = 0x7f070005;
        /**
         * 返回键限制大小
         */
        public static final int pg_sdk_edit_back_width_height = 0x7f070004;
        /**
         * effect 图片大小
         */
        public static final int pg_sdk_edit_effect_back_size = 0x7f070014;
        /**
         * effect 图片左边距
         */
        public static final int pg_sdk_edit_effect_back_margin_left = 0x7f070015;
        public static final int seekbar_layout_height = 0x7f070027;
        /**
         * seekbar按钮高度
         */
        public static final int seekbar_button_height = 0x7f070028;
        /**
         * seekbar两侧横线宽度
         */
        public static final int seekbar_line_width = 0x7f070026;
        public static final int seekbar_gradient_seek_bar_line_width = 0x7f07002b;
        public static final int seekbar_margin_right = 0x7f07002a;
        /**
         * 头像区域参数
         */
        public static final int pg_sdk_edit_face_point_text_size = 0x7f07001b;
        /**
         * 底部基础区域
         */
        public static final int pg_sdk_edit_second_bottom_item_size = 0x7f07000e;
        /**
         * 美颜左右侧两个seekbar左右边距
         */
        public static final int pg_sdk_edit_seekbar_margin = 0x7f070016;
        public static final int pg_sdk_edit_seekbar_width = 0x7f070006;
        public static final int seekbar_margin_left = 0x7f070029;
        /**
         * TiltShift移轴控制点的半径大小
         */
        public static final int seekbar_nail_radius = 0x7f070024;
        public static final int seekbar_thumb_radius = 0x7f070023;
        public static final int pg_sdk_edit_tilt_shift_width = 0x7f070007;
        public static final int seekbar_nail_stroke_width = 0x7f070025;
        public static final int pg_sdk_edit_tilt_shift_seekbar_text_size = 0x7f070017;
        public static final int pg_sdk_edit_center_margin_top = 0x7f070011;
        public static final int pg_sdk_edit_center_margin_bottom = 0x7f070012;
        public static final int pg_sdk_edit_center_move_top_height = 0x7f070010;
        /**
         * 中心移轴类距离左右距离
         */
        public static final int pg_sdk_edit_center_margin_left_right = 0x7f070013;
        public static final int pg_sdk_edit_first_margin_left = 0x7f070008;
        public static final int pg_sdk_edit_other_1point5_margin_left = 0x7f07000a;
        public static final int pg_sdk_edit_other_margin_left = 0x7f070009;
        public static final int pg_sdk_edit_start_store_icon_size = 0x7f070018;
        /**
         * 头像处 移动位置 与 移动提示语 的距离
         */
        public static final int pg_sdk_edit_face_move_top = 0x7f07001a;
        /**
         * 头像默认大小
         */
        public static final int pg_sdk_edit_face_radius = 0x7f070019;
        public static final int activity_horizontal_margin = 0x7f070002;
        public static final int activity_vertical_margin = 0x7f070003;
        /**
         * effect效果区域大小
         */
        public static final int effect_select_img_size = 0x7f070000;
        public static final int dnd_effect_item_delete_container_width = 0x7f070001;
        public static final int menu_item_size = 0x7f07001c;
        public static final int menu_item_text_size = 0x7f07001d;
        public static final int menu_item_big_text_size = 0x7f07001e;
        public static final int menu_item_with_value_size = 0x7f07001f;
        public static final int menu_item_with_value_text_margin = 0x7f070020;
        public static final int menu_item_with_value_text_size = 0x7f070021;
        public static final int menu_item_with_value_text_number_size = 0x7f070022;
    }

    public static final class drawable {
        public static final int btn_fx_del_selector = 0x7f0200db;
        public static final int ic_launcher = 0x7f020181;
        public static final int icon_effect_select_camera = 0x7f0201af;
        public static final int icon_fx_del = 0x7f0201b3;
        public static final int icon_fx_del_click = 0x7f0201b4;
        public static final int icon_fxstore = 0x7f0201b5;

        //menu
        public static final int menu_item_btn_delete = 0x7f020247;
        public static final int menu_item_btn_delete_click = 0x7f020248;
        public static final int menu_item_btn_delete_normal = 0x7f020249;
        public static final int menu_item_text = 0x7f02024a;

        public static final int pg_sdk_edit_about = 0x7f020265;
        public static final int pg_sdk_edit_about_click = 0x7f020266;
        public static final int pg_sdk_edit_about_close = 0x7f020267;
        public static final int pg_sdk_edit_about_close_click = 0x7f020268;
        public static final int pg_sdk_edit_about_close_normal = 0x7f020269;
        public static final int pg_sdk_edit_about_normal = 0x7f02026a;
        public static final int pg_sdk_edit_about_title = 0x7f02026b;
        public static final int pg_sdk_edit_adjust_class = 0x7f02026c;
        public static final int pg_sdk_edit_adjust_class_normal = 0x7f02026d;
        public static final int pg_sdk_edit_adjust_class_selected = 0x7f02026e;
        public static final int pg_sdk_edit_adjust_color_temp = 0x7f02026f;
        public static final int pg_sdk_edit_adjust_color_temp_normal = 0x7f020270;
        public static final int pg_sdk_edit_adjust_color_temp_selected = 0x7f020271;
        public static final int pg_sdk_edit_adjust_contrast = 0x7f020272;
        public static final int pg_sdk_edit_adjust_contrast_normal = 0x7f020273;
        public static final int pg_sdk_edit_adjust_contrast_selected = 0x7f020274;
        public static final int pg_sdk_edit_adjust_exposure = 0x7f020275;
        public static final int pg_sdk_edit_adjust_exposure_normal = 0x7f020276;
        public static final int pg_sdk_edit_adjust_exposure_selected = 0x7f020277;
        public static final int pg_sdk_edit_adjust_highlight = 0x7f020278;
        public static final int pg_sdk_edit_adjust_highlight_normal = 0x7f020279;
        public static final int pg_sdk_edit_adjust_highlight_selected = 0x7f02027a;
        public static final int pg_sdk_edit_adjust_saturation = 0x7f02027b;
        public static final int pg_sdk_edit_adjust_saturation_normal = 0x7f02027c;
        public static final int pg_sdk_edit_adjust_saturation_selected = 0x7f02027d;
        public static final int pg_sdk_edit_adjust_shadow = 0x7f02027e;
        public static final int pg_sdk_edit_adjust_shadow_normal = 0x7f02027f;
        public static final int pg_sdk_edit_adjust_shadow_selected = 0x7f020280;
        public static final int pg_sdk_edit_adjust_sharpen = 0x7f020281;
        public static final int pg_sdk_edit_adjust_sharpen_normal = 0x7f020282;
        public static final int pg_sdk_edit_adjust_sharpen_selected = 0x7f020283;
        public static final int pg_sdk_edit_angle_random = 0x7f020284;
        public static final int pg_sdk_edit_angle_random_normal = 0x7f020285;
        public static final int pg_sdk_edit_angle_random_selected = 0x7f020286;
        public static final int pg_sdk_edit_back = 0x7f020287;
        public static final int pg_sdk_edit_back_normal = 0x7f020288;
        public static final int pg_sdk_edit_back_selected = 0x7f020289;
        public static final int pg_sdk_edit_banner = 0x7f02028a;
        public static final int pg_sdk_edit_bg_effect_child_normal = 0x7f02028b;
        public static final int pg_sdk_edit_bg_effect_child_selected = 0x7f02028c;
        public static final int pg_sdk_edit_child_item_bg = 0x7f02028d;
        public static final int pg_sdk_edit_child_item_bg_selected = 0x7f02028e;
        public static final int pg_sdk_edit_crop_crop11 = 0x7f02028f;
        public static final int pg_sdk_edit_crop_crop11_normal = 0x7f020290;
        public static final int pg_sdk_edit_crop_crop11_selected = 0x7f020291;
        public static final int pg_sdk_edit_crop_crop169_selected = 0x7f020292;
        public static final int pg_sdk_edit_crop_crop23 = 0x7f020293;
        public static final int pg_sdk_edit_crop_crop23_normal = 0x7f020294;
        public static final int pg_sdk_edit_crop_crop23_selected = 0x7f020295;
        public static final int pg_sdk_edit_crop_crop32_selected = 0x7f020296;
        public static final int pg_sdk_edit_crop_crop34 = 0x7f020297;
        public static final int pg_sdk_edit_crop_crop34_normal = 0x7f020298;
        public static final int pg_sdk_edit_crop_crop34_selected = 0x7f020299;
        public static final int pg_sdk_edit_crop_crop43_selected = 0x7f02029a;
        public static final int pg_sdk_edit_crop_crop618 = 0x7f02029b;
        public static final int pg_sdk_edit_crop_crop618_horizontal_selected = 0x7f02029c;
        public static final int pg_sdk_edit_crop_crop618_vertical_normal = 0x7f02029d;
        public static final int pg_sdk_edit_crop_crop618_vertical_selected = 0x7f02029e;
        public static final int pg_sdk_edit_crop_crop916 = 0x7f02029f;
        public static final int pg_sdk_edit_crop_crop916_normal = 0x7f0202a0;
        public static final int pg_sdk_edit_crop_crop916_selected = 0x7f0202a1;
        public static final int pg_sdk_edit_crop_crop_free = 0x7f0202a2;
        public static final int pg_sdk_edit_crop_crop_free_normal = 0x7f0202a3;
        public static final int pg_sdk_edit_crop_crop_free_selected = 0x7f0202a4;
        public static final int pg_sdk_edit_crop_round = 0x7f0202a5;
        public static final int pg_sdk_edit_crop_side_horizontal = 0x7f0202a6;
        public static final int pg_sdk_edit_crop_side_vertical = 0x7f0202a7;
        public static final int pg_sdk_edit_custom_progress_dialog = 0x7f0202a8;
        public static final int pg_sdk_edit_effect_back = 0x7f0202a9;
        public static final int pg_sdk_edit_effect_back_normal = 0x7f0202aa;
        public static final int pg_sdk_edit_effect_back_selected = 0x7f0202ab;
        public static final int pg_sdk_edit_effect_check = 0x7f0202ac;
        public static final int pg_sdk_edit_effect_child_selected_bg = 0x7f0202ad;
        public static final int pg_sdk_edit_effect_class = 0x7f0202ae;
        public static final int pg_sdk_edit_effect_class_normal = 0x7f0202af;
        public static final int pg_sdk_edit_effect_class_selected = 0x7f0202b0;
        public static final int pg_sdk_edit_effect_item_bg = 0x7f0202b1;
        public static final int pg_sdk_edit_effect_item_bg_selected = 0x7f0202b2;
        public static final int pg_sdk_edit_effect_mask_bg = 0x7f0202b3;
        public static final int pg_sdk_edit_effect_scroll = 0x7f0202b4;
        public static final int pg_sdk_edit_effect_start_store = 0x7f0202b5;
        public static final int pg_sdk_edit_effect_start_store_normal = 0x7f0202b6;
        public static final int pg_sdk_edit_effect_start_store_selected = 0x7f0202b7;
        public static final int pg_sdk_edit_face_art_custom_curve = 0x7f0202b8;
        public static final int pg_sdk_edit_face_art_light_color_color_blue = 0x7f0202b9;
        public static final int pg_sdk_edit_face_art_light_color_lighting = 0x7f0202ba;
        public static final int pg_sdk_edit_face_art_light_color_low_green = 0x7f0202bb;
        public static final int pg_sdk_edit_face_art_light_color_sweet = 0x7f0202bc;
        public static final int pg_sdk_edit_face_art_light_color_sweet_color_balance = 0x7f0202bd;
        public static final int pg_sdk_edit_face_art_none = 0x7f0202be;
        public static final int pg_sdk_edit_face_art_skin_plus_bw = 0x7f0202bf;
        public static final int pg_sdk_edit_face_art_skin_plus_lab = 0x7f0202c0;
        public static final int pg_sdk_edit_face_art_skin_plus_red_clear = 0x7f0202c1;
        public static final int pg_sdk_edit_face_art_skin_plus_sunshine = 0x7f0202c2;
        public static final int pg_sdk_edit_face_art_sweet = 0x7f0202c3;
        public static final int pg_sdk_edit_face_class = 0x7f0202c4;
        public static final int pg_sdk_edit_face_class_normal = 0x7f0202c5;
        public static final int pg_sdk_edit_face_class_selected = 0x7f0202c6;
        public static final int pg_sdk_edit_face_point_normal = 0x7f0202c7;
        public static final int pg_sdk_edit_face_point_search_line = 0x7f0202c8;
        public static final int pg_sdk_edit_face_point_selected = 0x7f0202c9;
        public static final int pg_sdk_edit_face_portrait_art = 0x7f0202ca;
        public static final int pg_sdk_edit_face_portrait_art_normal = 0x7f0202cb;
        public static final int pg_sdk_edit_face_portrait_art_selected = 0x7f0202cc;
        public static final int pg_sdk_edit_face_portrait_face_lift = 0x7f0202cd;
        public static final int pg_sdk_edit_face_portrait_face_lift_normal = 0x7f0202ce;
        public static final int pg_sdk_edit_face_portrait_face_lift_selected = 0x7f0202cf;
        public static final int pg_sdk_edit_face_portrait_skin = 0x7f0202d0;
        public static final int pg_sdk_edit_face_portrait_skin_normal = 0x7f0202d1;
        public static final int pg_sdk_edit_face_portrait_skin_selected = 0x7f0202d2;
        public static final int pg_sdk_edit_face_show_point = 0x7f0202d3;
        public static final int pg_sdk_edit_face_skin_white = 0x7f0202d4;
        public static final int pg_sdk_edit_face_skin_white_normal = 0x7f0202d5;
        public static final int pg_sdk_edit_face_skin_white_selected = 0x7f0202d6;
        public static final int pg_sdk_edit_first_back_tip = 0x7f0202d7;
        public static final int pg_sdk_edit_frame_class = 0x7f0202d8;
        public static final int pg_sdk_edit_frame_class_normal = 0x7f0202d9;
        public static final int pg_sdk_edit_frame_class_selected = 0x7f0202da;
        public static final int pg_sdk_edit_hsl_class = 0x7f0202db;
        public static final int pg_sdk_edit_hsl_class_normal = 0x7f0202dc;
        public static final int pg_sdk_edit_hsl_class_selected = 0x7f0202dd;
        public static final int pg_sdk_edit_image_selector_bg = 0x7f0202de;
        public static final int pg_sdk_edit_item_text = 0x7f0202df;
        public static final int pg_sdk_edit_last = 0x7f0202e0;
        public static final int pg_sdk_edit_last_disable = 0x7f0202e1;
        public static final int pg_sdk_edit_last_normal = 0x7f0202e2;
        public static final int pg_sdk_edit_last_selected = 0x7f0202e3;
        public static final int pg_sdk_edit_lighting_class = 0x7f0202e4;
        public static final int pg_sdk_edit_lighting_class_normal = 0x7f0202e5;
        public static final int pg_sdk_edit_lighting_class_selected = 0x7f0202e6;
        public static final int pg_sdk_edit_lightzone_center_strong = 0x7f0202e7;
        public static final int pg_sdk_edit_lightzone_center_strong_normal = 0x7f0202e8;
        public static final int pg_sdk_edit_lightzone_center_strong_selected = 0x7f0202e9;
        public static final int pg_sdk_edit_lightzone_class = 0x7f0202ea;
        public static final int pg_sdk_edit_lightzone_class_normal = 0x7f0202eb;
        public static final int pg_sdk_edit_lightzone_class_selected = 0x7f0202ec;
        public static final int pg_sdk_edit_lightzone_contrast = 0x7f0202ed;
        public static final int pg_sdk_edit_lightzone_contrast_normal = 0x7f0202ee;
        public static final int pg_sdk_edit_lightzone_contrast_selected = 0x7f0202ef;
        public static final int pg_sdk_edit_lightzone_enhance = 0x7f0202f0;
        public static final int pg_sdk_edit_lightzone_enhance_normal = 0x7f0202f1;
        public static final int pg_sdk_edit_lightzone_enhance_selected = 0x7f0202f2;
        public static final int pg_sdk_edit_lightzone_exposure = 0x7f0202f3;
        public static final int pg_sdk_edit_lightzone_exposure_normal = 0x7f0202f4;
        public static final int pg_sdk_edit_lightzone_exposure_selected = 0x7f0202f5;
        public static final int pg_sdk_edit_lightzone_highlight = 0x7f0202f6;
        public static final int pg_sdk_edit_lightzone_highlight_normal = 0x7f0202f7;
        public static final int pg_sdk_edit_lightzone_highlight_selected = 0x7f0202f8;
        public static final int pg_sdk_edit_lightzone_hue = 0x7f0202f9;
        public static final int pg_sdk_edit_lightzone_hue_normal = 0x7f0202fa;
        public static final int pg_sdk_edit_lightzone_hue_selected = 0x7f0202fb;
        public static final int pg_sdk_edit_lightzone_saturation = 0x7f0202fc;
        public static final int pg_sdk_edit_lightzone_saturation_normal = 0x7f0202fd;
        public static final int pg_sdk_edit_lightzone_saturation_selected = 0x7f0202fe;
        public static final int pg_sdk_edit_lightzone_shadow = 0x7f0202ff;
        public static final int pg_sdk_edit_lightzone_shadow_normal = 0x7f020300;
        public static final int pg_sdk_edit_lightzone_shadow_selected = 0x7f020301;
        public static final int pg_sdk_edit_lightzone_sharpen = 0x7f020302;
        public static final int pg_sdk_edit_lightzone_sharpen_normal = 0x7f020303;
        public static final int pg_sdk_edit_lightzone_sharpen_selected = 0x7f020304;
        public static final int pg_sdk_edit_lightzone_skin = 0x7f020305;
        public static final int pg_sdk_edit_lightzone_temperature = 0x7f020306;
        public static final int pg_sdk_edit_lightzone_temperature_normal = 0x7f020307;
        public static final int pg_sdk_edit_lightzone_temperature_selected = 0x7f020308;
        public static final int pg_sdk_edit_lightzone_vibrance = 0x7f020309;
        public static final int pg_sdk_edit_lightzone_vibrance_normal = 0x7f02030a;
        public static final int pg_sdk_edit_lightzone_vibrance_selected = 0x7f02030b;
        public static final int pg_sdk_edit_lightzone_vignette_strong = 0x7f02030c;
        public static final int pg_sdk_edit_lightzone_vignette_strong_normal = 0x7f02030d;
        public static final int pg_sdk_edit_lightzone_vignette_strong_selected = 0x7f02030e;
        public static final int pg_sdk_edit_loading = 0x7f02030f;
        public static final int pg_sdk_edit_next = 0x7f020310;
        public static final int pg_sdk_edit_next_disable = 0x7f020311;
        public static final int pg_sdk_edit_next_normal = 0x7f020312;
        public static final int pg_sdk_edit_next_selected = 0x7f020313;
        public static final int pg_sdk_edit_replace_effect = 0x7f020314;
        public static final int pg_sdk_edit_replace_effect_normal = 0x7f020315;
        public static final int pg_sdk_edit_replace_effect_selected = 0x7f020316;
        public static final int pg_sdk_edit_rotate_left = 0x7f020317;
        public static final int pg_sdk_edit_rotate_left_normal = 0x7f020318;
        public static final int pg_sdk_edit_rotate_left_selected = 0x7f020319;
        public static final int pg_sdk_edit_rotate_right = 0x7f02031a;
        public static final int pg_sdk_edit_rotate_right_normal = 0x7f02031b;
        public static final int pg_sdk_edit_rotate_right_selected = 0x7f02031c;
        public static final int pg_sdk_edit_rotate_x = 0x7f02031d;
        public static final int pg_sdk_edit_rotate_x_normal = 0x7f02031e;
        public static final int pg_sdk_edit_rotate_x_selected = 0x7f02031f;
        public static final int pg_sdk_edit_rotate_y = 0x7f020320;
        public static final int pg_sdk_edit_rotate_y_normal = 0x7f020321;
        public static final int pg_sdk_edit_rotate_y_selected = 0x7f020322;
        public static final int pg_sdk_edit_save = 0x7f020323;
        public static final int pg_sdk_edit_save_normal = 0x7f020324;
        public static final int pg_sdk_edit_save_selected = 0x7f020325;
        public static final int pg_sdk_edit_seekbar_bg = 0x7f020326;
        public static final int pg_sdk_edit_seekbar_round = 0x7f020327;
        public static final int pg_sdk_edit_skin_class = 0x7f020328;
        public static final int pg_sdk_edit_skin_class_normal = 0x7f020329;
        public static final int pg_sdk_edit_skin_class_selected = 0x7f02032a;
        public static final int pg_sdk_edit_texture_class = 0x7f02032b;
        public static final int pg_sdk_edit_texture_class_normal = 0x7f02032c;
        public static final int pg_sdk_edit_texture_class_selected = 0x7f02032d;
        public static final int pg_sdk_edit_texture_item1 = 0x7f02032e;
        public static final int pg_sdk_edit_texture_item10 = 0x7f02032f;
        public static final int pg_sdk_edit_texture_item12 = 0x7f020330;
        public static final int pg_sdk_edit_texture_item14 = 0x7f020331;
        public static final int pg_sdk_edit_texture_item17 = 0x7f020332;
        public static final int pg_sdk_edit_texture_item18 = 0x7f020333;
        public static final int pg_sdk_edit_texture_item6 = 0x7f020334;
        public static final int pg_sdk_edit_texture_item9 = 0x7f020335;
        public static final int pg_sdk_edit_texture_rotate = 0x7f020336;
        public static final int pg_sdk_edit_three_seekbar_txt = 0x7f020337;
        public static final int pg_sdk_edit_three_seekbar_txt_bg = 0x7f020338;
        public static final int pg_sdk_edit_three_seekbar_txt_bg_selected = 0x7f020339;
        //移轴seekbar 控制点的图片
        public static final int pg_sdk_edit_tilt_shift_seekbar_thumb = 0x7f02033a;
        public static final int pg_sdk_edit_tiltshift_class = 0x7f02033b;
        public static final int pg_sdk_edit_tiltshift_class_normal = 0x7f02033c;
        public static final int pg_sdk_edit_tiltshift_class_selected = 0x7f02033d;
        public static final int pg_sdk_edit_tiltshift_horizontal = 0x7f02033e;
        public static final int pg_sdk_edit_tiltshift_horizontal_normal = 0x7f02033f;
        public static final int pg_sdk_edit_tiltshift_horizontal_selected = 0x7f020340;
        public static final int pg_sdk_edit_tiltshift_line = 0x7f020341;
        public static final int pg_sdk_edit_tiltshift_line_normal = 0x7f020342;
        public static final int pg_sdk_edit_tiltshift_line_selected = 0x7f020343;
        public static final int pg_sdk_edit_tiltshift_none = 0x7f020344;
        public static final int pg_sdk_edit_tiltshift_none_normal = 0x7f020345;
        public static final int pg_sdk_edit_tiltshift_none_selected = 0x7f020346;
        public static final int pg_sdk_edit_tiltshift_round = 0x7f020347;
        public static final int pg_sdk_edit_tiltshift_round_normal = 0x7f020348;
        public static final int pg_sdk_edit_tiltshift_round_selected = 0x7f020349;
        public static final int pg_sdk_edit_tiltshift_vertical = 0x7f02034a;
        public static final int pg_sdk_edit_tiltshift_vertical_normal = 0x7f02034b;
        public static final int pg_sdk_edit_tiltshift_vertical_selected = 0x7f02034c;
        public static final int pg_sdk_edit_tint_class = 0x7f02034d;
        public static final int pg_sdk_edit_tint_class_normal = 0x7f02034e;
        public static final int pg_sdk_edit_tint_class_selected = 0x7f02034f;
        public static final int pg_sdk_edit_tint_high_light_color = 0x7f020350;
        public static final int pg_sdk_edit_tint_high_light_color_normal = 0x7f020351;
        public static final int pg_sdk_edit_tint_high_light_color_selected = 0x7f020352;
        public static final int pg_sdk_edit_tint_middle_color = 0x7f020353;
        public static final int pg_sdk_edit_tint_middle_color_normal = 0x7f020354;
        public static final int pg_sdk_edit_tint_middle_color_selected = 0x7f020355;
        public static final int pg_sdk_edit_tint_shadow_color = 0x7f020356;
        public static final int pg_sdk_edit_tint_shadow_color_normal = 0x7f020357;
        public static final int pg_sdk_edit_tint_shadow_color_selected = 0x7f020358;
        public static final int pg_sdk_edit_tool_class = 0x7f020359;
        public static final int pg_sdk_edit_tool_class_normal = 0x7f02035a;
        public static final int pg_sdk_edit_tool_class_selected = 0x7f02035b;
        public static final int pg_sdk_edit_tool_crop = 0x7f02035c;
        public static final int pg_sdk_edit_tool_crop_normal = 0x7f02035d;
        public static final int pg_sdk_edit_tool_crop_selected = 0x7f02035e;
        public static final int pg_sdk_edit_tool_rotate = 0x7f02035f;
        public static final int pg_sdk_edit_tool_rotate_normal = 0x7f020360;
        public static final int pg_sdk_edit_tool_rotate_selected = 0x7f020361;
        public static final int pg_sdk_edit_txt = 0x7f020362;


        public static final int progress = 0x7f020394;
        public static final int progress1 = 0x7f020395;
        public static final int progress2 = 0x7f020396;
        public static final int progress3 = 0x7f020397;
        public static final int progress4 = 0x7f020398;
        public static final int progress5 = 0x7f020399;
        public static final int progress6 = 0x7f02039a;
        public static final int progress7 = 0x7f02039b;
        public static final int progress8 = 0x7f02039c;
        public static final int progress_bg = 0x7f02039d;
        public static final int sdk_sample_bg = 0x7f0203c5;
        public static final int sdk_sample_logo = 0x7f0203c6;
        public static final int sdk_sample_rect_btn_disable = 0x7f0203c7;
        public static final int sdk_sample_rect_btn_enable = 0x7f0203c8;
    }

    public static final class id {
        public static final int action_settings = 0x7f0d031b;
        public static final int back_main = 0x7f0d0228;
        public static final int bg_view = 0x7f0d0241;
        public static final int bottom = 0x7f0d001c;
        public static final int cancel = 0x7f0d00ee;
        public static final int center_layout = 0x7f0d0233;
        public static final int center_layout_parent = 0x7f0d0232;
        public static final int center_tv = 0x7f0d0246;
        public static final int choose_photo_btn = 0x7f0d01b1;
        public static final int compare_imageview = 0x7f0d0219;
        public static final int compare_view = 0x7f0d0234;
        public static final int confirm = 0x7f0d00e0;
        public static final int copy_filter_btn = 0x7f0d01af;
        public static final int delete_view = 0x7f0d01e9;
        public static final int divider = 0x7f0d0052;
        public static final int down_line = 0x7f0d01ea;
        public static final int editable_delete = 0x7f0d01a8;
        public static final int effect_back = 0x7f0d022f;
        public static final int effect_image = 0x7f0d019b;
        public static final int effect_image_container = 0x7f0d019a;
        public static final int effect_item_root = 0x7f0d0199;
        public static final int effect_mask = 0x7f0d019d;
        public static final int effect_scroll = 0x7f0d01e8;
        public static final int effect_selected = 0x7f0d019e;
        public static final int effect_state_parent = 0x7f0d019c;
        public static final int effect_text = 0x7f0d01a0;
        public static final int effect_type_color_bar = 0x7f0d01a7;
        public static final int effect_type_image = 0x7f0d01a3;
        public static final int effect_type_image_container = 0x7f0d01a2;
        public static final int effect_type_item_root = 0x7f0d01a1;
        public static final int effect_type_mask = 0x7f0d01a4;
        public static final int effect_type_text = 0x7f0d01a5;
        public static final int face_cancel = 0x7f0d022b;
        public static final int face_check = 0x7f0d0231;
        public static final int face_confirm = 0x7f0d022a;
        public static final int face_third_buttom_layout = 0x7f0d023a;
        public static final int first_menus = 0x7f0d0224;
        public static final int first_top = 0x7f0d0221;
        public static final int glsurfaceview = 0x7f0d0218;
        public static final int icon = 0x7f0d01e6;
        public static final int id_effect_click_state = 0x7f0d019f;
        public static final int id_effect_type_camera = 0x7f0d01a6;
        public static final int image = 0x7f0d0041;
        public static final int image_layout = 0x7f0d01e5;
        public static final int img = 0x7f0d0190;
        public static final int last_step = 0x7f0d0238;
        public static final int layout = 0x7f0d021b;
        public static final int left_tv = 0x7f0d0247;
        public static final int lighting_seekbar_layout = 0x7f0d023d;
        public static final int line = 0x7f0d002d;
        public static final int logo = 0x7f0d01b0;
        public static final int mask = 0x7f0d01eb;
        public static final int move_tips_tv = 0x7f0d0230;
        public static final int name = 0x7f0d01e7;
        public static final int name_auto_hide_textview = 0x7f0d0235;
        public static final int next_step = 0x7f0d0239;
        public static final int pg_sdk_edit_banner = 0x7f0d0220;
        public static final int pg_sdk_edit_icon = 0x7f0d0242;
        public static final int pg_sdk_edit_name = 0x7f0d0243;
        public static final int pg_sdk_edit_progress_layer = 0x7f0d0244;
        public static final int preview_other_layout_root = 0x7f0d026e;
        public static final int progress_dialog = 0x7f0d0240;
        public static final int quit = 0x7f0d0222;
        /**
         * 随机角度
         */
        public static final int random = 0x7f0d021e;
        public static final int re_edit_btn = 0x7f0d01b3;
        public static final int right_tv = 0x7f0d0248;
        public static final int root = 0x7f0d021f;
        public static final int save_effect = 0x7f0d0229;
        public static final int save_photo = 0x7f0d0223;
        public static final int scroll_view = 0x7f0d021a;
        public static final int second_bottom = 0x7f0d0226;
        public static final int second_bottom_name = 0x7f0d0227;
        public static final int second_bottom_top_color = 0x7f0d022c;
        public static final int second_menus = 0x7f0d022d;
        public static final int second_menus_layout = 0x7f0d0225;
        public static final int seek_bar = 0x7f0d021d;
        public static final int seekbar = 0x7f0d00e5;
        public static final int seekbar_bottom = 0x7f0d0245;
        public static final int seekbar_layout = 0x7f0d023b;
        public static final int seekbar_parent = 0x7f0d021c;
        public static final int show_point_iv = 0x7f0d023f;
        public static final int start_edit = 0x7f0d01ae;
        public static final int start_edit_btn = 0x7f0d01b2;
        public static final int step_layout = 0x7f0d0237;
        public static final int third_menus = 0x7f0d022e;
        public static final int three_seekbar_layout = 0x7f0d023c;
        public static final int tiltshift_seekbar_layout = 0x7f0d023e;
        public static final int value = 0x7f0d01ec;
        public static final int value_auto_hide_textview = 0x7f0d0236;
    }

    public static final class layout {

        public static final int pg_sdk_edit_main = 0x7f0300c6;

        public static final int pg_sdk_edit_compare_pgglsurfaceview = 0x7f0300c1;

        public static final int pg_sdk_edit_effect_menu_item = 0x7f0300c2;

        public static final int pg_sdk_edit_face_third_buttom_layout = 0x7f0300c3;

        public static final int pg_sdk_edit_horizontal_layout = 0x7f0300c4;

        public static final int pg_sdk_edit_lighting_seekbar_layout = 0x7f0300c5;

        public static final int pg_sdk_edit_menu_item_with_value = 0x7f0300c7;

        public static final int pg_sdk_edit_menu_with_icon = 0x7f0300c8;

        public static final int pg_sdk_edit_menu_with_icon_name = 0x7f0300c9;

        public static final int pg_sdk_edit_menu_with_icon_name_frame = 0x7f0300ca;

        public static final int pg_sdk_edit_org_photo = 0x7f0300cb;

        public static final int pg_sdk_edit_progress_dialog = 0x7f0300cc;

        public static final int pg_sdk_edit_progress_layer = 0x7f0300cd;

        public static final int pg_sdk_edit_seekbar_layout = 0x7f0300ce;

        public static final int pg_sdk_edit_three_seekbar_layout = 0x7f0300cf;

        public static final int pg_sdk_edit_tiltshift_seekbar_layout = 0x7f0300d0;

        public static final int layout_effect_select_empty = 0x7f030095;

        public static final int layout_effect_select_item = 0x7f030096;

        public static final int layout_effect_type_item = 0x7f030097;

        public static final int activity_main = 0x7f030004;

        public static final int layout_sample = 0x7f030099;

        public static final int layout_sample_main = 0x7f03009a;

        public static final int menu_item = 0x7f0300aa;

        public static final int menu_item_big = 0x7f0300ab;

        public static final int menu_item_big_with_padding = 0x7f0300ac;

        public static final int menu_item_with_value = 0x7f0300ad;

        public static final int preview_other_activity_layout = 0x7f0300de;
    }

    public static final class menu {
        public static final int sample = 0x7f0f0001;
    }

    public static final class string {
        public static final int action_settings = 0x7f09006e;
        public static final int app_name = 0x7f09006c;
        public static final int hello_world = 0x7f09006d;


        public static final int pg_sdk_edit = 0x7f09003e;

        public static final int pg_sdk_edit_about = 0x7f09005d;

        public static final int pg_sdk_edit_about_desc = 0x7f090064;

        public static final int pg_sdk_edit_adjust_class = 0x7f090047;

        public static final int pg_sdk_edit_color_hue = 0x7f090025;

        public static final int pg_sdk_edit_color_light = 0x7f090026;

        public static final int pg_sdk_edit_crop_crop11 = 0x7f090065;

        public static final int pg_sdk_edit_crop_crop169 = 0x7f09006a;

        public static final int pg_sdk_edit_crop_crop23 = 0x7f090066;

        public static final int pg_sdk_edit_crop_crop32 = 0x7f090067;

        public static final int pg_sdk_edit_crop_crop34 = 0x7f090068;

        public static final int pg_sdk_edit_crop_crop43 = 0x7f090069;

        public static final int pg_sdk_edit_crop_crop618_horizontal = 0x7f090050;

        public static final int pg_sdk_edit_crop_crop618_vertical = 0x7f09004f;

        public static final int pg_sdk_edit_crop_crop916 = 0x7f09006b;

        public static final int pg_sdk_edit_crop_cropFree = 0x7f090051;

        public static final int pg_sdk_edit_crop_cropHorizontal = 0x7f090052;

        public static final int pg_sdk_edit_crop_cropVertical = 0x7f090053;

        public static final int pg_sdk_edit_download = 0x7f090000;

        public static final int pg_sdk_edit_effect_class = 0x7f09004b;

        public static final int pg_sdk_edit_effect_scale_size = 0x7f090040;

        public static final int pg_sdk_edit_face_art_custom_curve = 0x7f090010;

        public static final int pg_sdk_edit_face_art_light_color_color_blue = 0x7f090018;

        public static final int pg_sdk_edit_face_art_light_color_lighting = 0x7f090014;

        public static final int pg_sdk_edit_face_art_light_color_low_green = 0x7f090017;

        public static final int pg_sdk_edit_face_art_light_color_sweet = 0x7f090011;

        public static final int pg_sdk_edit_face_art_light_color_sweet_color_balance = 0x7f090016;

        public static final int pg_sdk_edit_face_art_none = 0x7f09000e;

        public static final int pg_sdk_edit_face_art_skin_plus_bw = 0x7f090019;

        public static final int pg_sdk_edit_face_art_skin_plus_lab = 0x7f090012;

        public static final int pg_sdk_edit_face_art_skin_plus_red_clear = 0x7f090015;

        public static final int pg_sdk_edit_face_art_skin_plus_sunshine = 0x7f090013;

        public static final int pg_sdk_edit_face_art_sweet = 0x7f09000f;

        public static final int pg_sdk_edit_face_checking = 0x7f09002a;

        public static final int pg_sdk_edit_face_class = 0x7f090027;

        public static final int pg_sdk_edit_face_discriminate = 0x7f090028;

        public static final int pg_sdk_edit_face_feature = 0x7f090029;

        public static final int pg_sdk_edit_face_move_three_feature_point = 0x7f09002b;

        public static final int pg_sdk_edit_face_plus_plus_support = 0x7f09002c;

        public static final int pg_sdk_edit_face_portrait_art = 0x7f09001c;

        public static final int pg_sdk_edit_face_portrait_face_lift = 0x7f09001b;

        public static final int pg_sdk_edit_face_portrait_face_lift_edge = 0x7f090022;

        public static final int pg_sdk_edit_face_portrait_face_lift_eye = 0x7f090021;

        public static final int pg_sdk_edit_face_portrait_face_lift_moulding = 0x7f090020;

        public static final int pg_sdk_edit_face_portrait_skin = 0x7f09001a;

        public static final int pg_sdk_edit_face_portrait_skin_skin_color = 0x7f09001f;

        public static final int pg_sdk_edit_face_portrait_skin_strong = 0x7f09001d;

        public static final int pg_sdk_edit_face_portrait_skin_white_level = 0x7f09001e;

        public static final int pg_sdk_edit_first_show_fail = 0x7f09003f;

        public static final int pg_sdk_edit_frame_class = 0x7f090024;

        public static final int pg_sdk_edit_hsl_blue = 0x7f09003b;

        public static final int pg_sdk_edit_hsl_class = 0x7f090035;

        public static final int pg_sdk_edit_hsl_cyan = 0x7f09003a;

        public static final int pg_sdk_edit_hsl_green = 0x7f090039;

        public static final int pg_sdk_edit_hsl_magenta = 0x7f09003d;

        public static final int pg_sdk_edit_hsl_orange = 0x7f090037;

        public static final int pg_sdk_edit_hsl_purple = 0x7f09003c;

        public static final int pg_sdk_edit_hsl_red = 0x7f090036;

        public static final int pg_sdk_edit_hsl_yellow = 0x7f090038;

        public static final int pg_sdk_edit_left_eye = 0x7f090003;

        public static final int pg_sdk_edit_lighting_class = 0x7f090023;

        public static final int pg_sdk_edit_lightzone_center_strong = 0x7f090031;

        public static final int pg_sdk_edit_lightzone_class = 0x7f09002d;

        public static final int pg_sdk_edit_lightzone_contrast = 0x7f090056;

        public static final int pg_sdk_edit_lightzone_enhance = 0x7f090032;

        public static final int pg_sdk_edit_lightzone_exposure = 0x7f090055;

        public static final int pg_sdk_edit_lightzone_highlight = 0x7f090057;

        public static final int pg_sdk_edit_lightzone_hue = 0x7f09002e;

        public static final int pg_sdk_edit_lightzone_saturation = 0x7f090059;

        public static final int pg_sdk_edit_lightzone_shadow = 0x7f090058;

        public static final int pg_sdk_edit_lightzone_sharpen = 0x7f090054;

        public static final int pg_sdk_edit_lightzone_skin = 0x7f090033;

        public static final int pg_sdk_edit_lightzone_temperature = 0x7f09005a;

        public static final int pg_sdk_edit_lightzone_vibrance = 0x7f09002f;

        public static final int pg_sdk_edit_lightzone_vignette_strong = 0x7f090030;

        public static final int pg_sdk_edit_make_photo_fail = 0x7f090062;

        public static final int pg_sdk_edit_mouth = 0x7f090005;

        public static final int pg_sdk_edit_no_free_space = 0x7f090060;

        public static final int pg_sdk_edit_no_storage = 0x7f090061;

        public static final int pg_sdk_edit_ok = 0x7f090045;

        public static final int pg_sdk_edit_org_photo = 0x7f090063;

        public static final int pg_sdk_edit_photo_edit = 0x7f090001;

        public static final int pg_sdk_edit_photo_save_my_album = 0x7f090006;

        public static final int pg_sdk_edit_quit = 0x7f090002;

        public static final int pg_sdk_edit_quit_edit = 0x7f09005e;

        public static final int pg_sdk_edit_range = 0x7f09005c;

        public static final int pg_sdk_edit_replace_effect = 0x7f09005f;

        public static final int pg_sdk_edit_return = 0x7f090043;

        public static final int pg_sdk_edit_right_eye = 0x7f090004;

        public static final int pg_sdk_edit_sample_choose_photo = 0x7f090070;

        public static final int pg_sdk_edit_sample_edit = 0x7f09006f;

        public static final int pg_sdk_edit_sample_re_edit = 0x7f090071;

        public static final int pg_sdk_edit_save = 0x7f090044;

        public static final int pg_sdk_edit_stop_save = 0x7f090041;

        public static final int pg_sdk_edit_strength = 0x7f09005b;

        public static final int pg_sdk_edit_texture_class = 0x7f090048;

        public static final int pg_sdk_edit_tiltshift_class = 0x7f09004a;

        public static final int pg_sdk_edit_tiltshift_horizontal = 0x7f09004e;

        public static final int pg_sdk_edit_tiltshift_round = 0x7f09004c;

        public static final int pg_sdk_edit_tiltshift_vertical = 0x7f09004d;

        public static final int pg_sdk_edit_tint_class = 0x7f090007;

        public static final int pg_sdk_edit_tint_green = 0x7f090008;

        public static final int pg_sdk_edit_tint_high_light_color = 0x7f09000d;

        public static final int pg_sdk_edit_tint_middle_color = 0x7f09000c;

        public static final int pg_sdk_edit_tint_red = 0x7f090009;

        public static final int pg_sdk_edit_tint_shadow_color = 0x7f09000b;

        public static final int pg_sdk_edit_tint_yellow = 0x7f09000a;

        public static final int pg_sdk_edit_tool_class = 0x7f090034;

        public static final int pg_sdk_edit_tool_crop = 0x7f090046;

        public static final int pg_sdk_edit_tool_rotate = 0x7f090049;

        public static final int pg_sdk_edit_use = 0x7f090042;
    }

    public static final class style {
        public static final int AppTheme = 0x7f0a0001;

        public static final int SDKThemeDialog = 0x7f0a0000;
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a RoundedImageView.
         * <p/>
         * Includes the following attributes:
         * <p/>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr>
         * <th>Attribute</th>
         * <th>Description</th>
         * </tr>
         * <tr>
         * <td><code>{@link #RoundedImageView_android_scaleType android:scaleType}</code></td>
         * <td></td>
         * </tr>
         * <tr>
         * <td><code>{@link #RoundedImageView_border_color us.renbenix.edit.sdk:border_color}</code></td>
         * <td></td>
         * </tr>
         * <tr>
         * <td><code>{@link #RoundedImageView_border_width us.renbenix.edit.sdk:border_width}</code></td>
         * <td></td>
         * </tr>
         * <tr>
         * <td><code>{@link #RoundedImageView_corner_radius us.renbenix.edit.sdk:corner_radius}</code></td>
         * <td></td>
         * </tr>
         * <tr>
         * <td><code>{@link #RoundedImageView_is_oval us.renbenix.edit.sdk:is_oval}</code></td>
         * <td></td>
         * </tr>
         * <tr>
         * <td><code>{@link #RoundedImageView_round_background us.renbenix.edit.sdk:round_background}</code></td>
         * <td></td>
         * </tr>
         * </table>
         *
         * @see #RoundedImageView_android_scaleType
         * @see #RoundedImageView_border_color
         * @see #RoundedImageView_border_width
         * @see #RoundedImageView_corner_radius
         * @see #RoundedImageView_is_oval
         * @see #RoundedImageView_round_background
         */
        public static final int[] RoundedImageView = {0x0101011d,
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
                0x7f01001d, 0x7f01001e};
        /**
         * @attr name android:scaleType
         */
        public static final int RoundedImageView_android_scaleType = 0;
        /**
         * 图像边框颜色
         *
         * @attr name us.renbenix.edit.sdk:border_color
         */
        public static final int RoundedImageView_border_color = 3;
        /**
         * 边框比例
         *
         * @attr name us.renbenix.edit.sdk:border_width
         */
        public static final int RoundedImageView_border_width = 2;
        /**
         * 圆角
         *
         * @attr name us.renbenix.edit.sdk:corner_radius
         */
        public static final int RoundedImageView_corner_radius = 1;
        /**
         * 是否为圆形
         *
         * @attr name us.renbenix.edit.sdk:is_oval
         */
        public static final int RoundedImageView_is_oval = 5;
        /**
         * 原图透明部分是否弥补
         *
         * @attr name us.renbenix.edit.sdk:round_background
         */
        public static final int RoundedImageView_round_background = 4;
    }
}
