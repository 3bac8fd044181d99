/*
 * Holds a table of named int constants, one per text entry, which other code refers to by name
 * rather than by number. Most fields get their value in the declaration, which makes them constant
 * variables that the compiler copies into each caller. The rest are blank finals that the static
 * block fills in, so callers read them from this class at run time, and the first such read runs
 * that block. Values rise with each declaration and none repeats here, and none equals any value
 * in LayoutResources.
 */
package app.res;

/**
 * Declares static fields only, and final stops a subclass from hiding any of them with a field of
 * the same name.
 */
public final class StringResources {

  /**
   * Fields given a literal here are inlined at compile time, so changing a number has no effect on
   * callers that were compiled earlier until they are rebuilt as well.
   */
  public static final int abc_action_bar_home_description = 2131689473;
  
  public static final int abc_action_bar_up_description = 2131689474;
  
  public static final int abc_action_menu_overflow_description = 2131689475;
  
  public static final int abc_action_mode_done = 2131689476;
  
  public static final int abc_activity_chooser_view_see_all = 2131689477;
  
  public static final int abc_activitychooserview_choose_application = 2131689478;
  
  public static final int abc_capital_off = 2131689479;
  
  public static final int abc_capital_on = 2131689480;
  
  public static final int abc_font_family_body_1_material = 2131689481;
  
  public static final int abc_font_family_body_2_material = 2131689482;
  
  public static final int abc_font_family_button_material = 2131689483;
  
  public static final int abc_font_family_caption_material = 2131689484;
  
  public static final int abc_font_family_display_1_material = 2131689485;
  
  public static final int abc_font_family_display_2_material = 2131689486;
  
  public static final int abc_font_family_display_3_material = 2131689487;
  
  public static final int abc_font_family_display_4_material = 2131689488;
  
  public static final int abc_font_family_headline_material = 2131689489;
  
  public static final int abc_font_family_menu_material = 2131689490;
  
  public static final int abc_font_family_subhead_material = 2131689491;
  
  public static final int abc_font_family_title_material = 2131689492;
  
  public static final int abc_search_hint = 2131689493;
  
  public static final int abc_searchview_description_clear = 2131689494;
  
  public static final int abc_searchview_description_query = 2131689495;
  
  public static final int abc_searchview_description_search = 2131689496;
  
  public static final int abc_searchview_description_submit = 2131689497;
  
  public static final int abc_searchview_description_voice = 2131689498;
  
  public static final int abc_shareactionprovider_share_with = 2131689499;
  
  public static final int abc_shareactionprovider_share_with_application = 2131689500;
  
  public static final int abc_toolbar_collapse_description = 2131689501;
  
  /**
   * Values are not consecutive across groups: abc_toolbar_collapse_description is 2131689501 but
   * actionbar_title is 2131689535, so adding an offset to one entry does not reach the next one.
   */
  public static final int actionbar_title = 2131689535;
  
  public static final int app_name = 2131689573;
  
  public static final int choose_add = 2131689739;
  
  public static final int choose_common = 2131689740;
  
  public static final int choose_member = 2131689742;
  
  public static final int choose_person = 2131689743;
  
  public static final int choose_unit = 2131689744;
  
  /**
   * This is a blank final, so the language requires the static block to assign it exactly once,
   * and dropping or doubling that assignment stops compilation. It is not a constant expression,
   * so it cannot serve as a switch case label or an annotation value.
   */
  public static final int contact_current_req;
  
  public static final int contact_day;
  
  public static final int contact_dis;
  
  public static final int contact_hour;
  
  /**
   * Unlike most of its contact_ neighbours, this field is a constant variable. Its value
   * 2131689761 still falls between contact_hour (2131689760) and contact_loading_text
   * (2131689762), so both styles of initialization share one ascending sequence.
   */
  public static final int contact_laste_contact = 2131689761;
  
  public static final int contact_loading_text;
  
  public static final int contact_max_limit;
  
  public static final int contact_max_num;
  
  public static final int contact_message;
  
  public static final int contact_min;
  
  public static final int contact_month;
  
  public static final int contact_parttime;
  
  public static final int contact_person;
  
  public static final int contact_server_error;
  
  public static final int contact_server_other;
  
  public static final int contact_week = 2131689773;
  
  public static final int contact_week_day = 2131689774;
  
  public static final int contact_year;
  
  public static final int default_over;
  
  public static final int dept_text;
  
  public static final int item_contact_count;
  
  public static final int item_contact_title;
  
  public static final int item_in_nav_home_title;
  
  public static final int max_member_tips;
  
  public static final int msg_exception_connecttimeout;
  
  public static final int msg_exception_failconnect;
  
  public static final int msg_exception_host;
  
  public static final int msg_exception_reconnect;
  
  public static final int msg_exception_ssl = 2131690148;
  
  public static final int msg_exception_unknownhost;
  
  public static final int msg_exception_url = 2131690150;
  
  public static final int msg_network_fail;
  
  /**
   * msg_network_fail (2131690161, set in the static block) and msg_network_fail1 (2131690162) are
   * separate entries with adjacent values, not aliases of one another.
   */
  public static final int msg_network_fail1 = 2131690162;
  
  public static final int my_department;
  
  public static final int portal_close = 2131690356;
  
  public static final int search_hit12 = 2131691287;
  
  public static final int search_hit13 = 2131691288;
  
  public static final int search_menu_title = 2131691293;
  
  public static final int setting_language_auto = 2131691316;
  
  public static final int setting_language_english = 2131691317;
  
  public static final int setting_language_title = 2131691318;
  
  public static final int setting_simplified_chinese = 2131691320;
  
  public static final int setting_traditional_chinese = 2131691321;
  
  public static final int status_bar_notification_info_overflow = 2131691324;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // The class is initialized the first time a caller reads one of these blank finals. Reading
    // only the literal-initialized fields does not trigger initialization, because their values
    // are already inlined.
    contact_current_req = 2131689757;
    contact_day = 2131689758;
    contact_dis = 2131689759;
    contact_hour = 2131689760;
    contact_loading_text = 2131689762;
    contact_max_limit = 2131689763;
    contact_max_num = 2131689764;
    contact_message = 2131689765;
    contact_min = 2131689766;
    contact_month = 2131689767;
    contact_parttime = 2131689768;
    contact_person = 2131689769;
    contact_server_error = 2131689770;
    contact_server_other = 2131689771;
    contact_year = 2131689775;
    default_over = 2131689806;
    dept_text = 2131689814;
    item_contact_count = 2131690009;
    item_contact_title = 2131690010;
    item_in_nav_home_title = 2131690013;
    max_member_tips = 2131690036;
    msg_exception_connecttimeout = 2131690144;
    msg_exception_failconnect = 2131690145;
    msg_exception_host = 2131690146;
    msg_exception_reconnect = 2131690147;
    msg_exception_unknownhost = 2131690149;
    msg_network_fail = 2131690161;
    my_department = 2131690182;
  }
}
