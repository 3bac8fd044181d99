/*
 * Both conversation sources implement this interface so one list can hold them side by side, and
 * being Parcelable they can pass between components.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcelable;

import java.util.Date;

/**
 * A conversation row of either source (RongCloud or system notifications): its time for sorting and
 * whether it is pinned.
 */
public interface BaseConversion extends Parcelable {
    Date getCompareDate();

    boolean isConversionTop();
}
