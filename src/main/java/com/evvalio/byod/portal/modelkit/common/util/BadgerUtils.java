/*
 * Static holder shared across the process; any code may read or replace the notification, and
 * nothing synchronizes access.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.app.Notification;

/**
 * Holds the notification that carries the launcher badge count on Xiaomi devices (MIUI shows the
 * count only through a notification); null until one is posted.
 */
public class BadgerUtils {
    public static Notification mNotification;
}
