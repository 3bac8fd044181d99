/*
 * Gives each color entry a named int constant, all sharing the upper half 0x7f06, so no value here
 * equals one in Anim (0x7f01) or Dimen (0x7f07). Names are listed in character-code order and the
 * values rise with them, from 0x7f060007 to 0x7f060279. Each field is a static final int with a
 * constant initializer, which Java treats as a constant variable, so code that reads one is
 * compiled with the number itself and a changed value reaches only callers that are compiled
 * again.
 */
package app.res;

/**
 * Holds only static constants; being final, it cannot be subclassed, and nothing here needs an
 * instance to be read.
 */
public final class Color2 {
    /**
     * Worked value: 0x7f060007 is 2130706432 + 393223 = 2131099655 in decimal; every value here
     * stays below 0x80000000, so each is a positive int and signed comparisons keep their order.
     */
    public static final int abc_background_cache_hint_selector_material_dark=0x7f060007;
    public static final int abc_background_cache_hint_selector_material_light=0x7f060008;
    public static final int abc_btn_colored_borderless_text_material=0x7f060009;
    public static final int abc_btn_colored_text_material=0x7f06000a;
    public static final int abc_color_highlight_material=0x7f06000b;
    public static final int abc_hint_foreground_material_dark=0x7f06000c;
    public static final int abc_hint_foreground_material_light=0x7f06000d;
    public static final int abc_input_method_navigation_guard=0x7f06000e;
    public static final int abc_primary_text_disable_only_material_dark=0x7f06000f;
    public static final int abc_primary_text_disable_only_material_light=0x7f060010;
    public static final int abc_primary_text_material_dark=0x7f060011;
    public static final int abc_primary_text_material_light=0x7f060012;
    /**
     * A shorter name sorts before its longer extensions, so abc_search_url_text (0x13) comes just
     * before abc_search_url_text_normal (0x14).
     */
    public static final int abc_search_url_text=0x7f060013;
    public static final int abc_search_url_text_normal=0x7f060014;
    public static final int abc_search_url_text_pressed=0x7f060015;
    public static final int abc_search_url_text_selected=0x7f060016;
    public static final int abc_secondary_text_material_dark=0x7f060017;
    public static final int abc_secondary_text_material_light=0x7f060018;
    public static final int abc_tint_btn_checkable=0x7f060019;
    public static final int abc_tint_default=0x7f06001a;
    public static final int abc_tint_edittext=0x7f06001b;
    public static final int abc_tint_seek_thumb=0x7f06001c;
    public static final int abc_tint_spinner=0x7f06001d;
    public static final int abc_tint_switch_track=0x7f06001e;
    /**
     * Dark and light partners are often adjacent, as here with 0x1f and 0x20, but not always, so
     * one cannot be derived from the other by adding 1.
     */
    public static final int accent_material_dark=0x7f06001f;
    public static final int accent_material_light=0x7f060020;
    /**
     * Values skip 0x21 and 0x22 between accent_material_light and this entry; gaps like this recur
     * throughout the class.
     */
    public static final int actionsheet_blue=0x7f060023;
    public static final int actionsheet_blue_light=0x7f060024;
    public static final int actionsheet_gray=0x7f060025;
    public static final int alertdialog_line=0x7f060026;
    /**
     * A larger jump, from 0x26 to 0x45, separates alertdialog_line from this entry.
     */
    public static final int background_color=0x7f060045;
    public static final int background_floating_material_dark=0x7f060046;
    public static final int background_floating_material_light=0x7f060047;
    public static final int background_material_dark=0x7f060048;
    public static final int background_material_light=0x7f060049;
    public static final int bg_color=0x7f06004e;
    public static final int bg_mark=0x7f060051;
    public static final int black=0x7f06005a;
    public static final int bright_foreground_disabled_material_dark=0x7f06006c;
    public static final int bright_foreground_disabled_material_light=0x7f06006d;
    public static final int bright_foreground_inverse_material_dark=0x7f06006e;
    public static final int bright_foreground_inverse_material_light=0x7f06006f;
    public static final int bright_foreground_material_dark=0x7f060070;
    public static final int bright_foreground_material_light=0x7f060071;
    public static final int button_blue=0x7f060075;
    public static final int button_blue_disable=0x7f060076;
    public static final int button_blue_normal=0x7f060077;
    public static final int button_blue_press=0x7f060078;
    public static final int button_material_dark=0x7f060079;
    public static final int button_material_light=0x7f06007a;
    public static final int center_gray=0x7f06009a;
    /**
     * Because these are compile-time constants, they can serve as case labels in a switch; all
     * values in this class are distinct, so such a switch has no duplicate labels.
     */
    public static final int colorAccent=0x7f06009c;
    public static final int colorControlNormal=0x7f06009d;
    public static final int colorPrimary=0x7f06009e;
    /**
     * Ordering follows character codes: '1' (0x31) comes before 'D' (0x44), 'H' and '_' (0x5f),
     * which is why colorPrimary1, colorPrimaryDark, colorPrimaryHalf and colorPrimary_black take
     * 0x9f, 0xa0, 0xa1 and 0xa3.
     */
    public static final int colorPrimary1=0x7f06009f;
    public static final int colorPrimaryDark=0x7f0600a0;
    public static final int colorPrimaryHalf=0x7f0600a1;
    /**
     * 0xa2 is skipped, so colorPrimary_black is not colorPrimaryHalf plus 1.
     */
    public static final int colorPrimary_black=0x7f0600a3;
    /**
     * Upper-case 'S' sorts after 'P', placing colorStatus and its _black partner after every
     * colorPrimary name.
     */
    public static final int colorStatus=0x7f0600a4;
    public static final int colorStatus_black=0x7f0600a5;
    public static final int dark_green=0x7f0600c7;
    public static final int date_1=0x7f0600c8;
    public static final int date_2=0x7f0600c9;
    public static final int defalt_type_bg=0x7f0600ca;
    public static final int dialog_bg=0x7f0600e2;
    public static final int dim_foreground_disabled_material_dark=0x7f0600e4;
    public static final int dim_foreground_disabled_material_light=0x7f0600e5;
    public static final int dim_foreground_material_dark=0x7f0600e6;
    public static final int dim_foreground_material_light=0x7f0600e7;
    public static final int down_bg_gray=0x7f0600e9;
    public static final int down_gray=0x7f0600ea;
    public static final int down_green=0x7f0600eb;
    public static final int down_progress_bg=0x7f0600ec;
    public static final int down_yellow=0x7f0600ed;
    public static final int error_color_material=0x7f0600f4;
    public static final int font_green=0x7f0600fc;
    public static final int foreground_material_dark=0x7f0600fd;
    public static final int foreground_material_light=0x7f0600fe;
    public static final int green=0x7f060103;
    public static final int highlighted_text_material_dark=0x7f06010a;
    public static final int highlighted_text_material_light=0x7f06010b;
    public static final int light_green=0x7f06011f;
    public static final int light_white_alpha=0x7f060122;
    public static final int main_blue_dark=0x7f060127;
    public static final int main_blue_light=0x7f060128;
    public static final int main_blue_search=0x7f060129;
    public static final int main_gray=0x7f06012f;
    public static final int main_white=0x7f060137;
    public static final int main_white_alpha=0x7f060138;
    /**
     * The material_blue_grey entries step by 2 (0x13a, 0x13c, 0x13e), another case where an offset
     * from a neighbour gives the wrong value.
     */
    public static final int material_blue_grey_800=0x7f06013a;
    public static final int material_blue_grey_900=0x7f06013c;
    public static final int material_blue_grey_950=0x7f06013e;
    public static final int material_deep_teal_200=0x7f060140;
    public static final int material_deep_teal_500=0x7f060142;
    public static final int material_grey_100=0x7f060143;
    public static final int material_grey_300=0x7f060144;
    /**
     * material_grey_50 sits between 300 and 600 because the digits compare as characters: '5'
     * comes after '3' and before '6'.
     */
    public static final int material_grey_50=0x7f060145;
    public static final int material_grey_600=0x7f060146;
    public static final int material_grey_800=0x7f060147;
    public static final int material_grey_850=0x7f060148;
    public static final int material_grey_900=0x7f060149;
    public static final int menu_color=0x7f060152;
    public static final int notification_action_color_filter=0x7f06015c;
    public static final int notification_icon_bg_color=0x7f06015d;
    /**
     * Values jump from 0x15d to 0x198 here.
     */
    public static final int primary_dark_material_dark=0x7f060198;
    public static final int primary_dark_material_light=0x7f060199;
    public static final int primary_material_dark=0x7f06019a;
    public static final int primary_material_light=0x7f06019b;
    public static final int primary_text_default_material_dark=0x7f06019c;
    public static final int primary_text_default_material_light=0x7f06019d;
    public static final int primary_text_disabled_material_dark=0x7f06019e;
    public static final int primary_text_disabled_material_light=0x7f06019f;
    public static final int project_button_textcolor=0x7f0601a6;
    public static final int project_group_check_color=0x7f0601a7;
    /**
     * Another jump, from 0x1a7 to 0x214, comes before the ripple entries.
     */
    public static final int ripple_material_dark=0x7f060214;
    public static final int ripple_material_light=0x7f060215;
    public static final int secondary_text_default_material_dark=0x7f060216;
    public static final int secondary_text_default_material_light=0x7f060217;
    public static final int secondary_text_disabled_material_dark=0x7f060218;
    public static final int secondary_text_disabled_material_light=0x7f060219;
    public static final int style_color_accent=0x7f06021d;
    public static final int style_color_primary=0x7f06021e;
    public static final int style_color_primary_dark=0x7f06021f;
    public static final int style_color_primary_light=0x7f060220;
    public static final int style_divider=0x7f060221;
    public static final int style_text_color_primary=0x7f060222;
    public static final int style_text_color_secondary=0x7f060223;
    public static final int style_window_background=0x7f060224;
    /**
     * Three switch_thumb pairs follow with each dark value one below its light value, running from
     * 0x228 to 0x22d.
     */
    public static final int switch_thumb_disabled_material_dark=0x7f060228;
    public static final int switch_thumb_disabled_material_light=0x7f060229;
    public static final int switch_thumb_material_dark=0x7f06022a;
    public static final int switch_thumb_material_light=0x7f06022b;
    public static final int switch_thumb_normal_material_dark=0x7f06022c;
    public static final int switch_thumb_normal_material_light=0x7f06022d;
    public static final int tab_color=0x7f06022e;
    public static final int tag_gray=0x7f060233;
    public static final int text_black_gray=0x7f060238;
    public static final int text_color=0x7f06023a;
    public static final int text_type_gray=0x7f060241;
    public static final int text_type_white=0x7f060242;
    public static final int toolbar_divier_color=0x7f06024b;
    public static final int toolbar_gray_color=0x7f06024c;
    public static final int tooltip_background_dark=0x7f06024d;
    public static final int tooltip_background_light=0x7f06024e;
    /**
     * transgray sorts before transparent since 'g' precedes 'p', giving 0x252 and 0x255.
     */
    public static final int transgray=0x7f060252;
    public static final int transparent=0x7f060255;
    /**
     * The last and largest value in the class; any added name must get a number not used above, or
     * two names would compare equal and a switch over both would fail to compile.
     */
    public static final int white=0x7f060279;
  }
