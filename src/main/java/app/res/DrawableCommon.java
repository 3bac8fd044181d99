/*
 * Maps names to compile-time int constants that all share the high half 0x7f08. The sibling
 * classes use 0x7f0d, 0x7f09, 0x7f0b and 0x7f0c, so no value here equals one there. Values rise
 * strictly down the list, from 0x7f08000a to 0x7f0806b1, in runs that step by one with jumps
 * between them. Being static final ints with constant initializers, they are inlined into callers
 * and can serve as switch case labels, and a changed value reaches callers only after they are
 * recompiled.
 */
package app.res;

/**
 * Reading one of these fields does not initialize this class, since each is a constant variable
 * that the compiler copies into the reading code.
 */
public final class DrawableCommon {

	/**
	 * First entry of an unbroken run: from here through abc_vector_test the values step by exactly
	 * one, 83 entries from 0x7f08000a to 0x7f08005c.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000a;
	public static final int abc_action_bar_item_background_material = 0x7f08000b;
	public static final int abc_btn_borderless_material = 0x7f08000c;
	public static final int abc_btn_check_material = 0x7f08000d;
	/**
	 * The digits at the end of these names are part of the names only; the values still go up by
	 * one, 0x7f08000e then 0x7f08000f.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;
	public static final int abc_btn_colored_material = 0x7f080010;
	public static final int abc_btn_default_mtrl_shape = 0x7f080011;
	public static final int abc_btn_radio_material = 0x7f080012;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
	public static final int abc_cab_background_internal_bg = 0x7f080017;
	public static final int abc_cab_background_top_material = 0x7f080018;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
	public static final int abc_control_background_material = 0x7f08001a;
	public static final int abc_dialog_material_background = 0x7f08001b;
	public static final int abc_edit_text_material = 0x7f08001c;
	public static final int abc_ic_ab_back_material = 0x7f08001d;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
	public static final int abc_ic_clear_material = 0x7f08001f;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
	public static final int abc_ic_go_search_api_material = 0x7f080021;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
	public static final int abc_ic_menu_overflow_material = 0x7f080024;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;
	public static final int abc_ic_search_api_material = 0x7f080028;
	public static final int abc_ic_star_black_16dp = 0x7f080029;
	public static final int abc_ic_star_black_36dp = 0x7f08002a;
	public static final int abc_ic_star_black_48dp = 0x7f08002b;
	public static final int abc_ic_star_half_black_16dp = 0x7f08002c;
	public static final int abc_ic_star_half_black_36dp = 0x7f08002d;
	public static final int abc_ic_star_half_black_48dp = 0x7f08002e;
	public static final int abc_ic_voice_search_api_material = 0x7f08002f;
	public static final int abc_item_background_holo_dark = 0x7f080030;
	public static final int abc_item_background_holo_light = 0x7f080031;
	public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
	public static final int abc_list_focused_holo = 0x7f080033;
	public static final int abc_list_longpressed_holo = 0x7f080034;
	public static final int abc_list_pressed_holo_dark = 0x7f080035;
	public static final int abc_list_pressed_holo_light = 0x7f080036;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
	public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
	public static final int abc_list_selector_holo_dark = 0x7f08003b;
	public static final int abc_list_selector_holo_light = 0x7f08003c;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
	public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
	public static final int abc_ratingbar_indicator_material = 0x7f08003f;
	public static final int abc_ratingbar_material = 0x7f080040;
	public static final int abc_ratingbar_small_material = 0x7f080041;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
	public static final int abc_seekbar_thumb_material = 0x7f080047;
	public static final int abc_seekbar_tick_mark_material = 0x7f080048;
	public static final int abc_seekbar_track_material = 0x7f080049;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
	public static final int abc_spinner_textfield_background_material = 0x7f08004b;
	public static final int abc_switch_thumb_material = 0x7f08004c;
	public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
	public static final int abc_tab_indicator_material = 0x7f08004e;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
	public static final int abc_text_cursor_material = 0x7f080050;
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
	public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
	public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
	public static final int abc_textfield_search_material = 0x7f08005b;
	public static final int abc_vector_test = 0x7f08005c;
	/**
	 * The run ends here: the value jumps from 0x7f08005c to 0x7f080063, so the six values between
	 * have no constant in this class, and stepping through ids by adding one would hit values not
	 * declared here.
	 */
	public static final int actionsheet_text_selector = 0x7f080063;
	public static final int aws_edittext_circle_shape1 = 0x7f080090;
	public static final int aws_ic_search_gary1 = 0x7f08009d;
	public static final int bg_pop_shape = 0x7f0800f6;
	public static final int bg_progress_dialog = 0x7f0800f8;
	/**
	 * These three selectors sit on consecutive values 0x7f08013a, 0x7f08013b and 0x7f08013c; the
	 * trailing 1 marks a separate constant, not an offset.
	 */
	public static final int button_blue_bg_selector = 0x7f08013a;
	public static final int button_blue_bg_selector1 = 0x7f08013b;
	public static final int button_gary_bg_selector = 0x7f08013c;
	public static final int check_selector1 = 0x7f080157;
	public static final int choose_menu = 0x7f080160;
	public static final int custom_btn = 0x7f080169;
	public static final int custom_choose_bg = 0x7f08016b;
	public static final int custom_next_bg = 0x7f08016d;
	public static final int custom_user_bg = 0x7f080171;
	public static final int drawable_nav_item_text = 0x7f0801a6;
	/**
	 * drawable_offline and drawable_online are adjacent, 0x7f0801a8 and 0x7f0801a9, while
	 * ic_offline1 and ic_online1 further down are 0x7f080276 and 0x7f080278, two apart.
	 */
	public static final int drawable_offline = 0x7f0801a8;
	public static final int drawable_online = 0x7f0801a9;
	public static final int edit_cursor_black = 0x7f0801ba;
	public static final int edittext_white_bg_frame_selector1 = 0x7f0801bf;
	public static final int ic_back1 = 0x7f0801ea;
	public static final int ic_company = 0x7f080209;
	/**
	 * DrawableApp declares ic_launcher too, with 0x7f0d001e, so importing the static members of
	 * both classes leaves the simple name ambiguous where it is used; write
	 * DrawableCommon.ic_launcher instead.
	 */
	public static final int ic_launcher = 0x7f08023b;
	public static final int ic_my_dept = 0x7f08025e;
	public static final int ic_offline1 = 0x7f080276;
	public static final int ic_online1 = 0x7f080278;
	/**
	 * line_green is 0x7f0802f6 and the next entry, nav_text_focused, is 0x7f080357, a jump of 97
	 * values with no constant between them here.
	 */
	public static final int line_green = 0x7f0802f6;
	public static final int nav_text_focused = 0x7f080357;
	public static final int nav_text_normal = 0x7f080358;
	/**
	 * next_icon_selector and next_text_selector take 0x7f08035a and 0x7f08035b, right before the
	 * notification run, while 0x7f080359 after nav_text_normal has no constant.
	 */
	public static final int next_icon_selector = 0x7f08035a;
	public static final int next_text_selector = 0x7f08035b;
	/**
	 * A second unbroken run: the twelve notification entries take 0x7f08035c through 0x7f080367
	 * with no gaps.
	 */
	public static final int notification_action_background = 0x7f08035c;
	public static final int notification_bg = 0x7f08035d;
	public static final int notification_bg_low = 0x7f08035e;
	public static final int notification_bg_low_normal = 0x7f08035f;
	public static final int notification_bg_low_pressed = 0x7f080360;
	public static final int notification_bg_normal = 0x7f080361;
	public static final int notification_bg_normal_pressed = 0x7f080362;
	public static final int notification_icon_background = 0x7f080363;
	public static final int notification_template_icon_bg = 0x7f080364;
	public static final int notification_template_icon_low_bg = 0x7f080365;
	public static final int notification_tile_bg = 0x7f080366;
	public static final int notify_panel_notification_icon_bg = 0x7f080367;
	/**
	 * The round_blue shapes alternate between plain and 1-suffixed names on six consecutive
	 * values, 0x7f080593 to 0x7f080598.
	 */
	public static final int round_blue_disable_shape = 0x7f080593;
	public static final int round_blue_disable_shape1 = 0x7f080594;
	public static final int round_blue_normal_shape = 0x7f080595;
	public static final int round_blue_normal_shape1 = 0x7f080596;
	public static final int round_blue_press_shape = 0x7f080597;
	public static final int round_blue_press_shape1 = 0x7f080598;
	/**
	 * The gary shapes use 0x7f08059a, 0x7f08059b and 0x7f08059d; 0x7f080599 and 0x7f08059c carry
	 * no constant in this class.
	 */
	public static final int round_gary_disable_shape = 0x7f08059a;
	public static final int round_gary_normal_shape = 0x7f08059b;
	public static final int round_gary_press_shape = 0x7f08059d;
	/**
	 * This value, 0x7f0805a9, is twelve past round_gary_press_shape at 0x7f08059d.
	 */
	public static final int round_white_normal_frame_shape1 = 0x7f0805a9;
	public static final int sidebar_background = 0x7f0805bc;
	/**
	 * Dark and light tooltip frames are adjacent, 0x7f080600 and 0x7f080601.
	 */
	public static final int tooltip_frame_dark = 0x7f080600;
	public static final int tooltip_frame_light = 0x7f080601;
	/**
	 * wheel_bg and wheel_val hold the two highest values in the class, so every constant here lies
	 * between 0x7f08000a and 0x7f0806b1 inclusive.
	 */
	public static final int wheel_bg = 0x7f0806b0;
	public static final int wheel_val = 0x7f0806b1;
}
