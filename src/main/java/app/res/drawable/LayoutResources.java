/*
 * Maps each layout name to a fixed int, in the same style as StringResources. Every field except
 * aws_process_item is a constant variable that the compiler inlines into callers; aws_process_item
 * is a blank final set by the static block when the class is initialized. Values rise with each
 * declaration and never repeat. All of them, from 2131427340 to 2131428190, lie below the smallest
 * value in StringResources (2131689473), so no layout entry equals a string entry.
 */
package app.res.drawable;

/**
 * Declares static fields only, and final stops a subclass from hiding any of them with a field of
 * the same name.
 */
public final class LayoutResources {

  /**
   * The abc_ entries run from 2131427340 to 2131427365 in steps of one, in declaration order. The
   * next entry jumps to 2131427380, so an entry's place in this file says nothing about a value
   * outside such a run.
   */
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
  
  /**
   * activity_call_select_member2, activity_choose_group_member1 and activity_choose_person hold
   * 2131427380, 2131427389 and 2131427391. With gaps like these, no entry can be reached from
   * another by arithmetic.
   */
  public static final int activity_call_select_member2 = 2131427380;
  
  public static final int activity_choose_group_member1 = 2131427389;
  
  public static final int activity_choose_person = 2131427391;
  
  /**
   * Each unprefixed adapter_ entry has an aws_-prefixed namesake further down with a different
   * value. For example, adapter_department1 is 2131427506 while aws_adapter_department1 is
   * 2131427545, so the two names select different entries.
   */
  public static final int adapter_department1 = 2131427506;
  
  public static final int adapter_department_select1 = 2131427507;
  
  public static final int adapter_department_select2 = 2131427508;
  
  public static final int adapter_navbar_items1 = 2131427518;
  
  public static final int adapter_recent_contacts_checkbox1 = 2131427521;
  
  /**
   * Every aws_ field except aws_process_item has an unprefixed namesake in this class, and the
   * values in each pair differ, as with aws_view_toolbar at 2131427590 against view_toolbar at
   * 2131428190.
   */
  public static final int aws_activity_choose_group_member1 = 2131427535;
  
  public static final int aws_activity_choose_person = 2131427537;
  
  public static final int aws_adapter_department1 = 2131427545;
  
  public static final int aws_adapter_department_select1 = 2131427546;
  
  public static final int aws_adapter_department_select2 = 2131427547;
  
  public static final int aws_adapter_navbar_items1 = 2131427550;
  
  public static final int aws_adapter_recent_contacts_checkbox1 = 2131427551;
  
  public static final int aws_fragmen_contact1 = 2131427565;
  
  public static final int aws_fragment_child1 = 2131427566;
  
  public static final int aws_fragment_home1 = 2131427567;
  
  public static final int aws_fragment_text = 2131427568;
  
  /**
   * aws_layout_watermark is 2131427573, while layout_watermark further down is 2131427764.
   */
  public static final int aws_layout_watermark = 2131427573;
  
  /**
   * Declared without a value; the static block below sets it to 2131427580. That value falls
   * between aws_layout_watermark (2131427573) and aws_toast_view_choosemenu (2131427582), which
   * keeps the ascending order. As a blank final it is not a constant expression, so unlike its
   * neighbours it cannot appear as a switch case label or an annotation value.
   */
  public static final int aws_process_item;
  
  public static final int aws_toast_view_choosemenu = 2131427582;
  
  public static final int aws_toast_view_choosetime = 2131427583;
  
  public static final int aws_view_custom_toolbar_choose = 2131427586;
  
  public static final int aws_view_toolbar = 2131427590;
  
  /**
   * The callkit_ entries are consecutive, from 2131427601 to 2131427606.
   * callkit_rc_voip_activity_select_member (2131427604) and rc_voip_activity_select_member
   * (2131428004) are distinct entries despite the shared suffix.
   */
  public static final int callkit_actionbar_option_text_layout = 2131427601;
  
  public static final int callkit_conference_search_top_layout = 2131427602;
  
  public static final int callkit_multivideo_gaussianblur = 2131427603;
  
  public static final int callkit_rc_voip_activity_select_member = 2131427604;
  
  public static final int callkit_rc_voip_activity_select_member_layout = 2131427605;
  
  public static final int callkit_view_search_bar_layout = 2131427606;
  
  /**
   * fragmen_contact1, fragment_child1, fragment_home1 and fragment_text hold 2131427645,
   * 2131427651, 2131427655 and 2131427669, and each differs from its aws_ counterpart declared
   * earlier.
   */
  public static final int fragmen_contact1 = 2131427645;
  
  public static final int fragment_child1 = 2131427651;
  
  public static final int fragment_home1 = 2131427655;
  
  public static final int fragment_text = 2131427669;
  
  /**
   * The layout_tab entries run consecutively from 2131427758 to 2131427763, and layout_watermark
   * follows at 2131427764.
   */
  public static final int layout_tab = 2131427758;
  
  public static final int layout_tab_bottom = 2131427759;
  
  public static final int layout_tab_left = 2131427760;
  
  public static final int layout_tab_right = 2131427761;
  
  public static final int layout_tab_segment = 2131427762;
  
  public static final int layout_tab_top = 2131427763;
  
  public static final int layout_watermark = 2131427764;
  
  /**
   * notification_action and notification_action_tombstone are 2131427814 and 2131427815, but
   * notification_media_action jumps to 2131427818. No field in this class uses 2131427816 or
   * 2131427817.
   */
  public static final int notification_action = 2131427814;
  
  public static final int notification_action_tombstone = 2131427815;
  
  public static final int notification_media_action = 2131427818;
  
  public static final int notification_media_cancel_action = 2131427819;
  
  /**
   * The notification_template_ entries run without gaps from 2131427820 to 2131427830.
   */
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
  
  /**
   * From rc_ac_albums (2131427861) to rc_wi_vo_popup (2131428032), each declaration adds exactly
   * one. Inside this run, a value minus 2131427861 gives the entry's offset; for example,
   * rc_camera is 2131427874, the fourteenth entry, at offset 13.
   */
  public static final int rc_ac_albums = 2131427861;
  
  public static final int rc_ac_camera = 2131427862;
  
  public static final int rc_ac_file_download = 2131427863;
  
  public static final int rc_ac_file_list = 2131427864;
  
  public static final int rc_ac_file_manager = 2131427865;
  
  public static final int rc_ac_file_preview_content = 2131427866;
  
  public static final int rc_ac_picture_pager = 2131427867;
  
  public static final int rc_ac_webview = 2131427868;
  
  public static final int rc_activity_forward_select = 2131427869;
  
  public static final int rc_activity_sight_list = 2131427870;
  
  public static final int rc_activity_sight_player = 2131427871;
  
  public static final int rc_activity_sight_record = 2131427872;
  
  public static final int rc_base_activity_layout = 2131427873;
  
  public static final int rc_camera = 2131427874;
  
  public static final int rc_combine_webview = 2131427875;
  
  public static final int rc_conversation_notification_container = 2131427876;
  
  public static final int rc_cs_alert_human_evaluation = 2131427877;
  
  public static final int rc_cs_alert_robot_evaluation = 2131427878;
  
  public static final int rc_cs_alert_warning = 2131427879;
  
  public static final int rc_cs_evaluate = 2131427880;
  
  public static final int rc_cs_item_single_choice = 2131427881;
  
  public static final int rc_cs_leave_message = 2131427882;
  
  public static final int rc_cs_single_choice_layout = 2131427883;
  
  public static final int rc_dialog_bottom = 2131427884;
  
  public static final int rc_dialog_fire_hint = 2131427885;
  
  public static final int rc_dialog_popup_options = 2131427886;
  
  public static final int rc_dialog_popup_options_item = 2131427887;
  
  public static final int rc_dialog_popup_prompt = 2131427888;
  
  public static final int rc_dialog_popup_prompt_warning = 2131427889;
  
  public static final int rc_dialog_video_image = 2131427890;
  
  public static final int rc_ext_actions_container = 2131427891;
  
  public static final int rc_ext_emoji_grid_view = 2131427892;
  
  public static final int rc_ext_emoji_item = 2131427893;
  
  public static final int rc_ext_emoji_pager = 2131427894;
  
  public static final int rc_ext_emoticon_tab_container = 2131427895;
  
  public static final int rc_ext_emoticon_tab_item = 2131427896;
  
  public static final int rc_ext_extension_bar = 2131427897;
  
  public static final int rc_ext_indicator = 2131427898;
  
  public static final int rc_ext_input_edit_text = 2131427899;
  
  public static final int rc_ext_menu_container = 2131427900;
  
  public static final int rc_ext_phrases_list_item = 2131427901;
  
  public static final int rc_ext_phrases_pager = 2131427902;
  
  public static final int rc_ext_plugin_grid_view = 2131427903;
  
  public static final int rc_ext_plugin_item = 2131427904;
  
  public static final int rc_ext_plugin_pager = 2131427905;
  
  public static final int rc_ext_root_menu_item = 2131427906;
  
  public static final int rc_ext_sub_menu_container = 2131427907;
  
  public static final int rc_ext_sub_menu_item = 2131427908;
  
  public static final int rc_ext_voice_input = 2131427909;
  
  /**
   * The rc_fr_ entries run from 2131427910 to 2131427920, and rc_fragment_base_setting and
   * rc_fragment_sight_palyer follow at 2131427921 and 2131427922.
   */
  public static final int rc_fr_conversation = 2131427910;
  
  public static final int rc_fr_conversation_member_list = 2131427911;
  
  public static final int rc_fr_conversationlist = 2131427912;
  
  public static final int rc_fr_dialog_alter = 2131427913;
  
  public static final int rc_fr_file_list = 2131427914;
  
  public static final int rc_fr_image = 2131427915;
  
  public static final int rc_fr_messagelist = 2131427916;
  
  public static final int rc_fr_photo = 2131427917;
  
  public static final int rc_fr_public_service_inf = 2131427918;
  
  public static final int rc_fr_public_service_search = 2131427919;
  
  public static final int rc_fr_public_service_sub_list = 2131427920;
  
  public static final int rc_fragment_base_setting = 2131427921;
  
  public static final int rc_fragment_sight_palyer = 2131427922;
  
  public static final int rc_gif_preview = 2131427923;
  
  public static final int rc_icon_rt_location_marker = 2131427924;
  
  public static final int rc_input_pager_layout = 2131427925;
  
  public static final int rc_item_app_service_conversation = 2131427926;
  
  public static final int rc_item_base_conversation = 2131427927;
  
  public static final int rc_item_combine_message = 2131427928;
  
  public static final int rc_item_conversation = 2131427929;
  
  public static final int rc_item_conversation_member = 2131427930;
  
  public static final int rc_item_destruct_text_message = 2131427931;
  
  public static final int rc_item_discussion_conversation = 2131427932;
  
  public static final int rc_item_discussion_notification_message = 2131427933;
  
  public static final int rc_item_file_message = 2131427934;
  
  public static final int rc_item_gif_message = 2131427935;
  
  public static final int rc_item_group_conversation = 2131427936;
  
  public static final int rc_item_group_information_notification_message = 2131427937;
  
  public static final int rc_item_hq_voice_message = 2131427938;
  
  public static final int rc_item_image_message = 2131427939;
  
  public static final int rc_item_information_notification_message = 2131427940;
  
  public static final int rc_item_location_message = 2131427941;
  
  public static final int rc_item_message = 2131427942;
  
  public static final int rc_item_new_message_divider = 2131427943;
  
  public static final int rc_item_preview_fragment = 2131427944;
  
  public static final int rc_item_progress = 2131427945;
  
  public static final int rc_item_public_service_conversation = 2131427946;
  
  public static final int rc_item_public_service_input_menu = 2131427947;
  
  public static final int rc_item_public_service_input_menu_item = 2131427948;
  
  public static final int rc_item_public_service_input_menus = 2131427949;
  
  public static final int rc_item_public_service_list = 2131427950;
  
  public static final int rc_item_public_service_message = 2131427951;
  
  public static final int rc_item_public_service_multi_rich_content_message = 2131427952;
  
  public static final int rc_item_public_service_rich_content_message = 2131427953;
  
  public static final int rc_item_public_service_search = 2131427954;
  
  public static final int rc_item_rich_content_message = 2131427955;
  
  public static final int rc_item_sight_message = 2131427956;
  
  public static final int rc_item_system_conversation = 2131427957;
  
  public static final int rc_item_text_message = 2131427958;
  
  public static final int rc_item_text_message_evaluate = 2131427959;
  
  public static final int rc_item_voice_message = 2131427960;
  
  public static final int rc_layout_network_unavailable = 2131427961;
  
  public static final int rc_listitem_forward_select_member = 2131427962;
  
  public static final int rc_location_marker_info_window = 2131427963;
  
  /**
   * rc_location_preview_activity and its _2d entry are 2131427964 and 2131427965, and the
   * real_time pair is 2131427966 and 2131427967. Each _2d value is one above its plain counterpart
   * only because they are neighbours in this run, not by any rule the code keeps.
   */
  public static final int rc_location_preview_activity = 2131427964;
  
  public static final int rc_location_preview_activity_2d = 2131427965;
  
  public static final int rc_location_real_time_activity = 2131427966;
  
  public static final int rc_location_real_time_activity_2d = 2131427967;
  
  public static final int rc_location_search_activity = 2131427968;
  
  public static final int rc_location_search_item = 2131427969;
  
  public static final int rc_location_search_title_bar = 2131427970;
  
  public static final int rc_map_nearby_info_item = 2131427971;
  
  public static final int rc_mention_list_item = 2131427972;
  
  public static final int rc_mention_members = 2131427973;
  
  public static final int rc_message_reference = 2131427974;
  
  public static final int rc_notification_realtime_location = 2131427975;
  
  public static final int rc_pic_popup_window = 2131427976;
  
  public static final int rc_picprev_activity = 2131427977;
  
  public static final int rc_picsel_activity = 2131427978;
  
  public static final int rc_picsel_catalog_listview = 2131427979;
  
  public static final int rc_picsel_grid_camera = 2131427980;
  
  public static final int rc_picsel_grid_item = 2131427981;
  
  public static final int rc_picsel_preview = 2131427982;
  
  /**
   * The rc_picture_ entries run without gaps from 2131427983 to 2131427994, directly after the
   * rc_picsel_ entries at 2131427978 to 2131427982.
   */
  public static final int rc_picture_activity_video_play = 2131427983;
  
  public static final int rc_picture_album_folder_item = 2131427984;
  
  public static final int rc_picture_alert_dialog = 2131427985;
  
  public static final int rc_picture_camera_pop_layout = 2131427986;
  
  public static final int rc_picture_empty = 2131427987;
  
  public static final int rc_picture_image_grid_item = 2131427988;
  
  public static final int rc_picture_image_preview = 2131427989;
  
  public static final int rc_picture_item_camera = 2131427990;
  
  public static final int rc_picture_preview = 2131427991;
  
  public static final int rc_picture_selector = 2131427992;
  
  public static final int rc_picture_wind_base_dialog_xml = 2131427993;
  
  public static final int rc_picture_window_folder = 2131427994;
  
  public static final int rc_plugin_location_activity = 2131427995;
  
  public static final int rc_plugin_location_activity_2d = 2131427996;
  
  public static final int rc_refresh_list_view = 2131427997;
  
  public static final int rc_share_location_message = 2131427998;
  
  public static final int rc_sight_list_item = 2131427999;
  
  public static final int rc_sight_play_control = 2131428000;
  
  public static final int rc_sight_play_progress = 2131428001;
  
  public static final int rc_view_reference = 2131428002;
  
  /**
   * The rc_voip_ entries run from 2131428003 to 2131428027 without gaps.
   */
  public static final int rc_voip_ac_muti_audio = 2131428003;
  
  public static final int rc_voip_activity_select_member = 2131428004;
  
  public static final int rc_voip_activity_single_call = 2131428005;
  
  public static final int rc_voip_audio_call_user_info = 2131428006;
  
  public static final int rc_voip_audio_call_user_info_incoming = 2131428007;
  
  public static final int rc_voip_call_bottom_connected_button_layout = 2131428008;
  
  public static final int rc_voip_call_bottom_incoming_button_layout = 2131428009;
  
  public static final int rc_voip_call_user_info_incoming = 2131428010;
  
  public static final int rc_voip_contact_container = 2131428011;
  
  public static final int rc_voip_dialog_popup_prompt = 2131428012;
  
  public static final int rc_voip_float_box = 2131428013;
  
  public static final int rc_voip_item_incoming_maudio = 2131428014;
  
  public static final int rc_voip_item_outgoing_maudio = 2131428015;
  
  public static final int rc_voip_listitem_select_member = 2131428016;
  
  public static final int rc_voip_msg_multi_call_end = 2131428017;
  
  public static final int rc_voip_multi_video_call = 2131428018;
  
  public static final int rc_voip_multi_video_calling_bottom_view = 2131428019;
  
  public static final int rc_voip_multi_video_top_view = 2131428020;
  
  public static final int rc_voip_observer_hint = 2131428021;
  
  public static final int rc_voip_pop_menu = 2131428022;
  
  public static final int rc_voip_user_info = 2131428023;
  
  public static final int rc_voip_user_info_mutlaudio = 2131428024;
  
  public static final int rc_voip_user_portrait = 2131428025;
  
  public static final int rc_voip_video_call_user_info = 2131428026;
  
  public static final int rc_voip_viewlet_remote_user = 2131428027;
  
  /**
   * rc_wi_block through rc_wi_vo_popup (2131428028 to 2131428032) close the single-step run that
   * began at rc_ac_albums.
   */
  public static final int rc_wi_block = 2131428028;
  
  public static final int rc_wi_block_popup = 2131428029;
  
  public static final int rc_wi_file_list_adapter = 2131428030;
  
  public static final int rc_wi_notice = 2131428031;
  
  public static final int rc_wi_vo_popup = 2131428032;
  
  /**
   * After 2131428032 the steps widen again: select_dialog_item_material is 2131428038 and
   * support_simple_spinner_dropdown_item is 2131428050.
   */
  public static final int select_dialog_item_material = 2131428038;
  
  public static final int select_dialog_multichoice_material = 2131428039;
  
  public static final int select_dialog_singlechoice_material = 2131428040;
  
  public static final int support_simple_spinner_dropdown_item = 2131428050;
  
  /**
   * toast_view_choosemenu (2131428122) and toast_view_choosetime (2131428123) pair with
   * aws_toast_view_choosemenu and aws_toast_view_choosetime (2131427582 and 2131427583). Both
   * pairs are adjacent, yet the prefixed pair sits 540 lower.
   */
  public static final int toast_view_choosemenu = 2131428122;
  
  public static final int toast_view_choosetime = 2131428123;
  
  public static final int tooltip = 2131428127;
  
  public static final int view_custom_toolbar_choose = 2131428156;
  
  public static final int view_footer = 2131428164;
  
  public static final int view_progress = 2131428177;
  
  public static final int view_progress_without_speed_dialog = 2131428179;
  
  /**
   * view_toolbar at 2131428190 is the largest value in this class, still 261283 below the smallest
   * value in StringResources (2131689473).
   */
  public static final int view_toolbar = 2131428190;

  // Assigned at class initialization, so this is not a compile-time constant.
  static {
    // aws_process_item is the only blank final in this class and is assigned exactly once here.
    // Reading it is what runs this block; reads of any other field here are inlined by the
    // compiler and do not initialize the class.
    aws_process_item = 2131427580;
  }
}
