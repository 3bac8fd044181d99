/*
 * Gives each animation entry a named int constant, all sharing the upper half 0x7f01, with values
 * rising as the names go in character-code order from abc_fade_in (0x7f010002) to tooltip_exit
 * (0x7f01005e).
 */
package app.res;

public final class Anim {
    public static final int abc_fade_in=0x7f010002;
    public static final int abc_fade_out=0x7f010003;
    public static final int abc_grow_fade_in_from_bottom=0x7f010004;
    public static final int abc_popup_enter=0x7f010005;
    public static final int abc_popup_exit=0x7f010006;
    public static final int abc_shrink_fade_out_from_bottom=0x7f010007;
    public static final int abc_slide_in_bottom=0x7f010008;
    public static final int abc_slide_in_top=0x7f010009;
    public static final int abc_slide_out_bottom=0x7f01000a;
    public static final int abc_slide_out_top=0x7f01000b;
    public static final int actionsheet_dialog_in=0x7f01000c;
    public static final int actionsheet_dialog_out=0x7f01000d;
    public static final int anim_scale_in=0x7f01000e;
    public static final int anim_scale_out=0x7f01000f;
    /**
     * Numbering is not contiguous: it jumps here from 0x7f01000f to 0x7f01002a, so no constant can
     * be found from another by adding an offset.
     */
    public static final int in_from_bottom=0x7f01002a;
    public static final int in_from_left=0x7f01002b;
    public static final int in_from_right=0x7f01002c;
    public static final int out_from_bottom=0x7f010032;
    public static final int out_to_left=0x7f010033;
    public static final int out_to_right=0x7f010034;
    public static final int rotate_loading=0x7f010053;
    public static final int tooltip_enter=0x7f01005d;
    public static final int tooltip_exit=0x7f01005e;
  }
