/*
 * Maps each of 603 color names to a fixed int ID, as public static final constants with no logic,
 * no mutable state and no method but a no-argument constructor. Other code reads a field by name.
 * The Java compiler copies that field's number into the reading code, so reading a constant runs
 * nothing in this class and no call order matters. Every value is larger than the one above it,
 * and the names run in character-code order: uppercase, then underscore, then lowercase. Values
 * span 2131099648 to 2131100281, and 31 numbers in that span belong to no field.
 */
package com.evvalio.apps.processcenter.android;

/**
 * Declared final so nothing can subclass it; callers reach the constants through the class name,
 * as in ColorRes.white. Each field is a constant variable under Java rules, so its number is
 * copied into callers when they compile. Changing a value on any line here leaves earlier-compiled
 * callers holding the old int until they are rebuilt.
 */
public final class ColorRes {
    /**
     * Blue and the lowercase blue (2131099747) are separate fields because Java identifiers are
     * case-sensitive; Green (2131099649) and green (2131099907) likewise. Writing the wrong case
     * compiles without complaint and yields a different ID. Blue holds the smallest value in the
     * class.
     */
    public static final int Blue = 2131099648;
    /**
     * No two fields share a value, and each is a compile-time constant. Any set of them can
     * therefore be case labels in one switch without a duplicate-label compile error, and they can
     * also appear in annotation attributes.
     */
    public static final int Green = 2131099649;
    public static final int Orange = 2131099650;
    /**
     * The four capitalised names hold the first four consecutive numbers, 2131099648 to
     * 2131099651. They come before every underscore-led or lowercase name because uppercase
     * letters have codes 65 to 90, below the underscore's 95 and the lowercase range 97 to 122.
     */
    public static final int Yellow = 2131099651;
    /**
     * A leading underscore is a legal first character for a Java identifier. With code 95 it falls
     * between uppercase and lowercase, so these three names follow Yellow and precede
     * abc_background_cache_hint_selector_material_dark. Their values, 2131099652 to 2131099654,
     * continue the run without a hole.
     */
    public static final int _xpopup_content_color = 2131099652;
    public static final int _xpopup_list_divider = 2131099653;
    public static final int _xpopup_title_color = 2131099654;
    /**
     * Names that differ only in a _dark or _light ending hold neighbouring numbers here,
     * 2131099655 and 2131099656, because "dark" sorts before "light". Code that switches between
     * the two variants should name each field rather than add 1 to the dark one. The pattern holds
     * only where no other name sorts between the pair.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099655;
    public static final int abc_background_cache_hint_selector_material_light = 2131099656;
    public static final int abc_btn_colored_borderless_text_material = 2131099657;
    public static final int abc_btn_colored_text_material = 2131099658;
    public static final int abc_color_highlight_material = 2131099659;
    public static final int abc_hint_foreground_material_dark = 2131099660;
    public static final int abc_hint_foreground_material_light = 2131099661;
    public static final int abc_input_method_navigation_guard = 2131099662;
    public static final int abc_primary_text_disable_only_material_dark = 2131099663;
    public static final int abc_primary_text_disable_only_material_light = 2131099664;
    public static final int abc_primary_text_material_dark = 2131099665;
    public static final int abc_primary_text_material_light = 2131099666;
    public static final int abc_search_url_text = 2131099667;
    public static final int abc_search_url_text_normal = 2131099668;
    public static final int abc_search_url_text_pressed = 2131099669;
    public static final int abc_search_url_text_selected = 2131099670;
    public static final int abc_secondary_text_material_dark = 2131099671;
    public static final int abc_secondary_text_material_light = 2131099672;
    public static final int abc_tint_btn_checkable = 2131099673;
    public static final int abc_tint_default = 2131099674;
    public static final int abc_tint_edittext = 2131099675;
    public static final int abc_tint_seek_thumb = 2131099676;
    public static final int abc_tint_spinner = 2131099677;
    public static final int abc_tint_switch_track = 2131099678;
    public static final int accent_material_dark = 2131099679;
    public static final int accent_material_light = 2131099680;
    public static final int actionbar_focused = 2131099681;
    public static final int actionbar_normal = 2131099682;
    public static final int actionsheet_blue = 2131099683;
    public static final int actionsheet_blue_light = 2131099684;
    public static final int actionsheet_gray = 2131099685;
    public static final int alertdialog_line = 2131099686;
    /**
     * app_color_white (2131099691), color_white (2131099843), main_white (2131099959) and white
     * (2131100281) are four different IDs. Each reference selects its own entry, and comparing any
     * two of them with == gives false.
     */
    public static final int app_color_black = 2131099687;
    public static final int app_color_blue = 2131099688;
    public static final int app_color_burn = 2131099689;
    public static final int app_color_grey = 2131099690;
    public static final int app_color_white = 2131099691;
    /**
     * The hex-like ending of a name like this has no arithmetic tie to the stored number.
     * aws_color_333333 holds 2131099692, not the integer 0x333333, so parsing the suffix as a
     * value produces the wrong int.
     */
    public static final int aws_color_333333 = 2131099692;
    public static final int aws_color_666666 = 2131099693;
    public static final int aws_color_999999 = 2131099694;
    public static final int aws_color_a2a2a2 = 2131099695;
    public static final int aws_color_a8a8a8 = 2131099696;
    /**
     * aws_color_aa_333333 (2131099697) and aws_color_333333 (2131099692) are separate IDs five
     * apart. The names with aa_ sort after the digit-led ones and after a2a2a2 and a8a8a8, which
     * is where the extra steps come from. A shared suffix does not mean a shared entry.
     */
    public static final int aws_color_aa_333333 = 2131099697;
    public static final int aws_color_aa_666666 = 2131099698;
    public static final int aws_color_aa_a8a8a8 = 2131099699;
    public static final int aws_color_d8d8d8 = 2131099700;
    public static final int aws_color_ececec = 2131099701;
    public static final int aws_color_remind = 2131099702;
    public static final int aws_color_select_333333 = 2131099703;
    public static final int aws_color_select_666666 = 2131099704;
    public static final int aws_color_select_a8a8a8 = 2131099705;
    public static final int aws_color_status = 2131099706;
    public static final int aws_color_text_title_shadow = 2131099707;
    public static final int aws_edit_line = 2131099708;
    public static final int aws_edit_line_select = 2131099709;
    public static final int aws_location_line = 2131099710;
    public static final int aws_location_title1 = 2131099711;
    public static final int aws_location_title2 = 2131099712;
    public static final int aws_picture_black = 2131099713;
    public static final int aws_picture_option_disable = 2131099714;
    public static final int aws_picture_select_action_bar_bg = 2131099715;
    public static final int aws_picture_select_bottom_bar_bg = 2131099716;
    public static final int background_color = 2131099717;
    public static final int background_floating_material_dark = 2131099718;
    public static final int background_floating_material_light = 2131099719;
    public static final int background_material_dark = 2131099720;
    public static final int background_material_light = 2131099721;
    public static final int background_tab_pressed = 2131099722;
    public static final int bar_grey = 2131099723;
    public static final int bar_grey_90 = 2131099724;
    public static final int bg_blue = 2131099725;
    public static final int bg_color = 2131099726;
    /**
     * No field holds 2131099728, the number between bg_color1 and bg_mark. Adding 1 to bg_color1
     * therefore yields an int that matches no name here. IDs must be taken from the fields, never
     * computed from a neighbour's value, and the same applies at the other 30 unused numbers in
     * the range.
     */
    public static final int bg_color1 = 2131099727;
    public static final int bg_mark = 2131099729;
    public static final int bga_pp_btn_confirm_disabled = 2131099730;
    public static final int bga_pp_btn_confirm_enabled = 2131099731;
    public static final int bga_pp_btn_confirm_pressed = 2131099732;
    /**
     * These four names sort by the first character that differs: the digit 8 (code 56), uppercase
     * F (70), lowercase f (102), then p. Their values rise 2131099734, 2131099735, 2131099736,
     * 2131099737 in that order. An uppercase and a lowercase spelling of the same letters, like
     * FF5555 and ffffff, remain distinct fields.
     */
    public static final int biometricprompt_color_333333 = 2131099733;
    public static final int biometricprompt_color_82C785 = 2131099734;
    public static final int biometricprompt_color_FF5555 = 2131099735;
    public static final int biometricprompt_color_ffffff = 2131099736;
    public static final int biometricprompt_color_primary = 2131099737;
    public static final int black = 2131099738;
    public static final int black_75 = 2131099739;
    /**
     * black_gray is 2131099741, two above black_75 (2131099739), because 2131099740 has no field.
     * An index built as value minus Blue gives black_75 position 91 and black_gray position 93,
     * with 92 unused.
     */
    public static final int black_gray = 2131099741;
    public static final int black_gray1 = 2131099742;
    public static final int black_overlay = 2131099743;
    public static final int black_text = 2131099744;
    public static final int black_title = 2131099745;
    public static final int black_title_text = 2131099746;
    public static final int blue = 2131099747;
    public static final int blue_00aaee = 2131099748;
    public static final int blue_01aaee = 2131099749;
    /**
     * blue_49A9EE must be written with its uppercase letters exactly. No field named blue_49a9ee
     * exists, so a lowercase spelling fails to compile rather than falling back to this ID.
     */
    public static final int blue_49A9EE = 2131099750;
    public static final int blue_78d2f6 = 2131099751;
    public static final int blue_btn_bg_color = 2131099752;
    public static final int blue_btn_bg_pressed_color = 2131099753;
    public static final int blue_overlay = 2131099754;
    public static final int blue_text = 2131099755;
    public static final int bright_foreground_disabled_material_dark = 2131099756;
    public static final int bright_foreground_disabled_material_light = 2131099757;
    public static final int bright_foreground_inverse_material_dark = 2131099758;
    public static final int bright_foreground_inverse_material_light = 2131099759;
    public static final int bright_foreground_material_dark = 2131099760;
    public static final int bright_foreground_material_light = 2131099761;
    /**
     * bubble_item_divider (2131099763) and button_blue (2131099765) each sit two above their
     * predecessors. Numbers 2131099762 and 2131099764 have no field, so consecutive lines here do
     * not always differ by one.
     */
    public static final int bubble_item_divider = 2131099763;
    public static final int button_blue = 2131099765;
    public static final int button_blue_disable = 2131099766;
    public static final int button_blue_normal = 2131099767;
    public static final int button_blue_press = 2131099768;
    public static final int button_material_dark = 2131099769;
    public static final int button_material_light = 2131099770;
    public static final int button_red_normal = 2131099771;
    public static final int button_red_press = 2131099772;
    public static final int button_text_color = 2131099773;
    /**
     * Four numbers, 2131099774 to 2131099777, lie between button_text_color and callkit_black
     * without a field. callkit_black minus Blue is 130, while button_text_color minus Blue is 125,
     * so a table indexed by that difference would leave four empty slots at this point.
     */
    public static final int callkit_black = 2131099778;
    public static final int callkit_color_90mask = 2131099779;
    public static final int callkit_color_actionbar_bg = 2131099780;
    public static final int callkit_color_bar_bg = 2131099781;
    public static final int callkit_color_normal_text = 2131099782;
    public static final int callkit_color_primary = 2131099783;
    public static final int callkit_color_text_operation_disable = 2131099784;
    public static final int callkit_conference_call_list_divider = 2131099785;
    public static final int callkit_conference_select_member_bottom_color = 2131099786;
    public static final int callkit_divider = 2131099787;
    public static final int callkit_groupchatmembers = 2131099788;
    public static final int callkit_mutlaudiouserinfobackgroud = 2131099789;
    public static final int callkit_normal_text = 2131099790;
    public static final int callkit_search_edit_text_underline = 2131099791;
    public static final int callkit_search_edit_text_underline_focused = 2131099792;
    public static final int callkit_search_highlight = 2131099793;
    public static final int callkit_search_more_items = 2131099794;
    public static final int callkit_search_text_color = 2131099795;
    public static final int callkit_search_text_color_hint = 2131099796;
    public static final int callkit_shadowcolor = 2131099797;
    public static final int cardview_dark_background = 2131099798;
    public static final int cardview_light_background = 2131099799;
    public static final int cardview_shadow_end_color = 2131099800;
    public static final int cardview_shadow_start_color = 2131099801;
    public static final int center_gray = 2131099802;
    public static final int clear = 2131099803;
    /**
     * These camelCase names sort before color_4d because uppercase letters come before the
     * underscore. For that reason colorStatus_black (2131099813) sits directly above color_4d
     * (2131099814): after the shared "color", S has code 83 and _ has 95.
     */
    public static final int colorAccent = 2131099804;
    public static final int colorControlNormal = 2131099805;
    public static final int colorPrimary = 2131099806;
    public static final int colorPrimary1 = 2131099807;
    public static final int colorPrimaryDark = 2131099808;
    public static final int colorPrimaryHalf = 2131099809;
    public static final int colorPrimaryWhite = 2131099810;
    /**
     * colorPrimary (2131099806), colorPrimary_black (2131099811) and color_primary (2131099831)
     * are three distinct IDs. Names that look alike after changing case or adding underscores are
     * not interchangeable.
     */
    public static final int colorPrimary_black = 2131099811;
    public static final int colorStatus = 2131099812;
    public static final int colorStatus_black = 2131099813;
    /**
     * color_4d (2131099814) and picture_color_4d (2131100012) share an ending but hold different
     * IDs. The same holds for color_f0 and picture_color_f0, and for color_fa and
     * picture_color_fa.
     */
    public static final int color_4d = 2131099814;
    public static final int color_53 = 2131099815;
    public static final int color_69 = 2131099816;
    public static final int color_blue = 2131099817;
    public static final int color_button_blue = 2131099818;
    public static final int color_button_blue_disabled = 2131099819;
    public static final int color_button_blue_pressed = 2131099820;
    public static final int color_button_white_pressed = 2131099821;
    public static final int color_divider_line = 2131099822;
    public static final int color_empty_page_text = 2131099823;
    public static final int color_f0 = 2131099824;
    public static final int color_f2 = 2131099825;
    public static final int color_fa = 2131099826;
    public static final int color_gray_text = 2131099827;
    public static final int color_list_item_hover = 2131099828;
    public static final int color_normal_text = 2131099829;
    public static final int color_orange = 2131099830;
    public static final int color_primary = 2131099831;

    /**
     * color_select_2c9be1_black is 2131099834, three above color_primary (2131099831). The two
     * numbers between them belong to no field.
     */
    public static final int color_select_2c9be1_black = 2131099834;
    public static final int color_select_f3f3f3_white = 2131099835;
    public static final int color_sight_black = 2131099836;
    public static final int color_sight_capture_button_circle_outer = 2131099837;
    public static final int color_sight_divider_line = 2131099838;
    public static final int color_sight_primary = 2131099839;
    public static final int color_sight_record_reminder_shadow = 2131099840;
    public static final int color_sight_white = 2131099841;
    public static final int color_text_operation_disable = 2131099842;
    public static final int color_white = 2131099843;
    public static final int contents_text = 2131099844;
    public static final int custom_float_bg = 2131099845;
    /**
     * dadada, e4e4e4 and ffffff are legal names only because each starts with a letter; Java
     * rejects identifiers that begin with a digit. Each still holds an ordinary ID, here
     * 2131099846.
     */
    public static final int dadada = 2131099846;
    public static final int dark_green = 2131099847;
    public static final int date_1 = 2131099848;
    public static final int date_2 = 2131099849;
    public static final int defalt_type_bg = 2131099850;
    public static final int default_circle_indicator_fill_color = 2131099851;
    public static final int default_circle_indicator_page_color = 2131099852;
    public static final int default_circle_indicator_stroke_color = 2131099853;
    public static final int default_fill_color = 2131099854;
    public static final int default_light_gray = 2131099855;
    public static final int default_line_indicator_selected_color = 2131099856;
    public static final int default_line_indicator_unselected_color = 2131099857;
    public static final int default_shadow_color = 2131099858;
    public static final int default_title_indicator_footer_color = 2131099859;
    public static final int default_title_indicator_selected_color = 2131099860;
    public static final int default_title_indicator_text_color = 2131099861;
    public static final int default_underline_indicator_selected_color = 2131099862;
    public static final int design_bottom_navigation_shadow_color = 2131099863;
    public static final int design_error = 2131099864;
    public static final int design_fab_shadow_end_color = 2131099865;
    public static final int design_fab_shadow_mid_color = 2131099866;
    public static final int design_fab_shadow_start_color = 2131099867;
    public static final int design_fab_stroke_end_inner_color = 2131099868;
    public static final int design_fab_stroke_end_outer_color = 2131099869;
    public static final int design_fab_stroke_top_inner_color = 2131099870;
    public static final int design_fab_stroke_top_outer_color = 2131099871;
    public static final int design_snackbar_background_color = 2131099872;
    public static final int design_tint_password_toggle = 2131099873;
    public static final int dialog_bg = 2131099874;
    public static final int dif_color = 2131099875;
    public static final int dim_foreground_disabled_material_dark = 2131099876;
    public static final int dim_foreground_disabled_material_light = 2131099877;
    public static final int dim_foreground_material_dark = 2131099878;
    public static final int dim_foreground_material_light = 2131099879;
    public static final int dot_red = 2131099880;
    public static final int down_bg_gray = 2131099881;
    public static final int down_gray = 2131099882;
    public static final int down_green = 2131099883;
    public static final int down_progress_bg = 2131099884;
    public static final int down_yellow = 2131099885;
    public static final int downloading_color = 2131099886;
    public static final int e4e4e4 = 2131099887;
    public static final int emui_color_gray_1 = 2131099888;
    public static final int emui_color_gray_10 = 2131099889;
    public static final int emui_color_gray_7 = 2131099890;
    public static final int encode_view = 2131099891;
    public static final int error_color_material = 2131099892;
    public static final int error_stroke_color = 2131099893;
    public static final int feed_item_bg = 2131099894;
    public static final int feed_item_track = 2131099895;
    public static final int feed_subtext = 2131099896;
    /**
     * ffffff (2131099897) and white (2131100281) are different IDs even though their names suggest
     * one color. Code that compares IDs with == or uses them as map keys treats them as unrelated.
     */
    public static final int ffffff = 2131099897;
    public static final int float_transparent = 2131099898;

    /**
     * font_green is 2131099900, two above float_transparent (2131099898), since 2131099899 has no
     * field.
     */
    public static final int font_green = 2131099900;
    public static final int foreground_material_dark = 2131099901;
    public static final int foreground_material_light = 2131099902;
    public static final int gray = 2131099903;
    /**
     * gray_B2B2B2 (2131099904) and grey_b2b2b2 (2131099909) differ in spelling and case and are
     * separate IDs. gray_B2B2B2 sorts before gray_btn_bg_color because uppercase B (66) precedes
     * lowercase b (98).
     */
    public static final int gray_B2B2B2 = 2131099904;
    public static final int gray_btn_bg_color = 2131099905;
    public static final int gray_btn_bg_pressed_color = 2131099906;
    public static final int green = 2131099907;
    public static final int grey_a5a5a5 = 2131099908;
    public static final int grey_b2b2b2 = 2131099909;
    public static final int grey_dde1e7 = 2131099910;
    public static final int grey_f6f6f6 = 2131099911;
    public static final int group_list_black_textview = 2131099912;
    public static final int hi_color = 2131099913;
    public static final int highlighted_text_material_dark = 2131099914;
    public static final int highlighted_text_material_light = 2131099915;
    public static final int ic_process_tab_text = 2131099916;
    public static final int ic_tab_text = 2131099917;
    public static final int image_color_accent = 2131099918;
    public static final int image_color_black = 2131099919;
    public static final int image_color_blue = 2131099920;
    public static final int image_color_cyan = 2131099921;
    public static final int image_color_primary = 2131099922;
    public static final int image_color_red = 2131099923;
    public static final int image_color_text = 2131099924;
    public static final int image_color_white = 2131099925;
    public static final int image_color_yellow = 2131099926;
    public static final int image_overlay_false = 2131099927;
    public static final int image_overlay_true = 2131099928;
    public static final int image_pick_title_btn_normal = 2131099929;
    public static final int image_pick_title_btn_pressed = 2131099930;
    public static final int ime_background = 2131099931;
    public static final int light_blue = 2131099932;

    /**
     * light_gray is 2131099934, two above light_blue (2131099932); 2131099933 has no field.
     */
    public static final int light_gray = 2131099934;
    public static final int light_green = 2131099935;
    public static final int light_light_gray = 2131099936;
    public static final int light_white = 2131099937;
    public static final int light_white_alpha = 2131099938;
    public static final int line_color = 2131099939;
    public static final int line_divier_color = 2131099940;
    public static final int litter_gray = 2131099941;
    public static final int main_blue_color = 2131099942;
    public static final int main_blue_dark = 2131099943;
    public static final int main_blue_light = 2131099944;
    public static final int main_blue_search = 2131099945;
    public static final int main_blue_stroke_color = 2131099946;
    public static final int main_cyan_color = 2131099947;
    public static final int main_cyan_stroke_color = 2131099948;
    public static final int main_disabled_color = 2131099949;
    public static final int main_disabled_stroke_color = 2131099950;
    public static final int main_gray = 2131099951;
    public static final int main_green_color = 2131099952;
    public static final int main_green_stroke_color = 2131099953;
    public static final int main_orange_color = 2131099954;
    public static final int main_orange_light_color = 2131099955;
    public static final int main_orange_light_stroke_color = 2131099956;
    public static final int main_orange_stroke_color = 2131099957;
    public static final int main_theme_color = 2131099958;
    public static final int main_white = 2131099959;
    public static final int main_white_alpha = 2131099960;
    /**
     * Sorting goes by character, not by number. material_blue_grey_80 comes before _800, and
     * material_grey_50 (2131099973) lands after material_grey_300 (2131099972) because 5 follows
     * 3. Value order therefore does not follow the numeric size of these suffixes.
     */
    public static final int material_blue_grey_80 = 2131099961;
    public static final int material_blue_grey_800 = 2131099962;
    public static final int material_blue_grey_90 = 2131099963;
    public static final int material_blue_grey_900 = 2131099964;
    public static final int material_blue_grey_95 = 2131099965;
    public static final int material_blue_grey_950 = 2131099966;
    public static final int material_deep_teal_20 = 2131099967;
    public static final int material_deep_teal_200 = 2131099968;
    public static final int material_deep_teal_50 = 2131099969;
    public static final int material_deep_teal_500 = 2131099970;
    public static final int material_grey_100 = 2131099971;
    public static final int material_grey_300 = 2131099972;
    public static final int material_grey_50 = 2131099973;
    public static final int material_grey_600 = 2131099974;
    public static final int material_grey_800 = 2131099975;
    public static final int material_grey_850 = 2131099976;
    public static final int material_grey_900 = 2131099977;
    public static final int md_btn_selected = 2131099978;
    public static final int md_btn_selected_dark = 2131099979;
    public static final int md_divider_black = 2131099980;
    public static final int md_divider_white = 2131099981;
    public static final int md_edittext_error = 2131099982;
    public static final int md_material_blue_600 = 2131099983;
    public static final int md_material_blue_800 = 2131099984;
    public static final int med_gray = 2131099985;
    public static final int menu_color = 2131099986;
    public static final int message_color = 2131099987;
    public static final int message_color_dark = 2131099988;
    public static final int mis_actionbar_color = 2131099989;
    public static final int mis_default_text_color = 2131099990;
    public static final int mis_folder_text_color = 2131099991;
    public static final int new_title_bar_bg = 2131099992;
    public static final int none_color = 2131099993;
    /**
     * notification_action_color_filter is 2131099996, three above none_color (2131099993). The two
     * numbers between them have no field.
     */
    public static final int notification_action_color_filter = 2131099996;
    public static final int notification_icon_bg_color = 2131099997;
    public static final int notification_material_background_media_default_color = 2131099998;
    public static final int path_black = 2131099999;
    public static final int pickerview_bgColor_default = 2131100000;
    public static final int pickerview_bgColor_overlay = 2131100001;
    public static final int pickerview_bg_topbar = 2131100002;
    public static final int pickerview_timebtn_nor = 2131100003;
    public static final int pickerview_timebtn_pre = 2131100004;
    public static final int pickerview_topbar_title = 2131100005;
    public static final int pickerview_wheelview_textcolor_center = 2131100006;
    public static final int pickerview_wheelview_textcolor_divider = 2131100007;
    public static final int pickerview_wheelview_textcolor_out = 2131100008;
    public static final int picture_color_20 = 2131100009;
    public static final int picture_color_20c064 = 2131100010;
    public static final int picture_color_394a3e = 2131100011;
    public static final int picture_color_4d = 2131100012;
    public static final int picture_color_4e4d4e = 2131100013;
    public static final int picture_color_53575e = 2131100014;
    public static final int picture_color_70 = 2131100015;
    public static final int picture_color_80 = 2131100016;
    public static final int picture_color_9b = 2131100017;
    public static final int picture_color_a83 = 2131100018;
    public static final int picture_color_aab2bd = 2131100019;
    public static final int picture_color_ba3 = 2131100020;
    public static final int picture_color_bfe85d = 2131100021;
    public static final int picture_color_black = 2131100022;
    public static final int picture_color_blue = 2131100023;
    public static final int picture_color_db = 2131100024;
    public static final int picture_color_e = 2131100025;
    /**
     * picture_color_e (2131100025) and picture_color_e0ff6100 (2131100026) are adjacent because a
     * name sorts before any longer name that begins with it. The same rule puts md_btn_selected
     * just before md_btn_selected_dark.
     */
    public static final int picture_color_e0ff6100 = 2131100026;
    public static final int picture_color_eb = 2131100027;
    public static final int picture_color_ec = 2131100028;
    public static final int picture_color_f0 = 2131100029;
    public static final int picture_color_f2 = 2131100030;
    public static final int picture_color_fa = 2131100031;
    public static final int picture_color_fa632d = 2131100032;
    public static final int picture_color_ffd042 = 2131100033;
    public static final int picture_color_ffe85d = 2131100034;
    public static final int picture_color_grey = 2131100035;
    public static final int picture_color_grey_3e = 2131100036;
    public static final int picture_color_half_grey = 2131100037;
    public static final int picture_color_light_grey = 2131100038;
    public static final int picture_color_transparent = 2131100039;
    public static final int picture_color_transparent_e0db = 2131100040;
    public static final int picture_color_transparent_white = 2131100041;
    public static final int picture_color_white = 2131100042;
    public static final int picture_list_text_color = 2131100043;
    public static final int picture_preview_text_color = 2131100044;
    /**
     * popT_mini_black (2131100045) sorts before popcolorAccent (2131100046) because uppercase T
     * (84) precedes lowercase c (99) after the shared "pop".
     */
    public static final int popT_mini_black = 2131100045;
    public static final int popcolorAccent = 2131100046;
    public static final int popcolorPrimary = 2131100047;
    public static final int popcolorPrimaryDark = 2131100048;
    public static final int popdefault_bg = 2131100049;
    public static final int popdefault_black = 2131100050;
    public static final int popdefault_gray_light = 2131100051;
    public static final int popdefault_line = 2131100052;
    public static final int popwhite = 2131100053;
    public static final int possible_result_points = 2131100054;
    public static final int possible_result_points1 = 2131100055;
    public static final int primary_dark_material_dark = 2131100056;
    public static final int primary_dark_material_light = 2131100057;
    public static final int primary_material_dark = 2131100058;
    public static final int primary_material_light = 2131100059;
    public static final int primary_text_default_material_dark = 2131100060;
    public static final int primary_text_default_material_light = 2131100061;
    public static final int primary_text_disabled_material_dark = 2131100062;
    public static final int primary_text_disabled_material_light = 2131100063;

    /**
     * Six numbers, 2131100064 to 2131100069, lie between primary_text_disabled_material_light and
     * this field with no field holding them, the widest hole in the class.
     * project_button_textcolor is 2131100070, seven above its predecessor.
     */
    public static final int project_button_textcolor = 2131100070;
    public static final int project_group_check_color = 2131100071;
    /**
     * rc_EmoticonTab_bg_select_color sorts before every lowercase rc_ name because of its
     * uppercase E. That puts its value, 2131100072, lowest among the rc_ fields.
     */
    public static final int rc_EmoticonTab_bg_select_color = 2131100072;
    public static final int rc_ad_file_list_no_select_file_text_state = 2131100073;
    public static final int rc_ad_file_list_select_file_text_state = 2131100074;
    public static final int rc_background_main_color = 2131100075;
    public static final int rc_btn_file_list_send = 2131100076;
    public static final int rc_common_phrases_bg_color = 2131100077;
    public static final int rc_common_phrases_divider_color = 2131100078;
    public static final int rc_common_phrases_list_item_color = 2131100079;
    public static final int rc_common_phrases_stroke_color = 2131100080;
    public static final int rc_common_phrases_title_color = 2131100081;
    public static final int rc_conversation_list_divider_color = 2131100082;
    public static final int rc_conversation_top_bg = 2131100083;
    public static final int rc_destruct_voice_color = 2131100084;
    public static final int rc_disable_white_color = 2131100085;
    public static final int rc_divider_color = 2131100086;
    public static final int rc_divider_line = 2131100087;
    public static final int rc_draft_color = 2131100088;
    public static final int rc_emoji_grid_item_bg = 2131100089;
    public static final int rc_ext_root_menu_item_text_color = 2131100090;
    public static final int rc_ext_sub_menu_item_text_color = 2131100091;
    public static final int rc_extension_normal = 2131100092;
    public static final int rc_input_bg = 2131100093;
    public static final int rc_input_gap_color = 2131100094;
    public static final int rc_location_text = 2131100095;
    public static final int rc_main_theme = 2131100096;
    public static final int rc_main_theme_lucency = 2131100097;
    public static final int rc_map_list_divider_color = 2131100098;
    public static final int rc_map_list_text_color = 2131100099;
    public static final int rc_map_list_text_grey_color = 2131100100;
    public static final int rc_map_search_highlight_color = 2131100101;
    public static final int rc_map_send_enabled = 2131100102;
    public static final int rc_map_send_not_enabled = 2131100103;
    public static final int rc_mentioned_color = 2131100104;
    public static final int rc_message_user_name = 2131100105;
    public static final int rc_new_message_divider_text_color = 2131100106;
    public static final int rc_normal_bg = 2131100107;
    public static final int rc_notice_normal = 2131100108;
    public static final int rc_notice_text = 2131100109;
    public static final int rc_notice_warning = 2131100110;
    public static final int rc_notification_bg = 2131100111;
    public static final int rc_picprev_toolbar_transparent = 2131100112;
    public static final int rc_picsel_catalog_shadow = 2131100113;
    public static final int rc_picsel_grid_mask = 2131100114;
    public static final int rc_picsel_grid_mask_pressed = 2131100115;
    public static final int rc_picsel_toolbar = 2131100116;
    public static final int rc_picsel_toolbar_send_disable = 2131100117;
    public static final int rc_picsel_toolbar_send_normal = 2131100118;
    public static final int rc_picsel_toolbar_send_pressed = 2131100119;
    public static final int rc_picsel_toolbar_send_text_disable = 2131100120;
    public static final int rc_picsel_toolbar_send_text_normal = 2131100121;
    public static final int rc_picsel_toolbar_transparent = 2131100122;
    public static final int rc_picture_list_text_color = 2131100123;
    public static final int rc_picture_preview_text_color = 2131100124;
    public static final int rc_plugins_bg = 2131100125;
    public static final int rc_popup_dialog_list_divider_color = 2131100126;
    public static final int rc_popup_dialog_prompt_cancel_color = 2131100127;
    public static final int rc_popup_dialog_prompt_clear_color = 2131100128;
    public static final int rc_popup_dialog_prompt_ok_color = 2131100129;
    public static final int rc_popup_dialog_text_color = 2131100130;
    public static final int rc_read_receipt_status = 2131100131;
    public static final int rc_reference_bar_bg_color = 2131100132;
    public static final int rc_reference_color_gray_text = 2131100133;
    public static final int rc_reference_color_white = 2131100134;
    public static final int rc_reference_content_color = 2131100135;
    public static final int rc_reference_normal_text_color = 2131100136;
    public static final int rc_reference_received_mark_bg = 2131100137;
    public static final int rc_reference_received_title = 2131100138;
    public static final int rc_reference_sent_mark_bg = 2131100139;
    public static final int rc_reference_sent_title = 2131100140;
    public static final int rc_reference_text_link_color = 2131100141;
    public static final int rc_rich_content = 2131100142;
    public static final int rc_rich_title = 2131100143;
    public static final int rc_text_color_primary = 2131100144;
    public static final int rc_text_color_primary_inverse = 2131100145;
    public static final int rc_text_color_secondary = 2131100146;
    public static final int rc_text_color_tertiary = 2131100147;
    public static final int rc_text_main_color = 2131100148;
    public static final int rc_text_voice = 2131100149;
    public static final int rc_voice_cancel = 2131100150;
    public static final int rc_voice_color = 2131100151;
    public static final int rc_voice_color_left = 2131100152;
    public static final int rc_voice_color_right = 2131100153;
    public static final int rc_voip_background_color = 2131100154;
    public static final int rc_voip_check_disable = 2131100155;
    public static final int rc_voip_check_enable = 2131100156;
    public static final int rc_voip_color_backgroud_text = 2131100157;
    public static final int rc_voip_color_divider_line = 2131100158;
    public static final int rc_voip_color_left = 2131100159;
    public static final int rc_voip_color_normal_text = 2131100160;
    public static final int rc_voip_color_primary = 2131100161;
    public static final int rc_voip_color_right = 2131100162;
    public static final int rc_voip_reminder_shadow = 2131100163;
    public static final int rc_voip_transparent = 2131100164;
    public static final int rc_voip_white = 2131100165;
    public static final int rc_web_progress_bar = 2131100166;
    public static final int rc_white_color = 2131100167;
    public static final int red = 2131100168;
    public static final int red1 = 2131100169;

    /**
     * red_btn_bg_color is 2131100172, three above red1 (2131100169). The two numbers between them
     * belong to no field.
     */
    public static final int red_btn_bg_color = 2131100172;
    public static final int red_btn_bg_pressed_color = 2131100173;
    public static final int red_f3323b = 2131100174;
    public static final int red_f4333c = 2131100175;
    public static final int result_minor_text = 2131100176;
    public static final int result_points = 2131100177;
    public static final int result_text = 2131100178;
    public static final int result_view = 2131100179;
    public static final int ripple_material_dark = 2131100180;
    public static final int ripple_material_light = 2131100181;
    public static final int secondary_text_default_material_dark = 2131100182;
    public static final int secondary_text_default_material_light = 2131100183;
    public static final int secondary_text_disabled_material_dark = 2131100184;
    public static final int secondary_text_disabled_material_light = 2131100185;
    /**
     * status_bar is 2131100187, two above secondary_text_disabled_material_light (2131100185),
     * because 2131100186 has no field.
     */
    public static final int status_bar = 2131100187;
    public static final int status_text = 2131100188;
    public static final int style_color_accent = 2131100189;
    public static final int style_color_primary = 2131100190;
    public static final int style_color_primary_dark = 2131100191;
    public static final int style_color_primary_light = 2131100192;
    public static final int style_divider = 2131100193;
    public static final int style_text_color_primary = 2131100194;
    public static final int style_text_color_secondary = 2131100195;
    public static final int style_window_background = 2131100196;
    public static final int success_stroke_color = 2131100197;
    public static final int sweet_dialog_bg_color = 2131100198;
    public static final int sweet_dialog_bg_color_dark = 2131100199;
    public static final int switch_thumb_disabled_material_dark = 2131100200;
    public static final int switch_thumb_disabled_material_light = 2131100201;
    public static final int switch_thumb_material_dark = 2131100202;
    public static final int switch_thumb_material_light = 2131100203;
    public static final int switch_thumb_normal_material_dark = 2131100204;
    public static final int switch_thumb_normal_material_light = 2131100205;
    public static final int tab_color = 2131100206;
    public static final int tab_color_false = 2131100207;
    public static final int tab_color_true = 2131100208;
    /**
     * From tab_color_true to text_color the values step 2131100208, 2131100211, 2131100216,
     * 2131100218. That leaves seven numbers with no field in this short stretch, so neighbouring
     * lines cannot be found from one another by arithmetic.
     */
    public static final int tag_gray = 2131100211;
    public static final int text_black_gray = 2131100216;
    public static final int text_color = 2131100218;
    public static final int text_color_state = 2131100219;
    public static final int text_color_state_disable = 2131100220;
    public static final int text_color_state_normal = 2131100221;
    public static final int text_gray = 2131100222;
    public static final int text_gray1 = 2131100223;
    public static final int text_red = 2131100224;
    public static final int text_type_gray = 2131100225;
    public static final int text_type_white = 2131100226;
    public static final int theme_body = 2131100227;
    public static final int title_bar = 2131100228;
    public static final int title_bar_bg = 2131100229;
    public static final int title_color = 2131100230;
    public static final int title_color_dark = 2131100231;
    public static final int titlebar_color = 2131100232;
    /**
     * title_color_dark (2131100231) precedes titlebar_color (2131100232) because, after the shared
     * "title", the underscore (95) sorts before b (98).
     */
    public static final int titlebar_shadow = 2131100233;
    public static final int titlebar_text_color = 2131100234;
    public static final int toolbar_divier_color = 2131100235;
    public static final int toolbar_gray_color = 2131100236;
    public static final int tooltip_background_dark = 2131100237;
    public static final int tooltip_background_light = 2131100238;
    public static final int top_bar = 2131100239;
    public static final int top_color = 2131100240;
    public static final int trans_success_stroke_color = 2131100241;
    public static final int transgray = 2131100242;
    public static final int transgray1 = 2131100243;
    /**
     * transparent is 2131100245, two above transgray1 (2131100243). transgray and transgray1 come
     * first because g sorts before p after the shared "trans".
     */
    public static final int transparent = 2131100245;
    public static final int transparent_25 = 2131100246;
    public static final int transparent_db = 2131100247;
    public static final int transparent_white = 2131100248;
    public static final int ucrop_color_crop_background = 2131100249;
    public static final int ucrop_color_default_crop_frame = 2131100250;
    public static final int ucrop_color_default_crop_grid = 2131100251;
    public static final int ucrop_color_default_dimmed = 2131100252;
    public static final int ucrop_color_default_logo = 2131100253;
    public static final int ucrop_color_grey = 2131100254;
    public static final int ucrop_color_progress_wheel_line = 2131100255;
    public static final int ucrop_color_statusbar = 2131100256;
    public static final int ucrop_color_toolbar = 2131100257;
    public static final int ucrop_color_toolbar_widget = 2131100258;
    public static final int ucrop_color_widget = 2131100259;
    public static final int ucrop_color_widget_active = 2131100260;
    public static final int ucrop_color_widget_background = 2131100261;
    public static final int ucrop_color_widget_text = 2131100262;
    public static final int ucrop_scale_text_view_selector = 2131100263;
    public static final int upsdk_color_gray_1 = 2131100264;
    public static final int upsdk_color_gray_10 = 2131100265;
    public static final int upsdk_color_gray_7 = 2131100266;
    public static final int viewfinder_laser = 2131100267;
    public static final int viewfinder_mask = 2131100268;
    /**
     * The doubled underscore is part of each of these names and legal in Java. A single-underscore
     * spelling such as vpi_background_holo_dark names no field here and fails to compile.
     */
    public static final int vpi__background_holo_dark = 2131100269;
    public static final int vpi__background_holo_light = 2131100270;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131100271;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131100272;
    public static final int vpi__bright_foreground_holo_dark = 2131100273;
    public static final int vpi__bright_foreground_holo_light = 2131100274;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131100275;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131100276;
    public static final int vpi__dark_theme = 2131100277;
    public static final int vpi__light_theme = 2131100278;
    public static final int warning_stroke_color = 2131100279;
    public static final int web_progress_bar = 2131100280;
    /**
     * white holds the largest value, 2131100281, which is 633 above Blue and below
     * Integer.MAX_VALUE (2147483647). Every ID here is therefore a positive int, and sorting them
     * as ints gives the same order as the field list.
     */
    public static final int white = 2131100281;

    /**
     * The public no-argument constructor lets code create ColorRes objects, but an instance has no
     * instance fields. Every constant is reached through the class name whether or not an instance
     * exists.
     */
    public ColorRes() {
    }
}
