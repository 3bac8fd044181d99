/*
 * Adds nothing to CProgressDialog. CProgressDialog.show always builds the base class, never this
 * subclass.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;

/**
 * Progress dialog of the organisation switch; the same spinner dialog as CProgressDialog.
 */
public class AwsCProgressDialog extends CProgressDialog {

    public AwsCProgressDialog(Context context) {
        super(context);
    }
}
