/*
 * Gives each dimension entry a named int constant, all sharing the upper half 0x7f07, so none
 * collides with a value in Anim (0x7f01) or Color2 (0x7f06). Names run in character-code order
 * with values rising from 0x7f07000a to 0x7f07026b, but with gaps, so positions cannot be computed
 * by offset. As static final ints with constant initializers they are compiled into every class
 * that reads them, so a renumbered value reaches only callers that are compiled again.
 */
package app.res;

/**
 * Only static constants live here; final blocks subclassing and no instance is needed to read
 * them.
 */
public final class Dimen {
    /**
     * Worked value: 0x7f07000a is 2130706432 + 458762 = 2131165194; all values here stay under
     * 0x80000000 and are therefore positive ints.
     */
    public static final int abc_action_bar_content_inset_material=0x7f07000a;
    public static final int abc_action_bar_content_inset_with_nav=0x7f07000b;
    public static final int abc_action_bar_default_height_material=0x7f07000c;
    public static final int abc_action_bar_default_padding_end_material=0x7f07000d;
    public static final int abc_action_bar_default_padding_start_material=0x7f07000e;
    public static final int abc_action_bar_elevation_material=0x7f07000f;
    public static final int abc_action_bar_icon_vertical_padding_material=0x7f070010;
    public static final int abc_action_bar_overflow_padding_end_material=0x7f070011;
    public static final int abc_action_bar_overflow_padding_start_material=0x7f070012;
    public static final int abc_action_bar_progress_bar_size=0x7f070013;
    /**
     * stacked_max_height (0x14) precedes stacked_tab_max_width (0x15) because 'm' sorts before 't'
     * after the shared stacked_ prefix.
     */
    public static final int abc_action_bar_stacked_max_height=0x7f070014;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f070015;
    public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f070016;
    public static final int abc_action_bar_subtitle_top_margin_material=0x7f070017;
    /**
     * All action_bar names come before action_button because the 'a' in bar sorts before the 'u'
     * in button.
     */
    public static final int abc_action_button_min_height_material=0x7f070018;
    public static final int abc_action_button_min_width_material=0x7f070019;
    public static final int abc_action_button_min_width_overflow_material=0x7f07001a;
    public static final int abc_alert_dialog_button_bar_height=0x7f07001b;
    public static final int abc_button_inset_horizontal_material=0x7f07001c;
    public static final int abc_button_inset_vertical_material=0x7f07001d;
    public static final int abc_button_padding_horizontal_material=0x7f07001e;
    public static final int abc_button_padding_vertical_material=0x7f07001f;
    public static final int abc_cascading_menus_min_smallest_width=0x7f070020;
    public static final int abc_config_prefDialogWidth=0x7f070021;
    public static final int abc_control_corner_material=0x7f070022;
    public static final int abc_control_inset_material=0x7f070023;
    public static final int abc_control_padding_material=0x7f070024;
    /**
     * Major and minor partners are adjacent here, major first, since the 'a' in major sorts before
     * the 'i' in minor.
     */
    public static final int abc_dialog_fixed_height_major=0x7f070025;
    public static final int abc_dialog_fixed_height_minor=0x7f070026;
    public static final int abc_dialog_fixed_width_major=0x7f070027;
    public static final int abc_dialog_fixed_width_minor=0x7f070028;
    public static final int abc_dialog_list_padding_bottom_no_buttons=0x7f070029;
    public static final int abc_dialog_list_padding_top_no_title=0x7f07002a;
    public static final int abc_dialog_min_width_major=0x7f07002b;
    public static final int abc_dialog_min_width_minor=0x7f07002c;
    public static final int abc_dialog_padding_material=0x7f07002d;
    public static final int abc_dialog_padding_top_material=0x7f07002e;
    public static final int abc_dialog_title_divider_material=0x7f07002f;
    public static final int abc_disabled_alpha_material_dark=0x7f070030;
    public static final int abc_disabled_alpha_material_light=0x7f070031;
    public static final int abc_dropdownitem_icon_width=0x7f070032;
    public static final int abc_dropdownitem_text_padding_left=0x7f070033;
    public static final int abc_dropdownitem_text_padding_right=0x7f070034;
    public static final int abc_edit_text_inset_bottom_material=0x7f070035;
    public static final int abc_edit_text_inset_horizontal_material=0x7f070036;
    public static final int abc_edit_text_inset_top_material=0x7f070037;
    public static final int abc_floating_window_z=0x7f070038;
    public static final int abc_list_item_padding_horizontal_material=0x7f070039;
    public static final int abc_panel_menu_list_width=0x7f07003a;
    public static final int abc_progress_bar_height_material=0x7f07003b;
    public static final int abc_search_view_preferred_height=0x7f07003c;
    public static final int abc_search_view_preferred_width=0x7f07003d;
    public static final int abc_seekbar_track_background_height_material=0x7f07003e;
    public static final int abc_seekbar_track_progress_height_material=0x7f07003f;
    public static final int abc_select_dialog_padding_start_material=0x7f070040;
    public static final int abc_switch_padding=0x7f070041;
    /**
     * The text size entries run contiguously from 0x42 to 0x53 with no gaps.
     */
    public static final int abc_text_size_body_1_material=0x7f070042;
    public static final int abc_text_size_body_2_material=0x7f070043;
    public static final int abc_text_size_button_material=0x7f070044;
    public static final int abc_text_size_caption_material=0x7f070045;
    public static final int abc_text_size_display_1_material=0x7f070046;
    public static final int abc_text_size_display_2_material=0x7f070047;
    public static final int abc_text_size_display_3_material=0x7f070048;
    public static final int abc_text_size_display_4_material=0x7f070049;
    public static final int abc_text_size_headline_material=0x7f07004a;
    public static final int abc_text_size_large_material=0x7f07004b;
    public static final int abc_text_size_medium_material=0x7f07004c;
    public static final int abc_text_size_menu_header_material=0x7f07004d;
    public static final int abc_text_size_menu_material=0x7f07004e;
    public static final int abc_text_size_small_material=0x7f07004f;
    public static final int abc_text_size_subhead_material=0x7f070050;
    /**
     * subtitle_material_toolbar precedes title_material because 's' sorts before 't'; a name with
     * a trailing suffix follows its shorter base, as title_material (0x52) before
     * title_material_toolbar (0x53).
     */
    public static final int abc_text_size_subtitle_material_toolbar=0x7f070051;
    public static final int abc_text_size_title_material=0x7f070052;
    public static final int abc_text_size_title_material_toolbar=0x7f070053;
    /**
     * Numbering jumps from 0x53 to 0x61 at this entry.
     */
    public static final int activity_horizontal_margin=0x7f070061;
    public static final int activity_vertical_margin=0x7f070062;
    /**
     * A large jump, from 0x62 to 0xf3, separates the activity margins from the compat entries.
     */
    public static final int compat_button_inset_horizontal_material=0x7f0700f3;
    public static final int compat_button_inset_vertical_material=0x7f0700f4;
    public static final int compat_button_padding_horizontal_material=0x7f0700f5;
    public static final int compat_button_padding_vertical_material=0x7f0700f6;
    public static final int compat_control_corner_material=0x7f0700f7;
    public static final int control_corner_material=0x7f0700f8;
    /**
     * Values skip from 0xf8 to 0x135 here.
     */
    public static final int disabled_alpha_material_dark=0x7f070135;
    public static final int disabled_alpha_material_light=0x7f070136;
    /**
     * Compile-time constants like these can be case labels in a switch, and since no two values in
     * this class match, such a switch has no duplicate labels.
     */
    public static final int fab_margin=0x7f07013f;
    public static final int highlight_alpha_material_colored=0x7f07015a;
    public static final int highlight_alpha_material_dark=0x7f07015b;
    public static final int highlight_alpha_material_light=0x7f07015c;
    public static final int hint_alpha_material_dark=0x7f07015d;
    public static final int hint_alpha_material_light=0x7f07015e;
    public static final int hint_pressed_alpha_material_dark=0x7f07015f;
    public static final int hint_pressed_alpha_material_light=0x7f070160;
    /**
     * Another jump, from 0x160 to 0x1a7; the notification entries then run contiguously from 0x1aa
     * to 0x1b8.
     */
    public static final int new_group_btn_height=0x7f0701a7;
    public static final int notification_action_icon_size=0x7f0701aa;
    public static final int notification_action_text_size=0x7f0701ab;
    public static final int notification_big_circle_margin=0x7f0701ac;
    public static final int notification_content_margin_start=0x7f0701ad;
    public static final int notification_large_icon_height=0x7f0701ae;
    public static final int notification_large_icon_width=0x7f0701af;
    public static final int notification_main_column_padding_top=0x7f0701b0;
    public static final int notification_media_narrow_margin=0x7f0701b1;
    public static final int notification_right_icon_size=0x7f0701b2;
    public static final int notification_right_side_padding_top=0x7f0701b3;
    public static final int notification_small_icon_background_padding=0x7f0701b4;
    public static final int notification_small_icon_size_as_large=0x7f0701b5;
    public static final int notification_subtext_size=0x7f0701b6;
    public static final int notification_top_pad=0x7f0701b7;
    public static final int notification_top_pad_large_text=0x7f0701b8;
    /**
     * The setting entries skip 0x223 between the left width (0x222) and the right height (0x224),
     * so right and left values are not a fixed distance apart.
     */
    public static final int setting_left_icon_height=0x7f070221;
    public static final int setting_left_icon_width=0x7f070222;
    public static final int setting_right_icon_height=0x7f070224;
    public static final int setting_right_icon_width=0x7f070225;
    /**
     * sidebar_text_size1 follows sidebar_text_size as a longer extension of the same name, taking
     * the next value.
     */
    public static final int sidebar_text_size=0x7f070228;
    public static final int sidebar_text_size1=0x7f070229;
    /**
     * Upper-case 'S' (0x53) sorts before '_' (0x5f), so the textSize_ names (0x23d to 0x240) come
     * before the text_size_ names (0x24e onward).
     */
    public static final int textSize_m=0x7f07023d;
    public static final int textSize_s=0x7f07023e;
    public static final int textSize_x=0x7f07023f;
    /**
     * textSize_xl follows textSize_x as its longer extension, one value higher.
     */
    public static final int textSize_xl=0x7f070240;
    public static final int text_size_large=0x7f07024e;
    /**
     * text_size_normal (0x252) and text_size_small (0x253) are adjacent, but text_size_large sits
     * at 0x24e, with three values skipped before normal.
     */
    public static final int text_size_normal=0x7f070252;
    public static final int text_size_small=0x7f070253;
    /**
     * titlebar sorts after text_size ('i' after 'e') and before toolbar ('i' before 'o').
     */
    public static final int titlebar_height=0x7f070261;
    public static final int titlebar_height1=0x7f070262;
    public static final int toolbar_elevation=0x7f070263;
    /**
     * The tooltip entries run contiguously from 0x264 to 0x26b.
     */
    public static final int tooltip_corner_radius=0x7f070264;
    public static final int tooltip_horizontal_padding=0x7f070265;
    public static final int tooltip_margin=0x7f070266;
    public static final int tooltip_precise_anchor_extra_offset=0x7f070267;
    public static final int tooltip_precise_anchor_threshold=0x7f070268;
    public static final int tooltip_vertical_padding=0x7f070269;
    public static final int tooltip_y_offset_non_touch=0x7f07026a;
    /**
     * The last and largest value here; a new entry needs a number unused above, or two names would
     * compare equal and a switch over both would not compile.
     */
    public static final int tooltip_y_offset_touch=0x7f07026b;
  }
