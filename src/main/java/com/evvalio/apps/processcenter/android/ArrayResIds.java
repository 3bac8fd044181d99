/*
 * Holds named int constants that are compile-time values, so classes reading them keep copies and
 * must be recompiled when a value changes; values rise with the alphabetical field order but are
 * not contiguous.
 */
package com.evvalio.apps.processcenter.android;

public final class ArrayResIds {
    public static final int array_device_title = 2130903040;
    public static final int array_device_type = 2130903041;
    public static final int array_point_name = 2130903042;
    public static final int array_setting_list_name = 2130903043;
    /**
     * Skips 2130903044; later fields also skip 2130903046 to 2130903047, 2130903050 and 2130903067
     * to 2130903068, so neighbouring names do not imply adjacent numbers.
     */
    public static final int country_codes = 2130903045;
    public static final int preferences_front_light_options = 2130903048;
    public static final int preferences_front_light_values = 2130903049;
    /**
     * The rc_ fields run unbroken from 2130903051 to 2130903066, sixteen values in a row.
     */
    public static final int rc_apk_file_suffix = 2130903051;
    public static final int rc_audio_file_suffix = 2130903052;
    public static final int rc_emoji_code = 2130903053;
    public static final int rc_emoji_description = 2130903054;
    public static final int rc_emoji_res = 2130903055;
    public static final int rc_excel_file_suffix = 2130903056;
    public static final int rc_file_file_suffix = 2130903057;
    public static final int rc_image_file_suffix = 2130903058;
    public static final int rc_key_file_suffix = 2130903059;
    public static final int rc_numbers_file_suffix = 2130903060;
    public static final int rc_other_file_suffix = 2130903061;
    public static final int rc_pages_file_suffix = 2130903062;
    public static final int rc_pdf_file_suffix = 2130903063;
    public static final int rc_ppt_file_suffix = 2130903064;
    public static final int rc_video_file_suffix = 2130903065;
    public static final int rc_word_file_suffix = 2130903066;
    public static final int strings_task_status = 2130903069;
}
