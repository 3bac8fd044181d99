/*
 * Holds int ids for string resources, which are read through Resources.getString, as MultiActivity
 * does with default_num to label its confirm button. As in the layout table, every field is a
 * compile-time constant inlined into its readers, so a changed value needs those readers
 * recompiled. The class keeps no state.
 */
package com.lib.gallery;

public final class GalleryStringIds {
	
	/**
	 * A lookup with an id that the packaged resources don't define throws
	 * Resources.NotFoundException at the call, so each value must match the string it names in the
	 * current resource build.
	 */
	public static final int item_in_nav_home_title=2131690013;
	public static final int dept_text=2131689814;
	public static final int item_contact_count=2131690009;
	public static final int preview=2131690590;
	public static final int item_contact_title=2131690010;
	public static final int app_name=2131689573;
	public static final int my_department=2131690182;
	public static final int choose_member=2131689742;
	public static final int none=2131690203;
	public static final int search_menu_title=2131691293;
	public static final int search_hit12=2131691287;
	public static final int search_hit13=2131691288;
	public static final int contact_max_limit=2131689763;
	public static final int contact_loading_text=2131689762;
	public static final int choose_add=2131689739;
	public static final int choose_common=2131689740;
	public static final int contact_current_req=2131689757;
	public static final int contact_min=2131689766;
	public static final int contact_hour=2131689760;
	public static final int msg_exception_connecttimeout=2131690144;
	public static final int msg_exception_failconnect=2131690145;
	public static final int msg_exception_host=2131690146;
	public static final int msg_exception_ssl=2131690148;
	public static final int msg_exception_unknownhost=2131690149;
	public static final int msg_exception_url=2131690150;
	public static final int contact_message=2131689765;
	public static final int contact_parttime=2131689768;
	public static final int contact_person=2131689769;
	public static final int choose_person=2131689743;
	public static final int portal_close=2131690356;
	public static final int contact_month=2131689767;
	public static final int contact_year=2131689775;
	public static final int contact_day=2131689758;
	public static final int contact_max_num=2131689764;
	public static final int choose_unit=2131689744;
	public static final int msg_exception_reconnect=2131690147;
	public static final int actionbar_title=2131689535;
	public static final int gallery_camera=2131689894;
	/**
	 * This string is formatted with two int arguments: the selected count and MaxCount, for
	 * example 3 and 8 after three photos are picked under a limit of 8. Its text may use at most
	 * those two arguments in that order, because String.format throws
	 * MissingFormatArgumentException when the format asks for an argument that isn't passed.
	 */
	public static final int default_num=2131689805;
	public static final int default_over=2131689806;
	public static final int gallery=2131689893;
	public static final int gallery_delet=2131689895;
	public static final int gallery_screenshot=2131689896;
	public static final int msg_gallery_empty=2131690151;
	public static final int default_album = 2131689804;
	public static final int contact_week=2131689773;
	public static final int contact_week_day=2131689774;
	public static final int contact_dis = 2131689759;
	public static final int setting_language_auto = 2131691316;
	public static final int setting_language_english = 2131691317;
	public static final int setting_language_title = 2131691318;
	public static final int setting_simplified_chinese = 2131691320;
	public static final int setting_traditional_chinese = 2131691321;
	public static final int max_member_tips = 2131690036;
	public static final int contact_laste_contact = 2131689761;
	public static final int msg_network_fail=2131690161;
	public static final int msg_network_fail1 = 2131690162;
	public static final int contact_server_error = 2131689770;
	public static final int contact_server_other = 2131689771;
	/**
	 * Ids sharing a prefix here are still independent values; nothing in this class links one to
	 * another, so each must be kept correct on its own.
	 */
	public static final int abc_action_bar_home_description=2131689473;
	public static final int abc_action_bar_up_description=2131689474;
	public static final int abc_action_menu_overflow_description=2131689475;
	public static final int abc_action_mode_done=2131689476;
	public static final int abc_activity_chooser_view_see_all=2131689477;
	public static final int abc_activitychooserview_choose_application=2131689478;
	public static final int abc_capital_off=2131689479;
	public static final int abc_capital_on=2131689480;
	public static final int abc_font_family_body_1_material=2131689481;
	public static final int abc_font_family_body_2_material=2131689482;
	public static final int abc_font_family_button_material=2131689483;
	public static final int abc_font_family_caption_material=2131689484;
	public static final int abc_font_family_display_1_material=2131689485;
	public static final int abc_font_family_display_2_material=2131689486;
	public static final int abc_font_family_display_3_material=2131689487;
	public static final int abc_font_family_display_4_material=2131689488;
	public static final int abc_font_family_headline_material=2131689489;
	public static final int abc_font_family_menu_material=2131689490;
	public static final int abc_font_family_subhead_material=2131689491;
	public static final int abc_font_family_title_material=2131689492;
	public static final int abc_search_hint=2131689493;
	public static final int abc_searchview_description_clear=2131689494;
	public static final int abc_searchview_description_query=2131689495;
	public static final int abc_searchview_description_search=2131689496;
	public static final int abc_searchview_description_submit=2131689497;
	public static final int abc_searchview_description_voice=2131689498;
	public static final int abc_shareactionprovider_share_with=2131689499;
	public static final int abc_shareactionprovider_share_with_application=2131689500;
	public static final int abc_toolbar_collapse_description=2131689501;
	
	/**
	 * Adding a string id only takes a new field holding the value the resources give that string;
	 * no other list in this class has to change with it.
	 */
	public static final int status_bar_notification_info_overflow = 2131691324;

	
}
