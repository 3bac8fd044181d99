/*
 * Holds named int constants. The fields with literal initializers are compile-time constants, so
 * other classes copy their values in at compile time. default_ptr_rotate is a blank final set in
 * the static block; it is read at run time when this class is initialized and cannot serve as a
 * switch case label.
 */
package app.res2;

public final class DrawableIds {
    public static final int ic_launcher = 2131231291;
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
    public static final int xsearch_loading = 2131232435;
    public static final int xsearch_msg_pull_arrow_down = 2131232436;

    static {
        default_ptr_rotate = 2131231105;
    }

    public static final int default_ptr_rotate;
}
