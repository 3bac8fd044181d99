/*
 * Holds view ids as int compile-time constants; CameraActivity passes jcameraview to findViewById
 * to find its camera view. Because each field is static final with a literal value, Java copies
 * the number into every class that reads it, so a changed value takes effect there only after
 * recompiling. No two fields share a value, and the values rise in the order the fields are
 * declared.
 */
package com.zxing.cameraapplication;

/**
 * Final and made only of static fields, with no methods or instance state.
 */
public final class IdResources {
    public static final int action0 = 2131296317;
    public static final int action_bar = 2131296325;
    public static final int action_bar_activity_content = 2131296326;
    public static final int action_bar_container = 2131296327;
    public static final int action_bar_root = 2131296328;
    public static final int action_bar_spinner = 2131296329;
    public static final int action_bar_subtitle = 2131296330;
    public static final int action_bar_title = 2131296331;
    public static final int action_container = 2131296341;
    public static final int action_context_bar = 2131296342;
    public static final int action_divider = 2131296349;
    public static final int action_image = 2131296360;
    public static final int action_menu_divider = 2131296364;
    public static final int action_menu_presenter = 2131296365;
    public static final int action_mode_bar = 2131296366;
    public static final int action_mode_bar_stub = 2131296367;
    public static final int action_mode_close_button = 2131296368;
    public static final int action_text = 2131296385;
    public static final int actions = 2131296391;
    public static final int activity_chooser_view_content = 2131296392;
    public static final int add = 2131296396;
    public static final int alertTitle = 2131296405;
    public static final int always = 2131296413;
    public static final int beginning = 2131296475;
    public static final int bottom = 2131296485;
    public static final int bottom_bar = 2131296487;
    public static final int btn_back = 2131296516;
    public static final int btn_del = 2131296522;
    public static final int btn_dir = 2131296523;
    public static final int btn_ok = 2131296527;
    public static final int btn_preview = 2131296528;
    public static final int buttonPanel = 2131296534;
    public static final int camera = 2131296548;
    public static final int cancel_action = 2131296552;
    public static final int capture_layout = 2131296560;
    public static final int cb_check = 2131296566;
    public static final int cb_origin = 2131296567;
    public static final int checkbox = 2131296607;
    public static final int chronometer = 2131296610;
    public static final int circle = 2131296611;
    public static final int collapseActionView = 2131296627;
    public static final int confirm_camera = 2131296648;
    public static final int contain_camera = 2131296663;
    public static final int content = 2131296665;
    public static final int contentPanel = 2131296666;
    public static final int custom = 2131296694;
    public static final int customPanel = 2131296695;
    public static final int cv_crop_image = 2131296708;
    public static final int decor_content_parent = 2131296765;
    public static final int default_activity_button = 2131296768;
    public static final int delete_camera = 2131296773;
    public static final int disableHome = 2131296819;
    public static final int edit_query = 2131296862;
    public static final int end = 2131296880;
    public static final int end_padder = 2131296885;
    public static final int expand_activities_button = 2131296926;
    public static final int expanded_menu = 2131296927;
    public static final int footer_bar = 2131296967;
    public static final int fouce_view = 2131296972;
    public static final int gridview = 2131296991;
    public static final int home = 2131297033;
    public static final int homeAsUp = 2131297034;
    public static final int icon = 2131297042;
    public static final int icon_group = 2131297057;
    public static final int ifRoom = 2131297094;
    public static final int image = 2131297095;
    public static final int image_flash = 2131297098;
    public static final int image_photo = 2131297103;
    public static final int image_switch = 2131297105;
    public static final int info = 2131297172;
    public static final int item_touch_helper_previous_elevation = 2131297202;
    public static final int iv_cover = 2131297212;
    public static final int iv_folder_check = 2131297216;
    public static final int iv_thumb = 2131297241;
    /**
     * Looked up in CameraActivity.onCreate after the activity_camera layout is set; if that layout
     * has no view with this id, findViewById returns null and the next jCameraView call there
     * throws a NullPointerException.
     */
    public static final int jcameraview = 2131297243;
    public static final int line1 = 2131297314;
    public static final int line3 = 2131297315;
    public static final int listMode = 2131297328;
    public static final int listView = 2131297330;
    public static final int list_item = 2131297336;
    public static final int margin = 2131297379;//边距
    public static final int mask = 2131297381;
    public static final int masker = 2131297385;
    public static final int media_actions = 2131297407;
    public static final int middle = 2131297461;
    public static final int mul_model = 2131297481;
    public static final int multiply = 2131297484;
    public static final int never = 2131297499;
    public static final int none = 2131297505;
    public static final int normal = 2131297506;
    public static final int notification_background = 2131297508;
    public static final int notification_main_column = 2131297513;
    public static final int notification_main_column_container = 2131297514;
    public static final int parentPanel = 2131297560;
    public static final int progress_circular = 2131297631;
    public static final int progress_horizontal = 2131297635;
    public static final int radio = 2131297670;
    public static final int rectangle = 2131298045;
    public static final int recycler = 2131298047;
    public static final int right_icon = 2131298094;
    public static final int right_side = 2131298096;
    public static final int screen = 2131298155;
    public static final int scrollIndicatorDown = 2131298157;
    public static final int scrollIndicatorUp = 2131298158;
    public static final int scrollView = 2131298159;
    public static final int search_badge = 2131298166;
    public static final int search_bar = 2131298167;
    public static final int search_button = 2131298170;
    public static final int search_close_btn = 2131298171;
    public static final int search_edit_frame = 2131298173;
    public static final int search_go_btn = 2131298174;
    public static final int search_mag_icon = 2131298179;
    public static final int search_plate = 2131298181;
    public static final int search_src_text = 2131298183;
    public static final int search_voice_btn = 2131298184;
    public static final int select_dialog_listview = 2131298190;
    public static final int shortcut = 2131298235;
    public static final int showCustom = 2131298236;
    public static final int showHome = 2131298237;
    public static final int showTitle = 2131298238;
    public static final int single_model = 2131298258;
    public static final int spacer = 2131298269;
    public static final int split_action_bar = 2131298272;
    public static final int src_atop = 2131298276;
    public static final int src_in = 2131298277;
    public static final int src_over = 2131298278;
    public static final int status_bar_latest_event_content = 2131298294;
    public static final int submenuarrow = 2131298301;
    public static final int submit_area = 2131298302;
    public static final int tabMode = 2131298326;
    public static final int text = 2131298351;
    public static final int text2 = 2131298353;
    public static final int textSpacerNoButtons = 2131298354;
    public static final int textSpacerNoTitle = 2131298355;
    public static final int time = 2131298390;
    public static final int title = 2131298398;
    public static final int titleDividerNoCustom = 2131298403;
    public static final int title_template = 2131298414;
    public static final int top = 2131298432;
    public static final int topPanel = 2131298433;
    public static final int top_bar = 2131298434;
    public static final int tv_des = 2131298476;
    public static final int tv_folder_name = 2131298482;
    public static final int tv_image_count = 2131298484;
    public static final int up = 2131298563;
    public static final int useLogo = 2131298578;
    public static final int video_preview = 2131298595;
    public static final int viewpager = 2131298612;
    public static final int withText = 2131298648;
    public static final int wrap_content = 2131298650;
}
