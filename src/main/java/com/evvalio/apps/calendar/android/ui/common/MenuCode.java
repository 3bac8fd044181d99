/*
 * Consecutive integer request codes 100 to 105, one per menu action. Each value is distinct, so a
 * returned code identifies the action it came from.
 */
package com.evvalio.apps.calendar.android.ui.common;

public class MenuCode {

    /**
     * 详情
     */
    public static final int REQUEST_CODE_DETAIL = 100;
    /**
     * 详情编辑
     */
    public static final int REQUEST_CODE_DETAIL_EDIT =  101;
    /**
     * 选择他人日程
     */
    public static final int REQUEST_CODE_CHOOSE =  102;
    /**
     * 其它
     */
    public static final int REQUEST_CODE_OTHERS = 103;
    /**
     * 日历管理
     */
    public static final int REQUEST_CODE_CHANNELS = 104;
    /**
     * NEW
     */
    public static final int REQUEST_CODE_NEW = 105;
       

}
