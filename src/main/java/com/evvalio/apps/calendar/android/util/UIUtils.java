/*
 * Inflates a row layout with the parent's context and layout params but does not attach it to the
 * parent, as RecyclerView adapters require.
 */
package com.evvalio.apps.calendar.android.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row inflation for the calendar's recycler adapters.
 */
public class UIUtils {

    public static View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
