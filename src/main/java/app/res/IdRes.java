/*
 * Maps names to compile-time int constants that share the high half 0x7f09. Values rise strictly
 * from 0x7f090045 at action_bar to 0x7f090964 at year, so no two are equal and all of them can
 * stand together as case labels of one switch. Names are listed in character-code order rather
 * than dictionary order, so capital letters sort before lower-case letters and before the
 * underscore.
 */
package app.res;

/**
 * Every field is a constant variable, so each use is inlined and reading one never triggers
 * initialization of this class; a new value reaches callers only after they are recompiled.
 */
public final class IdRes {
	/**
	 * The seven action_bar entries step by one, 0x7f090045 to 0x7f09004b, and action_confirm then
	 * jumps to 0x7f090053.
	 */
	public static final int action_bar = 0x7f090045;
	public static final int action_bar_activity_content = 0x7f090046;
	public static final int action_bar_container = 0x7f090047;
	public static final int action_bar_root = 0x7f090048;
	public static final int action_bar_spinner = 0x7f090049;
	public static final int action_bar_subtitle = 0x7f09004a;
	public static final int action_bar_title = 0x7f09004b;
	public static final int action_confirm = 0x7f090053;
	public static final int action_container = 0x7f090055;
	public static final int action_context_bar = 0x7f090056;
	public static final int action_divider = 0x7f09005d;
	public static final int action_image = 0x7f090068;
	public static final int action_menu_divider = 0x7f09006c;
	public static final int action_menu_presenter = 0x7f09006d;
	public static final int action_mode_bar = 0x7f09006e;
	public static final int action_mode_bar_stub = 0x7f09006f;
	public static final int action_mode_close_button = 0x7f090070;
	public static final int action_sure = 0x7f09007f;
	public static final int action_text = 0x7f090081;
	public static final int actions = 0x7f090087;
	public static final int activity_chooser_view_content = 0x7f090088;
	public static final int add = 0x7f09008c;
	/**
	 * alertTitle follows add because 'l' sorts after 'd'; camelCase names such as this one are
	 * ordered by the same character codes as snake_case ones.
	 */
	public static final int alertTitle = 0x7f090095;
	public static final int async = 0x7f0900b4;
	public static final int blocking = 0x7f0900dd;
	public static final int bottom = 0x7f0900e5;
	public static final int buttonPanel = 0x7f090116;
	public static final int checkbox = 0x7f09015f;
	public static final int chronometer = 0x7f090162;
	public static final int close_text1 = 0x7f090172;
	public static final int common_title = 0x7f090182;
	public static final int contact_lay = 0x7f090192;
	public static final int container = 0x7f090198;
	public static final int contentPanel = 0x7f09019a;
	public static final int content_container = 0x7f09019c;
	public static final int count = 0x7f0901a8;
	public static final int custom = 0x7f0901b6;
	public static final int customPanel = 0x7f0901b7;
	public static final int day = 0x7f0901ce;
	public static final int decor_content_parent = 0x7f0901fd;
	public static final int default_activity_button = 0x7f090200;
	/**
	 * From here through dept_lay the thirteen entries step by one, 0x7f090206 to 0x7f090212;
	 * dept_lay lands after the department names because "depa" sorts before "dept".
	 */
	public static final int department_catalog = 0x7f090206;
	public static final int department_catalog_line = 0x7f090207;
	public static final int department_catalog_margin = 0x7f090208;
	public static final int department_choose_name = 0x7f090209;
	public static final int department_head_frame = 0x7f09020a;
	public static final int department_image = 0x7f09020b;
	public static final int department_isonline = 0x7f09020c;
	public static final int department_name = 0x7f09020d;
	public static final int department_name_lay = 0x7f09020e;
	public static final int department_name_online_lay = 0x7f09020f;
	public static final int department_number = 0x7f090210;
	public static final int department_pos = 0x7f090211;
	public static final int dept_lay = 0x7f090212;
	/**
	 * dialog is 0x7f09022c, a jump of 26 past dept_lay at 0x7f090212.
	 */
	public static final int dialog = 0x7f09022c;
	public static final int edit_query = 0x7f09025e;
	public static final int expand_activities_button = 0x7f09029e;
	public static final int expanded_menu = 0x7f09029f;
	public static final int forever = 0x7f0902c8;
	public static final int fra_text = 0x7f0902cd;
	public static final int home = 0x7f090309;
	public static final int hour = 0x7f09030e;
	public static final int icon = 0x7f090312;
	public static final int icon_group = 0x7f090321;
	public static final int image = 0x7f090347;
	public static final int img_call = 0x7f09036e;
	public static final int img_dept = 0x7f090375;
	public static final int img_more = 0x7f090378;
	public static final int info = 0x7f090394;
	public static final int italic = 0x7f090398;
	/**
	 * lLayout_bg and lLayout_content come before line1 since capital L (0x4C) sorts before
	 * lower-case i (0x69).
	 */
	public static final int lLayout_bg = 0x7f0903dc;
	public static final int lLayout_content = 0x7f0903dd;
	/**
	 * line1 and line3 hold adjacent values, 0x7f090422 and 0x7f090423; the digit in a name says
	 * nothing about its value.
	 */
	public static final int line1 = 0x7f090422;
	public static final int line3 = 0x7f090423;
	public static final int listMode = 0x7f090430;
	public static final int list_child = 0x7f090434;
	public static final int list_company_department = 0x7f090435;
	public static final int list_item = 0x7f090438;
	public static final int list_search = 0x7f09043a;
	public static final int message = 0x7f0904a4;
	public static final int min = 0x7f0904b6;
	public static final int month = 0x7f0904be;
	public static final int multiply = 0x7f0904cc;
	public static final int navBar = 0x7f0904d5;
	public static final int navbar_image = 0x7f0904d6;
	public static final int navbar_text = 0x7f0904d7;
	public static final int next_ic_lay = 0x7f0904df;
	public static final int none = 0x7f0904e1;
	public static final int normal = 0x7f0904e2;
	public static final int notification_background = 0x7f0904e4;
	public static final int notification_main_column = 0x7f0904e9;
	public static final int notification_main_column_container = 0x7f0904ea;
	public static final int ok_button = 0x7f0904f6;
	public static final int parentPanel = 0x7f090518;
	public static final int progress_circular = 0x7f09055f;
	public static final int progress_container = 0x7f090560;
	public static final int progress_horizontal = 0x7f090563;
	public static final int progress_text = 0x7f090564;
	public static final int radio = 0x7f090586;
	/**
	 * The recent entries take 0x7f0906e2 to 0x7f0906e4 and then 0x7f0906e6 to 0x7f0906e8, leaving
	 * 0x7f0906e5 without a constant here.
	 */
	public static final int recent_detail = 0x7f0906e2;
	public static final int recent_head = 0x7f0906e3;
	public static final int recent_head_frame = 0x7f0906e4;
	public static final int recent_isonline = 0x7f0906e6;
	public static final int recent_name = 0x7f0906e7;
	public static final int recent_name_lay = 0x7f0906e8;
	public static final int right_icon = 0x7f09072e;
	public static final int right_margin_lay = 0x7f09072f;
	public static final int right_side = 0x7f090730;
	/**
	 * sLayout_content precedes screen for the same reason as lLayout_bg: capital L sorts before c.
	 */
	public static final int sLayout_content = 0x7f090753;
	public static final int screen = 0x7f09076b;
	public static final int scrollIndicatorDown = 0x7f09076d;
	public static final int scrollIndicatorUp = 0x7f09076e;
	public static final int scrollView = 0x7f09076f;
	/**
	 * The search entries are not contiguous: search_bar is 0x7f090777 and search_button
	 * 0x7f09077a, so these ids cannot be walked by adding one.
	 */
	public static final int search_badge = 0x7f090776;
	public static final int search_bar = 0x7f090777;
	public static final int search_button = 0x7f09077a;
	public static final int search_close_btn = 0x7f09077b;
	public static final int search_edit_frame = 0x7f09077d;
	public static final int search_go_btn = 0x7f09077e;
	public static final int search_mag_icon = 0x7f090783;
	public static final int search_plate = 0x7f090785;
	public static final int search_src_text = 0x7f090787;
	public static final int search_voice_btn = 0x7f090788;
	public static final int select_dialog_listview = 0x7f09078e;
	/**
	 * serchEdit sorts after select_dialog_listview because l comes before r at the third letter.
	 */
	public static final int serchEdit = 0x7f09079a;
	public static final int shortcut = 0x7f0907bb;
	public static final int sidrbar = 0x7f0907c7;
	public static final int spacer = 0x7f0907dd;
	public static final int split_action_bar = 0x7f0907e0;
	/**
	 * The three src entries are adjacent, 0x7f0907e4, 0x7f0907e5 and 0x7f0907e6.
	 */
	public static final int src_atop = 0x7f0907e4;
	public static final int src_in = 0x7f0907e5;
	public static final int src_over = 0x7f0907e6;
	public static final int submenuarrow = 0x7f0907fd;
	public static final int submit_area = 0x7f0907fe;
	public static final int tabMode = 0x7f090816;
	public static final int tag_transition_group = 0x7f090824;
	/**
	 * text is 0x7f09082f and text2 is 0x7f090831, with 0x7f090830 unassigned here;
	 * textSpacerNoButtons follows text2 since '2' sorts before 'S'.
	 */
	public static final int text = 0x7f09082f;
	public static final int text2 = 0x7f090831;
	public static final int textSpacerNoButtons = 0x7f090832;
	public static final int textSpacerNoTitle = 0x7f090833;
	public static final int time = 0x7f090856;
	public static final int timePicker2 = 0x7f090857;
	public static final int title = 0x7f09085e;
	/**
	 * titleDividerNoCustom comes before title_dept because 'D' (0x44) sorts before '_' (0x5F); the
	 * five title_ entries after it then step by one from 0x7f09086a to 0x7f09086e.
	 */
	public static final int titleDividerNoCustom = 0x7f090863;
	public static final int title_dept = 0x7f09086a;
	public static final int title_lay = 0x7f09086b;
	public static final int title_line = 0x7f09086c;
	public static final int title_margin = 0x7f09086d;
	public static final int title_template = 0x7f09086e;
	public static final int toolbar = 0x7f090876;
	public static final int topPanel = 0x7f090881;
	/**
	 * txtMessage precedes txt_cancel by the same rule, 'M' before '_'; txt_cancel and txt_confirm
	 * are adjacent at 0x7f0908ee and 0x7f0908ef.
	 */
	public static final int txtMessage = 0x7f0908e6;
	public static final int txt_cancel = 0x7f0908ee;
	public static final int txt_confirm = 0x7f0908ef;
	public static final int txt_title = 0x7f0908f1;
	public static final int uniform = 0x7f0908fe;
	public static final int up = 0x7f090903;
	public static final int user_lay = 0x7f090913;
	public static final int view_container = 0x7f090929;
	public static final int water_lay = 0x7f09094f;
	/**
	 * water_lay and water_mark are adjacent, 0x7f09094f and 0x7f090950.
	 */
	public static final int water_mark = 0x7f090950;
	public static final int wrap_content = 0x7f09095a;
	/**
	 * year holds the highest value in the class, 0x7f090964.
	 */
	public static final int year = 0x7f090964;

}
