/*
 * Holds a fixed table of named int constants and nothing else: no methods, no instances in use,
 * and no mutable state. Callers read the fields statically. The values rise strictly in
 * declaration order, from 0x7f070000 at the top to 0x7f070285 at the end. Each field is a
 * compile-time constant, so the compiler copies its value into every class that uses it. A changed
 * value therefore reaches those classes only after they are recompiled too.
 */
package com.evvalio.apps.processcenter.android;

/**
 * Final, so it cannot be extended, and every member is static, so code refers to fields as
 * ResourceIds.name without an instance. Because each field is a constant expression, it can appear
 * in switch case labels and in annotation values. Every value starts with the byte 0x7f, below
 * 0x80, so each one is a positive int and no sign handling is needed when values are compared or
 * sorted.
 */
public final class ResourceIds {

    /**
     * The underscore-led names come first and take the lowest values, 0x7f070000 through
     * 0x7f070009. Neither their order nor their values follow the number in the name: _100dp
     * (0x7f070000) is declared before _10dp (0x7f070001), and _20dp (0x7f070004) comes after
     * _150dp (0x7f070003).
     */
    public static final int _100dp = 0x7f070000;
    public static final int _10dp = 0x7f070001;
    public static final int _130dp = 0x7f070002;
    public static final int _150dp = 0x7f070003;
    public static final int _20dp = 0x7f070004;
    public static final int _24dp = 0x7f070005;
    public static final int _270dp = 0x7f070006;
    public static final int _30dp = 0x7f070007;
    public static final int _40dp = 0x7f070008;
    public static final int _50dp = 0x7f070009;
    /**
     * The abc_ run begins one step above _50dp (0x7f070009) and climbs by exactly one per
     * declaration through abc_text_size_title_material_toolbar (0x7f070053). Adding a name inside
     * this run and renumbering would move every later value, and classes compiled against the old
     * values would keep the old numbers.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f07000a;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f07000b;
    public static final int abc_action_bar_default_height_material = 0x7f07000c;
    public static final int abc_action_bar_default_padding_end_material = 0x7f07000d;
    public static final int abc_action_bar_default_padding_start_material = 0x7f07000e;
    public static final int abc_action_bar_elevation_material = 0x7f07000f;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070010;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070011;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070012;
    public static final int abc_action_bar_progress_bar_size = 0x7f070013;
    public static final int abc_action_bar_stacked_max_height = 0x7f070014;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f070015;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070016;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070017;
    public static final int abc_action_button_min_height_material = 0x7f070018;
    public static final int abc_action_button_min_width_material = 0x7f070019;
    public static final int abc_action_button_min_width_overflow_material = 0x7f07001a;
    public static final int abc_alert_dialog_button_bar_height = 0x7f07001b;
    public static final int abc_button_inset_horizontal_material = 0x7f07001c;
    public static final int abc_button_inset_vertical_material = 0x7f07001d;
    public static final int abc_button_padding_horizontal_material = 0x7f07001e;
    public static final int abc_button_padding_vertical_material = 0x7f07001f;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070020;
    public static final int abc_config_prefDialogWidth = 0x7f070021;
    public static final int abc_control_corner_material = 0x7f070022;
    public static final int abc_control_inset_material = 0x7f070023;
    public static final int abc_control_padding_material = 0x7f070024;
    public static final int abc_dialog_fixed_height_major = 0x7f070025;
    public static final int abc_dialog_fixed_height_minor = 0x7f070026;
    public static final int abc_dialog_fixed_width_major = 0x7f070027;
    public static final int abc_dialog_fixed_width_minor = 0x7f070028;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070029;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f07002a;
    public static final int abc_dialog_min_width_major = 0x7f07002b;
    public static final int abc_dialog_min_width_minor = 0x7f07002c;
    public static final int abc_dialog_padding_material = 0x7f07002d;
    public static final int abc_dialog_padding_top_material = 0x7f07002e;
    public static final int abc_dialog_title_divider_material = 0x7f07002f;
    public static final int abc_disabled_alpha_material_dark = 0x7f070030;
    public static final int abc_disabled_alpha_material_light = 0x7f070031;
    public static final int abc_dropdownitem_icon_width = 0x7f070032;
    public static final int abc_dropdownitem_text_padding_left = 0x7f070033;
    public static final int abc_dropdownitem_text_padding_right = 0x7f070034;
    public static final int abc_edit_text_inset_bottom_material = 0x7f070035;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f070036;
    public static final int abc_edit_text_inset_top_material = 0x7f070037;
    public static final int abc_floating_window_z = 0x7f070038;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070039;
    public static final int abc_panel_menu_list_width = 0x7f07003a;
    public static final int abc_progress_bar_height_material = 0x7f07003b;
    public static final int abc_search_view_preferred_height = 0x7f07003c;
    public static final int abc_search_view_preferred_width = 0x7f07003d;
    public static final int abc_seekbar_track_background_height_material = 0x7f07003e;
    public static final int abc_seekbar_track_progress_height_material = 0x7f07003f;
    public static final int abc_select_dialog_padding_start_material = 0x7f070040;
    public static final int abc_switch_padding = 0x7f070041;
    public static final int abc_text_size_body_1_material = 0x7f070042;
    public static final int abc_text_size_body_2_material = 0x7f070043;
    public static final int abc_text_size_button_material = 0x7f070044;
    public static final int abc_text_size_caption_material = 0x7f070045;
    public static final int abc_text_size_display_1_material = 0x7f070046;
    public static final int abc_text_size_display_2_material = 0x7f070047;
    public static final int abc_text_size_display_3_material = 0x7f070048;
    public static final int abc_text_size_display_4_material = 0x7f070049;
    public static final int abc_text_size_headline_material = 0x7f07004a;
    public static final int abc_text_size_large_material = 0x7f07004b;
    public static final int abc_text_size_medium_material = 0x7f07004c;
    public static final int abc_text_size_menu_header_material = 0x7f07004d;
    public static final int abc_text_size_menu_material = 0x7f07004e;
    public static final int abc_text_size_small_material = 0x7f07004f;
    public static final int abc_text_size_subhead_material = 0x7f070050;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f070051;
    public static final int abc_text_size_title_material = 0x7f070052;
    public static final int abc_text_size_title_material_toolbar = 0x7f070053;
    /**
     * action_bar_content_inset_material shares its tail with abc_action_bar_content_inset_material
     * but is a separate constant, 0x7f070054 against 0x7f07000a. Code that compares ids must pick
     * the exact one it means; the two never match each other.
     */
    public static final int action_bar_content_inset_material = 0x7f070054;
    public static final int action_bar_default_height_material = 0x7f070055;
    public static final int action_bar_default_padding_material = 0x7f070056;
    public static final int action_bar_elevation_material = 0x7f070057;
    public static final int action_bar_icon_vertical_padding_material = 0x7f070058;
    public static final int action_bar_navigation_padding_start_material = 0x7f070059;
    public static final int action_bar_overflow_padding_end_material = 0x7f07005a;
    public static final int action_bar_overflow_padding_start_material = 0x7f07005b;
    public static final int action_bar_subtitle_bottom_margin_material = 0x7f07005c;
    public static final int action_bar_subtitle_top_margin_material = 0x7f07005d;
    public static final int action_button_min_height_material = 0x7f07005e;
    public static final int action_button_min_width_material = 0x7f07005f;
    public static final int action_button_min_width_overflow_material = 0x7f070060;
    public static final int activity_horizontal_margin = 0x7f070061;
    public static final int activity_vertical_margin = 0x7f070062;
    public static final int alert_width = 0x7f070063;
    public static final int app_icon_height = 0x7f070064;
    public static final int app_icon_padding = 0x7f070065;
    public static final int app_icon_width = 0x7f070066;
    public static final int app_name_size = 0x7f070067;
    public static final int asynimg_cornerRadius8dp = 0x7f070068;
    /**
     * In the aws_dimen_size_ run, the numeric suffix says nothing about position or size.
     * aws_dimen_size_10 (0x7f07006c) is declared before aws_dimen_size_102 (0x7f07006d), and both
     * come before aws_dimen_size_11 (0x7f070070). A value cannot be derived from the suffix and
     * must be looked up by name.
     */
    public static final int aws_dimen_size_0 = 0x7f070069;
    public static final int aws_dimen_size_0_5 = 0x7f07006a;
    public static final int aws_dimen_size_1 = 0x7f07006b;
    public static final int aws_dimen_size_10 = 0x7f07006c;
    public static final int aws_dimen_size_102 = 0x7f07006d;
    public static final int aws_dimen_size_103 = 0x7f07006e;
    public static final int aws_dimen_size_108 = 0x7f07006f;
    public static final int aws_dimen_size_11 = 0x7f070070;
    public static final int aws_dimen_size_119 = 0x7f070071;
    public static final int aws_dimen_size_12 = 0x7f070072;
    public static final int aws_dimen_size_120 = 0x7f070073;
    public static final int aws_dimen_size_127 = 0x7f070074;
    public static final int aws_dimen_size_128 = 0x7f070075;
    public static final int aws_dimen_size_13 = 0x7f070076;
    public static final int aws_dimen_size_130 = 0x7f070077;
    public static final int aws_dimen_size_135 = 0x7f070078;
    public static final int aws_dimen_size_138 = 0x7f070079;
    public static final int aws_dimen_size_14 = 0x7f07007a;
    public static final int aws_dimen_size_140 = 0x7f07007b;
    public static final int aws_dimen_size_148 = 0x7f07007c;
    public static final int aws_dimen_size_15 = 0x7f07007d;
    public static final int aws_dimen_size_150 = 0x7f07007e;
    public static final int aws_dimen_size_16 = 0x7f07007f;
    public static final int aws_dimen_size_160 = 0x7f070080;
    public static final int aws_dimen_size_164 = 0x7f070081;
    public static final int aws_dimen_size_167 = 0x7f070082;
    public static final int aws_dimen_size_168 = 0x7f070083;
    public static final int aws_dimen_size_17 = 0x7f070084;
    public static final int aws_dimen_size_170 = 0x7f070085;
    public static final int aws_dimen_size_18 = 0x7f070086;
    public static final int aws_dimen_size_183 = 0x7f070087;
    public static final int aws_dimen_size_19 = 0x7f070088;
    public static final int aws_dimen_size_190 = 0x7f070089;
    public static final int aws_dimen_size_193 = 0x7f07008a;
    public static final int aws_dimen_size_2 = 0x7f07008b;
    /**
     * aws_dimen_size_2 (0x7f07008b), aws_dimen_size_2_5 (0x7f07008c) and aws_dimen_size_200
     * (0x7f07008d) sit next to each other with consecutive values. Each is still an ordinary int
     * constant with its own value.
     */
    public static final int aws_dimen_size_2_5 = 0x7f07008c;
    public static final int aws_dimen_size_200 = 0x7f07008d;
    public static final int aws_dimen_size_208 = 0x7f07008e;
    public static final int aws_dimen_size_21 = 0x7f07008f;
    public static final int aws_dimen_size_210 = 0x7f070090;
    public static final int aws_dimen_size_22 = 0x7f070091;
    public static final int aws_dimen_size_223 = 0x7f070092;
    public static final int aws_dimen_size_224 = 0x7f070093;
    public static final int aws_dimen_size_23 = 0x7f070094;
    public static final int aws_dimen_size_230 = 0x7f070095;
    public static final int aws_dimen_size_235 = 0x7f070096;
    public static final int aws_dimen_size_24 = 0x7f070097;
    public static final int aws_dimen_size_240 = 0x7f070098;
    public static final int aws_dimen_size_25 = 0x7f070099;
    public static final int aws_dimen_size_26 = 0x7f07009a;
    public static final int aws_dimen_size_260 = 0x7f07009b;
    public static final int aws_dimen_size_270 = 0x7f07009c;
    public static final int aws_dimen_size_28 = 0x7f07009d;
    public static final int aws_dimen_size_280 = 0x7f07009e;
    public static final int aws_dimen_size_3 = 0x7f07009f;
    public static final int aws_dimen_size_30 = 0x7f0700a0;
    public static final int aws_dimen_size_300 = 0x7f0700a1;
    public static final int aws_dimen_size_31 = 0x7f0700a2;
    public static final int aws_dimen_size_32 = 0x7f0700a3;
    public static final int aws_dimen_size_328 = 0x7f0700a4;
    public static final int aws_dimen_size_33 = 0x7f0700a5;
    public static final int aws_dimen_size_34 = 0x7f0700a6;
    public static final int aws_dimen_size_344 = 0x7f0700a7;
    public static final int aws_dimen_size_35 = 0x7f0700a8;
    public static final int aws_dimen_size_36 = 0x7f0700a9;
    public static final int aws_dimen_size_38 = 0x7f0700aa;
    public static final int aws_dimen_size_39 = 0x7f0700ab;
    public static final int aws_dimen_size_4 = 0x7f0700ac;
    public static final int aws_dimen_size_40 = 0x7f0700ad;
    public static final int aws_dimen_size_400 = 0x7f0700ae;
    public static final int aws_dimen_size_42 = 0x7f0700af;
    public static final int aws_dimen_size_425 = 0x7f0700b0;
    public static final int aws_dimen_size_44 = 0x7f0700b1;
    public static final int aws_dimen_size_45 = 0x7f0700b2;
    public static final int aws_dimen_size_46 = 0x7f0700b3;
    public static final int aws_dimen_size_48 = 0x7f0700b4;
    public static final int aws_dimen_size_49 = 0x7f0700b5;
    public static final int aws_dimen_size_5 = 0x7f0700b6;
    public static final int aws_dimen_size_50 = 0x7f0700b7;
    public static final int aws_dimen_size_51 = 0x7f0700b8;
    public static final int aws_dimen_size_52 = 0x7f0700b9;
    public static final int aws_dimen_size_53 = 0x7f0700ba;
    public static final int aws_dimen_size_54 = 0x7f0700bb;
    public static final int aws_dimen_size_55 = 0x7f0700bc;
    public static final int aws_dimen_size_6 = 0x7f0700bd;
    public static final int aws_dimen_size_60 = 0x7f0700be;
    public static final int aws_dimen_size_64 = 0x7f0700bf;
    public static final int aws_dimen_size_66 = 0x7f0700c0;
    public static final int aws_dimen_size_68 = 0x7f0700c1;
    public static final int aws_dimen_size_69 = 0x7f0700c2;
    public static final int aws_dimen_size_7 = 0x7f0700c3;
    public static final int aws_dimen_size_70 = 0x7f0700c4;
    public static final int aws_dimen_size_72 = 0x7f0700c5;
    public static final int aws_dimen_size_75 = 0x7f0700c6;
    public static final int aws_dimen_size_8 = 0x7f0700c7;
    public static final int aws_dimen_size_80 = 0x7f0700c8;
    public static final int aws_dimen_size_83 = 0x7f0700c9;
    public static final int aws_dimen_size_87 = 0x7f0700ca;
    public static final int aws_dimen_size_9 = 0x7f0700cb;
    public static final int aws_dimen_size_92 = 0x7f0700cc;
    public static final int aws_dimen_size_96 = 0x7f0700cd;
    /**
     * aws_setting_icon (0x7f0700ce) sits between the aws_dimen_size_ and aws_text_size_ runs. Code
     * that scans a range of values expecting only aws_dimen_size_ entries would reach it right
     * after aws_dimen_size_96 (0x7f0700cd).
     */
    public static final int aws_setting_icon = 0x7f0700ce;
    /**
     * aws_text_size_ and aws_dimen_size_ entries with the same number are unrelated constants. For
     * example, aws_text_size_10 is 0x7f0700cf while aws_dimen_size_10 is 0x7f07006c, so swapping
     * one name for the other changes the id passed along.
     */
    public static final int aws_text_size_10 = 0x7f0700cf;
    public static final int aws_text_size_11 = 0x7f0700d0;
    public static final int aws_text_size_12 = 0x7f0700d1;
    public static final int aws_text_size_13 = 0x7f0700d2;
    public static final int aws_text_size_14 = 0x7f0700d3;
    public static final int aws_text_size_15 = 0x7f0700d4;
    public static final int aws_text_size_16 = 0x7f0700d5;
    public static final int aws_text_size_17 = 0x7f0700d6;
    public static final int aws_text_size_18 = 0x7f0700d7;
    public static final int aws_text_size_19 = 0x7f0700d8;
    public static final int aws_text_size_20 = 0x7f0700d9;
    public static final int aws_text_size_24 = 0x7f0700da;
    public static final int aws_text_size_25 = 0x7f0700db;
    public static final int aws_text_size_27 = 0x7f0700dc;
    public static final int bga_pp_size_level1 = 0x7f0700dd;
    public static final int button_elevation_material = 0x7f0700de;
    public static final int button_inset_horizontal_material = 0x7f0700df;
    public static final int button_inset_vertical_material = 0x7f0700e0;
    public static final int button_padding_horizontal_material = 0x7f0700e1;
    public static final int button_padding_vertical_material = 0x7f0700e2;
    public static final int button_pressed_z_material = 0x7f0700e3;
    public static final int buttons_stroke_width = 0x7f0700e4;
    /**
     * The callkit_dimen_size_ entries have their own values even where an aws_ entry shares the
     * number. callkit_dimen_size_12 is 0x7f0700e5 and aws_dimen_size_12 is 0x7f070072.
     */
    public static final int callkit_dimen_size_12 = 0x7f0700e5;
    public static final int callkit_dimen_size_13 = 0x7f0700e6;
    public static final int callkit_dimen_size_14 = 0x7f0700e7;
    public static final int callkit_dimen_size_48 = 0x7f0700e8;
    public static final int callkit_dimen_size_60 = 0x7f0700e9;
    public static final int callkit_dimen_size_80 = 0x7f0700ea;
    public static final int callkit_textsize18sp = 0x7f0700eb;
    /**
     * callkit_userNameMarginTop17dp (0x7f0700ec) and the unprefixed userNameMarginTop17dp near the
     * end (0x7f070283) are two distinct constants despite the shared tail.
     */
    public static final int callkit_userNameMarginTop17dp = 0x7f0700ec;
    public static final int cardview_compat_inset_shadow = 0x7f0700ed;
    public static final int cardview_default_elevation = 0x7f0700ee;
    public static final int cardview_default_radius = 0x7f0700ef;
    public static final int circular_progress_border = 0x7f0700f0;
    /**
     * Values rise strictly but not always by one. Here the step from circular_progress_border
     * (0x7f0700f0) to common_circle_width (0x7f0700f2) is two. One id can never be computed from
     * another by adding an offset, and a loop over a value range would visit numbers that no field
     * here holds.
     */
    public static final int common_circle_width = 0x7f0700f2;
    public static final int compat_button_inset_horizontal_material = 0x7f0700f3;
    public static final int compat_button_inset_vertical_material = 0x7f0700f4;
    public static final int compat_button_padding_horizontal_material = 0x7f0700f5;
    public static final int compat_button_padding_vertical_material = 0x7f0700f6;
    public static final int compat_control_corner_material = 0x7f0700f7;
    public static final int control_corner_material = 0x7f0700f8;
    public static final int control_inset_material = 0x7f0700f9;
    public static final int control_padding_material = 0x7f0700fa;
    public static final int custom_image_size = 0x7f0700fb;
    public static final int default_circle_indicator_radius = 0x7f0700fc;
    public static final int default_circle_indicator_stroke_width = 0x7f0700fd;
    public static final int default_corner_radius = 0x7f0700fe;
    public static final int default_line_indicator_gap_width = 0x7f0700ff;
    public static final int default_line_indicator_line_width = 0x7f070100;
    public static final int default_line_indicator_stroke_width = 0x7f070101;
    public static final int default_shadow_radius = 0x7f070102;
    public static final int default_title_indicator_clip_padding = 0x7f070103;
    public static final int default_title_indicator_footer_indicator_height = 0x7f070104;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f070105;
    public static final int default_title_indicator_footer_line_height = 0x7f070106;
    public static final int default_title_indicator_footer_padding = 0x7f070107;
    public static final int default_title_indicator_text_size = 0x7f070108;
    public static final int default_title_indicator_title_padding = 0x7f070109;
    public static final int default_title_indicator_top_padding = 0x7f07010a;
    public static final int design_appbar_elevation = 0x7f07010b;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f07010c;
    public static final int design_bottom_navigation_active_text_size = 0x7f07010d;
    public static final int design_bottom_navigation_elevation = 0x7f07010e;
    public static final int design_bottom_navigation_height = 0x7f07010f;
    public static final int design_bottom_navigation_item_max_width = 0x7f070110;
    public static final int design_bottom_navigation_item_min_width = 0x7f070111;
    public static final int design_bottom_navigation_margin = 0x7f070112;
    public static final int design_bottom_navigation_shadow_height = 0x7f070113;
    public static final int design_bottom_navigation_text_size = 0x7f070114;
    public static final int design_bottom_sheet_modal_elevation = 0x7f070115;
    public static final int design_bottom_sheet_peek_height_min = 0x7f070116;
    public static final int design_fab_border_width = 0x7f070117;
    public static final int design_fab_elevation = 0x7f070118;
    public static final int design_fab_image_size = 0x7f070119;
    public static final int design_fab_size_mini = 0x7f07011a;
    public static final int design_fab_size_normal = 0x7f07011b;
    public static final int design_fab_translation_z_pressed = 0x7f07011c;
    public static final int design_navigation_elevation = 0x7f07011d;
    public static final int design_navigation_icon_padding = 0x7f07011e;
    public static final int design_navigation_icon_size = 0x7f07011f;
    public static final int design_navigation_max_width = 0x7f070120;
    public static final int design_navigation_padding_bottom = 0x7f070121;
    public static final int design_navigation_separator_vertical_padding = 0x7f070122;
    public static final int design_snackbar_action_inline_max_width = 0x7f070123;
    public static final int design_snackbar_background_corner_radius = 0x7f070124;
    public static final int design_snackbar_elevation = 0x7f070125;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f070126;
    public static final int design_snackbar_max_width = 0x7f070127;
    public static final int design_snackbar_min_width = 0x7f070128;
    public static final int design_snackbar_padding_horizontal = 0x7f070129;
    public static final int design_snackbar_padding_vertical = 0x7f07012a;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f07012b;
    public static final int design_snackbar_text_size = 0x7f07012c;
    public static final int design_tab_max_width = 0x7f07012d;
    public static final int design_tab_scrollable_min_width = 0x7f07012e;
    public static final int design_tab_text_size = 0x7f07012f;
    public static final int design_tab_text_size_2line = 0x7f070130;
    public static final int detect_out = 0x7f070131;
    public static final int dialog_list_padding_vertical_material = 0x7f070132;
    public static final int dialog_padding_material = 0x7f070133;
    public static final int dialog_padding_top_material = 0x7f070134;
    public static final int disabled_alpha_material_dark = 0x7f070135;
    public static final int disabled_alpha_material_light = 0x7f070136;
    public static final int dot_left = 0x7f070137;
    public static final int dot_top = 0x7f070138;
    public static final int edit_text_inset_bottom_material = 0x7f070139;
    public static final int edit_text_inset_horizontal_material = 0x7f07013a;
    public static final int edit_text_inset_top_material = 0x7f07013b;
    /**
     * fab_margin is 0x7f07013f while the previous field, edit_text_inset_top_material, is
     * 0x7f07013b. Adjacent declarations can be several apart, so ids must be read from the fields
     * and not inferred.
     */
    public static final int fab_margin = 0x7f07013f;
    public static final int fastscroll_default_thickness = 0x7f07014a;
    public static final int fastscroll_margin = 0x7f07014b;
    public static final int fastscroll_minimum_range = 0x7f07014c;
    public static final int filter_column_interval = 0x7f07014d;
    public static final int filter_hori_margin = 0x7f07014e;
    public static final int filter_lbl_size = 0x7f07014f;
    public static final int filter_row_interval = 0x7f070150;
    public static final int filter_txt_padding = 0x7f070151;
    public static final int filter_txt_paddingLeft = 0x7f070152;
    public static final int floating_window_margin_bottom = 0x7f070153;
    public static final int floating_window_margin_left = 0x7f070154;
    public static final int floating_window_margin_right = 0x7f070155;
    public static final int floating_window_margin_top = 0x7f070156;
    public static final int floating_window_z = 0x7f070157;
    public static final int half_padding = 0x7f070158;
    public static final int head_width = 0x7f070159;
    public static final int highlight_alpha_material_colored = 0x7f07015a;
    public static final int highlight_alpha_material_dark = 0x7f07015b;
    public static final int highlight_alpha_material_light = 0x7f07015c;
    public static final int hint_alpha_material_dark = 0x7f07015d;
    public static final int hint_alpha_material_light = 0x7f07015e;
    public static final int hint_pressed_alpha_material_dark = 0x7f07015f;
    public static final int hint_pressed_alpha_material_light = 0x7f070160;
    public static final int image_color = 0x7f070161;
    public static final int image_color_margin = 0x7f070162;
    public static final int image_mode_space = 0x7f070163;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070165;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070166;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f070167;
    public static final int list_item_padding_horizontal_material = 0x7f070169;
    public static final int login_bottom = 0x7f07016a;
    public static final int login_logo_bottom_margin = 0x7f07016b;
    public static final int login_logo_text_top_margin = 0x7f07016c;
    public static final int login_logo_top_margin = 0x7f07016d;
    public static final int login_server_top_margin = 0x7f07016e;
    public static final int loginbox_land_margin = 0x7f07016f;
    public static final int margin_top = 0x7f070170;
    public static final int master_width = 0x7f070171;
    public static final int md_action_corner_radius = 0x7f070172;
    public static final int md_bg_corner_radius = 0x7f070173;
    public static final int md_button_frame_vertical_padding = 0x7f070174;
    public static final int md_button_height = 0x7f070175;
    public static final int md_button_inset_horizontal = 0x7f070176;
    public static final int md_button_inset_vertical = 0x7f070177;
    public static final int md_button_min_width = 0x7f070178;
    public static final int md_button_padding_frame_side = 0x7f070179;
    public static final int md_button_padding_horizontal = 0x7f07017a;
    public static final int md_button_padding_horizontal_internalexternal = 0x7f07017b;
    public static final int md_button_padding_vertical = 0x7f07017c;
    public static final int md_button_textpadding_horizontal = 0x7f07017d;
    public static final int md_button_textsize = 0x7f07017e;
    public static final int md_content_padding_bottom = 0x7f07017f;
    public static final int md_content_padding_top = 0x7f070180;
    public static final int md_content_textsize = 0x7f070181;
    public static final int md_dialog_frame_margin = 0x7f070182;
    public static final int md_dialog_horizontal_margin = 0x7f070183;
    public static final int md_dialog_max_width = 0x7f070184;
    public static final int md_dialog_vertical_margin = 0x7f070185;
    public static final int md_divider_height = 0x7f070186;
    public static final int md_icon_margin = 0x7f070187;
    public static final int md_icon_max_size = 0x7f070188;
    public static final int md_listitem_control_margin = 0x7f070189;
    public static final int md_listitem_height = 0x7f07018a;
    public static final int md_listitem_margin_left = 0x7f07018b;
    public static final int md_listitem_textsize = 0x7f07018c;
    public static final int md_listitem_vertical_margin = 0x7f07018d;
    public static final int md_listitem_vertical_margin_choice = 0x7f07018e;
    public static final int md_neutral_button_margin = 0x7f07018f;
    public static final int md_notitle_vertical_padding = 0x7f070190;
    public static final int md_notitle_vertical_padding_more = 0x7f070191;
    public static final int md_simplelistitem_padding_top = 0x7f070192;
    public static final int md_title_frame_margin_bottom = 0x7f070193;
    public static final int md_title_frame_margin_bottom_less = 0x7f070194;
    public static final int md_title_textsize = 0x7f070195;
    /**
     * The mis_ entries, like the other prefixed groups, are plain constants in the same flat
     * table. The prefix creates no nesting or namespace in Java, so each must still be a unique
     * field name across the whole class.
     */
    public static final int mis_folder_cover_size = 0x7f070196;
    public static final int mis_image_size = 0x7f070197;
    public static final int mis_space_size = 0x7f070198;
    public static final int mm_up_arrow_margin = 0x7f070199;
    public static final int navbar_icon_border_width = 0x7f07019a;
    public static final int navbar_icon_bottom_margin = 0x7f07019b;
    public static final int navbar_icon_height = 0x7f07019c;
    public static final int navbar_icon_width = 0x7f07019d;
    public static final int navbar_menu_icon_height = 0x7f07019e;
    public static final int navbar_menu_icon_width = 0x7f07019f;
    public static final int navbar_menu_name_paddingLeft = 0x7f0701a0;
    public static final int navbar_topview_bottom_margin = 0x7f0701a1;
    public static final int navbar_topview_height = 0x7f0701a2;
    public static final int navbar_topview_left_margin = 0x7f0701a3;
    public static final int navbar_topview_right_margin = 0x7f0701a4;
    public static final int navbar_topview_top_margin = 0x7f0701a5;
    public static final int navbar_width = 0x7f0701a6;
    public static final int new_group_btn_height = 0x7f0701a7;
    public static final int notification_action_icon_size = 0x7f0701aa;
    public static final int notification_action_text_size = 0x7f0701ab;
    public static final int notification_big_circle_margin = 0x7f0701ac;
    public static final int notification_content_margin_start = 0x7f0701ad;
    public static final int notification_large_icon_height = 0x7f0701ae;
    public static final int notification_large_icon_width = 0x7f0701af;
    public static final int notification_main_column_padding_top = 0x7f0701b0;
    public static final int notification_media_narrow_margin = 0x7f0701b1;
    public static final int notification_right_icon_size = 0x7f0701b2;
    public static final int notification_right_side_padding_top = 0x7f0701b3;
    public static final int notification_small_icon_background_padding = 0x7f0701b4;
    public static final int notification_small_icon_size_as_large = 0x7f0701b5;
    public static final int notification_subtext_size = 0x7f0701b6;
    public static final int notification_top_pad = 0x7f0701b7;
    public static final int notification_top_pad_large_text = 0x7f0701b8;
    public static final int pciture_view_pager_margin = 0x7f0701b9;
    public static final int pickerview_textsize = 0x7f0701ba;
    public static final int pickerview_topbar_btn_textsize = 0x7f0701bb;
    public static final int pickerview_topbar_height = 0x7f0701bc;
    public static final int pickerview_topbar_padding = 0x7f0701bd;
    public static final int pickerview_topbar_title_textsize = 0x7f0701be;
    public static final int picture_action_bar_button_margin = 0x7f0701bf;
    public static final int picture_action_bar_height = 0x7f0701c0;
    public static final int picture_action_bar_page_index_text_size = 0x7f0701c1;
    public static final int picture_album_column_margin = 0x7f0701c2;
    public static final int picture_album_item_title_height = 0x7f0701c3;
    public static final int picture_album_text_margin = 0x7f0701c4;
    public static final int picture_album_title_text_size = 0x7f0701c5;
    public static final int picture_album_top_margin = 0x7f0701c6;
    public static final int picture_album_view_margin = 0x7f0701c7;
    public static final int picture_album_view_margin_bottom = 0x7f0701c8;
    public static final int picture_count_text_size = 0x7f0701c9;
    public static final int picture_loading_text_top_margin = 0x7f0701ca;
    public static final int picture_pull_to_refresh_footer_height = 0x7f0701cb;
    public static final int picture_pull_to_refresh_last_update_time_text_size = 0x7f0701cc;
    public static final int picture_pull_to_refresh_last_update_time_top_margin = 0x7f0701cd;
    public static final int picture_pull_to_refresh_loading_text_size = 0x7f0701ce;
    public static final int picture_reload_text_size = 0x7f0701cf;
    public static final int picture_user_guide_margin = 0x7f0701d0;
    public static final int pie_length = 0x7f0701d1;
    public static final int popMenuWidth = 0x7f0701d2;
    public static final int preference_breadcrumbs_padding_end_material = 0x7f0701d3;
    public static final int preference_breadcrumbs_padding_start_material = 0x7f0701d4;
    public static final int preference_fragment_padding_side_material = 0x7f0701d5;
    public static final int preference_screen_header_padding_side_material = 0x7f0701d6;
    public static final int preference_screen_header_vertical_padding_material = 0x7f0701d7;
    public static final int preference_screen_side_margin_material = 0x7f0701d8;
    public static final int preference_screen_side_margin_negative_material = 0x7f0701d9;
    public static final int preview_land_margin = 0x7f0701da;
    public static final int preview_margin = 0x7f0701db;
    public static final int progress_circle_radius = 0x7f0701dc;
    public static final int px150 = 0x7f0701dd;
    public static final int px36 = 0x7f0701de;
    public static final int px42 = 0x7f0701df;
    /**
     * The rc_ group spans 0x7f0701e0 to 0x7f070216 and is split by name into several runs.
     * rc_dimen_size_12 (0x7f0701e3) and rc_reference_dimen_size_12 (0x7f070202) are different
     * constants with different values.
     */
    public static final int rc_conversation_item_data_size = 0x7f0701e0;
    public static final int rc_conversation_item_name_size = 0x7f0701e1;
    public static final int rc_conversation_item_time_size = 0x7f0701e2;
    public static final int rc_dimen_size_12 = 0x7f0701e3;
    public static final int rc_dimen_size_18 = 0x7f0701e4;
    public static final int rc_dimen_size_24 = 0x7f0701e5;
    public static final int rc_dimen_size_3 = 0x7f0701e6;
    public static final int rc_dimen_size_40 = 0x7f0701e7;
    public static final int rc_dimen_size_44 = 0x7f0701e8;
    public static final int rc_dimen_size_5 = 0x7f0701e9;
    public static final int rc_dimen_size_50 = 0x7f0701ea;
    public static final int rc_dimen_size_6 = 0x7f0701eb;
    public static final int rc_dimen_size_7 = 0x7f0701ec;
    public static final int rc_dimen_size_9 = 0x7f0701ed;
    public static final int rc_ext_location_nearby_list_max_height = 0x7f0701ee;
    public static final int rc_ext_location_nearby_list_min_height = 0x7f0701ef;
    public static final int rc_ext_more_imgage_height = 0x7f0701f0;
    public static final int rc_ext_more_imgage_width = 0x7f0701f1;
    public static final int rc_ext_more_layout_height = 0x7f0701f2;
    public static final int rc_ext_root_menu_item_text_size = 0x7f0701f3;
    public static final int rc_ext_sub_menu_item_text_size = 0x7f0701f4;
    public static final int rc_extension_bar_min_height = 0x7f0701f5;
    public static final int rc_extension_board_height = 0x7f0701f6;
    public static final int rc_extension_phrase_item_height = 0x7f0701f7;
    public static final int rc_font_secondary_size = 0x7f0701f8;
    public static final int rc_font_text_third_size = 0x7f0701f9;
    public static final int rc_margin_size_10 = 0x7f0701fa;
    public static final int rc_popup_dialog_distance_to_edge = 0x7f0701fb;
    /**
     * In the rc_reference_dimen_size_ run, as with aws_dimen_size_, the suffix does not order the
     * values. rc_reference_dimen_size_10 (0x7f0701fe) precedes rc_reference_dimen_size_103
     * (0x7f0701ff) and rc_reference_dimen_size_12 (0x7f070202).
     */
    public static final int rc_reference_dimen_size_0 = 0x7f0701fc;
    public static final int rc_reference_dimen_size_1 = 0x7f0701fd;
    public static final int rc_reference_dimen_size_10 = 0x7f0701fe;
    public static final int rc_reference_dimen_size_103 = 0x7f0701ff;
    public static final int rc_reference_dimen_size_109 = 0x7f070200;
    public static final int rc_reference_dimen_size_119 = 0x7f070201;
    public static final int rc_reference_dimen_size_12 = 0x7f070202;
    public static final int rc_reference_dimen_size_14 = 0x7f070203;
    public static final int rc_reference_dimen_size_15 = 0x7f070204;
    public static final int rc_reference_dimen_size_18 = 0x7f070205;
    public static final int rc_reference_dimen_size_19 = 0x7f070206;
    public static final int rc_reference_dimen_size_2 = 0x7f070207;
    public static final int rc_reference_dimen_size_208 = 0x7f070208;
    public static final int rc_reference_dimen_size_235 = 0x7f070209;
    public static final int rc_reference_dimen_size_3 = 0x7f07020a;
    public static final int rc_reference_dimen_size_300 = 0x7f07020b;
    public static final int rc_reference_dimen_size_4 = 0x7f07020c;
    public static final int rc_reference_dimen_size_400 = 0x7f07020d;
    public static final int rc_reference_dimen_size_48 = 0x7f07020e;
    public static final int rc_reference_dimen_size_5 = 0x7f07020f;
    public static final int rc_reference_dimen_size_6 = 0x7f070210;
    public static final int rc_reference_dimen_size_7 = 0x7f070211;
    public static final int rc_reference_dimen_size_70 = 0x7f070212;
    public static final int rc_reference_dimen_size_9 = 0x7f070213;
    public static final int rc_reference_text_size_12 = 0x7f070214;
    public static final int rc_reference_text_size_14 = 0x7f070215;
    public static final int rc_reference_text_size_16 = 0x7f070216;
    /**
     * rce_ is a separate prefix from rc_. rce_dimen_size_4 (0x7f070218) has nothing in common with
     * rc_reference_dimen_size_4 (0x7f07020c) beyond the name tail.
     */
    public static final int rce_dimen_size_20 = 0x7f070217;
    public static final int rce_dimen_size_4 = 0x7f070218;
    public static final int search_item_margin = 0x7f070219;
    public static final int setting_content_padding = 0x7f07021a;
    public static final int setting_group_margin_bottom = 0x7f07021b;
    public static final int setting_group_margin_left = 0x7f07021c;
    public static final int setting_group_margin_right = 0x7f07021d;
    public static final int setting_group_margin_top = 0x7f07021e;
    public static final int setting_group_title_margin_left = 0x7f07021f;
    public static final int setting_group_title_margin_top = 0x7f070220;
    public static final int setting_left_icon_height = 0x7f070221;
    public static final int setting_left_icon_width = 0x7f070222;
    public static final int setting_policy_text_size = 0x7f070223;
    public static final int setting_right_icon_height = 0x7f070224;
    public static final int setting_right_icon_width = 0x7f070225;
    public static final int setting_text_size = 0x7f070226;
    public static final int setting_wifi_text_size = 0x7f070227;
    public static final int sidebar_text_size = 0x7f070228;
    /**
     * sidebar_text_size1 (0x7f070229) is its own field, one above sidebar_text_size (0x7f070228).
     * The trailing digit is part of the identifier and does not index into anything.
     */
    public static final int sidebar_text_size1 = 0x7f070229;
    public static final int sight_capture_button_circle_size_inner = 0x7f07022a;
    public static final int sight_capture_button_circle_size_outer = 0x7f07022b;
    public static final int sight_capture_button_record_circle_size_inner = 0x7f07022c;
    public static final int sight_capture_button_record_circle_size_outer = 0x7f07022d;
    public static final int sight_record_control_icon_margin_bottom = 0x7f07022e;
    public static final int sight_record_control_icon_margin_left = 0x7f07022f;
    public static final int sight_record_control_icon_size = 0x7f070230;
    public static final int sight_record_top_icon_margin = 0x7f070231;
    public static final int sight_record_top_icon_size = 0x7f070232;
    public static final int sight_text_size_14 = 0x7f070233;
    public static final int sight_text_view_padding_horizontal = 0x7f070234;
    public static final int sight_text_view_padding_vertical = 0x7f070235;
    public static final int splash_text_top_margin = 0x7f070236;
    public static final int splash_top_margin = 0x7f070237;
    public static final int standard_padding = 0x7f070238;
    public static final int success_width = 0x7f070239;
    /**
     * Java identifiers are case-sensitive, so textSize_m (0x7f07023d) and textsize_m further down
     * (0x7f07025c) are separate constants with different values. A typo in case compiles silently
     * whenever the other spelling also exists.
     */
    public static final int textSize_m = 0x7f07023d;
    public static final int textSize_s = 0x7f07023e;
    public static final int textSize_x = 0x7f07023f;
    public static final int textSize_xl = 0x7f070240;
    public static final int text_horizontal_padding = 0x7f070241;
    public static final int text_size_body_1_material = 0x7f070242;
    public static final int text_size_body_2_material = 0x7f070243;
    public static final int text_size_button_material = 0x7f070244;
    public static final int text_size_caption_material = 0x7f070245;
    /**
     * The values jump from text_size_caption_material (0x7f070245) to text_size_display_1_material
     * (0x7f070249), another place where consecutive declarations are not consecutive numbers.
     */
    public static final int text_size_display_1_material = 0x7f070249;
    public static final int text_size_display_2_material = 0x7f07024a;
    public static final int text_size_display_3_material = 0x7f07024b;
    public static final int text_size_display_4_material = 0x7f07024c;
    public static final int text_size_headline_material = 0x7f07024d;
    public static final int text_size_large = 0x7f07024e;
    public static final int text_size_large_material = 0x7f07024f;
    public static final int text_size_medium_material = 0x7f070250;
    public static final int text_size_menu_material = 0x7f070251;
    public static final int text_size_normal = 0x7f070252;
    public static final int text_size_small = 0x7f070253;
    public static final int text_size_small_material = 0x7f070254;
    public static final int text_size_smaller = 0x7f070255;
    public static final int text_size_subhead_material = 0x7f070256;
    public static final int text_size_subtitle_material_toolbar = 0x7f070257;
    public static final int text_size_super_large = 0x7f070258;
    public static final int text_size_title_material = 0x7f070259;
    public static final int text_size_title_material_toolbar = 0x7f07025a;
    public static final int textsize_l = 0x7f07025b;
    public static final int textsize_m = 0x7f07025c;
    public static final int textsize_s = 0x7f07025d;
    /**
     * titleBar_height (0x7f070260), titlebar_height (0x7f070261) and titlebar_height1 (0x7f070262)
     * are three distinct constants that differ only in case or a trailing digit. Each resolves to
     * its own value, so the exact spelling decides which id code receives.
     */
    public static final int titleBar_height = 0x7f070260;
    public static final int titlebar_height = 0x7f070261;
    public static final int titlebar_height1 = 0x7f070262;
    public static final int toolbar_elevation = 0x7f070263;
    public static final int tooltip_corner_radius = 0x7f070264;
    public static final int tooltip_horizontal_padding = 0x7f070265;
    public static final int tooltip_margin = 0x7f070266;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f070267;
    public static final int tooltip_precise_anchor_threshold = 0x7f070268;
    public static final int tooltip_vertical_padding = 0x7f070269;
    public static final int tooltip_y_offset_non_touch = 0x7f07026a;
    public static final int tooltip_y_offset_touch = 0x7f07026b;
    /**
     * The ucrop_ entries keep their names exactly as declared, including
     * ucrop_margit_top_widget_text. Renaming a field breaks every reference to it at compile time,
     * while changing its value alone does not.
     */
    public static final int ucrop_default_crop_frame_stoke_width = 0x7f07026c;
    public static final int ucrop_default_crop_grid_stoke_width = 0x7f07026d;
    public static final int ucrop_default_crop_rect_corner_touch_area_line_length = 0x7f07026e;
    public static final int ucrop_default_crop_rect_corner_touch_threshold = 0x7f07026f;
    public static final int ucrop_default_crop_rect_min_size = 0x7f070270;
    public static final int ucrop_height_crop_aspect_ratio_text = 0x7f070271;
    public static final int ucrop_height_divider_shadow = 0x7f070272;
    public static final int ucrop_height_horizontal_wheel_progress_line = 0x7f070273;
    public static final int ucrop_height_wrapper_controls = 0x7f070274;
    public static final int ucrop_height_wrapper_states = 0x7f070275;
    public static final int ucrop_margin_horizontal_wheel_progress_line = 0x7f070276;
    public static final int ucrop_margit_top_widget_text = 0x7f070277;
    public static final int ucrop_padding_crop_frame = 0x7f070278;
    public static final int ucrop_progress_size = 0x7f070279;
    public static final int ucrop_size_dot_scale_text_view = 0x7f07027a;
    public static final int ucrop_size_wrapper_rotate_button = 0x7f07027b;
    public static final int ucrop_text_size_widget_text = 0x7f07027c;
    public static final int ucrop_width_horizontal_wheel_progress_line = 0x7f07027d;
    /**
     * upsdk_ entries run from 0x7f07027e to 0x7f070282 and are followed directly by the unprefixed
     * userNameMarginTop17dp. Prefix groups are not separated by any marker in the value sequence.
     */
    public static final int upsdk_margin_l = 0x7f07027e;
    public static final int upsdk_margin_m = 0x7f07027f;
    public static final int upsdk_margin_xs = 0x7f070280;
    public static final int upsdk_master_body_2 = 0x7f070281;
    public static final int upsdk_master_subtitle = 0x7f070282;
    public static final int userNameMarginTop17dp = 0x7f070283;
    /**
     * The last and highest value, 0x7f070285, is two above userNameMarginTop17dp (0x7f070283). Any
     * check that a value lies within this table's range can use 0x7f070000 and 0x7f070285 as
     * bounds, but a value inside those bounds is not guaranteed to be held by a field here.
     */
    public static final int userhead90dp = 0x7f070285;
}
