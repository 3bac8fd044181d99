/*
 * Gathers fixed int values under one name each, in a final class that callers read statically as
 * AnimResIds.name. Every field is a compile-time constant, so Java copies the value into each
 * class that reads it, and a changed number only takes effect there once those classes are
 * recompiled too. The values are distinct and rise strictly in declaration order, which is also
 * alphabetical by name, with two gaps in the sequence.
 */
package com.evvalio.apps.processcenter.android;

/**
 * Only static constants live here; nothing in the class creates or uses an instance.
 */
public final class AnimResIds {
    /**
     * The run starts here and climbs by exactly one per field through error_x_in, so these first
     * twenty-eight fields cover 2130771968 to 2130771995 with no value skipped.
     */
    public static final int a3 = 2130771968;
    public static final int a5 = 2130771969;
    public static final int abc_fade_in = 2130771970;
    public static final int abc_fade_out = 2130771971;
    public static final int abc_grow_fade_in_from_bottom = 2130771972;
    public static final int abc_popup_enter = 2130771973;
    public static final int abc_popup_exit = 2130771974;
    public static final int abc_shrink_fade_out_from_bottom = 2130771975;
    public static final int abc_slide_in_bottom = 2130771976;
    public static final int abc_slide_in_top = 2130771977;
    public static final int abc_slide_out_bottom = 2130771978;
    public static final int abc_slide_out_top = 2130771979;
    public static final int actionsheet_dialog_in = 2130771980;
    public static final int actionsheet_dialog_out = 2130771981;
    public static final int anim_scale_in = 2130771982;
    public static final int anim_scale_out = 2130771983;
    public static final int bottom_in = 2130771984;
    public static final int bottom_out = 2130771985;
    public static final int dcloud_slide_in_from_top = 2130771986;
    public static final int dcloud_slide_out_to_top = 2130771987;
    public static final int decelerate_cubic = 2130771988;
    public static final int design_bottom_sheet_slide_in = 2130771989;
    public static final int design_bottom_sheet_slide_out = 2130771990;
    public static final int design_snackbar_in = 2130771991;
    public static final int design_snackbar_out = 2130771992;
    public static final int down_out = 2130771993;
    public static final int error_frame_in = 2130771994;
    public static final int error_x_in = 2130771995;
    /**
     * The sequence jumps from 2130771995 to 2130772002 here, so six values in between have no
     * field in this class; code that maps numbers back to names must not assume every value in the
     * range is named.
     */
    public static final int fade_in = 2130772002;
    public static final int fade_out = 2130772003;
    public static final int hide_to_bottom = 2130772004;
    public static final int icon_jiggle = 2130772005;
    public static final int image_dialog_enter = 2130772006;
    public static final int image_dialog_exit = 2130772007;
    public static final int image_fade_in = 2130772008;
    public static final int image_fade_out = 2130772009;
    public static final int in_from_bottom = 2130772010;
    public static final int in_from_left = 2130772011;
    public static final int in_from_right = 2130772012;
    public static final int jiggle = 2130772013;
    public static final int left_in = 2130772014;
    public static final int left_out = 2130772015;
    public static final int modal_in = 2130772016;
    public static final int modal_out = 2130772017;
    public static final int out_from_bottom = 2130772018;
    public static final int out_to_left = 2130772019;
    public static final int out_to_right = 2130772020;
    public static final int photo_album_dismiss = 2130772021;
    public static final int photo_album_show = 2130772022;
    public static final int photo_anticipate_interpolator = 2130772023;
    public static final int photo_overshoot_interpolator = 2130772024;
    public static final int pickerview_dialog_scale_in = 2130772025;
    public static final int pickerview_dialog_scale_out = 2130772026;
    public static final int pickerview_slide_in_bottom = 2130772027;
    public static final int pickerview_slide_out_bottom = 2130772028;
    public static final int pop_anim_enter_bottom = 2130772029;
    public static final int pop_anim_exit_bottom = 2130772030;
    public static final int popup_enter = 2130772031;
    public static final int popup_exit = 2130772032;
    public static final int pull_arrow_down = 2130772033;
    public static final int pull_arrow_up = 2130772034;
    public static final int push_in = 2130772035;
    public static final int push_out = 2130772036;
    /**
     * The rc_picture_anim fields form an unbroken block of twelve, from 2130772037 to 2130772048.
     */
    public static final int rc_picture_anim_album_dismiss = 2130772037;
    public static final int rc_picture_anim_album_show = 2130772038;
    public static final int rc_picture_anim_anticipate_interpolator = 2130772039;
    public static final int rc_picture_anim_down_out = 2130772040;
    public static final int rc_picture_anim_enter = 2130772041;
    public static final int rc_picture_anim_exit = 2130772042;
    public static final int rc_picture_anim_fade_in = 2130772043;
    public static final int rc_picture_anim_fade_out = 2130772044;
    public static final int rc_picture_anim_modal_in = 2130772045;
    public static final int rc_picture_anim_modal_out = 2130772046;
    public static final int rc_picture_anim_overshoot_interpolator = 2130772047;
    public static final int rc_picture_anim_up_in = 2130772048;
    public static final int right_in = 2130772049;
    public static final int right_out = 2130772050;
    public static final int rotate_loading = 2130772051;
    public static final int scale_in = 2130772052;
    public static final int scale_out = 2130772053;
    public static final int show_from_bottom = 2130772054;
    public static final int success_bow_roate = 2130772055;
    public static final int success_mask_layout = 2130772056;
    /**
     * Second gap: success_mask_layout is 2130772056 and this field is 2130772061, so the four
     * values between carry no name here.
     */
    public static final int tooltip_enter = 2130772061;
    public static final int tooltip_exit = 2130772062;
    public static final int top_in = 2130772063;
    public static final int top_out = 2130772064;
    public static final int ucrop_close = 2130772065;
    public static final int ucrop_loader_circle_path = 2130772066;
    public static final int ucrop_loader_circle_scale = 2130772067;
    public static final int up_in = 2130772068;
    /**
     * Largest value in the class; from fade_in through success_mask_layout, and again from
     * tooltip_enter to here, the values rise by one per field.
     */
    public static final int update_loading_progressbar_anim = 2130772069;
}
