/*
 * Holds int ids for layout resources, so gallery code can inflate a layout through a named
 * constant such as choose_imageview or activity_gallery_main. Every field is a static final int
 * set from a literal, which makes each one a compile-time constant that javac copies into the
 * classes reading it. A changed value therefore takes effect in a caller only after that caller is
 * recompiled. The class has no state and no methods.
 */
package com.lib.gallery;

public final class GalleryLayoutIds {

	/**
	 * Each value has to equal the id the packaged resources give that layout.
	 * LayoutInflater.inflate and setContentView throw Resources.NotFoundException for an id that
	 * matches no layout, so a stale value fails only at run time, never at build time.
	 */
	public static final int activity_gallery_main1 = 2131427412;
	public static final int activity_gallery_photo1 = 2131427414;
	public static final int activity_choose_group_member1 = 2131427389;
	public static final int fragmen_contact1 = 2131427645;
	public static final int fragment_child1 = 2131427651;
	public static final int fragment_home1 = 2131427655;
	public static final int adapter_department1 = 2131427506;
	public static final int adapter_department_select1 = 2131427507;
	public static final int adapter_department_select2 = 2131427508;
	public static final int activity_choose_person = 2131427391;
	public static final int view_progress_without_speed_dialog = 2131428179;
	public static final int adapter_recent_contacts_checkbox1 = 2131427521;
	public static final int adapter_navbar_items1 = 2131427518;
	public static final int activity_gallery_suggest_list = 2131427415;
	public static final int fragment_text = 2131427669;
	public static final int aws_fragmen_contact1 = 2131427565;
	public static final int aws_activity_choose_group_member1 = 2131427535;
	public static final int aws_fragment_child1 = 2131427566;
	public static final int aws_fragment_home1 = 2131427567;
	public static final int aws_activity_choose_person = 2131427537;
	public static final int aws_adapter_department_select2 = 2131427547;
	public static final int aws_adapter_department1 = 2131427545;
	public static final int aws_adapter_department_select1 = 2131427546;
	public static final int aws_adapter_navbar_items1 = 2131427550;
	public static final int aws_adapter_recent_contacts_checkbox1 = 2131427551;
	/**
	 * MultiActivity.addImage inflates this layout once per selected photo, passing
	 * selectedImageLayout as parent without attaching. The result must hold a view with id
	 * ViewResources.img that is an ImageView, because addImage casts it and calls methods on it
	 * without a check.
	 */
	public static final int choose_imageview=2131427609;
	public static final int select_imageview=2131428041;
	public static final int album_list_item=2131427531;
	/**
	 * MultiActivity.onCreate sets this layout as its content view first. Every later findViewById
	 * there and in setEmpty reads views from it: grid_view, back, title, selected_image_layout,
	 * scrollview, ok_button, gallery_preview, empty_text and android.R.id.progress, plus the
	 * header and body views the folder popup is anchored to and sized against.
	 */
	public static final int activity_gallery_main=2131427411;
	public static final int gallery_viewpage_icon=2131427672;
	public static final int view_gallery_pop_menu=2131428169;
	public static final int activity_gallery_photo=2131427413;
	public static final int spinner_tem=2131428046;
	public final static int item_gallery_popmenu=2131427709;
	public static final int fragment_progress=2131427661;
	public static final int fragment_progress_grid=2131427662;
	public static final int fragment_progress_list=2131427663;
	public static final int layout_watermark=2131427764;
	/**
	 * Because these fields are compile-time constants, they can serve as case labels in a switch
	 * on a layout id, which static ints assigned at run time could not.
	 */
	public final static int taskmgt_view_pop_menu = 2131428117;

	public final static int view_progress = 2131428177;
	public final static int view_toolbar = 2131428190;
	public final static int view_toolbar1 = 2131428191;
	public final static int view_toolbar_preview=2131428192;
	public final static int view_custom_toolbar_choose=2131428156;
	public final static int toolbar_spinner=2131428124;
	public final static int toast_view_choosemenu=2131428122;
	public final static int toast_view_choosetime=2131428123;
	public final static int view_dispaly=2131428160;
	
	/**
	 * These ids are read the same way as the ones above. Nothing ties a field's name to its value,
	 * so two fields holding one number would load the same layout under different names.
	 */
	public final static int abc_action_bar_title_item=2131427340;
	public final static int abc_action_bar_up_container=2131427341;
	public final static int abc_action_menu_item_layout=2131427342;
	public final static int abc_action_menu_layout=2131427343;
	public final static int abc_action_mode_bar=2131427344;
	public final static int abc_action_mode_close_item_material=2131427345;
	public final static int abc_activity_chooser_view=2131427346;
	public final static int abc_activity_chooser_view_list_item=2131427347;
	public final static int abc_alert_dialog_button_bar_material=2131427348;
	public final static int abc_alert_dialog_material=2131427349;
	public final static int abc_alert_dialog_title_material=2131427350;
	public final static int abc_dialog_title_material=2131427351;
	public final static int abc_expanded_menu_layout=2131427352;
	public final static int abc_list_menu_item_checkbox=2131427353;
	public final static int abc_list_menu_item_icon=2131427354;
	public final static int abc_list_menu_item_layout=2131427355;
	public final static int abc_list_menu_item_radio=2131427356;
	public final static int abc_popup_menu_header_item_layout=2131427357;
	public final static int abc_popup_menu_item_layout=2131427358;
	public final static int abc_screen_content_include=2131427359;
	public final static int abc_screen_simple=2131427360;
	public final static int abc_screen_simple_overlay_action_mode=2131427361;
	public final static int abc_screen_toolbar=2131427362;
	public final static int abc_search_dropdown_item_icons_2line=2131427363;
	public final static int abc_search_view=2131427364;
	public final static int abc_select_dialog_material=2131427365;
	
	public final static int notification_action=2131427814;
	public final static int notification_action_tombstone=2131427815;
	public final static int notification_media_action=2131427818;
	public final static int notification_media_cancel_action=2131427819;
	public final static int notification_template_big_media=2131427820;
	public final static int notification_template_big_media_custom=2131427821;
	public final static int notification_template_big_media_narrow=2131427822;
	public final static int notification_template_big_media_narrow_custom=2131427823;
	public final static int notification_template_custom_big=2131427824;
	public final static int notification_template_icon_group=2131427825;
	public final static int notification_template_lines_media=2131427826;
	public final static int notification_template_media=2131427827;
	public final static int notification_template_media_custom=2131427828;
	public final static int notification_template_part_chronometer=2131427829;
	public final static int notification_template_part_time=2131427830;
	public final static int select_dialog_item_material=2131428038;
	public final static int select_dialog_multichoice_material=2131428039;
	public final static int select_dialog_singlechoice_material=2131428040;
    public final static int support_simple_spinner_dropdown_item=2131428050;
    public final static int toolbar_spinner_item_actionbar=2131428125;
    public final static int toolbar_spinner_item_dropdown=2131428126;
    public final static int tooltip=2131428127;
    public final static int aws_view_custom_toolbar_choose=2131427586;
    public final static int aws_view_toolbar=2131427590;
    public final static int aws_toast_view_choosemenu=2131427582;
    public final static int aws_toast_view_choosetime=2131427583;
    public final static int aws_fragment_text=2131427568;
    public final static int aws_layout_watermark=2131427573;
}
