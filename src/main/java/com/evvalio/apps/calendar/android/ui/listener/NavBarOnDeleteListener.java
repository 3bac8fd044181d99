/*
 * A single-method callback: whoever owns the closable tabs decides what closing a NavBarBean tab
 * does.
 */
package com.evvalio.apps.calendar.android.ui.listener;

import com.evvalio.apps.calendar.android.model.NavBarBean;

/**
 * Implemented by the calendar picker whose navigation bar tabs (NavBarBean) can be closed; onDelete
 * gets the tab being closed.
 */
public interface NavBarOnDeleteListener {
    void onDelete(NavBarBean navBarBean);
}
