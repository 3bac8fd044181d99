/*
 * Maps names to compile-time int constants that all share the high half 0x7f0d and rise strictly
 * down the list, from 0x7f0d0003 to 0x7f0d0059. Callers get these values inlined, so a changed
 * value reaches a caller only after that caller is recompiled.
 */
package app.res;

public final class DrawableApp {
	public static final int checkbox_custom_normal = 0x7f0d0003;
	public static final int checkbox_pressed = 0x7f0d0005;
	public static final int checkbox_unable = 0x7f0d0006;
	public static final int ic_call = 0x7f0d000c;
	public static final int ic_edittext_bg = 0x7f0d001c;
	/**
	 * DrawableCommon also declares ic_launcher, with 0x7f08023b, so qualify this one by class
	 * name.
	 */
	public static final int ic_launcher = 0x7f0d001e;
	public static final int ic_loading_white = 0x7f0d0020;
	public static final int ic_office2 = 0x7f0d002a;
	public static final int ic_right = 0x7f0d002b;
	public static final int ic_search_gary = 0x7f0d002d;
	public static final int ic_user_defalt1 = 0x7f0d002f;
	public static final int icon_select_next_deptrament = 0x7f0d0030;
	public static final int icon_select_next_deptrament_disable = 0x7f0d0031;
	public static final int menu_chooser_normal = 0x7f0d0046;
	public static final int menu_chooser_press = 0x7f0d0047;
	public static final int right_arrow = 0x7f0d0055;
	public static final int toast_alert_bg = 0x7f0d0058;
	public static final int user_head_default = 0x7f0d0059;
}
