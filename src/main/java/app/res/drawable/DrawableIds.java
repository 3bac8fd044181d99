/*
 * Maps names to fixed int identifiers, one public static final int per name, which other code
 * reads through the class. Values rise together with the alphabetical order of the names, from
 * 2131230730 at the top to 2131232433 at the bottom. The sequence has gaps, so the distance
 * between two neighbours is not a general rule. Fields given a value in their own declaration are
 * constant variables, which Java copies into each class that uses them when that class is
 * compiled. The two bubble file fields are instead assigned in the static block at the end, so
 * they are read at run time. Nothing here changes after initialization, so there is no mutable
 * state and no call order to keep.
 */
package app.res.drawable;

/**
 * Holds only static constants and no methods, so it carries no instance state and callers write
 * DrawableIds.name. Initialized fields are copied into their callers at compile time, so changing
 * a number here does not reach a class compiled earlier. Each class that reads a changed field
 * must be recompiled, or it keeps the old value.
 */
public final class DrawableIds {
  /**
   * Lowest value in the class and the start of a run with no gaps. The abc names from here to
   * abc_vector_test fill 83 declarations with values 2131230730 to 2131230812, a difference of 82,
   * so each step in this run is exactly 1. Inserting a name inside such a run while keeping both
   * the name order and the ascending values would mean renumbering every field after it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230730;

  public static final int abc_action_bar_item_background_material = 2131230731;

  public static final int abc_btn_borderless_material = 2131230732;

  public static final int abc_btn_check_material = 2131230733;

  /**
   * The numeric suffixes in names carry no arithmetic meaning for the values. Here _000 is
   * 2131230734 and _015 on the next field is 2131230735: they are one apart, although the suffixes
   * differ by 15. An id built from a suffix number would not match these values.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;

  public static final int abc_btn_colored_material = 2131230736;

  public static final int abc_btn_default_mtrl_shape = 2131230737;

  public static final int abc_btn_radio_material = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;

  /**
   * Same pattern as the check and radio pairs. Here _00001 is 2131230741 and _00012 is 2131230742,
   * so the difference of 11 between the suffixes does not appear in the values.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;

  public static final int abc_cab_background_internal_bg = 2131230743;

  public static final int abc_cab_background_top_material = 2131230744;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230745;

  public static final int abc_control_background_material = 2131230746;

  public static final int abc_dialog_material_background = 2131230747;

  public static final int abc_edit_text_material = 2131230748;

  public static final int abc_ic_ab_back_material = 2131230749;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;

  public static final int abc_ic_clear_material = 2131230751;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;

  public static final int abc_ic_go_search_api_material = 2131230753;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;

  public static final int abc_ic_menu_overflow_material = 2131230756;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;

  public static final int abc_ic_search_api_material = 2131230760;

  /**
   * The 16dp, 36dp and 48dp variants take 2131230761, 2131230762 and 2131230763, and the half
   * variants continue at 2131230764 to 2131230766. Values follow name order, so all plain star
   * names come before all half star names instead of pairing up by size.
   */
  public static final int abc_ic_star_black_16dp = 2131230761;

  public static final int abc_ic_star_black_36dp = 2131230762;

  public static final int abc_ic_star_black_48dp = 2131230763;

  public static final int abc_ic_star_half_black_16dp = 2131230764;

  public static final int abc_ic_star_half_black_36dp = 2131230765;

  public static final int abc_ic_star_half_black_48dp = 2131230766;

  public static final int abc_ic_voice_search_api_material = 2131230767;

  public static final int abc_item_background_holo_dark = 2131230768;

  public static final int abc_item_background_holo_light = 2131230769;

  public static final int abc_list_divider_mtrl_alpha = 2131230770;

  public static final int abc_list_focused_holo = 2131230771;

  public static final int abc_list_longpressed_holo = 2131230772;

  public static final int abc_list_pressed_holo_dark = 2131230773;

  public static final int abc_list_pressed_holo_light = 2131230774;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230775;

  public static final int abc_list_selector_background_transition_holo_light = 2131230776;

  public static final int abc_list_selector_disabled_holo_dark = 2131230777;

  public static final int abc_list_selector_disabled_holo_light = 2131230778;

  public static final int abc_list_selector_holo_dark = 2131230779;

  public static final int abc_list_selector_holo_light = 2131230780;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;

  public static final int abc_popup_background_mtrl_mult = 2131230782;

  public static final int abc_ratingbar_indicator_material = 2131230783;

  public static final int abc_ratingbar_material = 2131230784;

  public static final int abc_ratingbar_small_material = 2131230785;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

  /**
   * Again the suffixes _000 and _005 map to consecutive values, 2131230787 and 2131230788, not to
   * values five apart.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

  public static final int abc_seekbar_thumb_material = 2131230791;

  public static final int abc_seekbar_tick_mark_material = 2131230792;

  public static final int abc_seekbar_track_material = 2131230793;

  public static final int abc_spinner_mtrl_am_alpha = 2131230794;

  public static final int abc_spinner_textfield_background_material = 2131230795;

  public static final int abc_switch_thumb_material = 2131230796;

  public static final int abc_switch_track_mtrl_alpha = 2131230797;

  public static final int abc_tab_indicator_material = 2131230798;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230799;

  public static final int abc_text_cursor_material = 2131230800;

  /**
   * The six select handle fields hold 2131230801 to 2131230806 in the order left, middle, right,
   * each with dark before light. Sorting by full name compares the position word before the dark
   * or light word. Choosing light by adding 1 to the dark value works only inside this group.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230802;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230806;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230807;

  public static final int abc_textfield_default_mtrl_alpha = 2131230808;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;

  public static final int abc_textfield_search_material = 2131230811;

  /**
   * Last field of the gap-free abc run, at 2131230812. The next value, on
   * actionsheet_text_selector, is 2131230819, so the six numbers between them belong to no field
   * in this class.
   */
  public static final int abc_vector_test = 2131230812;

  /**
   * First value after a gap. Because of gaps like this one, the number of declarations between two
   * names does not give the difference of their values. From abc_vector_test to this field is one
   * declaration but 7 in value.
   */
  public static final int actionsheet_text_selector = 2131230819;

  /**
   * The aws fields are spread out: 2131230864, then 2131230877, then three consecutive process
   * plugin values from 2131230908 to 2131230910. Gaps of 13 and 31 separate them.
   */
  public static final int aws_edittext_circle_shape1 = 2131230864;

  public static final int aws_ic_search_gary1 = 2131230877;

  public static final int aws_process_plugin = 2131230908;

  public static final int aws_process_plugin_hover = 2131230909;

  public static final int aws_process_plugin_icon = 2131230910;

  /**
   * bg_pop_shape is 2131230966 and bg_progress_dialog is 2131230968, skipping 2131230967, while
   * bg_search jumps to 2131230994. Values sharing one prefix need not be consecutive either.
   */
  public static final int bg_pop_shape = 2131230966;

  public static final int bg_progress_dialog = 2131230968;

  public static final int bg_search = 2131230994;

  /**
   * button_blue_bg_selector, button_blue_bg_selector1 and button_gary_bg_selector are 2131231034,
   * 2131231035 and 2131231036. The trailing 1 is part of the second name. It sorts that name right
   * after the name without it, because a name that is a prefix of another sorts first.
   */
  public static final int button_blue_bg_selector = 2131231034;

  public static final int button_blue_bg_selector1 = 2131231035;

  public static final int button_gary_bg_selector = 2131231036;

  /**
   * The callkit names form another gap-free run: 13 declarations holding 2131231045 through
   * 2131231057, a span of 12. callkit_select_ic_nav_back_x sorts before
   * callkit_selector_icon_search because the underscore after select is compared with the o of
   * selector, and the underscore comes first in character order.
   */
  public static final int callkit_ic_nav_back_x = 2131231045;

  public static final int callkit_ic_search = 2131231046;

  public static final int callkit_ic_search_delete_x = 2131231047;

  public static final int callkit_ic_search_focused_x = 2131231048;

  public static final int callkit_ic_search_x = 2131231049;

  public static final int callkit_mult_video_user_clo_camera = 2131231050;

  public static final int callkit_mult_video_user_mute = 2131231051;

  public static final int callkit_mult_video_user_status = 2131231052;

  public static final int callkit_multiaudiouesrinfocontners = 2131231053;

  public static final int callkit_mute_unavailable = 2131231054;

  public static final int callkit_select_ic_nav_back_x = 2131231055;

  public static final int callkit_selector_icon_search = 2131231056;

  public static final int callkit_voip_iphone = 2131231057;

  /**
   * check_selector1 at 2131231063 follows callkit_voip_iphone at 2131231057, a gap of 6.
   * choose_menu then jumps 9, to 2131231072.
   */
  public static final int check_selector1 = 2131231063;

  public static final int choose_menu = 2131231072;

  public static final int custom_btn = 2131231081;

  public static final int custom_choose_bg = 2131231083;

  public static final int custom_next_bg = 2131231085;

  public static final int custom_user_bg = 2131231089;

  public static final int def_gif_bg = 2131231101;

  public static final int drawable_nav_item_text = 2131231142;

  public static final int drawable_offline = 2131231144;

  public static final int drawable_online = 2131231145;

  public static final int edit_cursor_black = 2131231162;

  public static final int edittext_white_bg_frame_selector1 = 2131231167;

  public static final int error = 2131231171;

  public static final int fire = 2131231176;

  public static final int ic_back1 = 2131231210;

  public static final int ic_company = 2131231241;

  /**
   * The three launcher names take 2131231291 to 2131231293. ic_launcher is a prefix of the other
   * two, so it sorts first and gets the smallest value.
   */
  public static final int ic_launcher = 2131231291;

  public static final int ic_launcher_background = 2131231292;

  public static final int ic_launcher_foreground = 2131231293;

  public static final int ic_my_dept = 2131231326;

  /**
   * ic_offline1 and ic_online1 are 2131231350 and 2131231352. The number between them, 2131231351,
   * belongs to no field here.
   */
  public static final int ic_offline1 = 2131231350;

  public static final int ic_online1 = 2131231352;

  public static final int line_green = 2131231478;

  public static final int nav_text_focused = 2131231575;

  public static final int nav_text_normal = 2131231576;

  public static final int next_icon_selector = 2131231578;

  public static final int next_text_selector = 2131231579;

  /**
   * The notification and notify names form a gap-free run from 2131231580 to 2131231591.
   * notification_bg_low sorts before notification_bg_low_normal, another case where a name that is
   * a prefix of another gets the smaller value.
   */
  public static final int notification_action_background = 2131231580;

  public static final int notification_bg = 2131231581;

  public static final int notification_bg_low = 2131231582;

  public static final int notification_bg_low_normal = 2131231583;

  public static final int notification_bg_low_pressed = 2131231584;

  public static final int notification_bg_normal = 2131231585;

  public static final int notification_bg_normal_pressed = 2131231586;

  public static final int notification_icon_background = 2131231587;

  public static final int notification_template_icon_bg = 2131231588;

  public static final int notification_template_icon_low_bg = 2131231589;

  public static final int notification_tile_bg = 2131231590;

  public static final int notify_panel_notification_icon_bg = 2131231591;

  /**
   * Start of the long rc block at 2131231632, a difference of 41 from
   * notify_panel_notification_icon_bg at 2131231591. From here to rc_btn_download_cancel there are
   * 38 declarations over a span of 37, so this stretch has no gaps.
   */
  public static final int rc_ac_audio_file_icon = 2131231632;

  public static final int rc_ac_btn_file_download_open_button = 2131231633;

  public static final int rc_ac_file_preview = 2131231634;

  public static final int rc_ac_other_file_icon = 2131231635;

  public static final int rc_ac_ram_icon = 2131231636;

  public static final int rc_ac_sd_card_icon = 2131231637;

  public static final int rc_ac_text_file_icon = 2131231638;

  public static final int rc_ac_video_file_icon = 2131231639;

  public static final int rc_ad_list_audio_icon = 2131231640;

  public static final int rc_ad_list_file_checked = 2131231641;

  public static final int rc_ad_list_file_icon = 2131231642;

  public static final int rc_ad_list_file_unchecked = 2131231643;

  public static final int rc_ad_list_folder_icon = 2131231644;

  public static final int rc_ad_list_key_disable_icon = 2131231645;

  public static final int rc_ad_list_key_icon = 2131231646;

  public static final int rc_ad_list_numbers_disable_icon = 2131231647;

  public static final int rc_ad_list_numbers_icon = 2131231648;

  public static final int rc_ad_list_other_icon = 2131231649;

  public static final int rc_ad_list_pages_diable_icon = 2131231650;

  public static final int rc_ad_list_pages_icon = 2131231651;

  public static final int rc_ad_list_pdf_icon = 2131231652;

  public static final int rc_ad_list_ppt_icon = 2131231653;

  public static final int rc_ad_list_video_icon = 2131231654;

  public static final int rc_add_people = 2131231655;

  public static final int rc_an_voice_receive = 2131231656;

  public static final int rc_an_voice_sent = 2131231657;

  public static final int rc_audio_toggle = 2131231658;

  public static final int rc_audio_toggle_hover = 2131231659;

  public static final int rc_back_icon = 2131231660;

  public static final int rc_bg_black_cover = 2131231661;

  public static final int rc_bg_item = 2131231662;

  public static final int rc_bg_mentionlist_item = 2131231663;

  public static final int rc_bg_menu = 2131231664;

  public static final int rc_bg_sidebar = 2131231665;

  public static final int rc_bg_toast = 2131231666;

  public static final int rc_bg_voice_popup = 2131231667;

  public static final int rc_bottom_menu_dialog_style = 2131231668;

  /**
   * Last value, 2131231669, before a break. rc_btn_input on the next field is 2131231672, so
   * 2131231670 and 2131231671 are used by no field in this class.
   */
  public static final int rc_btn_download_cancel = 2131231669;

  /**
   * From here to rce_staff_unvisible_background at 2131232141 there are 470 declarations over a
   * span of 469, so the rest of the rc block has no gaps. The two bubble file fields fill their
   * places in it, 2131231829 and 2131231833, from the static block.
   */
  public static final int rc_btn_input = 2131231672;

  public static final int rc_btn_open_file_normal = 2131231673;

  public static final int rc_btn_open_file_selected = 2131231674;

  public static final int rc_btn_pub_service_enter_hover = 2131231675;

  public static final int rc_btn_pub_service_enter_normal = 2131231676;

  public static final int rc_btn_pub_service_follow_hover = 2131231677;

  public static final int rc_btn_pub_service_follow_normal = 2131231678;

  /**
   * This name comes after the rc_btn_pub_service names because, when pub_ is compared with publ,
   * the underscore sorts before l. The same rule puts rc_ed_pub_service_search_normal at
   * 2131231753 before rc_ed_public_service_search_selector at 2131231754.
   */
  public static final int rc_btn_public_service_enter_selector = 2131231679;

  public static final int rc_btn_public_service_unfollow_selector = 2131231680;

  public static final int rc_btn_send = 2131231681;

  public static final int rc_btn_send_hover = 2131231682;

  public static final int rc_btn_send_normal = 2131231683;

  public static final int rc_btn_voice = 2131231684;

  public static final int rc_btn_voice_hover = 2131231685;

  public static final int rc_btn_voice_normal = 2131231686;

  public static final int rc_complete = 2131231687;

  public static final int rc_complete_hover = 2131231688;

  public static final int rc_conner_gray_shape = 2131231689;

  public static final int rc_conversation_list_empty = 2131231690;

  public static final int rc_conversation_list_msg_send_failure = 2131231691;

  public static final int rc_conversation_list_msg_sending = 2131231692;

  public static final int rc_conversation_newmsg = 2131231693;

  public static final int rc_corner_location_style = 2131231694;

  public static final int rc_corner_popup_dialog_style = 2131231695;

  public static final int rc_corner_style = 2131231696;

  public static final int rc_corner_voice_style = 2131231697;

  public static final int rc_count_down_message_bubble = 2131231698;

  public static final int rc_count_down_preview_count = 2131231699;

  public static final int rc_count_down_preview_no_count = 2131231700;

  public static final int rc_cs_admin = 2131231701;

  public static final int rc_cs_admin_hover = 2131231702;

  public static final int rc_cs_admin_selector = 2131231703;

  public static final int rc_cs_back_icon = 2131231704;

  public static final int rc_cs_back_press = 2131231705;

  public static final int rc_cs_back_selector = 2131231706;

  public static final int rc_cs_button_bg = 2131231707;

  public static final int rc_cs_button_bg_hover = 2131231708;

  public static final int rc_cs_close = 2131231709;

  public static final int rc_cs_comment_bg = 2131231710;

  public static final int rc_cs_corner_single_check_style = 2131231711;

  public static final int rc_cs_default_portrait = 2131231712;

  public static final int rc_cs_delete = 2131231713;

  public static final int rc_cs_evaluate_plugin = 2131231714;

  public static final int rc_cs_evaluate_plugin_hover = 2131231715;

  public static final int rc_cs_evaluate_selector = 2131231716;

  public static final int rc_cs_follow = 2131231717;

  public static final int rc_cs_follow_hover = 2131231718;

  public static final int rc_cs_group_cancel_normal = 2131231719;

  public static final int rc_cs_group_cancel_pressed = 2131231720;

  public static final int rc_cs_group_check = 2131231721;

  public static final int rc_cs_group_checkbox_selector = 2131231722;

  public static final int rc_cs_group_dialog_cancel_selector = 2131231723;

  public static final int rc_cs_group_dialog_ok_selector = 2131231724;

  public static final int rc_cs_group_list_divide_line = 2131231725;

  public static final int rc_cs_group_ok_disabled = 2131231726;

  public static final int rc_cs_group_ok_normal = 2131231727;

  public static final int rc_cs_group_ok_pressed = 2131231728;

  public static final int rc_cs_group_ok_text_selector = 2131231729;

  public static final int rc_cs_group_uncheck = 2131231730;

  public static final int rc_cs_leave_message_bg = 2131231731;

  public static final int rc_cs_leave_message_bg_hover = 2131231732;

  public static final int rc_cs_leave_message_btn = 2131231733;

  public static final int rc_cs_list_divider_style = 2131231734;

  public static final int rc_cs_ratingbar = 2131231735;

  public static final int rc_cs_resolved = 2131231736;

  public static final int rc_cs_resolved_hover = 2131231737;

  public static final int rc_cs_star = 2131231738;

  public static final int rc_cs_star_hover = 2131231739;

  public static final int rc_cs_submit_comment = 2131231740;

  public static final int rc_cs_unresolved = 2131231741;

  public static final int rc_cs_unresolved_hover = 2131231742;

  /**
   * The three default portrait fields hold 2131231743 to 2131231745. The shortest name comes last
   * here because, after rc_default_, the letters d and g sort before p.
   */
  public static final int rc_default_discussion_portrait = 2131231743;

  public static final int rc_default_group_portrait = 2131231744;

  public static final int rc_default_portrait = 2131231745;

  public static final int rc_destruct_edit_text_background_selector = 2131231746;

  public static final int rc_destruct_emotion_toggle_selector = 2131231747;

  public static final int rc_destruct_keyboard_selector = 2131231748;

  public static final int rc_destruct_plugin_toggle_selector = 2131231749;

  public static final int rc_destruct_video_play = 2131231750;

  public static final int rc_destruct_voice_toggle_selector = 2131231751;

  public static final int rc_ed_pub_service_search_hover = 2131231752;

  public static final int rc_ed_pub_service_search_normal = 2131231753;

  public static final int rc_ed_public_service_search_selector = 2131231754;

  public static final int rc_edit_text_background = 2131231755;

  public static final int rc_edit_text_background_hover = 2131231756;

  public static final int rc_edit_text_background_selector = 2131231757;

  public static final int rc_emoji_grid_item_selector = 2131231758;

  public static final int rc_emotion_toggle = 2131231759;

  public static final int rc_emotion_toggle_hover = 2131231760;

  public static final int rc_emotion_toggle_selector = 2131231761;

  public static final int rc_encrypted_conversation_portrait = 2131231762;

  public static final int rc_ext_back = 2131231763;

  public static final int rc_ext_bg_edit_text_white = 2131231764;

  public static final int rc_ext_fire_img = 2131231765;

  public static final int rc_ext_fire_img_hover = 2131231766;

  public static final int rc_ext_fire_plugin_toggle = 2131231767;

  public static final int rc_ext_fire_plugin_toggle_hover = 2131231768;

  public static final int rc_ext_indicator = 2131231769;

  public static final int rc_ext_indicator_hover = 2131231770;

  public static final int rc_ext_location_marker = 2131231771;

  public static final int rc_ext_location_tip = 2131231772;

  public static final int rc_ext_locator = 2131231773;

  public static final int rc_ext_my_locator = 2131231774;

  public static final int rc_ext_plugin_fire = 2131231775;

  public static final int rc_ext_plugin_fire_pressed = 2131231776;

  public static final int rc_ext_plugin_fire_selector = 2131231777;

  public static final int rc_ext_plugin_image = 2131231778;

  public static final int rc_ext_plugin_image_pressed = 2131231779;

  public static final int rc_ext_plugin_image_selector = 2131231780;

  public static final int rc_ext_plugin_location = 2131231781;

  public static final int rc_ext_plugin_location_pressed = 2131231782;

  public static final int rc_ext_plugin_location_selector = 2131231783;

  public static final int rc_ext_plugin_sight = 2131231784;

  public static final int rc_ext_plugin_sight_hover = 2131231785;

  public static final int rc_ext_plugin_sight_selector = 2131231786;

  public static final int rc_ext_plugin_toggle = 2131231787;

  public static final int rc_ext_plugin_toggle_hover = 2131231788;

  public static final int rc_ext_realtime_default_avatar = 2131231789;

  public static final int rc_ext_search_cancel = 2131231790;

  public static final int rc_ext_search_loading = 2131231791;

  public static final int rc_ext_tab_add = 2131231792;

  public static final int rc_ext_tab_setting = 2131231793;

  public static final int rc_ext_voice_btn_hover = 2131231794;

  public static final int rc_ext_voice_btn_normal = 2131231795;

  public static final int rc_file_disable_icon_key = 2131231796;

  public static final int rc_file_disable_icon_numbers = 2131231797;

  public static final int rc_file_disable_icon_pages = 2131231798;

  public static final int rc_file_icon_apk = 2131231799;

  public static final int rc_file_icon_audio = 2131231800;

  public static final int rc_file_icon_cancel = 2131231801;

  public static final int rc_file_icon_else = 2131231802;

  public static final int rc_file_icon_excel = 2131231803;

  public static final int rc_file_icon_file = 2131231804;

  public static final int rc_file_icon_key = 2131231805;

  public static final int rc_file_icon_numbers = 2131231806;

  public static final int rc_file_icon_pages = 2131231807;

  public static final int rc_file_icon_pdf = 2131231808;

  public static final int rc_file_icon_picture = 2131231809;

  public static final int rc_file_icon_ppt = 2131231810;

  public static final int rc_file_icon_video = 2131231811;

  public static final int rc_file_icon_word = 2131231812;

  public static final int rc_fire_audio_toggle = 2131231813;

  public static final int rc_fire_audio_toggle_hover = 2131231814;

  public static final int rc_fire_bg = 2131231815;

  public static final int rc_fire_edit_text_background_hover = 2131231816;

  public static final int rc_fire_keyboard = 2131231817;

  public static final int rc_fire_keyboard_hover = 2131231818;

  public static final int rc_fire_receiver_album = 2131231819;

  public static final int rc_fire_sender_album = 2131231820;

  public static final int rc_fr_file_list_ad_icon_file = 2131231821;

  public static final int rc_fr_file_list_ad_icon_folder = 2131231822;

  public static final int rc_grid_camera = 2131231823;

  public static final int rc_grid_image_default = 2131231824;

  public static final int rc_hq_loading = 2131231825;

  public static final int rc_hq_voice_message_download_error = 2131231826;

  public static final int rc_hq_voice_message_downloading_style = 2131231827;

  /**
   * The bubble group spans 2131231828 to 2131231834 with no gap. Five of its seven fields get
   * their value in the declaration. The two file variants are declared blank and filled in the
   * static block with 2131231829 and 2131231833, the numbers their positions in name order call
   * for.
   */
  public static final int rc_ic_bubble_left = 2131231828;

  /**
   * Declared without a value, so it is not a constant variable and cannot serve as a case label in
   * a switch. Java requires the static block to assign it exactly once, or the class fails to
   * compile. Its value, 2131231829, sits between rc_ic_bubble_left at 2131231828 and
   * rc_ic_bubble_no_left at 2131231830.
   */
  public static final int rc_ic_bubble_left_file;

  public static final int rc_ic_bubble_no_left = 2131231830;

  public static final int rc_ic_bubble_no_right = 2131231831;

  public static final int rc_ic_bubble_right = 2131231832;

  /**
   * Blank like the left file field, so the same switch-label and assign-once rules apply. The
   * static block sets it to 2131231833, between rc_ic_bubble_right at 2131231832 and
   * rc_ic_bubble_white at 2131231834, which keeps the bubble group gap-free.
   */
  public static final int rc_ic_bubble_right_file;

  public static final int rc_ic_bubble_white = 2131231834;

  public static final int rc_ic_checkbox_full = 2131231835;

  public static final int rc_ic_checkbox_none = 2131231836;

  public static final int rc_ic_def_coversation_portrait = 2131231837;

  public static final int rc_ic_def_msg_portrait = 2131231838;

  public static final int rc_ic_def_rich_content = 2131231839;

  public static final int rc_ic_emoji_block = 2131231840;

  public static final int rc_ic_files_normal = 2131231841;

  public static final int rc_ic_files_pressed = 2131231842;

  public static final int rc_ic_files_selector = 2131231843;

  public static final int rc_ic_location = 2131231844;

  public static final int rc_ic_location_item_default = 2131231845;

  public static final int rc_ic_location_normal = 2131231846;

  public static final int rc_ic_location_pressed = 2131231847;

  public static final int rc_ic_message_block = 2131231848;

  public static final int rc_ic_multi_delete = 2131231849;

  public static final int rc_ic_multi_delete_enable = 2131231850;

  public static final int rc_ic_no = 2131231851;

  public static final int rc_ic_no_hover = 2131231852;

  public static final int rc_ic_no_selector = 2131231853;

  public static final int rc_ic_notice_loading = 2131231854;

  public static final int rc_ic_notice_point = 2131231855;

  public static final int rc_ic_notice_wraning = 2131231856;

  public static final int rc_ic_phone_normal = 2131231857;

  public static final int rc_ic_phone_pressed = 2131231858;

  public static final int rc_ic_phone_selector = 2131231859;

  public static final int rc_ic_reference_delete = 2131231860;

  public static final int rc_ic_setting_friends_add = 2131231861;

  public static final int rc_ic_setting_friends_delete = 2131231862;

  public static final int rc_ic_sight_close = 2131231863;

  public static final int rc_ic_sight_list = 2131231864;

  public static final int rc_ic_sight_nav_back = 2131231865;

  public static final int rc_ic_sight_pause = 2131231866;

  public static final int rc_ic_sight_play = 2131231867;

  public static final int rc_ic_sight_player_paly = 2131231868;

  public static final int rc_ic_sight_record_pause = 2131231869;

  public static final int rc_ic_sight_record_play = 2131231870;

  public static final int rc_ic_sight_record_retry = 2131231871;

  public static final int rc_ic_sight_record_submit = 2131231872;

  public static final int rc_ic_sight_seek_bar_thumb = 2131231873;

  public static final int rc_ic_sight_switch = 2131231874;

  public static final int rc_ic_sight_try_download_again = 2131231875;

  public static final int rc_ic_sight_video = 2131231876;

  public static final int rc_ic_star = 2131231877;

  public static final int rc_ic_star_hover = 2131231878;

  public static final int rc_ic_star_selector = 2131231879;

  public static final int rc_ic_video_selector = 2131231880;

  public static final int rc_ic_voice_receive = 2131231881;

  public static final int rc_ic_voice_receive_play1 = 2131231882;

  public static final int rc_ic_voice_receive_play2 = 2131231883;

  public static final int rc_ic_voice_receive_play3 = 2131231884;

  public static final int rc_ic_voice_sent = 2131231885;

  public static final int rc_ic_voice_sent_play1 = 2131231886;

  public static final int rc_ic_voice_sent_play2 = 2131231887;

  public static final int rc_ic_voice_sent_play3 = 2131231888;

  /**
   * The volume fields _0 to _8 hold 2131231889 to 2131231897, so within this run the value for
   * suffix n equals 2131231889 plus n; for example, _5 is 2131231894. This works only because
   * single-digit suffixes sort in numeric order. A name ending in _10 would sort between _1 and
   * _2.
   */
  public static final int rc_ic_volume_0 = 2131231889;

  public static final int rc_ic_volume_1 = 2131231890;

  public static final int rc_ic_volume_2 = 2131231891;

  public static final int rc_ic_volume_3 = 2131231892;

  public static final int rc_ic_volume_4 = 2131231893;

  public static final int rc_ic_volume_5 = 2131231894;

  public static final int rc_ic_volume_6 = 2131231895;

  public static final int rc_ic_volume_7 = 2131231896;

  public static final int rc_ic_volume_8 = 2131231897;

  /**
   * rc_ic_volume_cancel and rc_ic_volume_wraning follow the digit names at 2131231898 and
   * 2131231899. Letters sort after digits, so these two extend the run rather than sitting apart
   * from it.
   */
  public static final int rc_ic_volume_cancel = 2131231898;

  public static final int rc_ic_volume_wraning = 2131231899;

  public static final int rc_ic_warning = 2131231900;

  public static final int rc_ic_yes = 2131231901;

  public static final int rc_ic_yes_hover = 2131231902;

  public static final int rc_ic_yes_selector = 2131231903;

  public static final int rc_icon_admin = 2131231904;

  public static final int rc_icon_admin_hover = 2131231905;

  public static final int rc_icon_emoji_delete = 2131231906;

  public static final int rc_icon_fire_video_play = 2131231907;

  public static final int rc_icon_rt_message_left = 2131231908;

  public static final int rc_icon_rt_message_right = 2131231909;

  public static final int rc_icon_video_play = 2131231910;

  public static final int rc_icon_video_tag = 2131231911;

  public static final int rc_image_default = 2131231912;

  public static final int rc_image_download = 2131231913;

  public static final int rc_image_download_failed = 2131231914;

  public static final int rc_image_error = 2131231915;

  public static final int rc_img_camera = 2131231916;

  public static final int rc_input_sub_menu_bg = 2131231917;

  public static final int rc_item_fire_t = 2131231918;

  public static final int rc_item_list_selector = 2131231919;

  public static final int rc_item_top_list_selector = 2131231920;

  public static final int rc_keyboard = 2131231921;

  public static final int rc_keyboard_hover = 2131231922;

  public static final int rc_keyboard_selector = 2131231923;

  public static final int rc_loading = 2131231924;

  public static final int rc_location_bubble = 2131231925;

  public static final int rc_location_marker = 2131231926;

  public static final int rc_mebmer_delete = 2131231927;

  public static final int rc_menu_background_selector = 2131231928;

  public static final int rc_menu_keyboard = 2131231929;

  public static final int rc_menu_keyboard_hover = 2131231930;

  public static final int rc_menu_keyboard_selector = 2131231931;

  public static final int rc_menu_text = 2131231932;

  public static final int rc_menu_text_hover = 2131231933;

  public static final int rc_menu_text_selector = 2131231934;

  public static final int rc_menu_trangle = 2131231935;

  public static final int rc_message_checkbox = 2131231936;

  public static final int rc_multi_forward = 2131231937;

  public static final int rc_multi_forward_enable = 2131231938;

  public static final int rc_nearby_checked = 2131231939;

  public static final int rc_no = 2131231940;

  public static final int rc_no_hover = 2131231941;

  public static final int rc_notification_connecting = 2131231942;

  public static final int rc_notification_connecting_animated = 2131231943;

  public static final int rc_notification_network_available = 2131231944;

  public static final int rc_origin_check_nor = 2131231945;

  public static final int rc_origin_check_sel = 2131231946;

  public static final int rc_pb_file_download_progress = 2131231947;

  public static final int rc_pb_file_download_progress_background = 2131231948;

  public static final int rc_pb_file_download_progress_progress = 2131231949;

  public static final int rc_picsel_back_normal = 2131231950;

  public static final int rc_picsel_back_pressed = 2131231951;

  public static final int rc_picsel_catalog_pic_shadow = 2131231952;

  public static final int rc_picsel_catalog_selected = 2131231953;

  public static final int rc_picsel_empty_pic = 2131231954;

  public static final int rc_picsel_pictype_normal = 2131231955;

  public static final int rc_picture_album_bg = 2131231956;

  public static final int rc_picture_anim_progress = 2131231957;

  public static final int rc_picture_btn_left_bottom_selector = 2131231958;

  public static final int rc_picture_btn_left_false = 2131231959;

  public static final int rc_picture_btn_left_true = 2131231960;

  public static final int rc_picture_btn_music_shape = 2131231961;

  public static final int rc_picture_btn_right_bottom_selector = 2131231962;

  public static final int rc_picture_btn_right_false = 2131231963;

  public static final int rc_picture_btn_right_true = 2131231964;

  public static final int rc_picture_check_green = 2131231965;

  public static final int rc_picture_check_normal = 2131231966;

  public static final int rc_picture_check_selected = 2131231967;

  public static final int rc_picture_check_selector = 2131231968;

  public static final int rc_picture_checkbox_selector = 2131231969;

  public static final int rc_picture_dialog_custom_bg = 2131231970;

  public static final int rc_picture_dialog_shadow = 2131231971;

  public static final int rc_picture_gif_tag = 2131231972;

  public static final int rc_picture_icon_back = 2131231973;

  public static final int rc_picture_icon_black_delete = 2131231974;

  public static final int rc_picture_icon_blue_org_normal = 2131231975;

  public static final int rc_picture_icon_camera = 2131231976;

  public static final int rc_picture_icon_checked = 2131231977;

  public static final int rc_picture_icon_close = 2131231978;

  public static final int rc_picture_icon_data_error = 2131231979;

  public static final int rc_picture_icon_def = 2131231980;

  public static final int rc_picture_icon_def_qq = 2131231981;

  public static final int rc_picture_icon_delete = 2131231982;

  public static final int rc_picture_icon_delete_photo = 2131231983;

  public static final int rc_picture_icon_grey_org_normal = 2131231984;

  public static final int rc_picture_icon_no_data = 2131231985;

  public static final int rc_picture_icon_placeholder = 2131231986;

  public static final int rc_picture_icon_progress = 2131231987;

  public static final int rc_picture_icon_sel = 2131231988;

  public static final int rc_picture_icon_sel_qq = 2131231989;

  public static final int rc_picture_icon_shadow_bg = 2131231990;

  public static final int rc_picture_icon_video = 2131231991;

  public static final int rc_picture_icon_video_play = 2131231992;

  public static final int rc_picture_icon_wechat_check = 2131231993;

  public static final int rc_picture_icon_wechat_down = 2131231994;

  public static final int rc_picture_icon_wechat_up = 2131231995;

  public static final int rc_picture_image_placeholder = 2131231996;

  public static final int rc_picture_item_select_bg = 2131231997;

  public static final int rc_picture_layer_progress = 2131231998;

  /**
   * rc_picture_num_oval at 2131231999 and rc_picture_num_oval_blue at 2131232000 are consecutive.
   * The longer name again follows the name it extends.
   */
  public static final int rc_picture_num_oval = 2131231999;

  public static final int rc_picture_num_oval_blue = 2131232000;

  public static final int rc_picture_orange_oval = 2131232001;

  public static final int rc_picture_original_blue_checkbox = 2131232002;

  public static final int rc_picture_original_checkbox = 2131232003;

  public static final int rc_picture_original_normal = 2131232004;

  public static final int rc_picture_original_selected = 2131232005;

  public static final int rc_picture_original_wechat_checkbox = 2131232006;

  public static final int rc_picture_original_wechat_normal = 2131232007;

  public static final int rc_picture_original_wechat_selected = 2131232008;

  public static final int rc_picture_preview_gallery_border_bg = 2131232009;

  public static final int rc_picture_sb_thumb = 2131232010;

  public static final int rc_picture_seek_bar_thumb_normal = 2131232011;

  public static final int rc_picture_seek_bar_thumb_pressed = 2131232012;

  public static final int rc_picture_send_button_bg = 2131232013;

  public static final int rc_picture_send_button_default_bg = 2131232014;

  public static final int rc_picture_wechat_select_cb = 2131232015;

  public static final int rc_plugin_default = 2131232016;

  public static final int rc_plugin_toggle_selector = 2131232017;

  public static final int rc_praise = 2131232018;

  public static final int rc_praise_hover = 2131232019;

  public static final int rc_progress_sending_style = 2131232020;

  public static final int rc_public_service_menu_bg = 2131232021;

  public static final int rc_radio_button_off = 2131232022;

  public static final int rc_radio_button_on = 2131232023;

  public static final int rc_read_receipt = 2131232024;

  public static final int rc_read_receipt_request = 2131232025;

  public static final int rc_read_receipt_request_button = 2131232026;

  public static final int rc_read_receipt_request_hover = 2131232027;

  public static final int rc_real_time_location_exit = 2131232028;

  public static final int rc_real_time_location_hide = 2131232029;

  /**
   * The spelled-out number words sort alphabetically, not by meaning: one is 2131232030, three is
   * 2131232031 and two is 2131232032. Stepping from the one value by adding 1 reaches three before
   * two.
   */
  public static final int rc_receive_voice_one = 2131232030;

  public static final int rc_receive_voice_three = 2131232031;

  public static final int rc_receive_voice_two = 2131232032;

  public static final int rc_rt_loc_myself = 2131232033;

  public static final int rc_rt_loc_other = 2131232034;

  public static final int rc_rt_location_arrow = 2131232035;

  public static final int rc_rt_location_bar = 2131232036;

  public static final int rc_search_icon = 2131232037;

  public static final int rc_sel_picsel_toolbar_back = 2131232038;

  public static final int rc_sel_picsel_toolbar_send = 2131232039;

  public static final int rc_select_check_nor = 2131232040;

  public static final int rc_select_check_sel = 2131232041;

  public static final int rc_select_conversation_checkbox = 2131232042;

  public static final int rc_select_multi_delete = 2131232043;

  public static final int rc_selector_grid_camera_mask = 2131232044;

  public static final int rc_selector_item_hover = 2131232045;

  public static final int rc_selector_item_hover_bottom = 2131232046;

  public static final int rc_selector_item_hover_top = 2131232047;

  public static final int rc_selector_multi_forward = 2131232048;

  public static final int rc_selector_title_back_press = 2131232049;

  public static final int rc_selector_title_pic_back_press = 2131232050;

  public static final int rc_send_toggle = 2131232051;

  public static final int rc_send_toggle_hover = 2131232052;

  public static final int rc_send_toggle_selector = 2131232053;

  /**
   * Same ordering as the receive set: one, three and two hold 2131232054, 2131232055 and
   * 2131232056.
   */
  public static final int rc_send_voice_one = 2131232054;

  public static final int rc_send_voice_three = 2131232055;

  public static final int rc_send_voice_two = 2131232056;

  public static final int rc_shape_bg_vertical_bar = 2131232057;

  public static final int rc_sight_selector_item_hover = 2131232058;

  public static final int rc_sp_grid_mask = 2131232059;

  public static final int rc_switch_btn = 2131232060;

  public static final int rc_tab_emoji = 2131232061;

  public static final int rc_unread_count_bg = 2131232062;

  public static final int rc_unread_msg_arrow = 2131232063;

  public static final int rc_unread_msg_bg_style = 2131232064;

  public static final int rc_unread_remind_list_count = 2131232065;

  public static final int rc_unread_remind_without_count = 2131232066;

  public static final int rc_voice_icon_left = 2131232067;

  public static final int rc_voice_icon_right = 2131232068;

  public static final int rc_voice_input_selector = 2131232069;

  public static final int rc_voice_input_toggle = 2131232070;

  public static final int rc_voice_input_toggle_hover = 2131232071;

  public static final int rc_voice_toggle_selector = 2131232072;

  public static final int rc_voice_unread = 2131232073;

  public static final int rc_voide_message_unread = 2131232074;

  public static final int rc_voip_add = 2131232075;

  public static final int rc_voip_audio_answer = 2131232076;

  public static final int rc_voip_audio_answer_hover = 2131232077;

  public static final int rc_voip_audio_answer_selector = 2131232078;

  public static final int rc_voip_audio_answer_selector_new = 2131232079;

  public static final int rc_voip_audio_left_cancel = 2131232080;

  public static final int rc_voip_audio_left_connected = 2131232081;

  public static final int rc_voip_audio_right_cancel = 2131232082;

  public static final int rc_voip_audio_right_connected = 2131232083;

  public static final int rc_voip_camera = 2131232084;

  public static final int rc_voip_camera_hover = 2131232085;

  public static final int rc_voip_camera_selector = 2131232086;

  public static final int rc_voip_checkbox = 2131232087;

  public static final int rc_voip_dialog_bg = 2131232088;

  public static final int rc_voip_disable_camera = 2131232089;

  public static final int rc_voip_disable_camera_hover = 2131232090;

  public static final int rc_voip_disable_camera_selector = 2131232091;

  public static final int rc_voip_float_audio = 2131232092;

  public static final int rc_voip_float_bg = 2131232093;

  public static final int rc_voip_float_video = 2131232094;

  public static final int rc_voip_handfree = 2131232095;

  public static final int rc_voip_handfree_hover = 2131232096;

  public static final int rc_voip_handup = 2131232097;

  public static final int rc_voip_hang_up = 2131232098;

  public static final int rc_voip_hang_up_hover = 2131232099;

  public static final int rc_voip_hangup_selector = 2131232100;

  public static final int rc_voip_icon_add = 2131232101;

  public static final int rc_voip_icon_camera = 2131232102;

  public static final int rc_voip_icon_checkbox_checked = 2131232103;

  public static final int rc_voip_icon_checkbox_hover = 2131232104;

  public static final int rc_voip_icon_checkbox_normal = 2131232105;

  public static final int rc_voip_icon_input_video = 2131232106;

  public static final int rc_voip_icon_input_video_pressed = 2131232107;

  public static final int rc_voip_iphone = 2131232108;

  public static final int rc_voip_iphone_hover = 2131232109;

  public static final int rc_voip_item_selector = 2131232110;

  public static final int rc_voip_menu_bg = 2131232111;

  public static final int rc_voip_minimize = 2131232112;

  public static final int rc_voip_more = 2131232113;

  public static final int rc_voip_mute = 2131232114;

  public static final int rc_voip_mute_hover = 2131232115;

  public static final int rc_voip_mute_selector = 2131232116;

  public static final int rc_voip_phone = 2131232117;

  /**
   * signal_1 to signal_6 hold 2131232118 to 2131232123, so signal_n equals 2131232117 plus n; for
   * example, signal_4 is 2131232121. The base differs from the volume run's base, so each run
   * needs its own starting value.
   */
  public static final int rc_voip_signal_1 = 2131232118;

  public static final int rc_voip_signal_2 = 2131232119;

  public static final int rc_voip_signal_3 = 2131232120;

  public static final int rc_voip_signal_4 = 2131232121;

  public static final int rc_voip_signal_5 = 2131232122;

  public static final int rc_voip_signal_6 = 2131232123;

  public static final int rc_voip_single_audio_answer = 2131232124;

  public static final int rc_voip_single_audio_answer_hover = 2131232125;

  public static final int rc_voip_speaker_selector = 2131232126;

  public static final int rc_voip_switch_camera = 2131232127;

  public static final int rc_voip_vedio_answer_selector = 2131232128;

  public static final int rc_voip_vedio_answer_selector_new = 2131232129;

  public static final int rc_voip_video_answer = 2131232130;

  public static final int rc_voip_video_answer_hover = 2131232131;

  public static final int rc_voip_video_answer_hover_new = 2131232132;

  public static final int rc_voip_video_answer_new = 2131232133;

  public static final int rc_voip_video_left = 2131232134;

  public static final int rc_voip_video_right = 2131232135;

  public static final int rc_voip_whiteboard = 2131232136;

  public static final int rc_web_load_fail = 2131232137;

  public static final int rc_web_loading = 2131232138;

  public static final int rc_web_loading_style = 2131232139;

  public static final int rc_white_bg_shape = 2131232140;

  /**
   * Highest value of the rc block, 2131232141. rce_ sorts after every rc_ name because the
   * underscore comes before e. The next field jumps to 2131232147, a difference of 6.
   */
  public static final int rce_staff_unvisible_background = 2131232141;

  /**
   * The round shape values have gaps of their own. round_blue_press_shape1 is 2131232152 but
   * round_gary_disable_shape is 2131232154, and round_gary_normal_shape at 2131232155 is followed
   * by round_gary_press_shape at 2131232157.
   */
  public static final int round_blue_disable_shape = 2131232147;

  public static final int round_blue_disable_shape1 = 2131232148;

  public static final int round_blue_normal_shape = 2131232149;

  public static final int round_blue_normal_shape1 = 2131232150;

  public static final int round_blue_press_shape = 2131232151;

  public static final int round_blue_press_shape1 = 2131232152;

  public static final int round_gary_disable_shape = 2131232154;

  public static final int round_gary_normal_shape = 2131232155;

  public static final int round_gary_press_shape = 2131232157;

  /**
   * This field jumps 12 to 2131232169, and sidebar_background then jumps 19 to 2131232188.
   */
  public static final int round_white_normal_frame_shape1 = 2131232169;

  public static final int sidebar_background = 2131232188;

  /**
   * tooltip_frame_dark and tooltip_frame_light are 2131232256 and 2131232257, reached after a gap
   * of 68 from sidebar_background.
   */
  public static final int tooltip_frame_dark = 2131232256;

  public static final int tooltip_frame_light = 2131232257;

  /**
   * Start of the u-prefixed names: 133 declarations running without gaps from 2131232260 here to
   * 2131232392 at u2b50. They are ordered as text, character by character. u1f004 comes before
   * u1f12 because 0 sorts before 1 at the fourth character, even though u1f12 is the shorter name.
   */
  public static final int u1f004 = 2131232260;

  public static final int u1f12 = 2131232261;

  public static final int u1f30f = 2131232262;

  public static final int u1f319 = 2131232263;

  public static final int u1f332 = 2131232264;

  public static final int u1f339 = 2131232265;

  public static final int u1f33b = 2131232266;

  public static final int u1f349 = 2131232267;

  public static final int u1f356 = 2131232268;

  public static final int u1f35a = 2131232269;

  public static final int u1f366 = 2131232270;

  public static final int u1f36b = 2131232271;

  public static final int u1f377 = 2131232272;

  public static final int u1f37b = 2131232273;

  public static final int u1f381 = 2131232274;

  public static final int u1f382 = 2131232275;

  public static final int u1f384 = 2131232276;

  public static final int u1f389 = 2131232277;

  public static final int u1f393 = 2131232278;

  public static final int u1f3a4 = 2131232279;

  public static final int u1f3b2 = 2131232280;

  public static final int u1f3b5 = 2131232281;

  public static final int u1f3c0 = 2131232282;

  public static final int u1f3c2 = 2131232283;

  public static final int u1f3e1 = 2131232284;

  public static final int u1f434 = 2131232285;

  public static final int u1f436 = 2131232286;

  public static final int u1f437 = 2131232287;

  public static final int u1f44a = 2131232288;

  public static final int u1f44c = 2131232289;

  public static final int u1f44d = 2131232290;

  public static final int u1f44e = 2131232291;

  public static final int u1f44f = 2131232292;

  public static final int u1f451 = 2131232293;

  public static final int u1f46a = 2131232294;

  public static final int u1f46b = 2131232295;

  public static final int u1f47b = 2131232296;

  public static final int u1f47c = 2131232297;

  public static final int u1f47d = 2131232298;

  public static final int u1f47f = 2131232299;

  public static final int u1f484 = 2131232300;

  public static final int u1f48a = 2131232301;

  public static final int u1f48b = 2131232302;

  public static final int u1f48d = 2131232303;

  public static final int u1f494 = 2131232304;

  public static final int u1f4a1 = 2131232305;

  public static final int u1f4a2 = 2131232306;

  public static final int u1f4a3 = 2131232307;

  public static final int u1f4a4 = 2131232308;

  public static final int u1f4a9 = 2131232309;

  public static final int u1f4aa = 2131232310;

  public static final int u1f4b0 = 2131232311;

  public static final int u1f4da = 2131232312;

  public static final int u1f4de = 2131232313;

  public static final int u1f4e2 = 2131232314;

  public static final int u1f525 = 2131232315;

  public static final int u1f52b = 2131232316;

  public static final int u1f556 = 2131232317;

  /**
   * These names take 2131232318 onward with no gap in value, but the name after u1f603 is u1f605.
   * So u1f605 is 2131232322, only one above u1f603 at 2131232321, and a value cannot be worked out
   * from the digits of a name.
   */
  public static final int u1f600 = 2131232318;

  public static final int u1f601 = 2131232319;

  public static final int u1f602 = 2131232320;

  public static final int u1f603 = 2131232321;

  public static final int u1f605 = 2131232322;

  public static final int u1f606 = 2131232323;

  public static final int u1f607 = 2131232324;

  public static final int u1f608 = 2131232325;

  public static final int u1f609 = 2131232326;

  public static final int u1f60a = 2131232327;

  public static final int u1f60b = 2131232328;

  public static final int u1f60c = 2131232329;

  public static final int u1f60d = 2131232330;

  public static final int u1f60e = 2131232331;

  public static final int u1f60f = 2131232332;

  public static final int u1f611 = 2131232333;

  public static final int u1f612 = 2131232334;

  public static final int u1f613 = 2131232335;

  public static final int u1f614 = 2131232336;

  public static final int u1f615 = 2131232337;

  public static final int u1f616 = 2131232338;

  public static final int u1f618 = 2131232339;

  public static final int u1f61a = 2131232340;

  public static final int u1f61c = 2131232341;

  public static final int u1f61d = 2131232342;

  public static final int u1f61e = 2131232343;

  public static final int u1f61f = 2131232344;

  public static final int u1f621 = 2131232345;

  public static final int u1f622 = 2131232346;

  public static final int u1f623 = 2131232347;

  public static final int u1f624 = 2131232348;

  public static final int u1f628 = 2131232349;

  public static final int u1f629 = 2131232350;

  public static final int u1f62a = 2131232351;

  public static final int u1f62b = 2131232352;

  public static final int u1f62c = 2131232353;

  public static final int u1f62d = 2131232354;

  public static final int u1f62e = 2131232355;

  public static final int u1f62f = 2131232356;

  public static final int u1f630 = 2131232357;

  public static final int u1f631 = 2131232358;

  public static final int u1f632 = 2131232359;

  public static final int u1f633 = 2131232360;

  public static final int u1f634 = 2131232361;

  public static final int u1f635 = 2131232362;

  public static final int u1f636 = 2131232363;

  public static final int u1f637 = 2131232364;

  public static final int u1f648 = 2131232365;

  public static final int u1f649 = 2131232366;

  public static final int u1f64a = 2131232367;

  public static final int u1f64f = 2131232368;

  public static final int u1f680 = 2131232369;

  public static final int u1f6ab = 2131232370;

  public static final int u1f6b2 = 2131232371;

  public static final int u1f6bf = 2131232372;

  public static final int u1f91d = 2131232373;

  /**
   * u23f0 at 2131232374 follows u1f91d at 2131232373 with no gap, because u1 names sort before u2
   * names. The u2 names continue one apart up to u2b50.
   */
  public static final int u23f0 = 2131232374;

  public static final int u23f3 = 2131232375;

  public static final int u2600 = 2131232376;

  public static final int u2601 = 2131232377;

  public static final int u2614 = 2131232378;

  public static final int u2615 = 2131232379;

  public static final int u261d = 2131232380;

  public static final int u263a = 2131232381;

  public static final int u26a1 = 2131232382;

  public static final int u26bd = 2131232383;

  public static final int u26c4 = 2131232384;

  public static final int u26c5 = 2131232385;

  public static final int u270a = 2131232386;

  public static final int u270b = 2131232387;

  public static final int u270c = 2131232388;

  public static final int u270f = 2131232389;

  public static final int u2744 = 2131232390;

  public static final int u2764 = 2131232391;

  /**
   * Last u name, at 2131232392. The next field, wheel_bg, is 2131232432, a difference of 40.
   */
  public static final int u2b50 = 2131232392;

  /**
   * wheel_bg and wheel_val, at 2131232432 and 2131232433, close the class in both name order and
   * value order.
   */
  public static final int wheel_bg = 2131232432;

  /**
   * Largest value here. 2131232433 is 16251214 below Integer.MAX_VALUE, 2147483647, so adding more
   * than that to any value in this class overflows int and wraps to a negative number. As
   * declared, every literal fits in int without a long suffix.
   */
  public static final int wheel_val = 2131232433;

  static {
    // Runs once, during class initialization, and is the only place the blank left file field gets
    // its value. A caller reading this field makes the class initialize on first use. Reading a
    // constant field does not do that, because the caller already holds a copy of its value.
    rc_ic_bubble_left_file = 2131231829;
    // Sets the right file field to 2131231833. Moving this value into the field's declaration
    // would make the field a constant variable. Callers would then copy it at compile time and
    // could use it as a case label, and those callers would then need recompiling whenever the
    // value changed.
    rc_ic_bubble_right_file = 2131231833;
  }
}
