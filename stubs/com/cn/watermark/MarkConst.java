// Stand-in for the com.cn.watermark library (not served by any registry): the watermark text colour
// shared across screens, as a "#AARRGGBB" / "#RRGGBB" string.
package com.cn.watermark;

public class MarkConst {
    public static String markTextColor = "#1A000000";
}
