/*
 * Holds named int constants in two forms: literal initializers, which are compile-time constants
 * copied into using classes when they compile, and three blank finals filled in by the static
 * block.
 */
package app.res2;

public final class LayoutIds {
    public static final int notification_action = 2131427814;
    public static final int notification_action_tombstone = 2131427815;
    public static final int notification_media_action = 2131427818;
    public static final int notification_media_cancel_action = 2131427819;
    public static final int notification_template_big_media = 2131427820;
    public static final int notification_template_big_media_custom = 2131427821;
    public static final int notification_template_big_media_narrow = 2131427822;
    public static final int notification_template_big_media_narrow_custom = 2131427823;
    public static final int notification_template_custom_big = 2131427824;
    public static final int notification_template_icon_group = 2131427825;
    public static final int notification_template_lines_media = 2131427826;
    public static final int notification_template_media = 2131427827;
    public static final int notification_template_media_custom = 2131427828;
    public static final int notification_template_part_chronometer = 2131427829;
    public static final int notification_template_part_time = 2131427830;

    static {
        // Assigning a blank final before its declaration is legal, because a plain assignment to
        // the simple name is exempt from the forward-reference rule. Each field must be assigned
        // exactly once here, or the class does not compile.
        pull_to_load_footer = 2131427858;
        pull_to_refresh_header = 2131427859;
        pull_to_refresh_header2 = 2131427860;
    }

    public static final int pull_to_load_footer ;
    public static final int pull_to_refresh_header;
    public static final int pull_to_refresh_header2;

}
