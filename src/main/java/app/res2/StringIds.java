/*
 * Holds named int constants, mostly compile-time constants with literal initializers; six blank
 * finals get their values in the static block instead. Classes that use the literal ones keep the
 * value compiled in, so changing one here needs those classes rebuilt. The static-block ones are
 * read from this class at run time.
 */
package app.res2;

public final class StringIds {
    public static final int app_name = 2131689573;
    public static final int picture_image_loading = 2131690285;
    public static final int picture_load_image_failed = 2131690287;
    public static final int picture_next_album = 2131690293;
    public static final int picture_previous_album = 2131690301;
    public static final int picture_save_fail = 2131690308;
    public static final int picture_save_succeed = 2131690309;
    public static final int pull_to_refresh_header_last_time = 2131690613;
    public static final int pull_to_refresh_network_error = 2131690614;
    public static final int pull_to_refresh_no_more_data = 2131690615;
    public static final int pull_to_refresh_refreshing_label = 2131690616;
    public static final int pushmsg_center_load_more_ongoing_text = 2131690620;
    public static final int pushmsg_center_pull_down_text = 2131690622;
    public static final int pushmsg_center_pull_down_update_time = 2131690623;
    public static final int pushmsg_center_pull_release_text = 2131690624;
    public static final int pushmsg_center_pull_up_text = 2131690625;
    public static final int status_bar_notification_info_overflow = 2131691324;
    public static final int xsearch_loading = 2131691442;

    static {
        // These assignments run once, when the class is initialized. They can come before the
        // declarations below because Java allows a plain assignment to the name there. Since these
        // fields are not constant expressions, they cannot be case labels.
        pull_to_refresh_footer_hint_ready = 2131690608;
        pull_to_refresh_header_hint_loading = 2131690609;
        pull_to_refresh_header_hint_normal = 2131690610;
        pull_to_refresh_header_hint_normal2 = 2131690611;
        pull_to_refresh_header_hint_ready = 2131690612;
        pushmsg_center_no_more_msg = 2131690621;
    }

    public static final int pull_to_refresh_footer_hint_ready ;
    public static final int pull_to_refresh_header_hint_loading ;
    public static final int pull_to_refresh_header_hint_normal ;
    public static final int pull_to_refresh_header_hint_normal2 ;
    public static final int pull_to_refresh_header_hint_ready ;
    public static final int pushmsg_center_no_more_msg ;

}
