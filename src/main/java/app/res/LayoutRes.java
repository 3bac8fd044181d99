/*
 * Maps names to compile-time int constants that share the high half 0x7f0b and rise strictly from
 * 0x7f0b000c to 0x7f0b035e; the first 26 step by one and the rest leave gaps.
 */
package app.res;

public final class LayoutRes {
	/**
	 * This unbroken run ends at abc_select_dialog_material, 0x7f0b0025; the next entry jumps to
	 * 0x7f0b003d.
	 */
	public static final int abc_action_bar_title_item = 0x7f0b000c;
	public static final int abc_action_bar_up_container = 0x7f0b000d;
	public static final int abc_action_menu_item_layout = 0x7f0b000e;
	public static final int abc_action_menu_layout = 0x7f0b000f;
	public static final int abc_action_mode_bar = 0x7f0b0010;
	public static final int abc_action_mode_close_item_material = 0x7f0b0011;
	public static final int abc_activity_chooser_view = 0x7f0b0012;
	public static final int abc_activity_chooser_view_list_item = 0x7f0b0013;
	public static final int abc_alert_dialog_button_bar_material = 0x7f0b0014;
	public static final int abc_alert_dialog_material = 0x7f0b0015;
	public static final int abc_alert_dialog_title_material = 0x7f0b0016;
	public static final int abc_dialog_title_material = 0x7f0b0017;
	public static final int abc_expanded_menu_layout = 0x7f0b0018;
	public static final int abc_list_menu_item_checkbox = 0x7f0b0019;
	public static final int abc_list_menu_item_icon = 0x7f0b001a;
	public static final int abc_list_menu_item_layout = 0x7f0b001b;
	public static final int abc_list_menu_item_radio = 0x7f0b001c;
	public static final int abc_popup_menu_header_item_layout = 0x7f0b001d;
	public static final int abc_popup_menu_item_layout = 0x7f0b001e;
	public static final int abc_screen_content_include = 0x7f0b001f;
	public static final int abc_screen_simple = 0x7f0b0020;
	public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0021;
	public static final int abc_screen_toolbar = 0x7f0b0022;
	public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0023;
	public static final int abc_search_view = 0x7f0b0024;
	public static final int abc_select_dialog_material = 0x7f0b0025;
	/**
	 * activity_choose_group_member1 and activity_choose_person are 0x7f0b003d and 0x7f0b003f, two
	 * apart, so 0x7f0b003e has no constant here.
	 */
	public static final int activity_choose_group_member1 = 0x7f0b003d;
	public static final int activity_choose_person = 0x7f0b003f;
	public static final int adapter_department1 = 0x7f0b00b2;
	public static final int adapter_department_select1 = 0x7f0b00b3;
	public static final int adapter_department_select2 = 0x7f0b00b4;
	public static final int adapter_navbar_items1 = 0x7f0b00be;
	public static final int adapter_recent_contacts_checkbox1 = 0x7f0b00c1;
	/**
	 * Sixteen names in this class also appear with an aws_ prefix, each pair on distinct values;
	 * for example adapter_department1 is 0x7f0b00b2 while aws_adapter_department1 is 0x7f0b00d9,
	 * so switching a caller from one to the other changes the id it passes.
	 */
	public static final int aws_activity_choose_group_member1 = 0x7f0b00cf;
	public static final int aws_activity_choose_person = 0x7f0b00d1;
	public static final int aws_adapter_department1 = 0x7f0b00d9;
	public static final int aws_adapter_department_select1 = 0x7f0b00da;
	public static final int aws_adapter_department_select2 = 0x7f0b00db;
	public static final int aws_adapter_navbar_items1 = 0x7f0b00de;
	public static final int aws_adapter_recent_contacts_checkbox1 = 0x7f0b00df;
	/**
	 * aws_fragmen_contact1 sorts ahead of aws_fragment_child1 because '_' (0x5F) comes before 't'
	 * (0x74); its value, 0x7f0b00ed, is one below that of aws_fragment_child1.
	 */
	public static final int aws_fragmen_contact1 = 0x7f0b00ed;
	public static final int aws_fragment_child1 = 0x7f0b00ee;
	public static final int aws_fragment_home1 = 0x7f0b00ef;
	public static final int aws_fragment_text = 0x7f0b00f0;
	public static final int aws_layout_watermark = 0x7f0b00f5;
	public static final int aws_toast_view_choosemenu = 0x7f0b00fe;
	public static final int aws_toast_view_choosetime = 0x7f0b00ff;
	public static final int aws_view_custom_toolbar_choose = 0x7f0b0102;
	public static final int aws_view_toolbar = 0x7f0b0106;
	public static final int fragmen_contact1 = 0x7f0b013d;
	public static final int fragment_child1 = 0x7f0b0143;
	public static final int fragment_home1 = 0x7f0b0147;
	public static final int fragment_text = 0x7f0b0155;
	public static final int layout_watermark = 0x7f0b01b4;
	/**
	 * notification_action and notification_action_tombstone are adjacent, 0x7f0b01e6 and
	 * 0x7f0b01e7, but the template entries after them jump to 0x7f0b01f0.
	 */
	public static final int notification_action = 0x7f0b01e6;
	public static final int notification_action_tombstone = 0x7f0b01e7;
	public static final int notification_template_custom_big = 0x7f0b01f0;
	public static final int notification_template_icon_group = 0x7f0b01f1;
	public static final int notification_template_part_chronometer = 0x7f0b01f5;
	public static final int notification_template_part_time = 0x7f0b01f6;
	/**
	 * The three select_dialog entries step by one, 0x7f0b02c6 to 0x7f0b02c8.
	 */
	public static final int select_dialog_item_material = 0x7f0b02c6;
	public static final int select_dialog_multichoice_material = 0x7f0b02c7;
	public static final int select_dialog_singlechoice_material = 0x7f0b02c8;
	public static final int support_simple_spinner_dropdown_item = 0x7f0b02d2;
	/**
	 * These two are adjacent at 0x7f0b031a and 0x7f0b031b, as their aws_ twins are at 0x7f0b00fe
	 * and 0x7f0b00ff.
	 */
	public static final int toast_view_choosemenu = 0x7f0b031a;
	public static final int toast_view_choosetime = 0x7f0b031b;
	public static final int tooltip = 0x7f0b031f;
	public static final int view_custom_toolbar_choose = 0x7f0b033c;
	/**
	 * view_progress and view_progress_without_speed_dialog are 0x7f0b0351 and 0x7f0b0353, two
	 * apart.
	 */
	public static final int view_progress = 0x7f0b0351;
	public static final int view_progress_without_speed_dialog = 0x7f0b0353;
	/**
	 * This is the highest value in the class; view_toolbar here and aws_view_toolbar at 0x7f0b0106
	 * are separate constants.
	 */
	public static final int view_toolbar = 0x7f0b035e;
}
