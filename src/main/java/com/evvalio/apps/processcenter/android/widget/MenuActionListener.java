/*
 * Defines one callback that takes a Context; the implementing activity fills in its title bar
 * contents there.
 */
package com.evvalio.apps.processcenter.android.widget;

import android.content.Context;

/**
 * Implemented by every activity that hosts a CTitleBar: the bar calls back once it is laid out so
 * the activity can set its title and buttons.
 */
public interface MenuActionListener {

    void initializeTitleBar(Context context);
}
