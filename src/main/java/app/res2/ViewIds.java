/*
 * Holds named int constants: thirty-two with literal initializers and nine blank finals assigned
 * in the static block. The two kinds behave differently for code that uses them. The literal ones
 * are compile-time constants, inlined into any class that reads them and usable as switch case
 * labels. The static-block ones are loaded from this class at run time and cannot be case labels.
 */
package app.res2;

public final class ViewIds {
    /**
     * A change to a literal value here reaches other classes only after they are recompiled, since
     * they hold their own copy.
     */
    public static final int action0 = 2131296317;
    public static final int action_container = 2131296341;
    public static final int action_divider = 2131296349;
    public static final int action_image = 2131296360;
    public static final int action_text = 2131296385;
    public static final int actions = 2131296391;
    public static final int async = 2131296436;
    public static final int blocking = 2131296477;
    public static final int cancel_action = 2131296552;
    public static final int chronometer = 2131296610;
    public static final int end_padder = 2131296885;
    public static final int forever = 2131296968;
    public static final int icon = 2131297042;
    public static final int icon_group = 2131297057;
    public static final int info = 2131297172;
    public static final int italic = 2131297176;
    public static final int line1 = 2131297314;
    public static final int line3 = 2131297315;
    public static final int media_actions = 2131297407;
    public static final int normal = 2131297506;
    public static final int notification_background = 2131297508;
    public static final int notification_main_column = 2131297513;
    public static final int notification_main_column_container = 2131297514;
    public static final int pull_to_refresh_header_text = 2131297659;
    public static final int right_icon = 2131298094;
    public static final int right_side = 2131298096;
    public static final int status_bar_latest_event_content = 2131298294;
    public static final int tag_transition_group = 2131298340;
    public static final int text = 2131298351;
    public static final int text2 = 2131298353;
    public static final int time = 2131298390;
    public static final int title = 2131298398;

    static {
        // Runs once during class initialization, before any of these names can be read. Each blank
        // final below must be assigned exactly once here, or the class does not compile.
        pull_to_load_footer_content = 2131297652;
        pull_to_load_footer_hint_textview = 2131297653;
        pull_to_load_footer_progressbar = 2131297654;
        pull_to_refresh_header_arrow = 2131297655;
        pull_to_refresh_header_content = 2131297656;
        pull_to_refresh_header_hint_textview = 2131297657;
        pull_to_refresh_header_progressbar = 2131297658;
        pull_to_refresh_header_time = 2131297660;
        pull_to_refresh_last_update_time_text = 2131297661;
    }

    /**
     * Declared after the block that fills them; this is legal because the block only assigns to
     * the simple names.
     */
    public static final int pull_to_load_footer_content;
    public static final int pull_to_load_footer_hint_textview ;
    public static final int pull_to_load_footer_progressbar ;
    public static final int pull_to_refresh_header_arrow;
    public static final int pull_to_refresh_header_content;
    public static final int pull_to_refresh_header_hint_textview;
    public static final int pull_to_refresh_header_progressbar ;
    public static final int pull_to_refresh_header_time;
    public static final int pull_to_refresh_last_update_time_text;

}
