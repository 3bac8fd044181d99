/*
 * A Task subtype that writes exactly Task's parcel layout and adds nothing to it.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;

public class HistoryTask extends Task {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
