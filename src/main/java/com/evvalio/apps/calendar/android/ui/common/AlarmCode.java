/*
 * Shared integer codes that tell reminder alarms apart from app-update notices, plus the intent
 * action strings for the reminder broadcasts. The values 1 through 6 are each used once, so no two
 * codes collide.
 */
package com.evvalio.apps.calendar.android.ui.common;

public class AlarmCode {
    /**
     * 提醒事项：一小时
     */
    public final static int ALARM_ONE_HOUR = 2;
    /**
     * 提醒事项：固定时间
     */
    public final static int ALARM_COMMON_TIME = 3;
    /**
     * 更新APP: Notify
     */
    public final static int ALARM_UPDATE_NOTIFY = 1;
    /**
     * 更新APP: NEW
     */
    public final static int ALARM_UPDATE_NEW = 4;
    /**
     * 更新APP: UPDATE
     */
    public final static int ALARM_UPDATE_UPDATE = 5;
    /**
     * 更新APP: DELETE
     */
    public final static int ALARM_UPDATE_DELETE = 6;
    /**
     * 提醒事项广播请求
     */
    public final static String ALARM_RECEVIER_CLOCK = "com.evvalio.apps.calendar.android.receiver.AlarmReceiver.broadcast.ACTION";

    /**
     * Action string for a second reminder broadcast, kept distinct from the clock action above.
     */
    public final static String ALARM_RECEVIER_REMIND = "com.evvalio.apps.calendar.android.receiver.ClockReceiver.Remind.ACTION";

}
