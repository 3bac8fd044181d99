/*
 * Holds layout ids as int compile-time constants; CameraActivity.onCreate passes activity_camera
 * to setContentView before looking up IdResources.jcameraview in it. As static final fields with
 * literal values, they are copied into reading classes at compile time, so a changed value needs
 * those classes rebuilt. Values are distinct and rise in declaration order.
 */
package com.zxing.cameraapplication;

/**
 * Final and made only of static fields, with no methods or instance state.
 */
public final class LayoutResources {

    public static final int abc_action_bar_title_item = 2131427340;
    public static final int abc_action_bar_up_container = 2131427341;
    public static final int abc_action_menu_item_layout = 2131427342;
    public static final int abc_action_menu_layout = 2131427343;
    public static final int abc_action_mode_bar = 2131427344;
    public static final int abc_action_mode_close_item_material = 2131427345;
    public static final int abc_activity_chooser_view = 2131427346;
    public static final int abc_activity_chooser_view_list_item = 2131427347;
    public static final int abc_alert_dialog_button_bar_material = 2131427348;
    public static final int abc_alert_dialog_material = 2131427349;
    public static final int abc_alert_dialog_title_material = 2131427350;
    public static final int abc_dialog_title_material = 2131427351;
    public static final int abc_expanded_menu_layout = 2131427352;
    public static final int abc_list_menu_item_checkbox = 2131427353;
    public static final int abc_list_menu_item_icon = 2131427354;
    public static final int abc_list_menu_item_layout = 2131427355;
    public static final int abc_list_menu_item_radio = 2131427356;
    public static final int abc_popup_menu_header_item_layout = 2131427357;
    public static final int abc_popup_menu_item_layout = 2131427358;
    public static final int abc_screen_content_include = 2131427359;
    public static final int abc_screen_simple = 2131427360;
    public static final int abc_screen_simple_overlay_action_mode = 2131427361;
    public static final int abc_screen_toolbar = 2131427362;
    public static final int abc_search_dropdown_item_icons_2line = 2131427363;
    public static final int abc_search_view = 2131427364;
    public static final int abc_select_dialog_material = 2131427365;
    public static final int activity_bitmap_image_preview = 2131427376;
    /**
     * Must contain the view with IdResources.jcameraview, since onCreate casts that lookup to
     * JCameraView and uses it at once.
     */
    public static final int activity_camera = 2131427381;
    public static final int activity_image_crop = 2131427427;
    public static final int activity_image_grid = 2131427428;
    public static final int activity_image_preview = 2131427429;
    public static final int adapter_camera_item = 2131427501;
    public static final int adapter_folder_list_item = 2131427511;
    public static final int adapter_image_list_item = 2131427513;
    public static final int camera_view = 2131427607;
    public static final int include_bitmap_top_bar = 2131427688;
    public static final int include_top_bar = 2131427690;
    public static final int model_view = 2131427797;
    public static final int notification_action = 2131427814;
    public static final int notification_action_tombstone = 2131427815;
    public static final int notification_media_action = 2131427818;
    public static final int notification_media_cancel_action = 2131427819;
    public static final int notification_template_big_media = 2131427820;
    public static final int notification_template_big_media_custom = 2131427821;
    public static final int notification_template_big_media_narrow = 2131427822;
    public static final int notification_template_big_media_narrow_custom = 2131427823;
    public static final int notification_template_custom_big = 2131427824;
    public static final int notification_template_icon_group = 2131427825;
    public static final int notification_template_lines_media = 2131427826;
    public static final int notification_template_media = 2131427827;
    public static final int notification_template_media_custom = 2131427828;
    public static final int notification_template_part_chronometer = 2131427829;
    public static final int notification_template_part_time = 2131427830;
    public static final int pop_folder = 2131427848;
    public static final int select_dialog_item_material = 2131428038;
    public static final int select_dialog_multichoice_material = 2131428039;
    public static final int select_dialog_singlechoice_material = 2131428040;
    public static final int support_simple_spinner_dropdown_item = 2131428050;
}
