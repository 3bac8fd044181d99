/*
 * Adds nothing to the task management sheet; its constructor only forwards the context, so all
 * behaviour is the parent's.
 */
package com.evvalio.modules.choosepersonmodule.ui.widget;

import android.content.Context;

/**
 * The bottom sheet menu under the name the portal imports; the sheet itself is the task
 * management's DialogSheetMenu (the same widget).
 */
public class DialogSheetMenu extends com.evvalio.apps.taskmgt.android.ui.widget.DialogSheetMenu {

    public DialogSheetMenu(Context context) {
        super(context);
    }
}
